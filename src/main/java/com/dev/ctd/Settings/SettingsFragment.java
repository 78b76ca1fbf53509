/*
 * Shows the signed-in user's profile summary and a menu of settings actions, and acts as the View
 * for SettingPresenter. onCreateView binds the widgets and creates the presenter, and onResume
 * asks the presenter to redraw the profile, which this class reads from the "user_info" JSON in
 * shared preferences. Menu clicks either start other activities or, for logout and location
 * change, open a dialog whose confirm button hands the work to the presenter. The presenter calls
 * back into the loader, toast, navigation and clearing methods here. saveUserInfo rewrites
 * "user_info", and the profile view picks that up on the next onResume.
 */
package com.dev.ctd.Settings;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatSpinner;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dev.ctd.Constants;
import com.dev.ctd.CountrySpinnerAdapter;
import com.dev.ctd.CreateAccount.ModelCountry;
import com.dev.ctd.CreateAccount.ModelState;
import com.dev.ctd.InactiveUser.InactiveUserActivity;
import com.dev.ctd.Login.LoginActivity;
import com.dev.ctd.ModelUser;
import com.dev.ctd.ProfilePackage.ProfileActivity;
import com.dev.ctd.R;
import com.dev.ctd.SelectCategory.CategoryActivity;
import com.dev.ctd.StateSpinnerAdapter;
import com.dev.ctd.TermsAndConditions.TermsOfUseActivity;
import com.dev.ctd.UpdatePassword.UpdatePasswordActivity;
import com.dev.ctd.WebView.WebViewActivity;
import com.dev.ctd.databaseUtils.DatabaseUtils;
import com.facebook.AccessToken;
import com.facebook.login.LoginManager;

import java.util.List;

import org.json.JSONObject;

public class SettingsFragment extends Fragment implements SettingContract.View {

    /**
     * These fields are filled by ButterKnife.bind in onCreateView.
     */
    @BindView(R.id.firstletter)
    TextView mFirstLetter;
    @BindView(R.id.name)
    TextView mName;
    @BindView(R.id.phone)
    TextView mPhone;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    /**
     * Created in onCreateView and used by onResume and the dialog buttons, so those depend on the
     * view having been created first.
     */
    private SettingPresenter mPresenter;

    public SettingsFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        ButterKnife.bind(this, view);
        mPresenter = new SettingPresenter(this);

        // Logs a screen analytics event each time the view is created.
        Constants.FireBaseAnalytics(getActivity(), R.string.SettingsScreen);

