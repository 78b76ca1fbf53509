/*
 * Runs the main dashboard screen, which has a navigation drawer, a toolbar with notification and
 * basket counters, one fragment container, and an inline search box that adds items to the default
 * shopping list. DashBoardActivity is the view for DashboardPresenter, which it creates in
 * onCreate and then drives. The presenter calls back into the save, show, hide and open methods to
 * keep server data in SharedPreferences through Constants or in the database through
 * DatabaseUtils, and to update or navigate the UI. Fragment swaps go through inflateFragment,
 * which records currentFragment for back handling and loyalty refreshes. The activity joins the
 * Constants event bus in onCreate and leaves it in onDestroy, and menu-dependent fields such as
 * mainMenu, mNotificationCount and mCartCount are assigned in onCreateOptionsMenu.
 */
package com.dev.ctd.DashBoard;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.dev.ctd.AllDeals.AllDealsFragment;
import com.dev.ctd.AllDeals.ModelCoupons;
import com.dev.ctd.Basket.BasketActivity;
import com.dev.ctd.Basket.UpdateBasketTitle;
import com.dev.ctd.Constants;
import com.dev.ctd.CouponDetail.CouponDetailActivity;
import com.dev.ctd.DashBoard.ContentDialog.InfoDialogScreen;
import com.dev.ctd.InactiveUser.InactiveUserActivity;
import com.dev.ctd.LoyalityEvent;
import com.dev.ctd.ModelPopup;
import com.dev.ctd.ModelUser;
import com.dev.ctd.NetworkErrorActivity;
import com.dev.ctd.NotificationCenter.ModelNotification;
import com.dev.ctd.NotificationCenter.NotificationActivity;
import com.dev.ctd.R;
import com.dev.ctd.Redeem.RedeemFragment;
import com.dev.ctd.Savings.SavingFragment;
import com.dev.ctd.Savings.SavingsActivity;
import com.dev.ctd.Search.BannerCategory.BannerCategoryActivity;
import com.dev.ctd.Search.SearchActivity;
import com.dev.ctd.Search.TagActivity;
import com.dev.ctd.Settings.SettingsFragment;
import com.dev.ctd.ShoppingListEvent;
import com.dev.ctd.Showcase.ShowCaseFour;
import com.dev.ctd.Showcase.ShowCaseOne;
import com.dev.ctd.SubmittedReceipt.SubmittedReceiptActivity;
import com.dev.ctd.VerifyMobile.VerifyMobileActivity;
import com.dev.ctd.Wallet.WalletActivity;
import com.dev.ctd.Wallet.WalletFragment;
import com.dev.ctd.WebView.WebViewActivity;
import com.dev.ctd.databaseUtils.DataBaseHelper;
import com.dev.ctd.databaseUtils.DatabaseUtils;
import com.dev.ctd.databaseUtils.ModelSync;
import com.dev.ctd.shoppingLists.ModelShoppingList;
import com.dev.ctd.shoppingLists.ShoppingConstantsKt;
import com.dev.ctd.shoppingLists.ShoppingListActivity;
import com.dev.ctd.shoppingLists.extraAdapters.RecentItemsAdapter;
import com.dev.ctd.shoppingLists.extraAdapters.SuggestedDealsAdapter;
import com.dev.ctd.shoppingLists.extraAdapters.SuggestionClickListener;
import com.dev.ctd.shoppingLists.shoppingListDetail.ModelShoppingListItem;
import com.github.florent37.tutoshowcase.TutoShowcase;
import com.squareup.otto.Subscribe;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the presenter's view contract and also takes showcase clicks, basket title updates from
 * fragments, the redeem fragment's counter update, and taps on shopping-list suggestions.
 */
