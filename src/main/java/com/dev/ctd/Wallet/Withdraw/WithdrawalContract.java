/*
 * Declares what the withdrawal screen offers to its presenter. This covers toggling the mobile,
 * bank and charity sections, reading spinner positions and their SpinnerItem values, and reading
 * the text inputs. It also covers showing per-field errors and messages and enabling or disabling
 * submission. The outer class is package-private and only nests the View interface.
 */
package com.dev.ctd.Wallet.Withdraw;

import android.support.annotation.StringRes;

/**
 * This specifies the contract between the view and the presenter.
 */
class WithdrawalContract
{

    public interface View
    {
        void setAdaptersForAll();

        /**
         * Takes a string resource id, unlike showMessage, which takes ready text.
         */
        void showSuccessDialog(@StringRes int message);
        void showMessage(String message);
        void networkError();

        void setIsServiceRunning(boolean isServiceRunning);

        void showMobileView();
        void showBankView();
        void showCharityView();

        void hideMobileView();
        void hideBankView();
        void hideCharityView();

        /**
         * These return spinner positions; the matching Value methods below return the selected
         * SpinnerItem for the same spinner.
         */
        int getSelectedMobileNetwork();
        int getSelectedConType();
        int getSelectedMobileAmount();
        int getSelectedBank();
        int getSelectedBankAmount();
        int getSelectedCharityFirm();
        int getSelectedCharityAmount();

        SpinnerItem getSelectedMobileNetworkValue();
        SpinnerItem getSelectedConTypeValue();
        SpinnerItem getSelectedMobileAmountValue();
        SpinnerItem getSelectedBankValue();
        SpinnerItem getSelectedBankAmountValue();
        SpinnerItem getSelectedCharityFirmValue();
        SpinnerItem getSelectedCharityAmountValue();

        String getPhoneName();
        String getPhoneNumber();
        String getBankAccountTitle();
        String getBankAccountNumber();
        String getBankBranch();
        String getIBAN();
        String getAuthCode();

        /**
         * Lets the caller read string-array resources through the view.
         */
        String[] getArrayFromResources(int arrayId);

        void disableSubmitButton();
        void enableSubmitButton();
        void showBankAccountTitleError();
        void showBankAccountError();
        void showIBANError();
        void showPhoneNameError();
        void showPhoneNumberError();
    }
}
