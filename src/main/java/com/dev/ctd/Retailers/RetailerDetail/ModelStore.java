/*
 * One store's data; coordinates are kept as text and parsed later, and distance in km is filled in
 * after parsing.
 */
package com.dev.ctd.Retailers.RetailerDetail;

class ModelStore {
    public String name;
    public String address_line1;
    public String address_line2;
    public String address_line3;
    public String latitude,longitude;
    public String country_name;
    public String state_name;
    public double distance;
}
