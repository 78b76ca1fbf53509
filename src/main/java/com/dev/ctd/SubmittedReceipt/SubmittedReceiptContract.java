/*
 * Defines the screen callbacks SubmittedPresenter drives: auth lookup, loader and no-data
 * visibility, receipt delivery, error messages and a request-running flag.
 */
package com.dev.ctd.SubmittedReceipt;

import android.support.annotation.StringRes;

import java.util.List;

class SubmittedReceiptContract {

    public interface View {

        String getAuthCode();

        void showLoader(android.view.View view);

        void hideLoader(android.view.View view);

        void setDataToAdapter(List<ModelReceipt> listReceipt);

        void showError(@StringRes int error);

        void showNoDataView();

        void hideNoDataView();

        void setIsServiceRunning(boolean status);

    }
}
