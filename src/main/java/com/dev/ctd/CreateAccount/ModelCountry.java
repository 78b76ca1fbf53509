package com.dev.ctd.CreateAccount;

/**
 * One country of the reference data stored under "country_array".
 */
public class ModelCountry {
    public String country_id;
    public String country_name;
    public String currency_code;

    @Override
    public String toString() {
        return country_name;
    }
}
