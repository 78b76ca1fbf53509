/*
 * Presenter that sits between the dashboard view contract and the remote web service. Its only
 * state is the view, and it reads and writes everything through it. It builds the navigation menu
 * and maps a menu position to a fragment. It sends Retrofit requests for notifications, loyalty
 * data, coupons, shopping-list sync and item adds, and each callback stores the parsed JSON
 * sections back through the view. After the coupon request finishes, whether it succeeded or
 * failed, it starts a shopping-list sync and then reloads all coupons. Notification intents are
 * turned into navigation actions, and coupon search runs on a background AsyncTask.
 */
package com.dev.ctd.DashBoard;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.dev.ctd.AllDeals.AllDealsFragment;
import com.dev.ctd.AllDeals.ModelCoupons;
import com.dev.ctd.Basket.BasketFragment;
import com.dev.ctd.Constants;
import com.dev.ctd.ModelUser;
import com.dev.ctd.NotificationCenter.ModelNotification;
import com.dev.ctd.R;
import com.dev.ctd.Redeem.RedeemFragment;
import com.dev.ctd.ReferEarn.ReferFragment;
import com.dev.ctd.Retailers.RetailersFragment;
import com.dev.ctd.Settings.SettingsFragment;
import com.dev.ctd.SubmittedReceipt.SubmittedReceiptFragment;
import com.dev.ctd.Wallet.WalletFragment;
import com.dev.ctd.WebService;
import com.dev.ctd.databaseUtils.ModelSync;
import com.dev.ctd.shoppingLists.ShoppingListFragment;
import com.dev.ctd.shoppingLists.shoppingListDetail.ModelShoppingListItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class DashboardPresenter
{
    /**
     * Set once in the constructor; every callback and the search task reach the UI and storage
     * only through this reference.
     */
    private DashBoardContract.View view;
    DashboardPresenter(DashBoardContract.View view)
    {
        this.view = view;
    }
    void updateOptionsMenu(boolean showOptions)
    {
        if(showOptions)
        {
            view.showOptionsMenu();
        }
        else
        {
            view.hideOptionsMenu();
        }
    }
    /**
     * Pairs labels[i] with icons[i] to build nine entries in a fixed order. openFragment switches
     * on the same positions (0 is all deals, 8 is settings), and NavigationAdapter treats position
     * 1 specially, so reordering these arrays shifts both. The loop runs for labels.length, so the
     * icons array needs at least as many entries as labels.
     */
    private List<ModelNavigation> getMenuItems()
    {
        List<ModelNavigation> items=new ArrayList<>();
        Integer[] labels=new Integer[]{R.string.all_deals, R.string.my_clipped_deals, R.string.redeem_nav_coupons, R.string.shopping_list, R.string.submitted_receipts, R.string.my_wallet, R.string.refer_and_earn, R.string.view_retailers, R.string.settings};
        Integer[] icons=new Integer[]{R.drawable.ic_deals, R.drawable.ic_basket, R.drawable.ic_redeem, R.drawable.ic_shop_list, R.drawable.ic_invoice, R.drawable.ic_wallet, R.drawable.ic_refer, R.drawable.ic_retailers, R.drawable.ic_setting};
        for(int i=0;i<labels.length;i++)
        {
            ModelNavigation menuItem=new ModelNavigation();
            menuItem.title = labels[i];
            menuItem.icon =  icons[i];
            items.add(menuItem);
        }
        return items;
    }
    /**
     * Sends the auth code and the last stored update date. On status "true" it saves the new
     * update date and stores the parsed notifications. On any other status it still saves the
     * update date. Network failures and parse errors only print a stack trace.
     */
    void fetchNotifications()
    {
        final Callback<ResponseBody> callback = new Callback<ResponseBody>()
        {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response)
            {
                if (response.isSuccessful())
                {
                    try
                    {
                        String resp = response.body().string();
                        JSONObject json = new JSONObject(resp);
                        // optString returns an empty string for a missing key, so a response with
                        // no status falls into the else branch.
                        if (json.optString("status").equals("true"))
                        {
                            view.saveUpdateDate(json.optString("update_date"));

                            JSONArray jsonArray = json.optJSONArray("notifications");
                            List<ModelNotification> list = Constants.parseNotificationResponse(jsonArray);
                            view.saveNotificationsToDatabase(list);
                        }
                        else
                        {
                            view.saveUpdateDate(json.optString("update_date"));
                        }
                    }
                    catch (IOException | JSONException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t)
            {
            }
        };
        String auth_code = view.getAuthCode();
        String updateDate = view.getDateToSubmit();
        // A null or empty stored date is sent as "0", for example on the first fetch before any
        // update date was saved.
        if (null == updateDate || updateDate.length() == 0)
            updateDate = "0";
        Constants.getWebClient().create(WebService.class).getNotifications(auth_code, updateDate).enqueue(callback);
    }
    void updateNotificationCounter()
    {
        // The badge is shown only for a count above zero; a count of 0 hides it.
        long unreadCount = view.getDatabaseInstance().getUnreadNotificationCount();
        if(unreadCount > 0)
        {
            view.showNotificationCounter();
            view.setNotificationCount(unreadCount);
        }
        else
        {
            view.hideNotificationCounter();
        }
    }
    void displayContentDialog()
    {
        view.showContentDialog();
    }
    void loadMenuAdapter()
    {
        view.setMenuAdapter(getMenuItems());
    }
    /**
     * Refreshes profile and loyalty counts. On status "true" the profile and counts are saved
     * before updateLoyalityData and the navigation header refresh. That order means the header is
     * fed whatever getUserDetail returns after the save. Failures are ignored.
     */
    public void loyalityDataService()
    {
        final Callback<ResponseBody> callback = new Callback<ResponseBody>()
        {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response)
            {
                if (response.isSuccessful())
                {
                    try
                    {
                        String resp = response.body().string();
                        JSONObject json = new JSONObject(resp);
                        if (json.optString("status").equals("true"))
                        {
                            JSONObject user_profile = json.optJSONObject("user_profile");
                            view.saveUserInfo(user_profile);
                            JSONObject loyality_count = json.optJSONObject("loyality_count");
                            view.saveLoyalty(loyality_count);
                            view.updateLoyalityData();
                            view.setNavigationMenuUserData(view.getUserDetail());
                        }
                    }
                    catch (IOException | JSONException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t)
            {
            }
        };
        String auth_code = view.getAuthCode();
        Constants.getWebClient().create(WebService.class).updateUserProfile(auth_code).enqueue(callback);
    }
    /**
     * Does nothing for a null user. Each position picks a fragment, a title resource, whether it
     * is a main fragment, and whether the search view is shown. A position outside 0 to 8 leaves
     * the fragment null and the title 0, and these are still passed to showViewFragment. Any
     * exception in the block is swallowed.
     */
    void openFragment(int position, ModelUser user)
    {
        if(user == null)
        {
            return;
        }
        Fragment currentFragment=null;
        boolean isMainFragment=true;
        int titleResID=0;
        boolean showSearchView=false;
        try
        {
            switch (position)
            {
                case 0:
                    currentFragment = new AllDealsFragment();
                    isMainFragment = true;
                    // Only the all-deals screen turns the search view on.
                    showSearchView=true;
                    titleResID = R.string.all_deals;
                    break;
                case 1:
                    currentFragment = new BasketFragment();
                    isMainFragment = false;
                    titleResID = R.string.my_basket;
                    break;
                case 2:

                    // Redeeming needs telephone_verified to be exactly "1"; null, "0" or anything
                    // else opens the verification screen. The early return skips both
                    // showViewFragment and hideShoppingSuggestionView.
                    if (user.telephone_verified == null || !user.telephone_verified.equals("1"))
                    {
                        view.openVerifyMobileActivity();
                        return;
                    }
                    else
                    {
                        currentFragment = new RedeemFragment();
                        titleResID = R.string.redeem_my_coupons;
                        isMainFragment = true;
                    }
                    break;
                case 3:
                    currentFragment = new ShoppingListFragment();
                    isMainFragment = false;
                    titleResID = R.string.shopping_list;
                    break;
                case 4:
                    titleResID = R.string.submitted_receipts;
                    isMainFragment = false;
                    currentFragment = new SubmittedReceiptFragment();
                    break;
                case 5:
                    titleResID = R.string.my_wallet;
                    isMainFragment = false;
                    currentFragment = new WalletFragment();

                    break;
                case 6:
                    currentFragment = new ReferFragment();
                    isMainFragment = false;
                    titleResID = R.string.refer_and_earn;
                    break;
                case 7:
                    titleResID = R.string.view_retailers_inside;
                    isMainFragment = false;
                    currentFragment = new RetailersFragment();
                    break;
                case 8:
                    titleResID = R.string.settings;
                    currentFragment = new SettingsFragment();
                    isMainFragment = false;
                    break;
            }
            // The suggestion view is hidden only after the new fragment has been handed to the
            // view.
            view.showViewFragment(currentFragment, titleResID, isMainFragment, position, showSearchView);
            view.hideShoppingSuggestionView();
        }
        catch (Exception e){}
    }
    void updateCartCounter()
    {
        List<ModelCoupons> coupons=view.getClippedCoupons();
        // Null and empty lists both hide the counter; one or more clipped coupons shows it.
        if(coupons == null || coupons.size() <=0)
        {
            view.hideCartCounter();
        }
        else
        {
            view.showCartCounter();
        }
    }
    void loadCoupons(boolean showLoader)
    {
        getCouponsWebservice(view.getAuthCode(),showLoader);
    }
    /**
     * The loader and the service-running flag are set only when showLoader is true. Both callbacks
     * hide the loader and clear the flag whatever showLoader was.
     */
    private void getCouponsWebservice(String authCode, boolean showLoader)
    {
        final Callback<ResponseBody> callback = new Callback<ResponseBody>()
        {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response)
            {
                // Runs on every response, including non-2xx codes, before the body is examined.
                view.hideLoader();
                if (response.isSuccessful())
                {
                    try
                    {
                        String resp = response.body().string();
                        JSONObject json = new JSONObject(resp);

                        String status = json.optString("status");
                        // Only a status of exactly "false" is treated as an inactive user, and the
                        // error text is passed on. Any other value, including a missing status,
                        // takes the save path.
                        if(status!=null && status.equals("false"))
                        {
                            String reason = json.optString("error");
                            view.showInactiveUserScreen(reason);
                        }
                        else
                        {
                            // Each opt call yields null for a missing key, and that null is handed
                            // to the matching save method unchanged.
                            JSONObject user_profile = json.optJSONObject("user_profile");
                            view.saveUserInfo(user_profile);
                            JSONObject pop_up = json.optJSONObject("pop-up");
                            view.savePopUpInfo(pop_up);
                            JSONObject defaultSettings=json.optJSONObject("default");
                            view.saveDefaultOptions(defaultSettings);
                            JSONArray clipped_coupons = json.optJSONArray("clipped_coupons");
                            view.saveClippedCoupons(clipped_coupons);
                            JSONArray unclipped_coupons = json.optJSONArray("unclipped_coupons");
                            view.saveUnClippedCoupons(unclipped_coupons);
                            JSONArray sliders = json.optJSONArray("sliders");
                            view.saveBanners(sliders);
                            JSONArray categories = json.optJSONArray("categories");
                            view.saveCategories(categories);
                            JSONArray countries = json.optJSONArray("countries");
                            view.saveCountries(countries);
                            JSONArray states = json.optJSONArray("states");
                            view.saveStates(states);
                            JSONObject loyality_count = json.optJSONObject("loyality_count");
                            view.saveLoyalty(loyality_count);
                            JSONArray ads = json.optJSONArray("ads");
                            view.saveAds(ads);
                            JSONObject shoppingListObject = json.optJSONObject("default_shopping_list");
                            view.saveShoppingListObject(shoppingListObject);
                            // The home fragment is loaded only for the loader-driven request;
                            // silent refreshes just update the stored data.
                            if(showLoader)
                                view.loadHomeFragment();
                            view.setNavigationMenuUserData(view.getUserDetail());
                        }
                    }
                    catch (IOException | JSONException e)
                    {
                        e.printStackTrace();
                        view.showNetworkError();
                    }
                }
                // These four steps run after any HTTP response, successful or not. Temp-id
                // shopping items are deleted before syncShoppingLists runs, and loadAllCoupons
                // comes last. onFailure runs the same sequence without the deletion.
                view.setIsServiceRunning(false);
                view.deleteShoppingItemsWithTempId();
                syncShoppingLists();
                view.loadAllCoupons();
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t)
            {
                view.hideLoader();
                view.showNetworkError();
                view.setIsServiceRunning(false);
                syncShoppingLists();
                view.loadAllCoupons();
            }
        };
        if(showLoader)
        {
            view.showLoader();
            view.setIsServiceRunning(true);
        }
        // Runs asynchronously; control returns at once and the results arrive in the callback
        // above.
        Constants.getWebClient().create(WebService.class).getCoupons(authCode).enqueue(callback);
    }
    /**
     * Acts only when the "notification" extra equals "true" ignoring case, so "TRUE" also counts.
     * Any exception from handling the message, such as a non-numeric type, is printed and dropped.
     */
    void handleNotificationIntent(Intent intent)
    {
        String notification = intent.getStringExtra("notification");
        ModelNotification snapshot = intent.getParcelableExtra("data");
        if (notification.equalsIgnoreCase("true"))
        {
            try
            {
                handleClickForMessage(snapshot);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }
    /**
     * Parses the type string as an int and the data string as JSON, then dispatches. Type 1 opens
     * a coupon, 2 a tag, 3 a web view, 4 a category search and 13 savings. Types 5, 6, 7, 9, 10,
     * 14, 15 and 16 open the wallet, 11 and 12 open submitted receipts, and 17 opens the shopping
     * list. Any other value, including 8, does nothing.
     */
    private void handleClickForMessage(ModelNotification notificationSnapshot) throws JSONException
    {
        if (notificationSnapshot == null)
            return;
        String type = notificationSnapshot.type;
        // A non-numeric type throws NumberFormatException here, which the caller catches.
        int typeInt = Integer.parseInt(type);
        JSONObject json = null;
        try {
            json = new JSONObject(notificationSnapshot.data);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        switch (typeInt)
        {
            case 1:
                view.openCouponDetail(json.optString("coupon_id"));
                break;
            case 2:
                view.openTag(json.optString("tag_id"));
                break;
            case 3:
                try {
                    json = new JSONObject(notificationSnapshot.data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                view.openWebView(json.optString("external_url_title"), json.optString("external_url"));
                break;
            case 4:
                view.openCategorySearch(json.optString("category_id"));
                break;
            case 5:
                view.openWallet(notificationSnapshot);
                break;
            case 6:
                view.openWallet(notificationSnapshot);
                break;
            case 7:
                view.openWallet(notificationSnapshot);
                break;
            case 9:
                view.openWallet(notificationSnapshot);
                break;
            case 10:
                view.openWallet(notificationSnapshot);
                break;
            case 11:
                view.openSubmittedReceipt();
                break;
            case 12:
                view.openSubmittedReceipt();
                break;
            case 13:
                view.openSavings();
                break;
            case 14:
                view.openWallet(notificationSnapshot);
                break;
            case 15:
                view.openWallet(notificationSnapshot);
                break;
            case 16:
                view.openWallet(notificationSnapshot);
                break;
            case 17:
                view.openShoppingList(notificationSnapshot);
                break;
        }
    }
    /**
     * Each call starts a new task on the shared thread-pool executor instead of the serial
     * default, so the matching runs off the main thread.
     */
    void searchDeals(String text, List<ModelCoupons> coupons)
    {
        SearchDeals search=new SearchDeals(text, coupons);
        search.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
    /**
     * The inner class keeps a reference to the presenter so onPostExecute can reach the view; the
     * annotation silences the lint warning about that reference.
     */
    @SuppressLint("StaticFieldLeak")
    class SearchDeals extends AsyncTask<Void, List<ModelCoupons>, List<ModelCoupons>>
    {
        private final String searchText;
        private final List<ModelCoupons> data;
        /**
         * Filled in doInBackground and read again in onPostExecute.
         */
        List<ModelCoupons> matchedCoupons;
        SearchDeals(String text, List<ModelCoupons> coupons)
        {
            this.searchText=text;
            this.data=coupons;
        }
        @Override
        protected List<ModelCoupons> doInBackground(Void... voids)
        {
            matchedCoupons = new ArrayList<>();
            try
            {
                // A coupon matches when its title, or its non-empty tag, contains the search text
                // ignoring case. For example, "milk" matches a title "Almond Milk 1L". An empty
                // search text matches every coupon, because contains("") is true. An exception,
                // such as a null title, stops the loop and returns the coupons matched so far.
                for (ModelCoupons coupon : data)
                {
                    boolean matches = false;
                    if(coupon.coupon_title.toLowerCase().contains(searchText.toLowerCase()))
                    {
                        matches = true;
                    }
                    if(coupon.coupon_tag!= null && coupon.coupon_tag.length() > 0)
                    {
                        if(coupon.coupon_tag.toLowerCase().contains(searchText.toLowerCase()))
                        {
                            matches = true;
                        }
                    }
                    if(matches)
                    {
                        matchedCoupons.add(coupon);
                    }
                }
            }
            catch (Exception e){}
            return matchedCoupons;
        }

        @Override
        protected void onPostExecute(List<ModelCoupons> coupons)
        {
            super.onPostExecute(coupons);
            // matchedCoupons is the same list that doInBackground returned as coupons.
            view.updateFilterAdapter(matchedCoupons);
        }
    }
    /**
     * Uploads one shopping-list item together with its temp_id. On status "true" the server's data
     * object is inserted with the item's local image_url attached. Failures are ignored.
     */
    public void addListItemWebservice(final ModelShoppingListItem item)
    {
        final Callback<ResponseBody> callback = new Callback<ResponseBody>()
        {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response)
            {
                if (response.isSuccessful())
                {
                    try
                    {
                        String resp = response.body().string();
                        JSONObject json = new JSONObject(resp);
                        if (json.optString("status").equals("true"))
                        {
                            view.insertShoppingListItemObject(json.optJSONObject("data"),item.image_url);
                        }
                    }
                    catch (IOException | JSONException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
            }
        };
        String offerId = item.coupon_id;
        // A coupon_id of "0" or "" means a free-text item, so its name is sent as the offer id
        // instead. For example, an item "Bread" with id "0" sends "Bread".
        if (offerId.equals("0"))
            offerId = item.item_name;
        if (offerId.isEmpty())
            offerId = item.item_name;
        String auth_code = view.getAuthCode();
        Constants.getWebClient().create(WebService.class).addItemToList(auth_code, item.list_id, item.item_type, item.item_status, offerId, item.item_qty,item.temp_id).enqueue(callback);
    }
    /**
     * Sends the stored sync ids. On status "true" it saves the new ids and the returned lists and
     * items. insertPendingNotifications runs after any 2xx response, even when the status is not
     * "true" or parsing failed, but not after a network failure.
     */
    void syncShoppingLists()
    {
        final Callback<ResponseBody> callback = new Callback<ResponseBody>()
        {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response)
            {
                if (response.isSuccessful())
                {
                    try
                    {
                        String resp = response.body().string();
                        JSONObject json = new JSONObject(resp);
                        if (json.optString("status").equals("true"))
                        {
                            ModelSync sync = new ModelSync();
                            sync.sync_id = (json.optString("sync_id"));
                            sync.item_sync_id = (json.optString("item_sync_id"));
                            view.saveSyncIds(sync);
                            JSONArray lists = json.optJSONArray("shopping_lists");
                            view.saveShoppingListArray(lists);
                            JSONArray items = json.optJSONArray("items");
                            view.saveShoppingListItemsArray(items);
                        }
                    }
                    catch (IOException | JSONException e)
                    {
                        e.printStackTrace();
                    }
                    view.insertPendingNotifications();
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t)
            {
            }
        };
        String auth_code = view.getAuthCode();
        // The stored sync object is dereferenced directly, so getSyncIds must return a non-null
        // value.
        ModelSync syncData = view.getSyncIds();
        Constants.getWebClient().create(WebService.class).getListsAndItems(auth_code, syncData.sync_id, syncData.item_sync_id).enqueue(callback);
    }
}
