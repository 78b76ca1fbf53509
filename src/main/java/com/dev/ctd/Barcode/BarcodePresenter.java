/*
 * Fetches a retailer's barcode value and drives the screen through BarcodeContract.View.
 * handleIntent reads the retailer from the intent, shows its name and starts an asynchronous
 * request with the stored auth code. The callback hides the loader, renders the barcode from the
 * response's data.value on success, and clears the running flag once done. Network failures and
 * unreadable bodies open the network error screen.
 */
package com.dev.ctd.Barcode;

import android.content.Intent;
import android.support.annotation.NonNull;

import com.dev.ctd.Constants;
import com.dev.ctd.R;
import com.dev.ctd.Redeem.ModelRedeem;
import com.dev.ctd.WebService;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

class BarcodePresenter {
  private BarcodeContract.View view;

  BarcodePresenter(BarcodeContract.View view) {
    this.view = view;
  }

  private void getBarcodeValue(String retailerId) {
    // A null retailer id sends no request and leaves the loader and flag untouched.
    if(retailerId == null){
      return;
    }

    String authCode = view.getAuthCode();
    view.showLoader();
    // The running flag is set before enqueueing and cleared in every callback branch, so the
    // back-press logic sees when a request is in flight.
    view.setIsServiceRunning(true);
    Retrofit client = Constants.getWebClient();
    WebService webService = client.create(WebService.class);
    webService.getBarcode(authCode,retailerId).enqueue(new Callback<ResponseBody>() {
      @Override
      public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
        view.hideLoader();
        if (response.isSuccessful()) {
          try {
            String responseString = response.body().string();
            JSONObject json = new JSONObject(responseString);
            // Only a body whose "status" is the string "true" leads to a barcode; any other JSON
            // body just hides the loader.
            if (json.optString("status").equals("true")) {
            JSONObject details = json.optJSONObject("data");
            String value = details.optString("value");
              view.generateBarcodeImage(value);
            }
          } catch (IOException e) {
            e.printStackTrace();
            view.showNetworkError(R.string.internet_error);
          } catch (JSONException e) {
            e.printStackTrace();
            view.showNetworkError(R.string.internet_error);
          }
        } else {
          try {
            // An unsuccessful response only has its error body read and dropped; the screen shows
            // no error.
            response.errorBody().string();
          } catch (IOException e) {
            e.printStackTrace();
          }
        }
        view.setIsServiceRunning(false);
      }

      @Override
      public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
        view.hideLoader();
        view.showNetworkError(R.string.internet_error);
        view.setIsServiceRunning(false);
      }
    });
  }
  void handleIntent(Intent intent) {
    // The intent must carry a ModelRedeem under RETAILER_MODEL; without it retailer is null and
    // the next line throws.
    ModelRedeem retailer = intent.getParcelableExtra(Constants.RETAILER_MODEL);
    view.setText(retailer.name);
    getBarcodeValue(retailer.retailer_id);

  }
}
