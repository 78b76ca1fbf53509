/*
 * Wires the dashboard activity to its layout. The constructor finds each required view by id and
 * assigns it to the matching activity field. It puts an item-click listener on the navigation menu
 * list and debounced click listeners on the name, savings, coupons, wallet, shopping-list and
 * close-drawer views, each calling an activity method. unbind clears every field and handler the
 * constructor set, and is valid only once, after construction.
 */
package com.dev.ctd.DashBoard;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dev.ctd.R;

public class DashBoardActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses it to detect a repeated call.
   */
  private DashBoardActivity target;

  /**
   * Views that received a listener are kept here so unbind can remove it; views bound only to a
   * field need no entry.
   */
  private View viewMenuList;

  private View viewWallet;

  private View viewUsername;

  private View viewSavings;

  private View viewCoupons;

  private View viewShowShoppingList;

  private View viewCloseDrawer;

  @UiThread
  public DashBoardActivity_ViewBinding(DashBoardActivity target) {
    // Searches the whole window by starting at its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DashBoardActivity_ViewBinding(final DashBoardActivity target, View source) {
    this.target = target;

    View view;
    // Fails with an exception naming 'navigationView' and 'onMenuListItemClick' if the layout
    // lacks this id.
    view = Utils.findRequiredView(source, R.id.menuList, "field 'navigationView' and method 'onMenuListItemClick'");
    target.navigationView = Utils.castView(view, R.id.menuList, "field 'navigationView'", ListView.class);
    viewMenuList = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      // Only the clicked row's zero-based position reaches the activity; the parent, row view and
      // id are dropped. For example, a tap on the third row calls onMenuListItemClick(2).
      @Override
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        target.onMenuListItemClick(position);
      }
    });
    // Views bound without a handler are found and cast in one call, which throws if the id is
    // missing or the view is of another type.
    target.drawer = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawer'", DrawerLayout.class);
    view = Utils.findRequiredView(source, R.id.username, "field 'navName' and method 'onNameClick'");
    target.navName = Utils.castView(view, R.id.username, "field 'navName'", TextView.class);
    viewUsername = view;
    // Butter Knife's debouncing listener ignores further clicks until a re-enable it posts to the
    // main thread has run, so a quick double tap calls onNameClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onNameClick();
      }
    });
    target.navLocation = Utils.findRequiredViewAsType(source, R.id.location, "field 'navLocation'", TextView.class);
    target.navCoupons = Utils.findRequiredViewAsType(source, R.id.coupons, "field 'navCoupons'", TextView.class);
    target.navSavings = Utils.findRequiredViewAsType(source, R.id.cashback, "field 'navSavings'", TextView.class);
    target.navWallet = Utils.findRequiredViewAsType(source, R.id.savings, "field 'navWallet'", TextView.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'loadingView'", LinearLayout.class);
    // The savings panel is both stored and clickable, so the same view object is cast into the
    // field and kept for unbinding.
    view = Utils.findRequiredView(source, R.id.savings_view, "field 'mSavingsView' and method 'onTotalSaving'");
    target.mSavingsView = Utils.castView(view, R.id.savings_view, "field 'mSavingsView'", LinearLayout.class);
    viewSavings = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onTotalSaving();
      }
    });
    view = Utils.findRequiredView(source, R.id.coupons_view, "field 'mCouponsView' and method 'onRedeemDeals'");
    target.mCouponsView = Utils.castView(view, R.id.coupons_view, "field 'mCouponsView'", LinearLayout.class);
    viewCoupons = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onRedeemDeals();
      }
    });
    view = Utils.findRequiredView(source, R.id.wallet_view, "field 'mWalletView' and method 'onWalletViewClick'");
    target.mWalletView = Utils.castView(view, R.id.wallet_view, "field 'mWalletView'", LinearLayout.class);
    viewWallet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onWalletViewClick();
      }
    });
    target.mSuggestionView = Utils.findRequiredViewAsType(source, R.id.suggestion_layout, "field 'mSuggestionView'", NestedScrollView.class);
    target.mSearchView = Utils.findRequiredViewAsType(source, R.id.search_layout, "field 'mSearchView'", RelativeLayout.class);
    target.version = Utils.findRequiredViewAsType(source, R.id.version, "field 'version'", TextView.class);
    target.mSearchText = Utils.findRequiredViewAsType(source, R.id.searchText, "field 'mSearchText'", EditText.class);
    target.mListSuggestedDeals = Utils.findRequiredViewAsType(source, R.id.list_suggested_deals, "field 'mListSuggestedDeals'", RecyclerView.class);
    target.mListRecentItems = Utils.findRequiredViewAsType(source, R.id.list_recent_items, "field 'mListRecentItems'", RecyclerView.class);
    target.titleRecent = Utils.findRequiredViewAsType(source, R.id.title_recent, "field 'titleRecent'", TextView.class);
    target.titleDeals = Utils.findRequiredViewAsType(source, R.id.title_deals, "field 'titleDeals'", TextView.class);
    target.mainContentView = Utils.findRequiredViewAsType(source, R.id.mainContentView, "field 'mainContentView'", RelativeLayout.class);
    target.mAppBar = Utils.findRequiredViewAsType(source, R.id.appBar, "field 'mAppBar'", AppBarLayout.class);
    // Like the close-drawer view below, this view is only clickable; the activity gets no field
    // for it.
    view = Utils.findRequiredView(source, R.id.showShoppingList, "method 'onShowShoppingList'");
    viewShowShoppingList = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onShowShoppingList();
      }
    });
    view = Utils.findRequiredView(source, R.id.close_drawer, "method 'onCloseDrawer'");
    viewCloseDrawer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCloseDrawer();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DashBoardActivity target = this.target;
    // The target is read into a local first so the guard and the clearing both work on the same
    // instance after this.target is nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every field the constructor assigned so the activity stops holding these views once
    // the bindings are released.
    target.navigationView = null;
    target.drawer = null;
    target.navName = null;
    target.navLocation = null;
    target.navCoupons = null;
    target.navSavings = null;
    target.navWallet = null;
    target.loadingView = null;
    target.mSavingsView = null;
    target.mCouponsView = null;
    target.mWalletView = null;
    target.mSuggestionView = null;
    target.mSearchView = null;
    target.version = null;
    target.mSearchText = null;
    target.mListSuggestedDeals = null;
    target.mListRecentItems = null;
    target.titleRecent = null;
    target.titleDeals = null;
    target.mainContentView = null;
    target.mAppBar = null;

    ((AdapterView<?>) viewMenuList).setOnItemClickListener(null);
    // The menu list's item listener was removed just above with the AdapterView form, because it
    // received an item listener, not a click listener.
    viewMenuList = null;
    viewUsername.setOnClickListener(null);
    viewUsername = null;
    viewSavings.setOnClickListener(null);
    viewSavings = null;
    viewCoupons.setOnClickListener(null);
    viewCoupons = null;
    viewWallet.setOnClickListener(null);
    viewWallet = null;
    viewShowShoppingList.setOnClickListener(null);
    viewShowShoppingList = null;
    viewCloseDrawer.setOnClickListener(null);
    viewCloseDrawer = null;
  }
}
