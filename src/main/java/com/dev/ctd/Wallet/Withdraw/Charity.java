/*
 * Holds the charity name that the presenter serializes into request JSON.
 */
package com.dev.ctd.Wallet.Withdraw;

class Charity {
    public String charity_amount, charity_name;
}
