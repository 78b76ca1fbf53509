/*
 * Holds one popup model, hands it to the view as soon as it is set, and on a click routes it by
 * popup_type.
 */
package com.dev.ctd.DashBoard.ContentDialog;

import com.dev.ctd.ModelPopup;

class InfoDialogPresenter {

    private InfoDialogContract.View view;
    private ModelPopup modelPopUp;

    InfoDialogPresenter(InfoDialogContract.View view) {
        this.view = view;
    }

    void setModelPopUp(ModelPopup modelPopUp) {
        this.modelPopUp = modelPopUp;
        view.setDataInDialog(modelPopUp);
    }

    /**
     * A popup_type of "0" opens the link in a web view and any other value opens coupon detail;
     * setModelPopUp must have been called first.
     */
    void handlePopupClick(){
        if (modelPopUp.popup_type.equals("0")) {
            view.openLinkInWebView(modelPopUp);
        }else{
            view.viewCouponDetail(modelPopUp);
        }
    }
}
