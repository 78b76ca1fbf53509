package com.dev.ctd.LocationAccess;

import android.location.Location;
import android.support.annotation.NonNull;

import com.dev.ctd.Constants;
import com.dev.ctd.R;
import com.dev.ctd.WebService;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sends the device location to the server. The screen moves on without waiting for the answer.
 */
class LocationAccessPresenter {

    private LocationAccessContract.View view;

    LocationAccessPresenter(LocationAccessContract.View view) {
        this.view = view;
    }

    /**
     * A null location (no last fix yet) sends nothing.
     */
    void updateLocation(Location location) {
        if (location == null) return;
        Constants.getWebClient().create(WebService.class).updateLocation(view.getAuthCode(), location.getLatitude(), location.getLongitude()).
                enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                    }

                    @Override
                    public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                        view.showError(R.string.internet_error);
                    }
                });
    }
}
