package com.dev.ctd.CreateAccount;

/**
 * One state of the reference data stored under "state_array"; country_id names its country.
 */
public class ModelState {
    public String state_id;
    public String state_name;
    public String country_id;

    @Override
    public String toString() {
        return state_name;
    }
}
