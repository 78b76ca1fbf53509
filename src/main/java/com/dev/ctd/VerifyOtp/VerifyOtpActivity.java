/*
 * Second step of phone verification: collects a four-character code and passes it to
 * VerifyOtpPresenter through the VerifyOtpContract.View methods. onCreate binds the views,
 * registers the activity in Constants.list, sets up the toolbar and adds a text watcher that
 * submits once the field reaches four characters. On success the presenter calls finishActivity,
 * which opens RedeemActivity and finishes every registered activity. It then calls setVerified,
 * which marks telephone_verified in the stored "user_info" JSON. A transport failure clears the
 * field and opens NetworkErrorActivity.
 */
package com.dev.ctd.VerifyOtp;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dev.ctd.Constants;
import com.dev.ctd.ModelUser;
import com.dev.ctd.NetworkErrorActivity;
import com.dev.ctd.R;
import com.dev.ctd.Redeem.RedeemActivity;
import com.google.gson.Gson;

import java.util.List;

public class VerifyOtpActivity extends AppCompatActivity implements VerifyOtpContract.View{

    //variable declaration
    VerifyOtpPresenter presenter;

    //view reference
    @BindView(R.id.tab_layout)
    Toolbar mToolBar;
    @BindView(R.id.toolbar_title)
    TextView mTitle;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    @BindView(R.id.otp)
    AppCompatEditText otp;

    @BindView(R.id.tick)
    ImageView tick;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_otp);
        presenter = new VerifyOtpPresenter(this);
        ButterKnife.bind(this);
        // Added so that finishActivity closes this screen together with the earlier verification
        // screen.
        Constants.list.add(this);

        setToolBar();

        otp.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // submit automatically once four digits are entered
                if ( s.length() == 4 ){
                    // Focus is dropped before the request starts, while the loader shows.
                    otp.clearFocus();
                    presenter.submitOtp();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    //setting up toolbar
    private void setToolBar(){
        setSupportActionBar(mToolBar);
        setTitle("");
        mTitle = mToolBar.findViewById(R.id.toolbar_title);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_white);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Reuses the same title string as the mobile number screen.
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
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, for example after NetworkErrorActivity, so the
        // cleared field is ready for typing again.
        otp.requestFocus();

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
        return sharedPreferences.getString(Constants.AUTH_CODE, "");
    }
    //get otp
    @Override
    public String getOtp(){
        return otp.getText().toString().trim();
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
    public void finishActivity(){
        // RedeemActivity is started before the loop finishes the registered screens, so it becomes
        // the screen left showing.
        startActivity(new Intent(this, RedeemActivity.class));

        List<AppCompatActivity> list = Constants.list;
        // Finishes each registered activity in list order; this one is included because onCreate
        // added it.
        for ( int i=0; i<list.size(); i++){
            AppCompatActivity appCompatActivity = list.get(i);
            appCompatActivity.finish();
        }
    }

    @Override
    public void setVerified(){
        SharedPreferences sharedPreferences = Constants.getSharedPreferences(this);
        ModelUser modelUser = Constants.getUserInfo(sharedPreferences.getString("user_info", ""));
        // Stored as the string "1", then the whole model is written back under "user_info" as
        // JSON.
        modelUser.telephone_verified = "1";
        SharedPreferences.Editor editor = sharedPreferences.edit();
        Gson gson = new Gson();
        editor.putString("user_info",gson.toJson(modelUser));
        editor.apply();
    }

    @Override
    public void showNoInternetView() {
        // Setting "" brings the length to 0, so the watcher does not resubmit.
        otp.setText("");
        startActivity(new Intent(this, NetworkErrorActivity.class));
    }
}
