/*
 * Holds one category's data together with whether the user has checked it.
 */
package com.dev.ctd.SelectCategory;

public class Model_Category_Interest {
    public String category_id;
    public String category_name;
    public String sef_url;
    public String result;
    public boolean check = false;
}
