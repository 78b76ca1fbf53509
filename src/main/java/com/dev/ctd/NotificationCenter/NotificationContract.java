/*
 * Declares what the notification presenter needs from its screen: showing or hiding the empty view
 * and handing rows to the list. It also supplies the database helper, auth code and sync date,
 * stores fetched notifications and the update date, and opens whichever screen a tapped
 * notification points to.
 */
package com.dev.ctd.NotificationCenter;

import com.dev.ctd.databaseUtils.DatabaseUtils;

import java.util.List;

class NotificationContract {

    public interface View {
        void showNoDataView();
        void hideNoDataView();
        void setNotificationList();
        void setDataAdapter(List<ModelNotification> notifications);
        /**
         * The presenter reads and updates the local notification table only through this helper.
         */
        DatabaseUtils getDatabaseUtils();
        String getAuthCode();
        String getDateToSubmit();
        void saveNotificationsToDatabase(List<ModelNotification> notifications);
        void saveUpdateDate(String updateDate);
        void openCouponDetail(String couponId);
        void openTag(String tagId);
        void openCategorySearch(String categoryId);
        void openSavings();
        void openWebView(String title, String url);
        void openWallet(ModelNotification modelNotification);
        void openSubmittedReceipt();
        void openShoppingList(ModelNotification modelNotification);
        void openHome();
    }
}
