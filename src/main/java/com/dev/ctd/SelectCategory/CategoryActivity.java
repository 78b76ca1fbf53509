/*
 * Shows a list of deal categories that the user can mark as interests, and sends the checked ones
 * to the server when the done button is pressed. The activity is the view side for
 * CategoryPresenter. The presenter reads the auth code, the stored categories and the checked ids
 * through it, then calls back to show the loader and errors, save the results and move on to the
 * next screen. isServiceRunning is set by the presenter around the request and is passed to the
 * back handling. Views must be bound before the presenter runs, because setAdapter writes into
 * recyclerView.
 */
package com.dev.ctd.SelectCategory;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dev.ctd.AllDeals.ModelCategory;
import com.dev.ctd.Constants;
import com.dev.ctd.DashBoard.DashBoardActivity;
import com.dev.ctd.InactiveUser.InactiveUserActivity;
import com.dev.ctd.ModelUser;
import com.dev.ctd.R;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CategoryActivity extends AppCompatActivity implements CategoryContract.View {

    @BindView(R.id.tab_layout)
    Toolbar toolbar;
    @BindView(R.id.toolbar_title)
    TextView mTitle;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.done_btn)
    Button doneBtn;

    CategoryPresenter presenter;
    private CustomAdapterCategory adapter;
    /**
     * The presenter sets this to true just before the interest request is sent and back to false
     * when it fails or a response arrives, so back presses during the call see true.
     */
    private boolean isServiceRunning = false;

    /**
     * setTitle("") blanks the default activity title so that only the custom mTitle text shows in
     * the toolbar.
     */
    private void setToolBar() {
        setSupportActionBar(toolbar);
        setTitle("");
        mTitle.setText(R.string.select_category_title);
    }

    @Override
    public String getAuthCode() {
        SharedPreferences prefs = Constants.getSharedPreferences(this);
        return prefs.getString(Constants.AUTH_CODE, "");
    }

    @Override
    public List<ModelCategory> getCategoriesFromPrefs() {
        return Constants.getCategories(this);
    }

    /**
     * Joins the ids of checked rows with commas, in list order. For example, checked ids 3 and 7
     * give "3,7". It returns "" when the adapter has not been built yet or nothing is checked.
     */
    @Override
    public String getInterests() {
        String ids = "";
        try {
            if (adapter != null) {
                ArrayList<Model_Category_Interest> interestList = adapter.getInterestList();
                for (int i = 0; i < interestList.size(); i++) {
                    if (interestList.get(i).check) {
                        if (ids.isEmpty()) {
                            ids = interestList.get(i).category_id;
                        } else {
                            ids = ids + "," + interestList.get(i).category_id;
                        }
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return ids;
    }

    @Override
    public void hideLoader() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        Constants.onBackLogic(this, isServiceRunning);
    }

    /**
     * The order matters here: views are bound before the presenter fills the list, and
     * setModeFromIntent runs after the up arrow is disabled so that settings mode can turn it back
     * on.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        ButterKnife.bind(this);
        presenter = new CategoryPresenter(this);
        setToolBar();
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        presenter.loadCategories();
        presenter.setModeFromIntent(getIntent());
        Constants.FireBaseAnalytics(this, R.string.CategoryInterestScreen);
    }

    /**
     * The analytics event is picked by the button label, which showBackUpdateButton sets to
     * "Update" in settings mode; the compare ignores case.
     */
    @OnClick(R.id.done_btn)
    void onDoneButtonClick() {
        presenter.registerInterests();
        if (doneBtn.getText().toString().equalsIgnoreCase("update")) {
            Constants.FireBaseAnalytics(this, R.string.UpdateButtonClick);
        } else {
            Constants.FireBaseAnalytics(this, R.string.NextButtonClick);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow goes through the same back logic as the hardware back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Replaces only the interest field of the stored user_info JSON and writes it back. If no
     * profile is stored, nothing is written. Errors while parsing or saving are swallowed.
     */
    @Override
    public void saveInUserInfo(String interest) {
        try {
            SharedPreferences prefs = Constants.getSharedPreferences(this);
            String userProfileStr = prefs.getString("user_info", "");
            if (!userProfileStr.isEmpty()) {
                ModelUser user = Constants.getUserInfo(userProfileStr);
                user.interest = interest;
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("user_info", (new Gson()).toJson(user));
                editor.apply();
            }
        } catch (Exception e) {

        }
    }


    @Override
    public void saveAuthCode(String authCode) {
        // A null code leaves the previously stored auth code in place.
        if (authCode == null) return;
        SharedPreferences.Editor editor = Constants.getSharedPreferences(this).edit();
        editor.putString(Constants.AUTH_CODE, authCode);
        editor.apply();
    }

    /**
     * Wraps each category in a Model_Category_Interest, marked checked when its id matches,
     * ignoring case, one of the ids in the stored profile's interest string. For example, interest
     * "2, 5" with categories 1, 2 and 5 gives unchecked, checked, checked. Any exception leaves
     * the list without a new adapter.
     */
    @Override
    public void setAdapter(List<ModelCategory> categories) {
        if (categories == null) return;
        try {
            SharedPreferences prefs = Constants.getSharedPreferences(this);
            String user_str = prefs.getString("user_info", "");
            ModelUser user = Constants.getUserInfo(user_str);
            ArrayList<Model_Category_Interest> interestArray;
            interestArray = new ArrayList<>();
            // Categories are pre-checked only when a profile string is stored and its interest
            // field is set.
            if (!user_str.equals("") && user.interest != null) {
                // The regex also strips spaces around each comma, so " 2 ,5" splits into "2" and
                // "5".
                List<String> interestList = Arrays.asList(user.interest.split("\\s*,\\s*"));
                for (int i = 0; i < categories.size(); i++) {
                    boolean interestExist = false;
                    for (int j = 0; j < interestList.size(); j++) {
                        if (interestList.get(j).equalsIgnoreCase(categories.get(i).category_id)) {
                            interestExist = true;
                            break;
                        }
                    }
                    if (interestExist) {
                        Model_Category_Interest model_cat = new Model_Category_Interest();
                        model_cat.category_id = categories.get(i).category_id;
                        model_cat.category_name = categories.get(i).category_name;
                        model_cat.sef_url = categories.get(i).sef_url;
                        model_cat.result = categories.get(i).result;
                        model_cat.category_name = categories.get(i).category_name;
                        model_cat.check = true;
                        interestArray.add(model_cat);
                    } else {
                        Model_Category_Interest model_cat = new Model_Category_Interest();
                        model_cat.category_id = categories.get(i).category_id;
                        model_cat.category_name = categories.get(i).category_name;
                        model_cat.sef_url = categories.get(i).sef_url;
                        model_cat.result = categories.get(i).result;
                        model_cat.category_name = categories.get(i).category_name;
                        model_cat.check = false;
                        interestArray.add(model_cat);
                    }
                }
            } else {
                // With no stored profile or interests, every category starts unchecked.
                for (int i = 0; i < categories.size(); i++) {
                    Model_Category_Interest model_cat = new Model_Category_Interest();
                    model_cat.category_id = categories.get(i).category_id;
                    model_cat.category_name = categories.get(i).category_name;
                    model_cat.sef_url = categories.get(i).sef_url;
                    model_cat.result = categories.get(i).result;
                    model_cat.category_name = categories.get(i).category_name;
                    model_cat.check = false;
                    interestArray.add(model_cat);
                }
            }
            // A new adapter replaces any earlier one, and getInterests reads the check flags from
            // this same list.
            adapter = new CustomAdapterCategory(this, interestArray);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setAdapter(adapter);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void setIsServiceRunning(boolean isServiceRunning) {
        this.isServiceRunning = isServiceRunning;
    }

    @Override
    public void showBackUpdateButton() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        doneBtn.setText("Update");
    }

    @Override
    public void showDashBoard() {
        // When the screen was opened with a "Type" extra, it just closes and returns to the
        // caller. Otherwise it marks showcase_check and starts the dashboard.
        if (getIntent().hasExtra("Type")) {
            finish();
        } else {
            SharedPreferences prefs = Constants.getSharedPreferences(this);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("showcase_check", "true");
            editor.apply();
            Intent i = new Intent(CategoryActivity.this, DashBoardActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // setFlags overwrites the CLEAR_TOP added on the line before, so the intent carries
            // only NEW_TASK and CLEAR_TASK; these clear the current task, so back from the
            // dashboard does not return here.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i);
            finish();
        }
    }

    @Override
    public void showError(@StringRes int messageResourceId) {
        Toast.makeText(this, getString(messageResourceId), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showLoader() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void showInactiveUserScreen(String error) {
        // Only an error text that contains the auth_code_expired string opens the inactive-user
        // screen, and this activity stays open under it; other errors show nothing.
        if (error != null && error.contains(getString(R.string.auth_code_expired))) {
            Intent i = new Intent(CategoryActivity.this, InactiveUserActivity.class);
            startActivity(i);
        }
    }

}
