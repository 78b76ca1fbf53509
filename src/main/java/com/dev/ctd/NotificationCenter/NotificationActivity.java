/*
 * Lists notifications from the local database, keeps them in step with the presenter, and routes a
 * tapped notification to the matching screen. On each resume the adapter is dropped and
 * NotificationPresenter reloads rows from DatabaseUtils, marks them read and starts a fetch. The
 * presenter can store rows and the sync date through saveNotificationsToDatabase and
 * saveUpdateDate, and can ask for a fresh reload through setNotificationList. Rows reach the
 * RecyclerView through setDataAdapter, which builds the adapter for the first batch after a reset
 * and appends later batches, including pages the endless scroll listener requests. Taps come in
 * through onMessageClick, and the presenter answers with one of the open methods.
 */
package com.dev.ctd.NotificationCenter;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dev.ctd.Constants;
import com.dev.ctd.CouponDetail.CouponDetailActivity;
import com.dev.ctd.R;
import com.dev.ctd.Savings.SavingsActivity;
import com.dev.ctd.Search.BannerCategory.BannerCategoryActivity;
import com.dev.ctd.Search.TagActivity;
import com.dev.ctd.SubmittedReceipt.SubmittedReceiptActivity;
import com.dev.ctd.Wallet.EndlessRecyclerViewScrollListener;
import com.dev.ctd.Wallet.WalletActivity;
import com.dev.ctd.WebView.WebViewActivity;
import com.dev.ctd.databaseUtils.DatabaseUtils;
import com.dev.ctd.shoppingLists.ShoppingListActivity;

import java.util.List;

import org.json.JSONException;

public class NotificationActivity extends AppCompatActivity implements NotificationContract.View, NotificationMessageListener {
    private NotificationAdapter adapter;
    /**
     * Holds the list currently shown. After the first batch it is the same list object passed to
     * setDataAdapter, and later batches are appended to it.
     */
    private List<ModelNotification> mData;
    EndlessRecyclerViewScrollListener scrollListener;
    private NotificationPresenter mPresenter;
    Toolbar toolbar;
    TextView toolbarTitle;

    @BindView(R.id.listNotification)
    RecyclerView mList;
    @BindView(R.id.noDataView)
    LinearLayout noDataView;

    // setup tool bar
    private void setToolBar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle("");
        toolbarTitle = toolbar.findViewById(R.id.toolbar_title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbarTitle.setText(R.string.notification);
    }

    @Override
    public String getAuthCode() {
        return Constants.getSharedPreferences(this).getString(Constants.AUTH_CODE, "");
    }

    @Override
    public DatabaseUtils getDatabaseUtils() {
        return DatabaseUtils.getDatabaseInstance(NotificationActivity.this);
    }

    @Override
    public String getDateToSubmit() {
        SharedPreferences sharedPreferences = Constants.getSharedPreferences(this);
        // Returns the date stored by saveUpdateDate, or "0" when none has been stored yet.
        return sharedPreferences.getString(Constants.NOTI_DATE, "0");
    }

    @Override
    public void hideNoDataView() {
        // INVISIBLE keeps the space of the empty-state view in the layout, unlike GONE.
        noDataView.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        ButterKnife.bind(this);
        setToolBar();
        mPresenter = new NotificationPresenter(NotificationActivity.this);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mList.setLayoutManager(linearLayoutManager);
        // Each time scrolling nears the end of the list, the listener asks the presenter for the
        // next page; the page and count values it receives are ignored.
        scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                mPresenter.loadNextPage();
            }
        };

        // Adds the scroll listener to RecyclerView
        mList.addOnScrollListener(scrollListener);
    }

    @Override
    public void onMessageClick(ModelNotification message) {
        // A null message is ignored. A JSONException thrown while the presenter reads the
        // notification is only printed, so the tap opens nothing.
        if (message == null) return;
        try {
            mPresenter.handleNotificationClick(message);
        } catch (final JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing the adapter makes the next setDataAdapter call start a fresh list instead of
        // adding to the rows already shown.
        adapter = null;
        // Local rows are loaded and marked read before the network fetch is started.
        mPresenter.loadNotificationsFromDatabase();
        mPresenter.markNotificationsRead();
        mPresenter.fetchNotifications();
    }

    @Override
    public void openCategorySearch(String categoryId) {
        if (categoryId == null) return;
        // The category id is sent under the "coupon_id" extra key, the same key used for coupon
        // and tag ids.
        startActivity(new Intent(NotificationActivity.this, BannerCategoryActivity.class).putExtra("coupon_id", categoryId));
    }

    @Override
    public void openCouponDetail(String couponId) {
        if (couponId == null)
            return;
        else
            startActivity(new Intent(NotificationActivity.this, CouponDetailActivity.class).putExtra("coupon_id", couponId));
    }

    @Override
    public void openHome() {
        // The home action only closes this screen, returning to the activity beneath it.
        finish();
    }

    @Override
    public void openSavings() {
        startActivity(new Intent(NotificationActivity.this, SavingsActivity.class));
    }

    @Override
    public void openShoppingList(ModelNotification message) {
        // The message argument is not used; the shopping list screen opens with no extras.
        startActivity(new Intent(NotificationActivity.this, ShoppingListActivity.class));
    }

    @Override
    public void openSubmittedReceipt() {
        startActivity(new Intent(NotificationActivity.this, SubmittedReceiptActivity.class));
    }

    @Override
    public void openTag(String tagId) {
        if (tagId == null) return;
            // The tag id travels under the "coupon_id" extra key.
            startActivity(new Intent(NotificationActivity.this, TagActivity.class).putExtra("coupon_id", tagId));
    }


    @Override
    public void openWallet(ModelNotification message) {
        // Like openShoppingList, this ignores the message and starts the wallet with no extras.
        startActivity(new Intent(NotificationActivity.this, WalletActivity.class));
    }

    @Override
    public void openWebView(String title, String url) {

        // A null url opens nothing, but a null title is still passed as the "list_name" extra.
        if (url == null) return;
        startActivity(new Intent(NotificationActivity.this, WebViewActivity.class)
                .putExtra("showResult", "notification")
                .putExtra("list_name", title)
                .putExtra("link", url));
    }


    @Override
    public void saveNotificationsToDatabase(List<ModelNotification> notificationList) {
        if (notificationList == null)
            return;
        // The insert is handed to the DatabaseUtils instance from getDatabaseUtils.
        getDatabaseUtils().insertNotification(notificationList);
    }

    @Override
    public void saveUpdateDate(String date) {
        if (date == null)
            return;
        SharedPreferences sharedPreferences = Constants.getSharedPreferences(this);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // The stored date becomes the value getDateToSubmit returns afterwards.
        editor.putString(Constants.NOTI_DATE, date);
        editor.apply();
    }

    @Override
    public void setDataAdapter(List<ModelNotification> messages) {
        if (messages == null) return;
        // Example: after onResume, a batch of 20 rows builds the adapter over that list. A later
        // page of 10 is appended, leaving 30 rows, and the same list is passed to setData.
        if (adapter == null) {
            mData = messages;
            adapter = new NotificationAdapter(NotificationActivity.this, mData);
            mList.setAdapter(adapter);
        } else {
            mData.addAll(messages);
            adapter.setData(mData);
        }
    }

    @Override
    public void setNotificationList() {
        // Resets the adapter and reloads from the database as onResume does, but starts no network
        // fetch.
        adapter = null;
        mPresenter.loadNotificationsFromDatabase();
        mPresenter.markNotificationsRead();
    }

    @Override
    public void showNoDataView() {
        noDataView.setVisibility(View.VISIBLE);
    }
}
