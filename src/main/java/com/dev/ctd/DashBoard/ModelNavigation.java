/*
 * Holds one navigation entry: a title string resource and an icon drawable.
 */
package com.dev.ctd.DashBoard;

class ModelNavigation
{
    public int title;
    public int icon;
}
