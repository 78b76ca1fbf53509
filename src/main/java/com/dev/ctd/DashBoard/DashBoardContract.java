/*
 * Declares the contract the dashboard screen fulfils for the code that drives it. Its nested View
 * interface lists display actions (messages, loaders, counters, menus, fragments) and navigation
 * to other screens. It also lists calls that store org.json payloads and coupon, notification and
 * sync data, plus getters for the auth code, user, sync ids, coupons and database. Callers hand
 * over raw JSONObject or JSONArray values and leave parsing and storing to the implementer.
 */
package com.dev.ctd.DashBoard;

import android.support.v4.app.Fragment;

import com.dev.ctd.AllDeals.ModelCoupons;
import com.dev.ctd.ModelUser;
import com.dev.ctd.NotificationCenter.ModelNotification;
import com.dev.ctd.databaseUtils.DatabaseUtils;
import com.dev.ctd.databaseUtils.ModelSync;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DashBoardContract {

    /**
     * Implemented by the dashboard screen; each method here is a request the caller makes of the
     * UI or its local store.
     */
    public interface View {

        void showMessage(String message);

        void showLoader();

        void hideLoader();

        void showInactiveUserScreen(String message);

        void setNavigationMenuUserData(ModelUser user);

        void setMenuAdapter(List<ModelNavigation> menuItems);

        void showContentDialog();

        void showNetworkError();

        String getAuthCode();

        ModelUser getUserDetail();

        void saveUserInfo(JSONObject data);

        void saveDefaultOptions(JSONObject options);

        void saveUpdateDate(String date);

        void savePopUpInfo(JSONObject popup);

        void deleteShoppingItemsWithTempId();

        void insertPendingNotifications();

        void saveLoyalty(JSONObject loyality);

        void saveCategories(JSONArray categories);

        void saveCountries(JSONArray data);

        void updateLoyalityData();

        void loadAllCoupons();

        void loadGeofences();

        /**
         * Pairs with getSyncIds, which reads back a ModelSync for the caller.
         */
        void saveSyncIds(ModelSync syncIds);

        /**
         * Both coupon getters return lists of ModelCoupons, one for clipped coupons and one for
         * all coupons.
         */
        List<ModelCoupons> getClippedCoupons();

        List<ModelCoupons> getAllCoupons();

        ModelSync getSyncIds();

        void saveUnClippedCoupons(JSONArray results);

        void saveClippedCoupons(JSONArray results);

        void saveAds(JSONArray data) ;

        void saveShoppingListObject(JSONObject data);

        void saveShoppingListItemsArray(JSONArray results);

        void saveShoppingListArray(JSONArray results);

        void saveNotificationsToDatabase(List<ModelNotification> notifications);

        void updateFilterAdapter(List<ModelCoupons> coupons);

        void saveBanners( JSONArray bannersData );

        void setShowcaseView();

        void saveStates(JSONArray results);

        /**
         * Both lookups take an id and return a display name as a String.
         */
        String getCountryName(String countryId);

        String getStateName(String stateId);

        void openTag(String tagId);

        void openCouponDetail(String couponId);

        void openCategorySearch(String categoryId);

        void openWebView(String title,String link);

        void showNotificationCounter();

        void hideNotificationCounter();

        void openNotifications();

        void openSavings();

        /**
         * Wallet and shopping-list navigation receive the notification itself, unlike the id-based
         * openers above.
         */
        void openWallet(ModelNotification notification);

        void openShoppingList(ModelNotification notification);

        void setNotificationCount(long count);

        void openSubmittedReceipt();

        void loadHomeFragment();

        void setFilteredCouponsAdapter(List<ModelCoupons> filteredList);

        String getGeofenceAvailability();

        DatabaseUtils getDatabaseInstance();

        void showOptionsMenu();

        void hideOptionsMenu();

        void openVerifyMobileActivity();

        void setIsServiceRunning(boolean isServiceRunning);

        void hideShoppingSuggestionView();

        void showCartCounter();

        void hideCartCounter();

        /**
         * Takes the fragment to show plus an int title, an int type and two flags named for the
         * options menu and the search view.
         */
        void showViewFragment(Fragment fragment, int title, boolean showMenuOptions, int type, boolean showSearchView);

        String getDateToSubmit();

        /**
         * The imageUrl travels separately from the JSON object and is set on the stored item.
         */
        void insertShoppingListItemObject(JSONObject jsonObject, String imageUrl);
    }
}
