/*
 * Lets the user change the password. A tap hides the keyboard and calls submit, which validates
 * the fields and then calls updatePassword. updatePassword posts both passwords with the stored
 * auth code and shows the reply in a dialog. While the request runs, the button is disabled, the
 * progress bar shows and isServiceRunning is true. hideLoader undoes all three on a reply and on a
 * failure alike, and onBackPressed hands the flag to Constants.onBackLogic.
 */
package com.dev.ctd.UpdatePassword;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dev.ctd.Constants;
import com.dev.ctd.R;
import com.dev.ctd.WebService;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Changes the password: current, new and confirmation are checked here, then sent with the auth
 * code. The server's answer is shown in a dialog; success closes the screen.
 */
public class UpdatePasswordActivity extends AppCompatActivity {

    private EditText mCurrent;
    private EditText mNew;
    private EditText mConfirm;
    private Button mUpdate;
    private ProgressBar progressBar;
    /**
     * True only from the start of a request until its reply or failure arrives; onBackPressed
     * reads it.
     */
    private boolean isServiceRunning = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_password);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText(R.string.update_password);
        mCurrent = findViewById(R.id.currentPassword);
        mNew = findViewById(R.id.newPassword);
        mConfirm = findViewById(R.id.confirmPassword);
        progressBar = findViewById(R.id.progressBar);
        mUpdate = findViewById(R.id.update);
        mUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Constants.hideKeyboard(v, UpdatePasswordActivity.this);
                submit();
            }
        });
    }

    /**
     * Checks run in order and stop at the first failure: an empty current password, then an empty
     * new one, then a new one that differs from the confirmation. Every value is trimmed, so a
     * password made only of spaces counts as empty. For example, a new password " abc" and a
     * confirmation "abc " both become "abc" and match.
     */
    private void submit() {
        String current = mCurrent.getText().toString().trim();
        String newPassword = mNew.getText().toString().trim();
        if (current.isEmpty()) {
            Constants.showToast(this, R.string.err_current_password);
        } else if (newPassword.isEmpty()) {
            Constants.showToast(this, R.string.err_new_password);
        } else if (!newPassword.equals(mConfirm.getText().toString().trim())) {
            Constants.showToast(this, R.string.err_password_match);
        } else {
            updatePassword(current, newPassword);
        }
    }

    private void updatePassword(String current, String newPassword) {
        // An empty string is sent when no auth code is stored.
        String auth_code = Constants.getSharedPreferences(this).getString(Constants.AUTH_CODE, "");
        progressBar.setVisibility(View.VISIBLE);
        // Disabling the button keeps a second tap from sending a duplicate request while this one
        // runs.
        mUpdate.setEnabled(false);
        isServiceRunning = true;
        Constants.getWebClient().create(WebService.class).updatePassword(auth_code, current, newPassword).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                hideLoader();
                // A non-2xx reply, or a body that cannot be read or parsed, leaves the screen as
                // it was with no message; only the loader is cleared.
                if (response.isSuccessful()) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        if (jsonObject.optString("status").equals("true")) {
                            // The success text comes from "data" and the failure text from
                            // "error". optString gives an empty message when the key is absent.
                            showDialog("Success!", jsonObject.optString("data"), true);
                        } else {
                            showDialog("Alert!", jsonObject.optString("error"), false);
                        }
                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                hideLoader();
                Constants.showToast(UpdatePasswordActivity.this, R.string.internet_error);
            }
        });
    }

    private void hideLoader() {
        progressBar.setVisibility(View.GONE);
        mUpdate.setEnabled(true);
        isServiceRunning = false;
    }

    /**
     * The close flag decides whether Ok also finishes the activity; only the success dialog passes
     * true.
     */
    private void showDialog(String title, String message, final boolean close) {
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        if (close) finish();
                    }
                })
                .show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        // Returns true for every item, so the superclass never handles a menu selection here.
        return true;
    }

    @Override
    public void onBackPressed() {
        Constants.onBackLogic(this, isServiceRunning);
    }
}
