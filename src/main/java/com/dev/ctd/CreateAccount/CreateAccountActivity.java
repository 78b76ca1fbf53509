/*
 * Sign-up screen that acts as the view for SignUpPresenter. It binds the form widgets, passes user
 * actions (sign up, location tap, email focus loss) to the presenter, and provides the getters and
 * display callbacks the presenter calls back. Location defaults are read from the stored default
 * info and can be changed in a country/state dialog that writes back to shared preferences. After
 * an account is created, it moves on to either location access or category selection, depending on
 * API level and permission. isServiceRunning records whether a presenter request is in flight, and
 * back presses consult it.
 */
package com.dev.ctd.CreateAccount;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatSpinner;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dev.ctd.Constants;
import com.dev.ctd.CountrySpinnerAdapter;
import com.dev.ctd.CreateAccount.categorySelection.CategorySelectionActivity;
import com.dev.ctd.LocationAccess.LocationAccessActivity;
import com.dev.ctd.Login.FacebookUser;
import com.dev.ctd.ModelDefault;
import com.dev.ctd.R;
import com.dev.ctd.StateSpinnerAdapter;
import com.dev.ctd.TermsAndConditions.PrivacyPolicyActivity;
import com.dev.ctd.TermsAndConditions.TermsOfUseActivity;
import com.google.gson.Gson;

import java.util.List;

import org.json.JSONObject;

public class CreateAccountActivity extends AppCompatActivity implements SignUpContract.View {

    private SignUpPresenter mPresenter;

    @BindView(R.id.name)
    AppCompatEditText mName;
    @BindView(R.id.email)
    AppCompatEditText mEmail;
    @BindView(R.id.phone)
    AppCompatEditText mPhone;
    @BindView(R.id.password)
    AppCompatEditText mPassword;
    @BindView(R.id.signUp)
    Button signUp;
    @BindView(R.id.location)
    AppCompatEditText mLocation;
    @BindView(R.id.emailStatusView)
    AppCompatImageView mEmailStatusView;
    @BindView(R.id.progressEmail)
    ProgressBar progressEmail;
    @BindView(R.id.whiteView)
    ConstraintLayout mWhiteView;
    @BindView(R.id.spans)
    TextView mSpansView;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    /**
     * Set only through setIsServiceRunning by the presenter; its sole reader is onBackPressed.
     */
    private boolean isServiceRunning = false;



