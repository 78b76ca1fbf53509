/*
 * Collects a phone number and hands it to VerifyMobilePresenter, which reads it back through the
 * VerifyMobileContract.View methods implemented here. onCreate inflates the layout, creates the
 * presenter, binds the views with ButterKnife, registers the activity in Constants.list and sets
 * up the toolbar. The "get OTP" click starts submission. The presenter then calls back showLoader,
 * hideLoader, showError, showMessage, saveMobileNumber, openOtpActivity or networkError, depending
 * on the outcome. Stored state lives in the shared preferences from Constants: the auth code is
 * read from there, and the "user_info" JSON is rewritten with the new telephone.
 */
package com.dev.ctd.VerifyMobile;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dev.ctd.Constants;
import com.dev.ctd.ModelUser;
import com.dev.ctd.NetworkErrorActivity;
import com.dev.ctd.R;
import com.dev.ctd.VerifyOtp.VerifyOtpActivity;
import com.google.gson.Gson;

public class VerifyMobileActivity extends AppCompatActivity implements VerifyMobileContract.View{

    //variable declaration
    VerifyMobilePresenter presenter;

    //view reference
    @BindView(R.id.tab_layout)
    Toolbar mToolBar;
    @BindView(R.id.toolbar_title)
    TextView mTitle;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    @BindView(R.id.phoneNumber)
    AppCompatEditText phoneNumber;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_mobile);
        // The presenter's constructor only keeps this reference, so creating it before bind is
        // fine; it touches the bound views later, from clicks and network callbacks.
        presenter = new VerifyMobilePresenter(this);
        ButterKnife.bind(this);
        // Registered in the shared list so that VerifyOtpActivity.finishActivity, which finishes
        // every activity in that list, also closes this screen after a successful OTP check.
        Constants.list.add(this);

        phoneNumber.requestFocus();

        setToolBar();
    }

    @OnClick(R.id.getOtp)
    void onGetOtpClick(){
        presenter.submitMobile();
    }
    //setting up toolbar
    private void setToolBar(){
        setSupportActionBar(mToolBar);
        // Blanks the default action bar title so only the custom TextView inside the toolbar shows
        // text.
        setTitle("");
        // Replaces the bound reference with the toolbar's own child that has the title id.
        mTitle = mToolBar.findViewById(R.id.toolbar_title);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_white);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mTitle.setText(R.string.verify_mobile_string);
    }

    //button click handler for back button on toolbar
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;

            default:
                break;

        }
        // Returns true for every item, so any menu event is reported as handled, not only home.
        return true;
    }


    //if already have otp
    @OnClick(R.id.have_otp)
    void onAlreadyHaveOtpClick(){
        openOtpActivity();
    }

    //Implementations of view methods

    //show progressbar
    @Override
    public void showLoader(){
        progressBar.setVisibility(View.VISIBLE);
    }
    //get auth code
    @Override
    public String getAuthCode(){
        SharedPreferences sharedPreferences = Constants.getSharedPreferences(this);
        // Gives "" when no auth code is stored, and the presenter sends that value as it is.
        return sharedPreferences.getString(Constants.AUTH_CODE, "");
    }
    //get telephone number
    @Override
    public String getTelephone(){
        // Trimmed, so input of only spaces becomes "" and the presenter shows the enter_number
        // error instead of calling the server.
        return phoneNumber.getText().toString().trim();
    }
    //save mobile number
    @Override
    public void saveMobileNumber(){
        SharedPreferences sharedPreferences = Constants.getSharedPreferences(this);
        // "user_info" holds a ModelUser as JSON. If getUserInfo yields null, the method returns
        // without writing anything.
        ModelUser modelUser = Constants.getUserInfo(sharedPreferences.getString("user_info", ""));
        if ( modelUser == null ){
            return;
        }
        modelUser.telephone = phoneNumber.getText().toString().trim();
        SharedPreferences.Editor editor = sharedPreferences.edit();
        Gson gson = new Gson();
        editor.putString("user_info",gson.toJson(modelUser));
        // apply commits to memory at once and writes to disk in the background.
        editor.apply();
    }

    //show error
    @Override
    public void showError(int message){
        Toast.makeText(this,getString(message),Toast.LENGTH_SHORT).show();
    }
    //show message
    @Override
    public void showMessage(String message){
        Toast.makeText(this,message,Toast.LENGTH_SHORT).show();
    }
    //hide progressbar
    @Override
    public void hideLoader(){
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void openOtpActivity(){
        startActivity(new Intent(this, VerifyOtpActivity.class));
    }

    @Override
    public void networkError(){
        // Any exception from starting the network error screen is caught and dropped, so the
        // callback that called this keeps running.
        try {
            startActivity(new Intent(this, NetworkErrorActivity.class));
        }catch (Exception e){

        }
    }
}
