/*
 * Callbacks a presenter uses to fill the popup dialog, open its link, or open its coupon.
 */
package com.dev.ctd.DashBoard.ContentDialog;

import com.dev.ctd.ModelPopup;

class InfoDialogContract {

    public interface View {


        void openLinkInWebView(ModelPopup modelPopup);

        void setDataInDialog(ModelPopup modelPopup);

        void viewCouponDetail(ModelPopup modelPopup);
    }
}
