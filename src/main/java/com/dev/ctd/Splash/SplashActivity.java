/*
 * Shows the splash layout, logs a screen event, then after 3000 ms opens login when neither
 * preference store holds an auth code. Otherwise it opens the dashboard, passing the deep-link
 * host and the last path segment as extras. An auth code found in the "user_session" preferences
 * is first copied into the main preferences returned by Constants.getSharedPreferences.
 */
package com.dev.ctd.Splash;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.dev.ctd.Constants;
import com.dev.ctd.DashBoard.DashBoardActivity;
import com.dev.ctd.Login.LoginActivity;
import com.dev.ctd.R;

public class SplashActivity extends AppCompatActivity {




    /**
     * Both start empty and stay so when the launch intent has no data URI, because the exception
     * is thrown before either is assigned.
     */
    private String host = "";
    String deepLinkId="";
    private final Handler handler = new Handler();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);
               Constants.FireBaseAnalytics(this,R.string.SplashScreen);
        //opening the next screen after 3 seconds, unless the user has left the splash by then
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    Intent intent = getIntent();
                    Uri data = intent.getData();
                    host = data.getHost();
                    String link = data.getPath();
                    // Keeps the text after the last slash, e.g. path "/offer/42" gives "42"; with
                    // no slash lastIndexOf returns -1, so the whole path is kept.
                    deepLinkId = link.substring(link.lastIndexOf("/") + 1);

                }catch (Exception e){
                    e.printStackTrace();
                }

                SharedPreferences mSharedPreference = getSharedPreferences("user_session", MODE_PRIVATE);
                SharedPreferences mSharedPreferenceMain = Constants.getSharedPreferences(SplashActivity.this);
                // The "user_session" store is checked first; only when it has no code does the
                // main store decide between login and dashboard.
                if(mSharedPreference.getString(Constants.AUTH_CODE, null) == null){

                    if(mSharedPreferenceMain.getString(Constants.AUTH_CODE, null) == null){
                        startActivity(new Intent(SplashActivity.this, LoginActivity.class));

                    }else{
                        startActivity(new Intent(SplashActivity.this, DashBoardActivity.class).putExtra("DeepLink_Id", deepLinkId).putExtra("Host", host));
                    }

                }else {
                    SharedPreferences.Editor mEdit = mSharedPreferenceMain.edit();
                    mEdit.putString(Constants.AUTH_CODE, mSharedPreference.getString(Constants.AUTH_CODE, ""));
                    mEdit.apply();
                    startActivity(new Intent(SplashActivity.this, DashBoardActivity.class).putExtra("DeepLink_Id", deepLinkId).putExtra("Host", host));
                }
                finish();
            }
        }, 3000);

    }

    @Override
    protected void onDestroy() {
        // Passing null removes every pending runnable and message on this handler, so the routing
        // task cannot start a screen after destruction.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
