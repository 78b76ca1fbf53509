package com.dev.ctd;

import android.support.annotation.Keep;

/**
 * An ad shown among the deals; click_type and click_value say where a tap leads.
 */
@Keep
public class ModelAds {
	public String ad_id, ad_image, click_type, click_value;
}
