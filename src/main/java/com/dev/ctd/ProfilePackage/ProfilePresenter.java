/*
 * Holds the profile screen's logic behind ProfileContract.View. It supplies the fixed age and
 * gender lists, asks the view to fill itself from storage, and sends profile updates.
 * submitProfile collects the auth code and the entered values from the view and posts them
 * asynchronously through WebService.updateWebMethod. The callback hides the loader, and when the
 * status is "true" it saves the returned user_profile and its auth_code through the view. The
 * view's service-running flag is set before the request and cleared in both callbacks.
 */
package com.dev.ctd.ProfilePackage;

import android.support.annotation.NonNull;

import com.dev.ctd.Constants;
import com.dev.ctd.R;
import com.dev.ctd.WebService;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class ProfilePresenter {
    private ProfileContract.View view;

    ProfilePresenter(ProfileContract.View view) {
        this.view = view;
    }

    void showAgeGroupOptions() {
        // These six entries line up with the six indexes ageGroupDialog compares; a stored
        // age_range is preselected only if it equals one of them, ignoring case.
        CharSequence[] items = new CharSequence[]{"<18 Years", "18-25 Years", "25-35 Years", "35-45 Years", "45-60 Years", "60+ Years"};
        view.setAgeGroup(items);
    }

    void showGenderOptions() {
        // Index 0 "Male" and index 1 "Female" match the choice values that showGenderDialog
        // assigns.
        CharSequence[] items = new CharSequence[]{"Male", "Female"};
        view.setGender(items);
    }

    void loadProfile() {
        view.setDataToProfile();
    }

    void submitProfile() {
        updateProfileWebService(view.getAuthCode(), view.getName(), view.getInterest(), view.getAgeRange(), view.getGender(), view.getMobileNumber());
    }

    private void updateProfileWebService(String auth_code, String name, String interests, String age_range, String gender, String telephone) {
        view.showLoader();
        view.setIsServiceRunning(true);
        // enqueue returns at once and onResponse or onFailure runs later, so the loader stays
        // visible until one of them does.
        Constants.getWebClient().create(WebService.class).updateWebMethod(auth_code, name, interests, age_range, gender, telephone).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                view.hideLoader();
                // A response that is not successful only hides the loader and clears the flag; no
                // message is shown.
                if (response.isSuccessful()) {
                    try {
                        String res = response.body().string();
                        JSONObject mainResponse = new JSONObject(res);
                        String status = mainResponse.optString("status");
                        // The status is compared as text, so any other value, or a missing status
                        // (which optString gives as ""), shows nothing and saves nothing.
                        if (status.equals("true")) {
                            JSONObject user_profile = mainResponse.optJSONObject("user_profile");
                            view.showDataMessage("Profile Updated Successfully");
                            view.SaveUpdatedUserInfo(user_profile);
                            view.saveAuthCode(user_profile.optString("auth_code"));
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        view.showError(R.string.internet_error);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        view.showError(R.string.internet_error);
                    }
                }
                // Also runs after a caught parse error and after an unsuccessful response, not
                // only after success.
                view.setIsServiceRunning(false);
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                view.hideLoader();
                view.showError(R.string.internet_error);
                view.setIsServiceRunning(false);
            }
        });
    }
}
