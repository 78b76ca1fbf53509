/*
 * Shows the user's profile screen and lets them edit it, as the view half of a presenter pair.
 * onStart asks ProfilePresenter to load, and the presenter calls setDataToProfile back, which
 * fills the fields from the JSON stored under "user_info" in shared preferences. Taps on the age
 * or gender field go to the presenter, which passes an option list back to setAgeGroup or
 * setGender to open a single-choice dialog. The update button checks the name, then has the
 * presenter read the getters and send the values. After a successful update the presenter stores
 * the returned profile and auth code through SaveUpdatedUserInfo and saveAuthCode, and it sets
 * isServiceRunning while the request is in flight.
 */
package com.dev.ctd.ProfilePackage;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dev.ctd.Constants;
import com.dev.ctd.ModelUser;
import com.dev.ctd.R;

import org.json.JSONObject;

public class ProfileActivity extends AppCompatActivity implements ProfileContract.View {
    @BindView(R.id.nameValue)
    EditText nameValue;
    @BindView(R.id.emailValue)
    TextView emailValue;
    @BindView(R.id.ageValue)
    EditText ageValue;
    @BindView(R.id.mobileValue)
    EditText mobileValue;
    @BindView(R.id.genderValue)
    EditText genderValue;
    @BindView(R.id.imageTick)
    ImageView imageTick;
    /**
     * Bound to the view id toogle_button; setDataToProfile checks it when geofence_notification is
     * "1", and nothing in this class reads it back.
     */
    @BindView(R.id.toogle_button)
    Switch geofenceSwitch;

    /**
     * True while a profile update request is in flight; the presenter sets it through
     * setIsServiceRunning and onBackPressed passes it to Constants.onBackLogic.
     */
    private boolean isServiceRunning = false;
    /**
     * Has no input control; setDataToProfile fills it from the stored profile and getInterest
     * sends it back unchanged, so it stays "" until a profile has loaded.
     */
    private String interest = "";
    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    /**
     * Index of the preselected item in whichever dialog opened last; both dialogs share it, and -1
     * means no item is preselected.
     */
    private int choice = -1;
    ProfilePresenter presenter;

    @Override
    public void onBackPressed() {
        // The toolbar up arrow also comes here through onOptionsItemSelected.
        Constants.onBackLogic(this, isServiceRunning);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        // Binding has to follow setContentView so the annotated fields and click handlers find
        // views in the inflated layout, which setToolBar and the presenter callbacks then use.
        ButterKnife.bind(this);
        presenter = new ProfilePresenter(this);
        setToolBar();
        Constants.FireBaseAnalytics(this, R.string.MyProfileScreen);
    }

    @OnClick(R.id.ageValue)
    void onAgeGroupClick() {
        presenter.showAgeGroupOptions();
    }

