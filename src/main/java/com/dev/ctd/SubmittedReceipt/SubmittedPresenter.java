/*
 * Fetches one page of the user's submitted receipts from the web service and reports the outcome
 * to the contract View. Each request shows the given loader and sets the running flag. The
 * asynchronous callback then hides the loader and parses the JSON reply. It either passes the
 * receipts on, shows the no-data view or shows an error, and clears the flag at the end.
 */
package com.dev.ctd.SubmittedReceipt;

import android.support.annotation.NonNull;
import android.view.View;

import com.dev.ctd.Constants;
import com.dev.ctd.R;
import com.dev.ctd.WebService;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class SubmittedPresenter {

    private SubmittedReceiptContract.View view;

    SubmittedPresenter(SubmittedReceiptContract.View view) {
        this.view = view;
    }

    /**
     * Pages are requested 20 receipts at a time, with the page number sent as a string.
     */
    void loadPage(int page, View loader) {
        receiptWebservice(view.getAuthCode(), String.valueOf(page), "20", loader);
    }

    private List<ModelReceipt> convertJsonToJava(JSONArray json_array) {
        // A TypeToken subclass keeps the generic List<ModelReceipt> type that erasure would
        // otherwise drop, so Gson builds ModelReceipt elements.
        Type type = new TypeToken<List<ModelReceipt>>() {
        }.getType();
        Gson gson = new Gson();
        return gson.fromJson(json_array.toString(), type);
    }

    private void receiptWebservice(String auth_code, final String page, String page_size, final View loader) {
        view.showLoader(loader);
        view.setIsServiceRunning(true);
        Constants.getWebClient().create(WebService.class).getReceiptMethod(auth_code, page, page_size).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                view.hideLoader(loader);
                // A non-2xx reply shows nothing and changes no data; only the loader and the flag
                // are reset.
                if (response.isSuccessful()) {
                    try {
                        String jsonData = response.body().string();
                        JSONObject jsonObject = new JSONObject(jsonData);
                        // optString yields an empty string for a missing key, so only the literal
                        // "true" counts as success.
                        if (jsonObject.optString("status").equals("true")) {
                            List<ModelReceipt> results = convertJsonToJava(jsonObject.optJSONArray("receipts"));
                            // An empty page 0 shows the no-data view, while an empty later page is
                            // passed on and appends nothing.
                            if (results.size() == 0 && Integer.parseInt(page) == 0) {
                                view.showNoDataView();

                            } else {
                                view.setDataToAdapter(results);
                                view.hideNoDataView();
                            }
                        } else {
                            // A false status leaves any rows already shown in place; only page 0
                            // switches to the no-data view.
                            if (Integer.parseInt(page) == 0) {
                                view.showNoDataView();
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        view.showError(R.string.internet_error);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        view.showError(R.string.internet_error);
                    }
                }
                view.setIsServiceRunning(false);
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                view.hideLoader(loader);
                view.showError(R.string.internet_error);
                view.setIsServiceRunning(false);
            }
        });
    }
}