public class DashBoardActivity extends AppCompatActivity
        implements DashBoardContract.View, ShowCaseFour, ShowCaseOne, UpdateBasketTitle,
        RedeemFragment.UpdateCounterBasket, SuggestionClickListener {

    /**
     * Static, so the value is shared across instances rather than held per screen;
     * setIsServiceRunning writes it and onBackPressed passes it to
     * Constants.onBackLogicForDashboard.
     */
    public static boolean isServiceRunning;
    @BindView(R.id.drawer_layout)
    DrawerLayout drawer;
    /**
     * Links the drawer to the toolbar's navigation button; it is built in onCreate after
     * setToolBar has made the toolbar the action bar, because the toggle needs mToolbar.
     */
    ActionBarDrawerToggle drawerToggle;
    @BindView(R.id.menuList)
    ListView navigationView;
    @BindView(R.id.appBar)
    AppBarLayout mAppBar;
    @BindView(R.id.username)
    TextView navName;
    /**
     * Receives the user's total_redeem value in setNavigationMenuUserData.
     */
    @BindView(R.id.coupons)
    TextView navCoupons;
    /**
     * Receives the formatted total savings in setNavigationMenuUserData.
     */
    @BindView(R.id.cashback)
    TextView navSavings;
    /**
     * Receives the formatted wallet amount in setNavigationMenuUserData.
     */
    @BindView(R.id.savings)
    TextView navWallet;
    @BindView(R.id.savings_view)
    LinearLayout mSavingsView;

    @BindView(R.id.coupons_view)
    LinearLayout mCouponsView;

    @BindView(R.id.wallet_view)
    LinearLayout mWalletView;

    @BindView(R.id.location)
    TextView navLocation;
    @BindView(R.id.loadingView)
    LinearLayout loadingView;
    @BindView(R.id.mainContentView)
    RelativeLayout mainContentView;
    @BindView(R.id.version)
    TextView version;
    @BindView(R.id.search_layout)
    RelativeLayout mSearchView;
    @BindView(R.id.list_suggested_deals)
    RecyclerView mListSuggestedDeals;
    @BindView(R.id.list_recent_items)
    RecyclerView mListRecentItems;
    @BindView(R.id.title_recent)
    TextView titleRecent;
    @BindView(R.id.suggestion_layout)
    NestedScrollView mSuggestionView;
    @BindView(R.id.searchText)
    EditText mSearchText;
    @BindView(R.id.title_deals)
    TextView titleDeals;
    /**
     * Created in onCreate inside a try; the listeners, bus subscribers and most view callbacks
     * below call into it.
     */
    private DashboardPresenter mPresenter;

    /**
     * Search pool for the inline search box, filled by loadAllCoupons with clipped coupons first
     * and unclipped ones after; it stays null until the presenter calls loadAllCoupons.
     */
    List<ModelCoupons> allCoupons;
    private NavigationAdapter navAdapter;
    /**
     * Badge views inside the menu action views; they are null until onCreateOptionsMenu runs,
     * which is why the notification show, hide and set methods ignore exceptions.
     */
    private TextView mNotificationCount;
    private TextView mCartCount;
    private Toolbar mToolbar;
    private TextView mTitle;
    /**
     * Action view of the basket menu item; updateBasketCounter looks its badge up again from here.
     */
    private View mCartMenu;
    /**
     * The options menu passed to onCreateOptionsMenu; the menu visibility code below uses it
     * directly and sits in try blocks where it may run before the menu exists.
     */
    private Menu mainMenu;
    /**
     * allDealsFragment holds the AllDealsFragment created in onCreate or loadHomeFragment, while
     * currentFragment tracks whatever inflateFragment showed last.
     */
    private AllDealsFragment allDealsFragment = null;
    private Fragment currentFragment = null;
    /**
     * Created by setFilteredCouponsAdapter in onCreate; updateFilterAdapter then pushes new
     * results into this same adapter with updateArray instead of building a new one.
     */
    private SuggestedDealsAdapter filterDealsAdapter;

    /**
     * Filled from the DeepLink_Id extra in deepLinking and passed on as coupon_id to whichever
     * screen the Host extra selects.
     */
    String deepLinkId = "";
    /**
     * Latest search results; it starts as an empty list so the suggestion list can be wired up in
     * onCreate before any search has run.
     */
    List<ModelCoupons> filteredCoupons = new ArrayList<>();

    /**
     * Requests the given permission with request code 1 when it is not yet granted, and the answer
     * arrives in onRequestPermissionsResult. When it is already granted, contacts are loaded in
     * the background at once. Any exception here is ignored.
     */
    private void askForPermission(String permission) {
        try {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                    ActivityCompat.requestPermissions(this, new String[]{permission}, 1);
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{permission}, 1);
                }
            } else {
                new GetContactsAsync(this).execute();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Chooses a target from the Host extra: deal opens coupon detail, tag opens the tag screen,
     * category opens the banner category screen, and any other host does nothing. Each target gets
     * the same id under the coupon_id key. The dashboard is not finished, so back from the opened
     * screen returns here.
     */
    private void deepLinking() {
        if (getIntent().hasExtra("Host")) {
            deepLinkId = getIntent().getStringExtra("DeepLink_Id");
            if (getIntent().getStringExtra("Host").equals("deal")) {
                startActivity(new Intent(this, CouponDetailActivity.class).putExtra("coupon_id", deepLinkId));
            } else if (getIntent().getStringExtra("Host").equals("tag")) {
                startActivity(new Intent(this, TagActivity.class).putExtra("coupon_id", deepLinkId));
            } else if (getIntent().getStringExtra("Host").equals("category")) {
                startActivity(new Intent(this, BannerCategoryActivity.class).putExtra("coupon_id", deepLinkId));
            }
        }
    }

    /**
     * Reaches the toolbar's private navigation button through reflection so the showcase can draw
     * around it. Returns null if the field does not exist or cannot be read.
     */
    private ImageButton getNavButtonView(Toolbar toolbar) {
        try {
            //Check if the field exists and get a reference to it.
            Field f = Toolbar.class.getDeclaredField("mNavButtonView");
            f.setAccessible(true);
            return (ImageButton) f.get(toolbar);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns the app's versionName, or an empty string if the package lookup fails;
     * setMenuAdapter appends the result to the version label.
     */
    private String getVersionInfo() {
        String version = "";
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            version = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * currentFragment is updated only when commit did not throw. If commit fails, for example after
     * the state has been saved, the old fragment stays current.
     */
    private void inflateFragment(Fragment fragment) {
        try {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // replace removes whatever sits in R.id.container, so only one dashboard fragment is
            // shown at a time.
            fragmentTransaction.replace(R.id.container, fragment);
            // commit is asynchronous: the fragment attaches later, but currentFragment is set
            // right after this call returns.
            fragmentTransaction.commit();
            this.currentFragment = fragment;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the recent-items list from the stored recent terms each time the search box gains
     * focus, so terms saved since the last focus appear. With no recent terms, both the list and
     * its title are hidden.
     */
    private void setRecentItemsAdapter() {
        List<String> list = ShoppingConstantsKt.getRecentList(this);
        mListRecentItems.setLayoutManager(new LinearLayoutManager(this));
        if (list.size() > 0) {
            mListRecentItems.setVisibility(View.VISIBLE);
            titleRecent.setVisibility(View.VISIBLE);
            mListRecentItems.setAdapter(new RecentItemsAdapter(this, list));
        } else {
            mListRecentItems.setVisibility(View.GONE);
            titleRecent.setVisibility(View.GONE);
        }
    }

    /**
     * Makes the custom toolbar the action bar and blanks the built-in title, because the screen
     * title lives in the toolbar_title TextView; mTitle must be set here before showViewFragment,
     * onTotalSaving or updateBasket write to it.
     */
    private void setToolBar() {
        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        setTitle("");

        mTitle = mToolbar.findViewById(R.id.toolbar_title);
        mTitle.setText(R.string.all_deals_title);
    }

    /**
     * Stores one item locally through insertShoppingListItem and confirms with a toast; both
     * callers run it right after asking the presenter to send the same item to the server.
     */
    private void updateDatabase(ModelShoppingListItem currentItem) {
        DatabaseUtils mDatabase = DatabaseUtils.getDatabaseInstance(this);
        List<ModelShoppingListItem> list = new ArrayList<>();
        list.add(currentItem);
        mDatabase.insertShoppingListItem(list);
        showMessage("Added to default shopping list");
    }

    @Override
    public void showNetworkError() {
        startActivity(new Intent(this, NetworkErrorActivity.class));
    }

    @Override
    public void deleteShoppingItemsWithTempId() {
        // Asks the database to delete dummy shopping items for the value "0", which is also the
        // item_id that items created on this screen carry before they are sent.
        getDatabaseInstance().deleteDummyShoppingListItem("0");
    }

    @Override
    public List<ModelCoupons> getAllCoupons() {
        // Both cached coupon lists are merged with clipped coupons first; addAll writes into the
        // list returned by Constants.getClippedCoupons, which therefore has to be mutable.
        List<ModelCoupons> clipped = Constants.getClippedCoupons(this);
        clipped.addAll(Constants.getUnClippedCoupons(this));
        return clipped;
    }

    @Override
    public String getAuthCode() {
        // Returns an empty string when no auth code has been stored.
        return Constants.getSharedPreferences(this).getString(Constants.AUTH_CODE, "");
    }

    @Override
    public List<ModelCoupons> getClippedCoupons() {
        return Constants.getClippedCoupons(this);
    }

    @Override
    public String getCountryName(String countryId) {
        return Constants.getCountryName(countryId, this);
    }

    @Override
    public DatabaseUtils getDatabaseInstance() {
        return DatabaseUtils.getDatabaseInstance(this);
    }

    @Override
    public String getDateToSubmit() {
        // Returns the date stored by saveUpdateDate, or "0" when none has been saved yet.
        return Constants.getSharedPreferences(this).getString("noti_date", "0");
    }

    @Override
    public String getGeofenceAvailability() {
        return Constants.getNotificationEnableOrNot(this);
    }

    /**
     * Bus subscriber: when a LoyalityEvent reports a received notification, the presenter fetches
     * loyalty data again; null events and events without that flag are ignored.
     */
    @Subscribe
    public void getLoyalityData(LoyalityEvent event) {
        if (event != null) {
            if (event.isNotificationReceived()) {
                mPresenter.loyalityDataService();
            }
        }
    }

    /**
     * Bus subscriber: a ShoppingListEvent with a received notification makes the presenter sync
     * shopping lists; other events are ignored.
     */
    @Subscribe
    public void getShoppingListEvent(ShoppingListEvent event) {
        if (event != null) {
            if (event.isNotificationReceived()) {
                mPresenter.syncShoppingLists();
            }
        }
    }

    @Override
    public String getStateName(String stateId) {
        return Constants.getStateName(stateId, this);
    }

    @Override
    public ModelSync getSyncIds() {
        // Last sync ids from the database; saveSyncIds writes new ones back through the same
        // DatabaseUtils instance.
        return DatabaseUtils.getDatabaseInstance(this).getLastSyncIds();
    }

    @Override
    public ModelUser getUserDetail() {
        // Parses the stored user_info JSON; when nothing is stored it passes an empty string to
        // Constants.getUserInfo, while onMenuListItemClick falls back to "{}".
        return Constants.getUserInfo(Constants.getSharedPreferences(this).getString("user_info", ""));
    }

    @Override
    public void hideCartCounter() {
        // INVISIBLE keeps the badge's layout space, so the basket icon does not shift when the
        // count is hidden.
        mCartCount.setVisibility(View.INVISIBLE);
    }

    @Override
    public void hideLoader() {
        loadingView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void hideNotificationCounter() {
        // mNotificationCount is null before the options menu exists, so the call may throw, and
        // the exception is ignored.
        try {
            mNotificationCount.setVisibility(View.INVISIBLE);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void hideOptionsMenu() {
        // Hides the items in menu group 0; mainMenu must already have been set by
        // onCreateOptionsMenu.
        mainMenu.setGroupVisible(0, false);
    }

    @Override
    public void hideShoppingSuggestionView() {
        // Collapses the suggestion panel and resets the search box. Clearing the text also
        // triggers afterTextChanged with length 0, which hides the panel as well. It runs from
        // onPause and after a typed item is added.
        mSuggestionView.setVisibility(View.GONE);
        mSearchText.setText("");
        mSearchText.clearFocus();
        Constants.hideKeyboard(mSearchText, this);
    }

    @Override
    public void insertPendingNotifications() {
        DatabaseUtils utils = DatabaseUtils.getDatabaseInstance(this);
        // Moves notifications buffered in the static DataBaseHelper.mNotifications into the
        // database, then clears the buffer so the same entries are not inserted again. A null or
        // empty buffer is left alone.
        List<ModelNotification> list = DataBaseHelper.mNotifications;
        if (list != null && list.size() > 0) {
            utils.insertNotification(DataBaseHelper.mNotifications);
            DataBaseHelper.mNotifications.clear();
        }
    }

    @Override
    public void insertShoppingListItemObject(JSONObject mObject, String imageUrl) {
        DatabaseUtils databaseUtils = DatabaseUtils.getDatabaseInstance(this);
        // The JSON object is mapped to a ModelShoppingListItem through Gson, and the separately
        // supplied imageUrl then replaces whatever image_url the JSON carried.
        ModelShoppingListItem item = Constants.getGsonObject().fromJson(mObject.toString(), ModelShoppingListItem.class);
        item.image_url = imageUrl;
        List<ModelShoppingListItem> listItems = new ArrayList<>();
        listItems.add(item);
        databaseUtils.insertShoppingListItem(listItems);
    }

    @Override
    public void loadAllCoupons() {
        allCoupons = getAllCoupons();
    }

    @Override
    public void loadGeofences() {
        // Geofences are loaded only when fine location permission is already granted; this method
        // does not request the permission.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED) {
            Constants.loadGeofences(this);
        }
    }

    @Override
    public void loadHomeFragment() {
        // Always creates a new AllDealsFragment rather than reusing the one held in
        // allDealsFragment.
        allDealsFragment = new AllDealsFragment();
        inflateFragment(allDealsFragment);
    }

    /**
     * A back press first closes an open drawer. Otherwise, with a fragment shown,
     * Constants.onBackLogicForDashboard decides from isServiceRunning and currentFragment, and a
     * true result makes the presenter open drawer position 0 with the stored user.
     * super.onBackPressed is not called here, and exceptions are ignored.
     */
    @Override
    public void onBackPressed() {
        try {
            if (drawer.isDrawerOpen(GravityCompat.START)) {
                drawer.closeDrawer(GravityCompat.START);
            } else if (currentFragment != null) {
                if (Constants.onBackLogicForDashboard(this, isServiceRunning, currentFragment)) {
                    mPresenter.openFragment(0, getUserDetail());
                }
            }
        } catch (Exception ignored) {
        }
    }

    @OnClick(R.id.close_drawer)
    void onCloseDrawer() {
        drawer.closeDrawer(GravityCompat.START);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dash_board);
        // Binds the @BindView fields; setToolBar and everything after it depend on them.
        ButterKnife.bind(this);
        setToolBar();
        // Registers for bus events so the @Subscribe methods receive them; the matching unregister
        // is in onDestroy.
        Constants.getBus().register(this);
        // Exceptions while creating the presenter, the drawer toggle or the menu adapter are
        // ignored, and onCreate carries on.
        try {
            mPresenter = new DashboardPresenter(this);
            drawerToggle = new ActionBarDrawerToggle(this, drawer, mToolbar, R.string
                    .navigation_drawer_open, R.string.navigation_drawer_close);

            drawer.addDrawerListener(drawerToggle);
            // syncState sets the toggle icon to match the drawer's current open or closed state.
            drawerToggle.syncState();
            mPresenter.loadMenuAdapter();
        } catch (Exception ignored) {
        }
        // Wires the suggestion list to the empty filteredCoupons so that updateFilterAdapter has
        // an adapter to update.
        setFilteredCouponsAdapter(filteredCoupons);
        // With banners already cached, the home fragment is shown at once and loadCoupons gets
        // false; with no cached banners, loadCoupons gets true and no fragment is inflated here.
        if (Constants.getBanners(this).size() > 0) {
            allDealsFragment = new AllDealsFragment();
            inflateFragment(allDealsFragment);
            mPresenter.loadCoupons(false);
        } else {
            mPresenter.loadCoupons(true);
        }
        loadGeofences();

        drawer.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
                // Respond when the drawer's position changes
            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                // Respond when the drawer is opened
                Constants.hideKeyboard(drawerView, DashBoardActivity.this);
                // Each time the drawer opens, the menu adapter is refreshed and user_info is read
                // again, so figures saved by saveUserInfo since the last opening appear in the
                // header.
                navAdapter.notifyDataSetChanged();
                String strUserInfo = Constants.getSharedPreferences(DashBoardActivity.this).getString("user_info", "");
                ModelUser modelUser = Constants.getUserInfo(strUserInfo);
                setNavigationMenuUserData(modelUser);
            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
                // Respond when the drawer is closed
            }

            @Override
            public void onDrawerStateChanged(int newState) {
                // Respond when the drawer motion state changes
            }
        });

        // Launches from a notification carry a notification extra, and the presenter turns that
        // intent into the matching navigation.
        if (getIntent().hasExtra("notification"))
            mPresenter.handleNotificationIntent(getIntent());

        // Sets the clipped flag in Constants to false on every creation of the screen.
        Constants.setClippedOrNot(this, false);
        deepLinking();
        mSearchView.clearFocus();

        mSearchText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    setRecentItemsAdapter();
                }
            }
        });
        mSearchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Searching starts at three characters. Typing "mi" only updates the box, while
                // "mil" shows the panel and asks the presenter to filter allCoupons. Lengths 1 and
                // 2 leave the panel as it was, and only an empty box hides it.
                if (s.length() > 2) {
                    mSuggestionView.setVisibility(View.VISIBLE);
                    mPresenter.searchDeals(s.toString(), allCoupons);
                }
                if (s.length() == 0) {
                    mSuggestionView.setVisibility(View.GONE);
                }
            }
        });
        mSearchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // On the keyboard's done action, non-blank text becomes a free-text item in the
                // default shopping list with item_type "0" and item_id "0", and temp_id set from
                // the current time in milliseconds. Blank or whitespace-only text does nothing.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (mSearchText.getText().toString().trim().length() > 0) {
                        DatabaseUtils mDatabase = DatabaseUtils.getDatabaseInstance(DashBoardActivity.this);
                        ModelShoppingListItem currentItem = new ModelShoppingListItem();
                        currentItem.item_name = mSearchText.getText().toString().trim();
                        currentItem.item_type = "0";
                        currentItem.item_id = "0";
                        currentItem.temp_id = "" + System.currentTimeMillis();
                        currentItem.list_id = mDatabase.getDefaultShoppingListId();
                        // The item is sent to the server through the presenter and stored locally
                        // in the same step; the local insert does not wait for the server call.
                        mPresenter.addListItemWebservice(currentItem);
                        updateDatabase(currentItem);
                        //Save To Recent List
                        ShoppingConstantsKt.saveToRecentList(mSearchText.getText().toString().trim(), DashBoardActivity.this);
                        // Must come after saveToRecentList, because it empties mSearchText.
                        hideShoppingSuggestionView();
                    }
                }
                // Returning false lets the EditText also run its default handling of the action.
                return false;
            }
        });
        mAppBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                // Any scroll of the app bar hides the keyboard.
                Constants.hideKeyboard(appBarLayout, DashBoardActivity.this);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        mainMenu = menu;
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.dash_board, menu);

        final MenuItem notificationItem = menu.findItem(R.id.action_notification);
        View notificationView = notificationItem.getActionView();
        MenuItem cartItem = menu.findItem(R.id.action_notification2);
        mCartMenu = cartItem.getActionView();

        // The badge views exist only inside the inflated action views, so they are looked up here
        // rather than in onCreate.
        mNotificationCount = notificationView.findViewById(R.id.txtCount);
        mCartCount = mCartMenu.findViewById(R.id.txtCount2);

        // Counters are filled now because their badge views have only just been found.
        mPresenter.updateCartCounter();
        mPresenter.updateNotificationCounter();

        // Clicks on custom action views do not reach onOptionsItemSelected, so each action view
        // gets its own listener.
        notificationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(DashBoardActivity.this, NotificationActivity.class));
            }
        });

        mCartMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(DashBoardActivity.this, BasketActivity.class));
            }
        });

        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Constants.getBus().unregister(this);
    }

    @OnItemClick(R.id.menuList)
    void onMenuListItemClick(int position) {
        // Passes the tapped drawer position and the stored user to the presenter, which picks the
        // fragment; a missing user_info falls back to "{}".
        String strUserInfo = Constants.getSharedPreferences(this).getString("user_info", "{}");
        ModelUser modelUser = Constants.getUserInfo(strUserInfo);
        mPresenter.openFragment(position, modelUser);
    }

    @OnClick(R.id.username)
    void onNameClick() {
        // Opens settings as type 7, which showViewFragment handles like any type other than 0, 1
        // and 2: the title comes from the given string id and, with showMenuOptions false, search
        // and basket are hidden.
        showViewFragment(new SettingsFragment(), R.string.settings, false, 7, false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_search) {
            // Search opens as its own screen without a transition animation and is consumed here,
            // so super is not consulted for it.
            startActivity(new Intent(this, SearchActivity.class).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen discards any half-typed search and hides the keyboard.
        hideShoppingSuggestionView();
    }

    @OnClick(R.id.coupons_view)
    void onRedeemDeals() {
        // Opens the savings fragment directly through inflateFragment, with no 300 ms delay, and
        // then hides search and both counter items; onTotalSaving does the same.
        inflateFragment(new SavingFragment());
        mTitle.setText(getString(R.string.my_savings));
        drawer.closeDrawer(GravityCompat.START);
        try {
            // mainMenu is null before the menu exists, and the resulting exception is ignored.
            mainMenu.findItem(R.id.action_search).setVisible(false);
            mainMenu.findItem(R.id.action_notification2).setVisible(false);
            mainMenu.findItem(R.id.action_notification).setVisible(false);
        } catch (Exception ignored) {

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Reads the current state of the first permission in the request rather than grantResults,
        // and does not check requestCode.
        if (ContextCompat.checkSelfPermission(DashBoardActivity.this, permissions[0]) == PackageManager.PERMISSION_GRANTED) {
            new GetContactsAsync(this).execute();
        } else {
            showMessage("Contacts will not listed");
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        try {
            DatabaseUtils mDatabaseUtils = DatabaseUtils.getDatabaseInstance(this);
            // On return from another screen, shared lists are synced only when the database holds
            // at least one shared list; errors are ignored.
            if (mDatabaseUtils.isExistsAnySharedList()) {
                mPresenter.syncShoppingLists();
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Counters and notifications are refreshed each time the screen comes to the front, not
        // only on creation.
        mPresenter.updateNotificationCounter();
        mPresenter.fetchNotifications();
    }

    @Override
    public void onShowCaseClick() {
        // Callback from the showcase interface; it replays the toolbar showcase.
        setShowcaseView();
    }

    @OnClick(R.id.showShoppingList)
    void onShowShoppingList() {
        startActivity(new Intent(this, ShoppingListActivity.class));
    }

    @Override
    public void onShowcaseClick() {

    }

    @Override
    public void onSuggestionItemClick(@NotNull String itemName, @NotNull String itemType, @NotNull String icon, @NotNull String couponId) {
        // Handles a tap on a recent term or a suggested deal. It first resets the search UI, then
        // builds an item for the default list with the icon as its image_url. Only itemType "1", a
        // deal, gets coupon_id and the duplicate check; other types are added every time.
        mSuggestionView.setVisibility(View.GONE);
        mSearchText.setText("");
        mSearchText.clearFocus();
        Constants.hideKeyboard(mSearchText, DashBoardActivity.this);
        DatabaseUtils mDatabase = DatabaseUtils.getDatabaseInstance(DashBoardActivity.this);
        ModelShoppingListItem currentItem = new ModelShoppingListItem();
        currentItem.item_name = itemName;
        currentItem.item_type = itemType;
        currentItem.image_url = icon;
        currentItem.item_id = "0";
        currentItem.temp_id = "" + System.currentTimeMillis();
        currentItem.list_id = mDatabase.getDefaultShoppingListId();
        if (itemType.equals("1")) {
            currentItem.coupon_id = couponId;
        }

        // A deal already in the list skips both the web call and the local insert, and only
        // shows a toast.
        if (itemType.equals("1") && mDatabase.isContainedInList(currentItem)) {
            showMessage("Deal already present in your list");
        } else {
            mPresenter.addListItemWebservice(currentItem);
            updateDatabase(currentItem);
        }
    }

    @OnClick(R.id.savings_view)
    void onTotalSaving() {
        // Same steps as onRedeemDeals: the savings fragment is inflated at once, and search and
        // both counter items are hidden.
        inflateFragment(new SavingFragment());
        mTitle.setText(getString(R.string.my_savings));
        drawer.closeDrawer(GravityCompat.START);
        try {
            mainMenu.findItem(R.id.action_search).setVisible(false);
            mainMenu.findItem(R.id.action_notification2).setVisible(false);
            mainMenu.findItem(R.id.action_notification).setVisible(false);
        } catch (Exception ignored) {

        }
    }

    @OnClick(R.id.wallet_view)
    void onWalletViewClick() {
        // Type 2 makes showViewFragment show only the basket item with its count, then the false
        // showMenuOptions hides it again.
        showViewFragment(new WalletFragment(), R.string.my_wallet, false, 2, false);
    }

    @Override
    public void openCategorySearch(String categoryId) {
        // A null id is ignored instead of opening the screen without an id.
        if (categoryId == null)
            return;

        startActivity(new Intent(this, BannerCategoryActivity.class).putExtra("coupon_id", categoryId));
    }

    @Override
    public void openCouponDetail(String couponId) {
        if (couponId == null)
            return;
        startActivity(new Intent(DashBoardActivity.this, CouponDetailActivity.class).putExtra("coupon_id", couponId));
    }

    @Override
    public void openNotifications() {
        startActivity(new Intent(this, NotificationActivity.class));
    }

    @Override
    public void openSavings() {
        startActivity(new Intent(this, SavingsActivity.class));
    }

    @Override
    public void openShoppingList(ModelNotification modelNotification) {
        // The notification argument is not used; the shopping list screen opens on its own.
        startActivity(new Intent(DashBoardActivity.this, ShoppingListActivity.class));
    }

    @Override
    public void openSubmittedReceipt() {
        startActivity(new Intent(this, SubmittedReceiptActivity.class));
    }

    @Override
    public void openTag(String tagId) {
        if (tagId == null)
            return;
        startActivity(new Intent(DashBoardActivity.this, TagActivity.class).putExtra("coupon_id", tagId));
    }

    @Override
    public void openVerifyMobileActivity() {
        startActivity(new Intent(this, VerifyMobileActivity.class));
    }

    @Override
    public void openWallet(ModelNotification modelNotification) {
        startActivity(new Intent(this, WalletActivity.class));
    }

    @Override
    public void openWebView(String title, String link) {
        if (link == null)
            return;
        // The web screen receives showResult set to notification, the title under list_name and
        // the URL under link.
        startActivity(new Intent(this, WebViewActivity.class).putExtra("showResult", "notification").putExtra("list_name", title).putExtra("link", link));
    }

    @Override
    public void saveAds(JSONArray adArray) {
        // A null or empty array overwrites the stored ads with "[]", so old ads do not survive an
        // empty response.
        if (adArray != null && adArray.length() > 0) {
            SharedPreferences.Editor mEditor = Constants.getSharedPreferences(this).edit();
            mEditor.putString("ads", adArray.toString());
            mEditor.apply();
        } else {
            SharedPreferences.Editor mEditor = Constants.getSharedPreferences(this).edit();
            mEditor.putString("ads", "[]");
            mEditor.apply();
        }
    }

    @Override
    public void saveBanners(JSONArray bannerArray) {
        // Unlike saveAds, a null or empty banner array keeps the stored banners_array.
        if (bannerArray != null && bannerArray.length() > 0) {
            SharedPreferences.Editor mEditor = Constants.getSharedPreferences(this).edit();
            mEditor.putString("banners_array", bannerArray.toString());
            mEditor.apply();
        }
    }

    @Override
    public void saveCategories(JSONArray categoryArray) {
        if (categoryArray != null && categoryArray.length() > 0) {
            SharedPreferences.Editor mEditor = Constants.getSharedPreferences(this).edit();
            mEditor.putString("categories_array", categoryArray.toString());
            mEditor.apply();
        }
    }

    @Override
    public void saveClippedCoupons(JSONArray data) {
        // An empty array is still saved, which clears the stored clipped list; only null is
        // skipped.
        if (data != null) {
            SharedPreferences.Editor mEditor = Constants.getSharedPreferences(this).edit();
            mEditor.putString("clipped_coupons", data.toString());
            mEditor.apply();
        }
    }

    @Override
    public void saveCountries(JSONArray countries) {
        if (countries != null && countries.length() > 0) {
            SharedPreferences.Editor mEditor = Constants.getSharedPreferences(this).edit();
            mEditor.putString("country_array", countries.toString());
            mEditor.apply();
        }
    }

    @Override
    public void saveDefaultOptions(JSONObject object) {
        // Only a non-empty object replaces the stored default options.
        if (object != null && object.length() > 0) {
            SharedPreferences.Editor mEditor = Constants.getSharedPreferences(this).edit();
            mEditor.putString("default_options", object.toString());
            mEditor.apply();
        }
    }

    @Override
    public void saveLoyalty(JSONObject loyality) {
        // Null loyalty data keeps what is stored, and write errors are ignored.
        if (loyality != null) {
            try {
                SharedPreferences.Editor editor = Constants.getSharedPreferences(this).edit();
                editor.putString(Constants.LOYALITY, loyality.toString());
                editor.apply();
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void saveNotificationsToDatabase(List<ModelNotification> data) {
        // The notification counter is refreshed only after an actual insert, so an empty list
        // changes nothing.
        if (data != null && data.size() > 0) {
            getDatabaseInstance().insertNotification(data);
            mPresenter.updateNotificationCounter();
        }
    }

    /**
     * Stores the popup only when its datetime_string differs from the stored popup's, so a
     * repeated popup is neither saved nor shown again. Example: stored "A" and incoming "A" does
     * nothing; incoming "B" overwrites and, unless showcase_check is "true", asks the presenter to
     * show the content dialog.
     */
    @Override
    public void savePopUpInfo(JSONObject data) {
        ModelPopup modelPopup = Constants.getPopupInfo(this);
        if (data != null && data.length() > 0) {
            if (modelPopup == null || !modelPopup.datetime_string.equals(data.optString("datetime_string"))) {
                SharedPreferences.Editor mEditor = Constants.getSharedPreferences(this).edit();
                mEditor.putString("popup_info", data.toString());
                mEditor.apply();
                if (!Constants.getSharedPreferences(this).getString("showcase_check", "false").equals("true")) {
                    mPresenter.displayContentDialog();
                }
            }
        }
    }

    @Override
    public void saveShoppingListArray(JSONArray shoppingListArray) {
        DatabaseUtils mDatabaseUtils = DatabaseUtils.getDatabaseInstance(this);
        // The array goes through its JSON text so DatabaseUtils can parse it into models before
        // inserting them.
        List<ModelShoppingList> listShoppingListItem = mDatabaseUtils.convertJsonToList(shoppingListArray.toString());
        mDatabaseUtils.insertShoppingList(listShoppingListItem);
    }

    @Override
    public void saveShoppingListItemsArray(JSONArray listItemsArray) {
        DatabaseUtils mDatabaseUtils = DatabaseUtils.getDatabaseInstance(this);
        List<ModelShoppingListItem> listShoppingListItem =
                mDatabaseUtils.convertJsonToListItem(listItemsArray.toString());
        mDatabaseUtils.insertShoppingListItem(listShoppingListItem);
    }

    @Override
    public void saveShoppingListObject(JSONObject listObject) {
        if (listObject != null) {
            try {
                // Gson parse failures and insert errors are printed and otherwise ignored.
                ModelShoppingList item = Constants.getGsonObject().fromJson(listObject.toString(), ModelShoppingList.class);
                List<ModelShoppingList> list = new ArrayList<>();
                list.add(item);
                DatabaseUtils mDatabaseUtils = DatabaseUtils.getDatabaseInstance(this);
                mDatabaseUtils.insertShoppingList(list);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void saveStates(JSONArray states) {
        if (states != null && states.length() > 0) {
            SharedPreferences.Editor editor = Constants.getSharedPreferences(this).edit();
            editor.putString("state_array", states.toString());
            editor.apply();
        }
    }

    @Override
    public void saveSyncIds(ModelSync modelSync) {
        DatabaseUtils dbUtils = DatabaseUtils.getDatabaseInstance(this);
        dbUtils.saveSyncIdsToDatabase(modelSync);
    }

    @Override
    public void saveUnClippedCoupons(JSONArray list) {
        if (list != null) {
            SharedPreferences preferences = Constants.getSharedPreferences(this);
            // Like saveClippedCoupons, an empty array is saved and only null is skipped.
            preferences.edit().putString("un_clipped_coupons", list.toString()).apply();
        }
    }

    @Override
    public void saveUpdateDate(String date) {
        // A null date keeps the previous value, so getDateToSubmit still returns it, or "0" if
        // none was ever saved.
        if (date == null)
            return;

        SharedPreferences.Editor mEditor = Constants.getSharedPreferences(this).edit();
        mEditor.putString("noti_date", date);
        mEditor.apply();
    }

    @Override
    public void saveUserInfo(JSONObject userInfo) {
        // Only a non-empty object replaces user_info, which getUserDetail and the drawer header
        // read.
        if (userInfo != null && userInfo.length() > 0) {
            SharedPreferences.Editor mEditor = Constants.getSharedPreferences(this).edit();
            mEditor.putString("user_info", userInfo.toString());
            mEditor.apply();
        }
    }

    @Override
    public void setFilteredCouponsAdapter(List<ModelCoupons> filter) {
        // Builds a new adapter on each call; updateFilterAdapter relies on the adapter made here.
        mListSuggestedDeals.setLayoutManager(new LinearLayoutManager(this));
        filterDealsAdapter = new SuggestedDealsAdapter(this, filter);
        mListSuggestedDeals.setAdapter(filterDealsAdapter);
    }

    @Override
    public void setIsServiceRunning(boolean isServiceRunning) {
        // Writes the static flag, so every instance sees the same value.
        DashBoardActivity.isServiceRunning = isServiceRunning;
    }

    @Override
    public void setMenuAdapter(List<ModelNavigation> menuData) {
        // A null or empty menu leaves navAdapter unset and the version label unchanged; otherwise
        // the label reads "Version # " followed by versionName, or by nothing if the lookup
        // failed.
        if (menuData != null && menuData.size() > 0) {
            version.setText("Version # ".concat(getVersionInfo()));

            navAdapter = new NavigationAdapter(this, menuData);
            navigationView.setAdapter(navAdapter);
        }
    }

    @Override
    public void setNavigationMenuUserData(ModelUser userDetail) {
        // Fills the drawer header. Location reads "state, country" from the two id lookups. Both
        // amounts go through Constants.formatAmount and get a leading zero when they start with a
        // dot, so ".50" becomes "0.50". A null user leaves the header as it was.
        if (userDetail != null) {
            navName.setText(Constants.toTitleCase(userDetail.name));

            String country = getCountryName(userDetail.country_id);
            String state = getStateName(userDetail.state_id);
            String savings = userDetail.total_savings;
            String location = state.concat(", ").concat(country);
            navLocation.setText(location);
            savings = Constants.formatAmount(savings);
            String walletAmount = Constants.formatAmount(userDetail.wallet_amount);

            if (savings.startsWith("."))
                savings = "0".concat(savings);

            if (walletAmount.startsWith("."))
                walletAmount = "0".concat(walletAmount);

            navSavings.setText(savings);
            navCoupons.setText(userDetail.total_redeem);
            navWallet.setText(walletAmount);
        }
    }

    @Override
    public void setNotificationCount(long value) {
        try {
            mNotificationCount.setText(String.valueOf(value));
        } catch (Exception ignored) {
        }
    }

    @Override
    public void setShowcaseView() {
        // Builds an overlay from showcase_four. Taps on caselay are given no handler, skip
        // dismisses the overlay, and the rounded rectangle around the toolbar's navigation button
        // dismisses it and then asks the presenter for the content dialog.
        final TutoShowcase tutoShowcase = TutoShowcase.from(this);
        tutoShowcase
                .setContentView(R.layout.showcase_four)

                .onClickContentView(R.id.caselay, null)
                .onClickContentView(R.id.skip, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tutoShowcase.dismiss();
                    }
                });

        tutoShowcase.on(getNavButtonView(mToolbar)).addRoundRect().onClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tutoShowcase.dismiss();
                mPresenter.displayContentDialog();
            }
        }).show();
    }

    @Override
    public void showCartCounter() {
        mCartCount.setVisibility(View.VISIBLE);
    }

    @Override
    public void showContentDialog() {
        startActivity(new Intent(this, InfoDialogScreen.class));
    }

    @Override
    public void showInactiveUserScreen(String error) {
        // Only an error text containing the auth_code_expired string opens the inactive-user
        // screen; null and other errors are ignored.
        if (error != null && error.contains(getString(R.string.auth_code_expired))) {
            startActivity(new Intent(this, InactiveUserActivity.class));
        }
    }

    @Override
    public void showLoader() {
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showNotificationCounter() {
        try {
            mNotificationCount.setVisibility(View.VISIBLE);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void showOptionsMenu() {
        mainMenu.setGroupVisible(0, true);
    }

    @Override
    public void showViewFragment(Fragment fragment, int title,
                                 boolean showMenuOptions, int type, boolean showSearchView) {
        // Sets search box visibility, title, drawer and menu first, then swaps the fragment after
        // 300 ms. type picks the title: 1 gives my_basket plus the clipped count, so three clipped
        // coupons read my_basket followed by " (3)"; 0 gives the all-deals title; any other value
        // uses the title id.
        try {
            if (showSearchView)
                mSearchView.setVisibility(View.VISIBLE);
            else
                mSearchView.setVisibility(View.GONE);

            if (type == 1) {
                List<ModelCoupons> clipped = Constants.getClippedCoupons(this);
                if (clipped.size() == 0) {
                    mTitle.setText(getString(R.string.my_basket));
                } else {
                    mTitle.setText(getString(R.string.my_basket).concat(" (").concat(String.valueOf(clipped.size())).concat(")"));
                }
            } else if (type == 0) {
                mTitle.setText(getString(R.string.all_deals_title));
            } else {
                mTitle.setText(getString(title));
            }

            drawer.closeDrawer(GravityCompat.START);
            // The posted Runnable is created on the main thread, so inflateFragment later runs
            // there as well.
            mPresenter.updateOptionsMenu(showMenuOptions);
            // The title, drawer and menu change at once, but the fragment swap waits 300 ms.
            // currentFragment is only updated when inflateFragment runs, so a back press inside
            // that window still sees the previous fragment.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    inflateFragment(fragment);
                }
            }, 300);
        } catch (Exception e) {
            Log.i("Error Frag Change : ", e.getMessage());
        }
        // Type 2 shows only the basket item and sets its badge to the clipped count, visible when
        // that count is above zero.
        if (type == 2) {
            try {
                mainMenu.findItem(R.id.action_notification).setVisible(false);
                mainMenu.findItem(R.id.action_search).setVisible(false);
                mainMenu.findItem(R.id.action_notification2).setVisible(true);
                List<ModelCoupons> clipped = Constants.getClippedCoupons(this);
                if (clipped != null && clipped.size() > 0) {
                    mCartCount.setVisibility(View.VISIBLE);
                } else {
                    mCartCount.setVisibility(View.INVISIBLE);
                }
                mCartCount.setText(String.valueOf(clipped.size()));
            } catch (Exception ignored) {
            }
        }

        // Type 0 shows search and hides the basket item.
        if (type == 0) {
            try {
                mainMenu.findItem(R.id.action_search).setVisible(true);
                mainMenu.findItem(R.id.action_notification2).setVisible(false);
            } catch (Exception ignored) {
            }
        }
        // Runs last, so a false showMenuOptions overrides the type rules above: with type 2 the
        // basket item is first made visible and then hidden here.
        if (!showMenuOptions) {
            try {
                mainMenu.findItem(R.id.action_search).setVisible(false);
                mainMenu.findItem(R.id.action_notification2).setVisible(false);
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void updateBasket() {
        // Updates the basket title from the clipped list: two clipped coupons give my_basket
        // followed by " (2)", and an empty list gives just my_basket.
        List<ModelCoupons> clipped = Constants.getClippedCoupons(this);
        if (clipped != null && clipped.size() == 0) {
            mTitle.setText(getString(R.string.my_basket));
        } else {
            mTitle.setText(getString(R.string.my_basket).concat(" (").concat(String.valueOf(clipped.size())).concat(")"));
        }
    }

    @Override
    public void updateBasketCounter() {
        // Looks the badge up again from mCartMenu before setting the count; visibility is not
        // touched, so a hidden badge stays hidden.
        mCartCount = mCartMenu.findViewById(R.id.txtCount2);
        List<ModelCoupons> clipped = Constants.getClippedCoupons(this);
        if (clipped == null)
            return;

        mCartCount.setText(String.valueOf(clipped.size()));
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void updateFilterAdapter(List<ModelCoupons> coupons) {
        // Matches go into the existing adapter. With no matches, the title text changes, then both
        // title and list are hidden, and the adapter keeps its previous contents.
        this.filteredCoupons = coupons;
        if (filteredCoupons.size() > 0) {
            mListSuggestedDeals.setVisibility(View.VISIBLE);
            titleDeals.setVisibility(View.VISIBLE);
            titleDeals.setText("Matching available deals");
            filterDealsAdapter.updateArray(this.filteredCoupons);
        } else {
            titleDeals.setText("No matching deals found");
            titleDeals.setVisibility(View.GONE);
            mListSuggestedDeals.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateLoyalityData() {
        // Reaches the home fragment only while it is the fragment currently shown; other fragments
        // are skipped.
        if (currentFragment instanceof AllDealsFragment) {
            ((AllDealsFragment) currentFragment).updateLoyalityView();
        }
    }

    /**
     * Loads contacts off the main thread into the static Constants.mContacts; it returns nothing
     * and posts nothing back to the UI.
     */
    @SuppressLint("StaticFieldLeak")
    private class GetContactsAsync extends AsyncTask<Void, Void, Void> {

        /**
         * Context used only for the contacts lookup in doInBackground.
         */
        private Context context;

        GetContactsAsync(Context context) {
            this.context = context;
        }

        @Override
        protected Void doInBackground(Void... params) {
            Constants.mContacts = ShoppingConstantsKt.getContacts(context);
            return null;
        }
    }
}