        return view;
    }

    @OnClick(R.id.profile)
    void OnProfileClick() {
        startActivity(new Intent(getActivity(), ProfileActivity.class));

    }

    @OnClick(R.id.updatepassword)
    void onUpdatePassword() {
        startActivity(new Intent(getActivity(), UpdatePasswordActivity.class));

    }

    @OnClick(R.id.changelocation)
    void onChangeLocation() {
        Constants.FireBaseAnalytics(getActivity(), R.string.ChangeLocationClick);
        // Both lists come from Constants. Only a null country list stops the dialog from opening.
        List<ModelCountry> countryLocList = Constants.getCountries(getActivity());
        List<ModelState> stateLocList = Constants.getStates(getActivity());

        if (countryLocList == null)
            return;

        showLocationDialog(getActivity(), countryLocList, stateLocList);

    }

    @OnClick(R.id.categories)
    void onCategoriesOfInterest() {
        Constants.FireBaseAnalytics(getActivity(), R.string.CategoryInterestScreen);
        startActivity(new Intent(getActivity(), CategoryActivity.class).putExtra("Type", "settings"));

    }

    @OnClick(R.id.share)
    void onShareApp() {
        Constants.FireBaseAnalytics(getActivity(), R.string.ShareAppClick);
        // Builds an ACTION_SEND plain-text intent with a fixed invite message and starts it
        // directly.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TITLE, "Share with");
        intent.putExtra(Intent.EXTRA_TEXT, "I am using 'Coupon Basket' app to save upto 55% on top brands while grocery shopping. Download now - http://share.example/app");
        intent.setType("text/plain");
        startActivity(intent);
    }

    @OnClick(R.id.aboutclipthedeal)
    void onAboutClipTheDeal() {
        Intent intent = new Intent(getActivity(), WebViewActivity.class);
        // This button and onHowItWorks open the same activity and differ only in the "showResult"
        // value.
        intent.putExtra("showResult", "about");
        startActivity(intent);
    }

    @OnClick(R.id.howitworks)
    void onHowItWorks() {
        Intent intent = new Intent(getActivity(), WebViewActivity.class);
        intent.putExtra("showResult", "howitworks");
        startActivity(intent);
    }

    @OnClick(R.id.termsOfUse)
    void terms() {
        Constants.FireBaseAnalytics(getActivity(), R.string.TermsClick);
        startActivity(new Intent(getActivity(), TermsOfUseActivity.class));
    }

    @OnClick(R.id.contactus)
    void onContactUs() {
        Constants.FireBaseAnalytics(getActivity(), R.string.FeedbackClick);
        // Any exception from the mail share is swallowed, so a failure gives the user no feedback.
        try {
            Constants.shareToGMail(getActivity());
        } catch (Exception e) {

        }
    }

    @OnClick(R.id.logout)
    void onLogOut() {
        Constants.FireBaseAnalytics(getActivity(), R.string.LogoutClick);
        // Logout does not start here; it waits for the confirmation dialog's Yes button.
        showAlertDialog(getActivity());


    }

    @Override
    public void onResume() {
        super.onResume();
        // Redrawing on every resume picks up profile changes saved by saveUserInfo or while
        // another screen was in front.
        mPresenter.loadProfile();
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
    public void showResponseError(String error) {
        Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showInactiveUserScreen(String error) {

        // Only errors that contain the auth-code-expired string open InactiveUserActivity; for
        // example, a location update rejected for an expired code. Any other error, and null, is
        // dropped without a message.
        if (error != null && error.contains(getString(R.string.auth_code_expired))){
            startActivity(new Intent(getActivity(), InactiveUserActivity.class));
        }

    }

    @Override
    public void showError(@StringRes int messageId) {
        Toast.makeText(getActivity(), getString(messageId), Toast.LENGTH_SHORT).show();

    }

    @Override
    public void setProfileView() {

        // Reads "user_info" with "" as the default. A null user from Constants.getUserInfo leaves
        // the widgets unchanged.
        SharedPreferences preferences = Constants.getSharedPreferences(getActivity());
        String profile = preferences.getString("user_info", "");

        ModelUser user = Constants.getUserInfo(profile);

        if (user != null) {
            // Shows the first character upper-cased; for example, "john smith" gives "J".
            char firstLetter = user.name.charAt(0);
            mFirstLetter.setText(String.valueOf(firstLetter).toUpperCase());
            mName.setText(Constants.toTitleCase(user.name));

            // A null or empty telephone shows a placeholder at 15sp instead of the number at 18sp;
            // both are italic.
            if (user.telephone != null && user.telephone.length() > 0) {
                mPhone.setText(user.telephone);
                mPhone.setTextSize(18);
                mPhone.setTypeface(mPhone.getTypeface(), Typeface.ITALIC);
            } else {
                mPhone.setText("(Mobile number not updated)");
                mPhone.setTypeface(mPhone.getTypeface(), Typeface.ITALIC);
                mPhone.setTextSize(15);
            }

        }

    }

    @Override
    public void saveUserInfo(JSONObject user_info) {

        // check if user profile is null
        if (user_info == null)
            return;

        SharedPreferences preferences = Constants.getSharedPreferences(getActivity());
        SharedPreferences.Editor editor = preferences.edit();
        // Stores the whole profile object as JSON text under the key that setProfileView and
        // showLocationDialog read. apply writes asynchronously, and the screen is not redrawn
        // until the next onResume.
        editor.putString("user_info", user_info.toString());
        editor.apply();

    }

    @Override
    public void showLoginScreen() {
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        // CLEAR_TOP removes the activities above an existing LoginActivity in the task. The host
        // activity is then finished, and the caught NullPointerException covers a fragment whose
        // activity is null.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        try {
            getActivity().finish();
        } catch (NullPointerException e) {
            //Do nothing
        }
    }

    @Override
    public void clearDatabase() {
        // Empties the notification and shopping-list tables through the shared database instance.
        DatabaseUtils db = DatabaseUtils.getDatabaseInstance(getActivity());
        db.clearNotificationsTable();
        db.clearShoppingListDatabase();
    }

    @Override
    public void clearPrefs() {
        Constants.ClearAllPrefs(getActivity());
    }

    @Override
    public void clearFacebookSession() throws Exception {

        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        // Facebook logout runs only when a current access token exists.
        if (accessToken != null) {
            LoginManager.getInstance().logOut();
        }
    }

    @Override
    public String getAuthCode() {
        SharedPreferences preferences = Constants.getSharedPreferences(getActivity());
        // Returns "" when no auth code is stored, and updateLocation sends that value as is.
        return preferences.getString(Constants.AUTH_CODE, "");
    }

    private void showAlertDialog(FragmentActivity activity) {

        AlertDialog.Builder builder;
        // API 21 and above use the platform Material alert theme; older versions use the default
        // theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(activity, android.R.style.Theme_Material_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(activity);
        }
        builder.setTitle("Alert!")
                .setMessage("Are you sure, you want to Logout?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Any failure while reading prefs or starting logout is swallowed so that
                        // the dialog still dismisses. Null preferences skip logout silently.
                        try {
                            SharedPreferences preferences = Constants.getSharedPreferences(getActivity());
                            if (preferences != null) {
                                String authCode = preferences.getString(Constants.AUTH_CODE, "");
                                mPresenter.logout(authCode);
                            }

                        } catch (Exception anError) {}

                        dialog.dismiss();

                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();

                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();

    }

    public void showLocationDialog(Activity activity, List<ModelCountry> countryList, List<ModelState> stateList) {

        // A null country list returns before anything is built. stateList must be non-null because
        // its size is read below.
        if (countryList == null) return;

        SharedPreferences preferences = Constants.getSharedPreferences(getActivity());
        String profile = preferences.getString("user_info", "");

        ModelUser user = Constants.getUserInfo(profile);

        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The dialog is not cancelable, so back presses and outside taps do not close it. Only the
        // close icon and the update button dismiss it.
        dialog.setCancelable(false);
        // A transparent window background lets the layout draw its own background instead of the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.location_dialog);

        AppCompatImageView close = (AppCompatImageView) dialog.findViewById(R.id.close_dialog);
        Button btn_update = (Button) dialog.findViewById(R.id.btn_update);
        final AppCompatSpinner spinnerCountry = (AppCompatSpinner) dialog.findViewById(R.id.spinnerCountry);
        final AppCompatSpinner spinnerState = (AppCompatSpinner) dialog.findViewById(R.id.spinnerState);

        CountrySpinnerAdapter countrySpinnerAdapter = new CountrySpinnerAdapter(getActivity(), countryList);
        StateSpinnerAdapter stateSpinnerAdapter = new StateSpinnerAdapter(getActivity(), stateList);

        spinnerCountry.setAdapter(countrySpinnerAdapter);
        spinnerState.setAdapter(stateSpinnerAdapter);

        // Preselects the first country whose id matches the user's, ignoring case. If user or its
        // country_id is null, each comparison throws and is caught, and the spinner stays on
        // position 0.
        for (int i = 0; i < countryList.size(); i++) {
            try {
                if (user.country_id.equalsIgnoreCase(countryList.get(i).country_id)) {
                    spinnerCountry.setSelection(i);
                    break;
                }
            }catch (Exception ignored){ }
        }

        // Applies the same preselection to states, matching state_id across the whole state list.
        for (int i = 0; i < stateList.size(); i++) {
            try {
                if (user.state_id.equalsIgnoreCase(stateList.get(i).state_id)){
                    spinnerState.setSelection(i);
                    break;
                }
            }catch (Exception ignored){ }
        }

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btn_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Only the selected state is sent. If nothing is selected, updateLocation returns
                // without a request.
                ModelState state = (ModelState) spinnerState.getSelectedItem();
                // The dialog is dismissed at once, and the result arrives later through the
                // presenter's callbacks.
                mPresenter.updateLocation(state);
                dialog.dismiss();

            }
        });

        dialog.show();

    }
}
