/*
 * One dropdown entry: item is the shown label and amount is the numeric value as text, left empty
 * in non-amount lists.
 */
package com.dev.ctd.Wallet.Withdraw;

public class SpinnerItem {
    public String item, amount;
}
