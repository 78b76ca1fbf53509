/*
 * Drives the category screen only through CategoryContract.View. loadCategories fills the list
 * from stored categories, setModeFromIntent switches to settings mode, and registerInterests posts
 * the checked ids to the RegisterInterests web call. The call runs asynchronously through enqueue,
 * and both callbacks hide the loader and clear the running flag set before sending. A "true"
 * status stores the interests and the new auth code and then navigates; any other status passes
 * the error text to the inactive-user check.
 */
package com.dev.ctd.SelectCategory;

import android.content.Intent;
import android.support.annotation.NonNull;

import com.dev.ctd.AllDeals.ModelCategory;
import com.dev.ctd.Constants;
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

class CategoryPresenter {
    private CategoryContract.View view;

    CategoryPresenter(CategoryContract.View view) {
        this.view = view;
    }

    void loadCategories() {
        List<ModelCategory> modelCategories = view.getCategoriesFromPrefs();
        view.setAdapter(modelCategories);
    }

    public void setModeFromIntent(Intent intent) {
        // Only a Type of "settings", in any case, switches to the update layout; other values keep
        // the first-run layout.
        if (intent.hasExtra("Type")) {
            String type = intent.getStringExtra("Type");
            if (type.equalsIgnoreCase("settings")) {
                view.showBackUpdateButton();
            }
        }
    }

    void registerInterests() {
        String interestIds = view.getInterests();
        // An empty string is still sent; only null stops the request before the loader appears.
        if (interestIds == null) return;

        // Strips one leading comma, so ",4,9" is sent as "4,9".
        if (interestIds.startsWith(","))
            interestIds = interestIds.substring(1);

        String authCode = view.getAuthCode();
        view.showLoader();
        view.setIsServiceRunning(true);

        // The anonymous callback can only capture effectively final locals, so the reassigned
        // interestIds is copied here.
        final String finalInterestIds = interestIds;
        Constants.getWebClient().create(WebService.class).RegisterInterests(authCode, interestIds).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                view.hideLoader();
                view.showError(R.string.internet_error);
                view.setIsServiceRunning(false);
            }

            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                view.hideLoader();
                if (response.isSuccessful()) {
                    try {
                        String result = response.body().string();
                        JSONObject object = new JSONObject(result);
                        // A missing status reads as "" through optString and takes the error
                        // branch.
                        if (object.optString("status").equals("true")) {
                            // If user_profile is missing, a JSONException is thrown, so the error
                            // toast shows and nothing is saved.
                            JSONObject jsonObject = object.getJSONObject("user_profile");
                            // A missing auth_code yields "" rather than null, so saveAuthCode
                            // stores an empty code.
                            String authCode = jsonObject.optString("auth_code");
                            view.saveInUserInfo(finalInterestIds);
                            view.saveAuthCode(authCode);
                            view.showDashBoard();
                        } else {
                            String error = object.optString("error");
                            view.showInactiveUserScreen(error);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        view.showError(R.string.internet_error);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        view.showError(R.string.internet_error);
                    }
                } else {
                    // A non-2xx response shows the same generic error as a failed connection.
                    view.showError(R.string.internet_error);
                }
                // Runs after every response path, including the caught exceptions, so back
                // handling is released.
                view.setIsServiceRunning(false);
            }
        });
    }


}