    private void setToolBar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Clears the default title so that only the custom toolbar_title text is shown.
        setTitle("");
        TextView title = toolbar.findViewById(R.id.toolbar_title);
        // getSupportActionBar returns the toolbar here only because setSupportActionBar ran just
        // above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_white);
        title.setText(R.string.my_profile);
    }

    @Override
    public void setAgeGroup(CharSequence[] ageGroup) {
        // A null list opens no dialog.
        if (ageGroup == null) return;
        ageGroupDialog(ageGroup);
    }

    /**
     * Preselects the stored age range in a single-choice dialog, matching without regard to case.
     * items must hold at least six entries, because indexes 0 to 5 are read. If nothing matches,
     * no item is preselected.
     */
    private void ageGroupDialog(CharSequence[] items) {
        SharedPreferences sharedPreferences = Constants.getSharedPreferences(this);
        ModelUser userInfo = Constants.getUserInfo(sharedPreferences.getString("user_info", "{}"));
        // Reset first so a value left over from the gender dialog can never preselect an age item.
        choice = -1;
        if (userInfo.age_range == null) {
            choice = -1;
        } else if (userInfo.age_range.equalsIgnoreCase("" + items[0])) {
            choice = 0;
        } else if (userInfo.age_range.equalsIgnoreCase("" + items[1])) {
            choice = 1;
        } else if (userInfo.age_range.equalsIgnoreCase("" + items[2])) {
            choice = 2;
        } else if (userInfo.age_range.equalsIgnoreCase("" + items[3])) {
            choice = 3;
        } else if (userInfo.age_range.equalsIgnoreCase("" + items[4])) {
            choice = 4;
        } else if (userInfo.age_range.equalsIgnoreCase("" + items[5])) {
            choice = 5;
        }
        // One-element array so the anonymous listeners can record the tapped item. It starts as the
        // preselected item, so pressing OK without tapping keeps it (null when none is preselected).
        CharSequence[] selected = new CharSequence[]{choice == -1 ? null : items[choice]};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Select Age Group");
        // Passing -1 shows no item checked; each tap only records the item, and the field changes
        // only when OK is pressed.
        builder.setSingleChoiceItems(items, choice, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                selected[0] = items[i];
            }
        });
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // When nothing was preselected or tapped, selected[0] is null and the field ends
                // up empty, so the check below puts back the placeholder.
                ageValue.setText(selected[0]);
                if (ageValue.getText().toString().trim().isEmpty()) {
                    ageValue.setText("Age Group");
                }
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Cancel leaves the field as it was.
                dialogInterface.dismiss();
            }
        });
        builder.create().show();
    }

    @OnClick(R.id.genderValue)
    void onGenderClick() {
        presenter.showGenderOptions();
    }

    @Override
    public void setGender(CharSequence[] gender) {
        if (gender == null) return;
        showGenderDialog(gender);
    }

    /**
     * Works like ageGroupDialog, but the stored gender is compared with the fixed words "male" and
     * "female" instead of with the items, so items needs at least two entries. Example: a stored
     * "FEMALE" gives choice 1, which preselects items[1], and OK writes items[1].
     */
    private void showGenderDialog(CharSequence[] items) {
        SharedPreferences sharedPreferences = Constants.getSharedPreferences(this);
        ModelUser userInfo = Constants.getUserInfo(sharedPreferences.getString("user_info", "{}"));
        choice = -1;
        if (userInfo.gender == null) {
            choice = -1;
        } else if (userInfo.gender.equalsIgnoreCase("male")) {
            choice = 0;
        } else if (userInfo.gender.equalsIgnoreCase("female")) {
            choice = 1;
        }
        CharSequence[] selected = new CharSequence[]{choice == -1 ? null : items[choice]};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Select Gender");
        builder.setSingleChoiceItems(items, choice, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                selected[0] = items[i];
            }
        });
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                genderValue.setText(selected[0]);
                // Unlike the age dialog, this check does not trim, so text made only of spaces is
                // kept.
                if (genderValue.getText().toString().isEmpty()) {
                    genderValue.setText("Gender");
                }
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.create().show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        // Returning true marks every menu item as handled, including items other than home.
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Because loading runs in onStart, each return to the screen refills the fields from
        // storage and replaces edits that were not submitted.
        presenter.loadProfile();
    }

    /**
     * The view with id allowLocation submits the profile. Only the name is checked: an empty or
     * all-space name shows a toast and nothing is sent.
     */
    @OnClick(R.id.allowLocation)
    void onUpdateProfileClick() {
        String name = nameValue.getText().toString().trim();
        if (name.isEmpty()) {
            Toast.makeText(this, "Enter Name", Toast.LENGTH_SHORT).show();
            return;
        }
        presenter.submitProfile();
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
    public void showError(int message) {
        // message is a string resource id and is resolved to text here.
        Toast.makeText(this, getString(message), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showDataMessage(String message) {
        Toast.makeText(ProfileActivity.this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void setIsServiceRunning(boolean isRunning) {
        isServiceRunning = isRunning;
    }

    @Override
    public void setDataToProfile() {
        SharedPreferences sharedPreferences = Constants.getSharedPreferences(this);
        ModelUser userInfo = Constants.getUserInfo(sharedPreferences.getString("user_info", "{}"));
        // If the stored JSON gives no profile object, the fields are left untouched.
        if (userInfo == null) return;
        interest = userInfo.interest;
        // An exception inside this block, for example from a missing geofence_notification or
        // telephone_verified value, stops the remaining fields from being filled; it is only
        // printed.
        try {
            if (userInfo.age_range == null || userInfo.age_range.equals("")) {
                ageValue.setText(getString(R.string.age_group));
            } else {
                ageValue.setText(userInfo.age_range);
            }
            if (userInfo.gender == null || userInfo.gender.equals("")) {
                genderValue.setText(R.string.gender);
            } else {
                genderValue.setText(userInfo.gender);
            }

            if (userInfo.geofence_notification.equals("1")) {
                geofenceSwitch.setChecked(true);
            } else {
                geofenceSwitch.setChecked(false);
            }

            // A verified phone shows the tick and disables the mobile field, so getMobileNumber
            // then returns the stored number.
            if (userInfo.telephone_verified.equals("1")) {
                imageTick.setVisibility(View.VISIBLE);
                mobileValue.setEnabled(false);
            } else {
                imageTick.setVisibility(View.GONE);
                mobileValue.setEnabled(true);
            }
            nameValue.setText(userInfo.name);
            emailValue.setText(userInfo.email);
            mobileValue.setText(userInfo.telephone);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public String getAuthCode() {
        SharedPreferences sharedPreferences = Constants.getSharedPreferences(this);
        // Returns "" when no code has been stored.
        return sharedPreferences.getString(Constants.AUTH_CODE, "");
    }

    @Override
    public String getName() {
        return nameValue.getText().toString().trim();
    }

    @Override
    public String getInterest() {
        return interest;
    }

    @Override
    public String getAgeRange() {
        // Returns the field text as shown, which can be the placeholder text when no range was
        // chosen.
        return ageValue.getText().toString().trim();
    }

    @Override
    public String getGender() {
        return genderValue.getText().toString().trim();
    }

    @Override
    public String getMobileNumber() {
        return mobileValue.getText().toString().trim();
    }

    @Override
    public void SaveUpdatedUserInfo(JSONObject userProfile) {
        // Nothing is written when the response carried no user_profile object.
        if (userProfile == null) return;
        SharedPreferences.Editor editor = Constants.getSharedPreferences(this).edit();
        // Replaces the whole stored profile with the server's copy, which setDataToProfile and
        // both dialogs read next.
        editor.putString("user_info", userProfile.toString());
        editor.apply();
    }

    @Override
    public void saveAuthCode(String auth_code) {
        if (auth_code == null) return;
        SharedPreferences.Editor editor = Constants.getSharedPreferences(this).edit();
        editor.putString(Constants.AUTH_CODE, auth_code);
        editor.apply();
    }

}
