/*
 * Holds bank transfer details that the presenter serializes into request JSON.
 */
package com.dev.ctd.Wallet.Withdraw;

class Bank {
    public String account_no, bank_name, iban, branch, account_title;
}
