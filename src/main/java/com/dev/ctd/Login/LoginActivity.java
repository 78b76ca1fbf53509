/*
 * Runs the sign-in screen: email and password login, Facebook login, and links to sign-up and
 * password reset, with a LoginPresenter doing the work and calling back through
 * LoginContract.View. The callbacks here save the auth code and lookup data (states, countries,
 * categories, default options) as strings in the shared preferences and route the user on. A
 * finished login goes to the dashboard and a new account to category selection; on API 22 and
 * above each goes through LocationAccessActivity first when fine location is not granted. A stored
 * auth code skips the form from onCreate. SHOWCASE_CHECK is written as "false" on email login and
 * dashboard entry, and as "true" on Facebook registration.
 */
package com.dev.ctd.Login;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dev.ctd.Constants;
import com.dev.ctd.CreateAccount.CreateAccountActivity;
import com.dev.ctd.CreateAccount.categorySelection.CategorySelectionActivity;
import com.dev.ctd.DashBoard.DashBoardActivity;
import com.dev.ctd.ForgotPassword.ForgotPasswordActivity;
import com.dev.ctd.LocationAccess.LocationAccessActivity;
import com.dev.ctd.ModelDefault;
import com.dev.ctd.NetworkErrorActivity;
import com.dev.ctd.R;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.security.MessageDigest;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity implements LoginContract.View {
    @BindView(R.id.emailView)
    AppCompatEditText mEmailView;
    @BindView(R.id.passwordView)
    AppCompatEditText mPasswordView;
    @BindView(R.id.bottomView)
    LinearLayout mBottomView;
    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;
    @BindView(R.id.login)
    Button mLoginBtn;
    @BindView(R.id.facebook)
    Button mFacebookBtn;
    /**
     * Created in InitializeFacebook and null until then, which onActivityResult tolerates through
     * its catch.
     */
    CallbackManager facebookCallbackManager;
    private LoginPresenter mPresenter;
/**
 * Set by the presenter through setIsServiceRunning and passed to Constants.onBackLogic when back
 * is pressed.
 */
private boolean isServiceRunning=false;
    /**
     * Tapping the background or the logo hides the keyboard.
     */
    @OnClick(R.id.mainView)
    void onParentClick(View view) {
        Constants.hideKeyboard(view, this);
    }

    @OnClick(R.id.logo)
    void onLogoClick(View view) {
        Constants.hideKeyboard(view, this);
    }

    // Hash of the last signing certificate, or what was computed before an error
    private String getKeyHash() {
        // Starts empty, so a failure before the first digest returns an empty string; with several
        // signatures each pass overwrites it and the last one wins.
        String keyHash = "";
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                // "SHA" names SHA-1 in the standard Java providers; the digest is Base64-encoded
                // with Android's default flags.
                MessageDigest messageDigest = MessageDigest.getInstance("SHA");
                messageDigest.update(signature.toByteArray());
                keyHash = new String(Base64.encode(messageDigest.digest(), 0));
            }
        } catch (PackageManager.NameNotFoundException ignored) {

        } catch (Exception ignored) {

        }
        return keyHash;
    }

    @Override
    public void InitializeFacebook() {

        try {
            // SDK and callback manager come first, then the login dialog is launched; its answer
            // comes back later through onActivityResult, by which time the callback below is
            // registered.
            FacebookSdk.sdkInitialize(LoginActivity.this);
            AppEventsLogger.activateApp(this);
            facebookCallbackManager = CallbackManager.Factory.create();
            getKeyHash();
            LoginManager.getInstance().logInWithReadPermissions(LoginActivity.this, Arrays.asList("public_profile", "email"));
            LoginManager.getInstance().registerCallback(facebookCallbackManager, new FacebookCallback<LoginResult>() {

                @Override
                public void onSuccess(LoginResult result) {
                    // The profile is loaded for the token the SDK now holds as current, not one
                    // taken from result.
                    mPresenter.loadFacebookProfile(AccessToken.getCurrentAccessToken());
                }

                @Override
                public void onCancel() {
                    Log.e("Facebook: ", "Login cancelled");
                }

                @Override
                public void onError(FacebookException e) {
                    Toast.makeText(LoginActivity.this, "" + e, Toast.LENGTH_SHORT).show();

                }
            });

        } catch (Exception ignored) {

        }
    }



    @OnClick(R.id.login)
    void onLoginClick(View view) {
        Constants.FireBaseAnalytics(LoginActivity.this, R.string.LoginButtonClick);
        Constants.hideKeyboard(view, this);
        SharedPreferences.Editor mEditor = Constants.getSharedPreferences(LoginActivity.this).edit();
        // Resets the showcase flag before each email login attempt; Facebook registration sets it
        // to "true" instead.
        mEditor.putString(Constants.SHOWCASE_CHECK, "false");
        mEditor.apply();
        mPresenter.submitLogin();
    }

    @OnClick(R.id.facebook)
    void onFacebookClick(View view) {
        Constants.FireBaseAnalytics(LoginActivity.this, R.string.FacebookButtonClick);
        Constants.hideKeyboard(view, this);
        mPresenter.initializeFacebook();
    }

    @OnClick(R.id.signUp)
    void onSignUpClick() {
        Constants.FireBaseAnalytics(LoginActivity.this, R.string.NewAccountButtonClick);
        Intent intent = new Intent(LoginActivity.this, CreateAccountActivity.class);
        // "register" is the same extra LocationAccessActivity checks to choose the sign-up path.
        intent.putExtra("register", "register");
        // The default animation is suppressed; the slide-up transition below replaces it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_up, R.anim.fade_out);

    }

    @OnClick(R.id.forgotPassword)
    void onForgotPassClick() {
        Constants.FireBaseAnalytics(LoginActivity.this, R.string.ForgotPassScreen);
        startActivity(new Intent(LoginActivity.this, ForgotPasswordActivity.class));
        overridePendingTransition(R.anim.slide_up, R.anim.fade_out);

    }


    @Override
    public String getEmailAddress() {
        return mEmailView.getText().toString().trim();
    }

    @Override
    public String getPassword() {
        // The password is trimmed the same way, so spaces at either end never reach the presenter.
        return mPasswordView.getText().toString().trim();
    }

    @Override
    public void showError(int message) {
        Toast.makeText(this, this.getString(message), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();

    }

    @Override
    public void showLoader() {
        // The button label is blanked while the progress bar shows; hideLoader restores it.
        mLoginBtn.setText("");
        mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoader() {
        mLoginBtn.setText(getString(R.string.btn_login_text));
        // INVISIBLE keeps the bar's space in the layout.
        mProgressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showDashBoard() {
        SharedPreferences.Editor mPreferences = Constants.getSharedPreferences(this).edit();
        mPreferences.putString(Constants.SHOWCASE_CHECK, "false");
        mPreferences.apply();
        // LOLLIPOP is API 21, so the permission check runs on API 22 and above and older versions
        // go straight on. Without fine location the location screen opens without the "register"
        // extra, so it ends at the dashboard.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                startActivity(new Intent(LoginActivity.this, LocationAccessActivity.class));
                finish();
            } else {
                startActivity(new Intent(LoginActivity.this, DashBoardActivity.class));
                finish();

            }
        } else {
            startActivity(new Intent(LoginActivity.this, DashBoardActivity.class));
            finish();
        }
    }

    @Override
    public void sendDataToSignUp() {
        String emailAddress = getEmailAddress();
        String password = getPassword();
        // Only a valid address is forwarded: an empty field fails TextUtils.isEmpty and "abc"
        // fails the email pattern, and both show the toast instead.
        if (isValidEmail(emailAddress)) {
            Intent intent = new Intent(LoginActivity.this, CreateAccountActivity.class);
            // Email and password reach account creation as the "email" and "pass" extras.
            intent.putExtra("email", emailAddress);
            intent.putExtra("pass", password);
            startActivity(intent);
        } else {
            Toast.makeText(this, "Enter valid email address", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void setAuthToPreferences(String auth) {
        // A null auth is ignored, leaving any stored code in place.
        if (auth == null) return;
        SharedPreferences mSharedPreferences = Constants.getSharedPreferences(this);
        SharedPreferences.Editor mEditor = mSharedPreferences.edit();
        mEditor.putString(Constants.AUTH_CODE, auth);
        mEditor.apply();
    }

    @Override
    public void saveAuthCode(String auth) {
        // Same write as setAuthToPreferences: both store under Constants.AUTH_CODE.
        if (auth == null) return;
        SharedPreferences mSharedPreferences = Constants.getSharedPreferences(this);
        SharedPreferences.Editor mEditor = mSharedPreferences.edit();
        mEditor.putString(Constants.AUTH_CODE, auth);
        mEditor.apply();
    }

    @Override
    public void onCreateAccountSuccess() {
        // Mirrors showDashBoard for a new account: the location screen gets the "register" extra,
        // so it continues to category selection.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {

                Intent intent = new Intent(LoginActivity.this, LocationAccessActivity.class);
                intent.putExtra("register", "register");
                startActivity(intent);
                finish();
            } else {
                startActivity(new Intent(LoginActivity.this, CategorySelectionActivity.class));
                finish();

            }
        } else {
            startActivity(new Intent(LoginActivity.this, CategorySelectionActivity.class));
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        SharedPreferences sharedPreferences = Constants.getSharedPreferences(this);
        // A null default means only a missing key counts as logged out; a stored empty string
        // still counts as logged in.
        String authCode= sharedPreferences.getString(Constants.AUTH_CODE, null);
        if(authCode!=null){
            // showDashBoard finishes this activity, but onCreate still runs to its end, so the
            // presenter is created either way.
            showDashBoard();
        }

        mPresenter = new LoginPresenter(this);
        Constants.FireBaseAnalytics(LoginActivity.this, R.string.LoginRegisterScreen);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Forwards every activity result to the Facebook callback manager; before Facebook is
            // initialised the manager is null, and the exception is caught.
            facebookCallbackManager.onActivityResult(requestCode, resultCode, data);

        } catch (Exception ignored) {

        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, including returns from other screens, so the lookup lists are
        // requested again each time.
        mPresenter.loadCountriesAndStates();
    }

    @Override
    public void registerUsingFacebook(FacebookUser user) {
        // A null user is ignored; otherwise SHOWCASE_CHECK is set to "true" before the presenter
        // registers the Facebook account.
        if (user == null) return;
        SharedPreferences.Editor mPreferences = Constants.getSharedPreferences(this).edit();
        mPreferences.putString(Constants.SHOWCASE_CHECK, "true");
        mPreferences.apply();
        mPresenter.registerFacebookUser(user);

    }

    @Override
    public void saveStates(JSONArray states) {
        // Each save method ignores null and stores the JSON as text under its own key, replacing
        // any earlier value.
        if (states == null)
            return;
        SharedPreferences mSharedPreferences = Constants.getSharedPreferences(LoginActivity.this);
        SharedPreferences.Editor mEditor = mSharedPreferences.edit();
        mEditor.putString(Constants.STATES_ARRAY, states.toString());
        mEditor.apply();
    }

    @Override
    public void saveCategories(JSONArray categories) {
        if (categories == null)
            return;
        SharedPreferences mSharedPreferences = Constants.getSharedPreferences(LoginActivity.this);
        SharedPreferences.Editor mEditor = mSharedPreferences.edit();
        mEditor.putString(Constants.CATEGORIES_ARRAY, categories.toString());
        mEditor.apply();
    }

    @Override
    public void saveDefault(JSONObject object) {
        if (object == null)
            return;
        SharedPreferences mSharedPreferences = Constants.getSharedPreferences(LoginActivity.this);
        SharedPreferences.Editor mEditor = mSharedPreferences.edit();
        mEditor.putString(Constants.DEFAULT_OPTIONS, object.toString());
        mEditor.apply();
    }

    @Override
    public void saveCountries(JSONArray countries) {
        if (countries == null)
            return;
        SharedPreferences mSharedPreferences = Constants.getSharedPreferences(LoginActivity.this);
        SharedPreferences.Editor mEditor = mSharedPreferences.edit();
        mEditor.putString(Constants.COUNTRIES_ARRAY, countries.toString());
        mEditor.apply();
    }

    @Override
    public ModelDefault getDefaultData() {
        return Constants.getDefaultInfo(this);
    }

    @Override
    public void setIsServiceRunning(boolean value) {
        isServiceRunning = value;
    }


    public static boolean isValidEmail(CharSequence target) {
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    @Override
    public void showCountryError() {
        // Opens the network error screen without finishing this one, so backing out returns here.
        startActivity(new Intent(this, NetworkErrorActivity.class));
    }

    @Override
    public void onBackPressed() {
        // Back handling lives in Constants and receives the service flag the presenter last set.
        Constants.onBackLogic(this,isServiceRunning);
    }

}
