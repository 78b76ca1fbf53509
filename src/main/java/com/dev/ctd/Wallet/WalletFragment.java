/*
 * Shows the balance that WalletPresenter fetches each time the fragment starts. The presenter
 * calls back through the WalletContract.View methods here to toggle the progress bar, set the
 * static DashBoardActivity.isServiceRunning flag, show the amount or open the network error
 * screen. A tap on withdraw passes the latest raw value on.
 */
package com.dev.ctd.Wallet;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dev.ctd.Constants;
import com.dev.ctd.DashBoard.DashBoardActivity;
import com.dev.ctd.NetworkErrorActivity;
import com.dev.ctd.R;
import com.dev.ctd.Wallet.Withdraw.WithdrawalActivity;

/**
 * Shows the wallet balance and opens the withdrawal request with it as the "amount" extra.
 */
public class WalletFragment extends Fragment implements WalletContract.View {
    private ProgressBar progressBar;
    private TextView currency;
    private TextView walletAmountText;
    /**
     * Created in onCreateView, which the fragment lifecycle runs before onStart uses it.
     */
    private WalletPresenter mPresenter;
    /**
     * Unformatted balance from the server; WithdrawPresenter parses it as a number.
     */
    private String walletAmount = "0";

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wallet, container, false);
        progressBar = view.findViewById(R.id.progressBar);
        currency = view.findViewById(R.id.currency);
        walletAmountText = view.findViewById(R.id.wallet_amount);
        view.findViewById(R.id.withdraw).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extra is the raw value, "0" until the first successful reply, not the
                // formatted text on screen.
                startActivity(new Intent(getActivity(), WithdrawalActivity.class).putExtra("amount", walletAmount));
            }
        });
        mPresenter = new WalletPresenter(this);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloads on every start, so the balance is fresh after a withdrawal request.
        mPresenter.fetchWalletAmount();
    }

    @Override
    public String getAuthCode() {
        return Constants.getSharedPreferences(getActivity()).getString(Constants.AUTH_CODE, "");
    }

    @Override
    public void showLoader() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoader() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void setIsServiceRunning(boolean isServiceRunning) {
        // This is a static flag shared with whichever activity hosts the fragment, and that
        // activity reads it in its back handling.
        DashBoardActivity.isServiceRunning = isServiceRunning;
    }

    @Override
    public void setWalletAmount(String walletAmount) {
        try {
            // The raw value is stored before formatting. If formatting throws, the withdrawal
            // screen still gets the new value while the text on screen stays as it was.
            this.walletAmount = walletAmount;
            String amount = Constants.formatAmount(walletAmount);
            // ".50" reads as "0.50", as in the menu header.
            if (amount.startsWith("."))
                amount = "0".concat(amount);
            walletAmountText.setText(amount);
            currency.setText(Constants.getCurrencyCode(getContext()));
        } catch (Exception ignored) {}
    }

    @Override
    public void showNetworkError() {
        // startActivity throws once the fragment is no longer attached, which can happen because
        // the failure may arrive after it leaves; the error is dropped then.
        try {
            startActivity(new Intent(getActivity(), NetworkErrorActivity.class));
        } catch (Exception ignored) {}
    }
}
