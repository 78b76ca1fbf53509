/*
 * Shows the password-reset form and acts as the view for ForgotPasswordPresenter. The reset button
 * hands the typed email to the presenter, which calls back to show or hide the loader, report
 * errors and show the server's message. While a request is running, the presenter keeps
 * isServiceRunning set, and back presses from the system or the close view go through
 * Constants.onBackLogic with that flag. Taps on the main and white background views hide the
 * keyboard.
 */
package com.dev.ctd.ForgotPassword;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dev.ctd.Constants;
import com.dev.ctd.R;

public class ForgotPasswordActivity extends AppCompatActivity implements ForgotPasswordContract.View {

    @BindView(R.id.email)
    AppCompatEditText email;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.reset)
    Button sendBtn;

    /**
     * The presenter sets this to true when a reset request starts and to false when it ends; only
     * onBackPressed reads it.
     */
    private boolean isServiceRunning = false;

    ForgotPasswordPresenter presenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        // The presenter only stores the view here, so creating it before ButterKnife.bind works;
        // it reads the bound fields only later, on a click.
        presenter = new ForgotPasswordPresenter(this);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.close)
    void onCloseClick(View v) {
        Constants.FireBaseAnalytics(this, R.string.CloseClick);
        Constants.hideKeyboard(v, this);
        // This goes through the overridden onBackPressed, so the running-request flag applies to
        // the close view too.
        onBackPressed();
    }

    @OnClick(R.id.reset)
    void onResetButtonClick() {
        Constants.FireBaseAnalytics(this, R.string.ResetClick);
        presenter.resetPassword();
    }

    @OnClick(R.id.main_view)
    void onParentClick(View v) {
        Constants.hideKeyboard(v, this);
    }

    @OnClick(R.id.whiteView)
    void onWhiteViewClick(View v) {
        Constants.hideKeyboard(v, this);
    }


    @Override
    public void showError(int error) {
        Toast.makeText(this, getString(error), Toast.LENGTH_SHORT).show();
    }

    @Override
    public String getEmailAddress() {
        return email.getText().toString();
    }

    @Override
    public void setIsServiceRunning(boolean flag) {
        isServiceRunning = flag;
    }

    @Override
    public void showLoader() {
        progressBar.setVisibility(View.VISIBLE);
        // Disabling the button prevents a second reset request while one is in flight.
        sendBtn.setEnabled(false);
    }

    @Override
    public void hideLoader() {
        progressBar.setVisibility(View.GONE);
        sendBtn.setEnabled(true);
    }

    @Override
    public void onBackPressed() {
        Constants.onBackLogic(this, isServiceRunning);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Sets the animations used for the transition away from this screen.
        overridePendingTransition(R.anim.fade_in, R.anim.slide_down);
    }

    @Override
    public void showDataMessage(String s) {
        if (s == null) return;
        new AlertDialog.Builder(this)
                .setTitle("Success!")
                .setMessage(s)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Acknowledging success closes the whole screen, while the error dialog
                        // only dismisses itself.
                        finish();
                        dialogInterface.dismiss();
                    }
                })
                .show();
    }

    @Override
    public void showErrorDialog(String s) {
        if (s == null) return;
        new AlertDialog.Builder(this)
                .setTitle("Alert!")
                .setMessage(s)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                .show();
    }
}
