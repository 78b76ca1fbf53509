package com.dev.ctd;

import android.support.annotation.Keep;

/**
 * The server pop-up stored under "popup_info"; popup_type "0" links to url_key, else to coupon_id.
 */
@Keep
public class ModelPopup {
	public String popup_type, title, short_description, banner_image, button_text, url_key, coupon_id,
			datetime_string;
}
