/*
 * Holds the mobile credit recipient details that the presenter serializes into request JSON.
 */
package com.dev.ctd.Wallet.Withdraw;

class Mobile {
    public String registered_name, mobile_number, provider, type;
}
