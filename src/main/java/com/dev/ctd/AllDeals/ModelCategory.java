/*
 * Plain holder of four category string fields, marked @Keep so code shrinking leaves it intact.
 */
package com.dev.ctd.AllDeals;

import android.support.annotation.Keep;

@Keep
public class ModelCategory {
    public String result, category_id, category_name, sef_url;
}
