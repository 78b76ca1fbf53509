package com.dev.ctd;

import android.support.annotation.Keep;

/**
 * A home banner; clickCount counts taps on this device for the impressions report.
 */
@Keep
public class ModelBanner {
	public String ad_id, ad_image, click_type, click_value;
	public int clickCount = 0;
}
