/*
 * Lists the screen callbacks the barcode presenter uses to show progress and results, read the
 * auth code and refresh profile data.
 */
package com.dev.ctd.MainScanBarcode;

import org.json.JSONObject;

public class MainScanBarContract {


    public interface View {
        void showLoader();
        void hideLoader();
        void showError(int message);
        void allowResend(int message);
        String getAuthCode();
        void updateProfileData(JSONObject userInfo);
        void showSuccessMessage(String success_message);
        void finishActivity();
    }
}
