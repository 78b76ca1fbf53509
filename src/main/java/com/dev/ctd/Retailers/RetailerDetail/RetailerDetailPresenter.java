/*
 * Fetches a retailer's stores and sends the device location to the server, reaching the screen
 * only through the contract's View. loadRetailerFromIntent reads the retailer parcelable from the
 * intent and starts an asynchronous store request. The loader and the service-running flag are set
 * around that request and reset when a reply or a failure comes back. A successful reply whose
 * status is "true" passes the store array and the banner to the view, while read or parse errors
 * open the error screen. It also keeps track of whether the list or the map is showing.
 */
package com.dev.ctd.Retailers.RetailerDetail;

import android.content.Intent;
import android.location.Location;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.dev.ctd.Constants;
import com.dev.ctd.R;
import com.dev.ctd.Retailers.ModelRetailer;
import com.dev.ctd.WebService;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class RetailerDetailPresenter {
    private RetailerDetailContract.View view;
    /**
     * Starts as true, so the first toggle switches to the map.
     */
    private boolean isListVisible= true;

    RetailerDetailPresenter(RetailerDetailContract.View view) {
        this.view = view;
    }

    void toggleListMapView() {
        // Flips the flag first, then shows the other view; two toggles bring back the list.
        if(isListVisible){
            isListVisible = false;
            view.showMapView();
        }else{
            isListVisible = true;
            view.showListView();
        }
    }

    void loadCurrentLocation() {
            view.getCurrentLocation();
    }
    void sendLocationToServer(@Nullable final Location location) {
        // A null location sends nothing.
        if(location != null) {
            final double lat = location.getLatitude();
            final double lng = location.getLongitude();
            updateLocationWebService(view.getAuthCode(), lat, lng);
        }

    }
    void loadRetailerFromIntent(Intent intent) {
        ModelRetailer retailer = null;

        // An intent without the "retailer" extra loads nothing.
        if(intent.hasExtra("retailer")){
            retailer = intent.getParcelableExtra("retailer");
            webServiceCall(view.getAuthCode(), retailer);
        }
    }
    private void webServiceCall(String authCode, @Nullable final ModelRetailer retailer){
        if(retailer==null){
            return;
        }
        view.showLoader();
        view.setIsServiceRunning(true);
        // Retrofit runs the call off the main thread and, on Android, delivers both callbacks on
        // the main thread, so they can update the views.
        Constants.getWebClient().create(WebService.class).getStoreMethod(authCode,retailer.retailer_id).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                view.hideLoader();
                // An unsuccessful HTTP status only hides the loader; no error screen is shown.
                if (response.isSuccessful()) {
                    try {
                        String stringResponse = response.body().string();
                        JSONObject jsonResponse = new JSONObject(stringResponse);
                        String status = jsonResponse.optString("status");
                        // Any other status leaves the screen as it was.
                        if (status.equals("true")) {
                            String bannerImage = jsonResponse.optString("banner_image");
                            // The stores go in before the banner. A missing array arrives as null
                            // from optJSONArray, and setStoreAdapter ignores it.
                            view.setStoreAdapter(jsonResponse.optJSONArray("retailer_stores"));
                            view.setBannerImageAndName(bannerImage, retailer.name);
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
                view.hideLoader();
                view.showError(R.string.internet_error);
                view.setIsServiceRunning(false);
            }
        });
    }
    private void updateLocationWebService(String authCode, double lat, double lng){
        // The reply is read but nothing is done with it; only a failure to reach the server
        // reaches the view, as the error screen.
        Constants.getWebClient().create(WebService.class).updateLocation(authCode,lat,lng).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        String stringResponse = response.body().string();
                        JSONObject jsonResponse = new JSONObject(stringResponse);
                        String status = jsonResponse.optString("status");
                        if (status.equals("true")) {
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                view.showError(R.string.internet_error);
            }
        });
    }
}
