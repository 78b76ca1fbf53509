/*
 * Declares the calls BarcodePresenter makes on its screen: loader visibility, the running-request
 * flag, error display, retailer text, the stored auth code and barcode rendering.
 */
package com.dev.ctd.Barcode;

import android.support.annotation.StringRes;

public class BarcodeContract {
  public interface View {
    void showLoader();

    void setIsServiceRunning(boolean isServiceRunning);

    void hideLoader();

    void showNetworkError(@StringRes int message);

    void setText(String text);

    String getAuthCode();

    void generateBarcodeImage(String value);
  }
}