    /**
     * The two arrays are passed in matching order: "Terms of Use" goes with termsSpan and "Privacy
     * Policy" with privacySpan. Each span logs an analytics event before opening its screen.
     */
    private void spansTextSetup(TextView spansTextView) {
        if(spansTextView == null) return;

        ClickableSpan termsSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Constants.FireBaseAnalytics(CreateAccountActivity.this, R.string.TermsClick);
                startActivity(new Intent(CreateAccountActivity.this, TermsOfUseActivity.class));
            }
        };

        ClickableSpan privacySpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Constants.FireBaseAnalytics(CreateAccountActivity.this, R.string.PrivacyClick);
                startActivity(new Intent(CreateAccountActivity.this, PrivacyPolicyActivity.class));
            }
        };

        Constants.makeLinks(spansTextView, new String[] {  "Terms of Use", "Privacy Policy" }, new ClickableSpan[] {termsSpan, privacySpan });
    }


    @Override
    public void setFbRegisterFields(FacebookUser facebookUser) {
        // Prefills name and email, then locks the email by turning off clickable, enabled and
        // focusable together, and removes the password field from the layout.
        if(facebookUser == null) return;

        mName.setText(facebookUser.getName());
        mEmail.setText(facebookUser.getEmail());

        mEmail.setClickable(false);
        mEmail.setEnabled(false);
        mEmail.setFocusable(false);

        mPassword.setVisibility(View.GONE);
    }

    @Override
    public void showEmailLoader() {
        // The status icon is hidden while a check runs. emailAvailable and emailRejected only set
        // the icon; the spinner goes away only through hideEmailLoader.
        progressEmail.setVisibility(View.VISIBLE);
        mEmailStatusView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void emailAvailable() {
        mEmailStatusView.setVisibility(View.VISIBLE);
        mEmailStatusView.setImageResource(R.drawable.ic_clipped);
    }

    @Override
    public void emailRejected(String message) {
        // A null message leaves the status icon unchanged, showing neither a cross nor a toast.
        if(message == null) return;

        Toast.makeText(this, message, Toast.LENGTH_LONG).show();

        mEmailStatusView.setVisibility(View.VISIBLE);
        mEmailStatusView.setImageResource(R.drawable.ic_cross_email);
    }

    @Override
    public List<ModelCountry> getCountriesFromPrefs() {
        return Constants.getCountries(this);
    }

    @Override
    public List<ModelState> getStatesFromPrefs() {
        return Constants.getStates(this);
    }


    @Override
    public void hideEmailLoader() {
        progressEmail.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showError(int resId) {
        Constants.showToast(this, resId);
    }


    /**
     * Together with onWhiteViewClick, this makes taps on both the white panel and its parent close
     * the keyboard.
     */
    private void hideKeypadOnParentClick(ConstraintLayout mWhiteView) {
        ((View)mWhiteView.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Constants.hideKeyboard(v, CreateAccountActivity.this);
            }
        });
    }

    /**
     * Shows "State, Country", for example state "Ohio" and country "USA" give "Ohio, USA". If
     * getDefaultInfo returns null or a lookup fails, the exception is swallowed and the field
     * keeps its previous text.
     */
    private void setLocationText(){
        try {
            ModelDefault defaultInfo = Constants.getDefaultInfo(this);
            String country = Constants.getCountryName(defaultInfo.country_id, this);
            String state = Constants.getStateName(defaultInfo.state_id, this);
            mLocation.setText(state.concat(", ").concat(country));
        }catch (Exception ignored){}
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_account);

        // Binding comes before any presenter call, because callbacks such as setFbRegisterFields
        // and onEmailFocusChange use the bound fields.
        ButterKnife.bind(this);
        mPresenter = new SignUpPresenter(this);

        mWhiteView.setVisibility(View.VISIBLE);

        spansTextSetup(mSpansView);
        mPresenter.handleIntent(getIntent());

        setLocationText();

        hideKeypadOnParentClick(mWhiteView);

        mPresenter.handleEmailFocusChange();

        Constants.FireBaseAnalytics(CreateAccountActivity.this,R.string.CreateNewAccountScreen);
    }

    @OnClick(R.id.signUp)
    void onSignUpClick(){

        Constants.FireBaseAnalytics(CreateAccountActivity.this,R.string.NextButtonClick);
        // SHOWCASE_CHECK is stored as "true" on every tap, before the sign-up attempt and whatever
        // its result.
        SharedPreferences.Editor editor = Constants.getSharedPreferences(this).edit();
        editor.putString(Constants.SHOWCASE_CHECK,"true");
        editor.apply();
        mPresenter.attemptSignUp(getIntent());
    }

    @OnClick(R.id.whiteView)
    void onWhiteViewClick(View view){
        Constants.hideKeyboard(view, this);
    }

    @Override
    public void setNotAnAccountFields(String username, String password) {
        // Both values must be non-null, or nothing is filled. setText does not change focus, so
        // the focus-loss check would not fire; the email is checked here directly.
        if(username == null || password == null) return;

        mEmail.setText(username);
        mPassword.setText(password);
        mPresenter.checkEmail(getEmail());

        Toast.makeText(this, "Fill up the form to continue", Toast.LENGTH_SHORT).show();
    }



    @Override
    public void showLoader() {
        // The sign-up button stays disabled while the loader shows, which blocks repeat
        // submissions until hideLoader enables it again.
        progressBar.setVisibility(View.VISIBLE);
        signUp.setEnabled(false);
    }

    @Override
    public void setIsServiceRunning(boolean b) {
        isServiceRunning = b;
    }


    @Override
    public void hideLoader() {
        progressBar.setVisibility(View.GONE);
        signUp.setEnabled(true);
    }

    @Override
    public void showMessage(String s) {
        Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void saveAuthCode(String auth_code) {
        if(auth_code == null) return;
        SharedPreferences.Editor editor = Constants.getSharedPreferences(this).edit();
        editor.putString(Constants.AUTH_CODE, auth_code);
        editor.apply();
    }

    @Override
    public void onEmailFocusChange() {
        mEmail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus && mEmail.length() > 5) {
                   mPresenter.checkEmail(getEmail());
                }
                if (mEmail.length()  <= 5){
                    mEmailStatusView.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    @Override
    public String getEmail() {
        return mEmail.getText().toString().trim();
    }

    @Override
    public String getPassword() {
        return mPassword.getText().toString().trim();
    }

    @Override
    public String getCountryId() {
        // Falls back to "1" when no defaults are stored. getStateId below uses the same rule.
        ModelDefault defaultInfo = Constants.getDefaultInfo(this);
        if(defaultInfo == null) return "1";
        return defaultInfo.country_id;
    }

    @Override
    public String getStateId() {
        ModelDefault defaultInfo = Constants.getDefaultInfo(this);
        if(defaultInfo == null) return "1";
        return defaultInfo.state_id;
    }

    @Override
    public String getPhone() {
        return mPhone.getText().toString().trim();
    }

    @Override
    public String getName() {
        return mName.getText().toString().trim();
    }

    @OnClick(R.id.location)
    void onLocationClick(View view){
        // The presenter answers through setUpLocationDialog.
        Constants.hideKeyboard(view, this);
        mPresenter.requestLocationDialog();
    }

    @Override
    public void setUpLocationDialog(List<ModelCountry> modelCountries, List<ModelState> modelStates) {
        // A null country list shows no dialog; a null state list is passed on unchanged.
        if(modelCountries == null) return;

        showLocationDialog(this, modelCountries, modelStates);
    }


    @Override
    public void onCreateAccountSuccess(final JSONObject jsonObject, Intent intent) {
        // jsonObject is used only for the null check, and intent is not used.
        if(jsonObject == null) return;

        // Above Lollipop (API 22 and up), a missing fine-location grant leads to the location
        // access screen with a "register" extra. Otherwise the flow goes straight to category
        // selection. Each path finishes this screen.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            if (ContextCompat.checkSelfPermission(CreateAccountActivity.this,
                    Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                final Intent locationAccess = new Intent(CreateAccountActivity.this, LocationAccessActivity.class);
                locationAccess.putExtra("register", "register");
                startActivity(locationAccess);
                finish();
            } else {
                startActivity(new Intent(CreateAccountActivity.this, CategorySelectionActivity.class));
                finish();
            }
        } else {
            startActivity(new Intent(CreateAccountActivity.this, CategorySelectionActivity.class));
            finish();
        }
    }



    @OnClick(R.id.close)
    void onCloseClick(){
        Constants.FireBaseAnalytics(CreateAccountActivity.this,R.string.CloseClick);
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // This replaces the pending transition each time the screen pauses, whatever the next
        // screen is.
        overridePendingTransition(R.anim.fade_in, R.anim.slide_down);
    }


    public void showLocationDialog(Activity activity, final List<ModelCountry> modelCountries, List<ModelState> modelStates){
        if(modelCountries == null) return;

        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Because the dialog is not cancelable, back and outside taps do not close it; only the
        // close icon or the update button does.
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.location_dialog);



        ImageView close = dialog.findViewById(R.id.close_dialog);
        Button btn_update = dialog.findViewById(R.id.btn_update);
        AppCompatSpinner spinner_Country = dialog.findViewById(R.id.spinnerCountry);
        final AppCompatSpinner spinner_State = dialog.findViewById(R.id.spinnerState);

        CountrySpinnerAdapter countryAdapter =  new CountrySpinnerAdapter(this, modelCountries);
        StateSpinnerAdapter stateAdapter =  new StateSpinnerAdapter(this, modelStates);


        spinner_Country.setAdapter(countryAdapter);
        spinner_State.setAdapter(stateAdapter);


        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btn_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Both country_id and state_id come from the selected state; the country
                    // spinner's selection is not read. Any exception, such as no selected state or
                    // null defaults, shows the network message instead of saving.
                    ModelState modelState = (ModelState) spinner_State.getSelectedItem();
                    ModelDefault defaultInfo = Constants.getDefaultInfo(CreateAccountActivity.this);
                    defaultInfo.country_id = modelState.country_id;
                    defaultInfo.state_id = modelState.state_id;

                    SharedPreferences.Editor editor = Constants.getSharedPreferences(CreateAccountActivity.this).edit();
                    // The updated defaults are saved as JSON under "default_options".
                    // setLocationText rereads them right after.
                    editor.putString(Constants.DEFAULT_OPTIONS, new Gson().toJson(defaultInfo));
                    editor.apply();

                    setLocationText();

                }catch (Exception e){
                    CreateAccountActivity.this.showMessage("Please check network connection.");
                }
                // The dialog closes whether or not the update succeeded.
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called here; what back does depends on Constants.onBackLogic
        // and the in-flight flag.
        Constants.onBackLogic(this,isServiceRunning);
    }


}
