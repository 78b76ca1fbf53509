package com.dev.ctd;

import android.support.annotation.Keep;

/**
 * One entry of the impressions report: a coupon, ad or banner id with its views and clicks.
 */
@Keep
public class ModelImpression {
	public String id;
	public int impressions, clicks;
}
