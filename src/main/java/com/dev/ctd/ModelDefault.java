package com.dev.ctd;

import android.support.annotation.Keep;

/**
 * The default country and state stored under "default_options".
 */
@Keep
public class ModelDefault {
	public String country_id, state_id;
}
