/*
 * Collects an age group, a gender and categories of interest in dialogs, writing each choice into
 * its TextView. On Done it reads the stored user's profile and sends it back along with these
 * choices. Category ticks live in checked, which runs parallel to the categories list loaded in
 * onCreate. The two requests are chained: the update starts only inside the first callback, and
 * ProfileCallback handles errors for both.
 */
package com.dev.ctd.CreateAccount.categorySelection;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dev.ctd.AllDeals.ModelCategory;
import com.dev.ctd.Constants;
import com.dev.ctd.DashBoard.DashBoardActivity;
import com.dev.ctd.InactiveUser.InactiveUserActivity;
import com.dev.ctd.R;
import com.dev.ctd.WebService;

import java.io.IOException;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Step after registration: age group, gender and categories of interest are picked in dialogs,
 * Done saves them with the profile and opens the dashboard.
 */
public class CategorySelectionActivity extends AppCompatActivity {

    /**
     * Done sends the chosen label text itself, not an index, as the age group.
     */
    private static final CharSequence[] AGE_GROUPS = {"<18 Years", "18-25 Years", "25-35 Years", "35-45 Years", "45-60 Years", "60+ Years"};
    private static final CharSequence[] GENDERS = {"Male", "Female"};

    @BindView(R.id.ageGroup)
    TextView mAgeGroup;
    @BindView(R.id.gender)
    TextView mGender;
    @BindView(R.id.category)
    TextView mCategories;
    @BindView(R.id.progressBar)
    LinearLayout mProgress;

    private List<ModelCategory> categories;
    private boolean[] checked;
    /**
     * Tells the back handler whether a Done request is still in flight.
     */
    private boolean isServiceRunning = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_selection);
        ButterKnife.bind(this);
        categories = Constants.getCategories(this);
        // checked is sized once here and indexed like categories, so the two must stay the same
        // length.
        checked = new boolean[categories.size()];
        Constants.FireBaseAnalytics(this, R.string.CategoryInterestScreen);
    }

    @OnClick(R.id.ageGroup)
    void onAgeClick() {
        pick(R.string.age_group, AGE_GROUPS, mAgeGroup);
    }

    @OnClick(R.id.gender)
    void onGenderClick() {
        pick(R.string.gender, GENDERS, mGender);
    }

    /**
     * A single-choice list: tapping an item writes that label into field and closes the dialog.
     * Done sends field's current text whether or not anything was picked.
     */
    private void pick(int title, final CharSequence[] items, final TextView field) {
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        field.setText(items[i]);
                    }
                })
                .show();
    }

    @OnClick(R.id.category)
    void onCategoryClick() {
        CharSequence[] names = new CharSequence[categories.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = categories.get(i).category_name;
        }
        new AlertDialog.Builder(this)
                .setTitle(R.string.select_category_title)
                .setMultiChoiceItems(names, checked, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i, boolean isChecked) {
                        checked[i] = isChecked;
                    }
                })
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The label shows the category names joined by ", ".
                        mCategories.setText(join(false));
                    }
                })
                .show();
    }

    /**
     * The checked categories' ids or names, comma separated.
     */
    private String join(boolean ids) {
        StringBuilder joined = new StringBuilder();
        for (int i = 0; i < checked.length; i++) {
            if (checked[i]) {
                // A separator goes only before the second and later items. For example, checked
                // {true, false, true} over ids 4, 7, 9 gives "4,9", and over names Food, Toys,
                // Books gives "Food, Books".
                if (joined.length() > 0) joined.append(ids ? "," : ", ");
                joined.append(ids ? categories.get(i).category_id : categories.get(i).category_name);
            }
        }
        return joined.toString();
    }

    /**
     * The profile is read first, so its name and telephone go back unchanged with the choices.
     */
    @OnClick(R.id.done_btn)
    void onDoneClick() {
        Constants.FireBaseAnalytics(this, R.string.NextButtonClick);
        // With the "" default, a missing auth code is still sent, and the server's answer decides
        // what happens.
        final String auth_code = Constants.getSharedPreferences(this).getString(Constants.AUTH_CODE, "");
        final WebService webService = Constants.getWebClient().create(WebService.class);
        mProgress.setVisibility(View.VISIBLE);
        isServiceRunning = true;
        webService.updateUserProfile(auth_code).enqueue(new ProfileCallback() {
            @Override
            void onProfile(JSONObject user_profile) {
                // join(true) sends the category ids comma separated without spaces. Age group and
                // gender are the TextViews' current texts.
                webService.updateWebMethod(auth_code, user_profile.optString("name"), join(true), mAgeGroup.getText().toString(),
                        mGender.getText().toString(), user_profile.optString("telephone")).enqueue(new ProfileCallback() {
                    @Override
                    void onProfile(JSONObject user_profile) {
                        // Clears the progress view and the running flag before the dashboard
                        // opens.
                        done();
                        // The stored auth code is replaced by the one in the returned profile; if
                        // the profile has none, optString stores "".
                        Constants.getSharedPreferences(CategorySelectionActivity.this).edit().putString(Constants.USER_INFO, user_profile.toString())
                                .putString(Constants.AUTH_CODE, user_profile.optString("auth_code")).apply();
                        Intent i = new Intent(CategorySelectionActivity.this, DashBoardActivity.class);
                        // NEW_TASK with CLEAR_TASK drops this screen and every screen under it, so
                        // going back from the dashboard does not return here.
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(i);
                        finish();
                    }
                });
            }
        });
    }

    private void done() {
        mProgress.setVisibility(View.GONE);
        isServiceRunning = false;
    }

    /**
     * Hands on the answer's "user_profile"; an error answer or a failure ends the request here.
     */
    private abstract class ProfileCallback implements Callback<ResponseBody> {

        abstract void onProfile(JSONObject user_profile);

        @Override
        public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
            try {
                // Error bodies are parsed too, so a server error still yields its status and error
                // text; a body that is not JSON ends in the catch.
                JSONObject jsonObject = new JSONObject(response.isSuccessful() ? response.body().string() : response.errorBody().string());
                if (jsonObject.optString("status").equals("true")) {
                    // The return skips done(), because the chained request or the success path now
                    // owns the progress state. A missing user_profile throws and ends in the
                    // catch.
                    onProfile(jsonObject.getJSONObject("user_profile"));
                    return;
                }
                done();
                // An error containing the expired-auth-code text opens InactiveUserActivity
                // without finishing this screen.
                if (jsonObject.optString("error").contains(getString(R.string.auth_code_expired))) {
                    startActivity(new Intent(CategorySelectionActivity.this, InactiveUserActivity.class));
                } else {
                    Toast.makeText(CategorySelectionActivity.this, jsonObject.optString("error"), Toast.LENGTH_SHORT).show();
                }
            } catch (IOException | JSONException e) {
                done();
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
            // Covers a network failure of either request.
            done();
            Constants.showToast(CategorySelectionActivity.this, R.string.internet_error);
        }
    }

    @Override
    public void onBackPressed() {
        // The back handling receives whether a request is still in flight.
        Constants.onBackLogic(this, isServiceRunning);
    }
}
