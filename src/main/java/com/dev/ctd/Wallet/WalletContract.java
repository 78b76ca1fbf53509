package com.dev.ctd.Wallet;

/**
 * Screen operations that WalletPresenter calls around the balance request.
 */
public class WalletContract {
    public interface View {
        void showLoader();

        void hideLoader();

        void setIsServiceRunning(boolean isServiceRunning);

        void setWalletAmount(String walletAmount);

        void showNetworkError();

        /**
         * Returns an empty string when no code is stored.
         */
        String getAuthCode();
    }
}
