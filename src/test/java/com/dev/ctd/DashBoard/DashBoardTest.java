/*
 * Exercises the dashboard after sign-in. It covers the home load with its deal grid and drawer
 * header, how a home load replaces the stored clipped and unclipped deals, drawer and header
 * navigation, the toolbar's search, notification and basket actions, the server popup and the
 * first-run tutorial. open grants location permission, signs in and waits until the All Deals
 * fragment is in place with the grid's adapter set. shown runs the main looper for 300 ms so a
 * pending fragment change commits. started drains the queue of started activities into class
 * names. nextStep taps through one tutorial overlay.
 */
package com.dev.ctd.DashBoard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dev.ctd.AllDeals.AllDealsFragment;
import com.dev.ctd.Basket.BasketActivity;
import com.dev.ctd.Basket.BasketFragment;
import com.dev.ctd.Constants;
import com.dev.ctd.CouponDetail.CouponDetailActivity;
import com.dev.ctd.DashBoard.ContentDialog.InfoDialogScreen;
import com.dev.ctd.NotificationCenter.NotificationActivity;
import com.dev.ctd.R;
import com.dev.ctd.Redeem.RedeemFragment;
import com.dev.ctd.ReferEarn.ReferFragment;
import com.dev.ctd.Retailers.RetailersFragment;
import com.dev.ctd.Savings.SavingFragment;
import com.dev.ctd.Search.SearchActivity;
import com.dev.ctd.Settings.SettingsFragment;
import com.dev.ctd.SubmittedReceipt.SubmittedReceiptFragment;
import com.dev.ctd.TestBackend;
import com.dev.ctd.Wallet.WalletFragment;
import com.dev.ctd.WebView.WebViewActivity;
import com.dev.ctd.databaseUtils.DatabaseUtils;
import com.dev.ctd.shoppingLists.ShoppingListFragment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DashBoardTest {

    private DashBoardActivity open() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        DashBoardActivity a = Robolectric.buildActivity(DashBoardActivity.class, TestBackend.signIn()).setup().get();
        // The adapter is checked as well as the fragment because the grid is filled after the
        // deals load; waiting on the fragment alone could read an empty grid.
        TestBackend.waitFor(() -> a.getSupportFragmentManager().findFragmentById(R.id.container) instanceof AllDealsFragment
                && ((RecyclerView) a.findViewById(R.id.couponsList)).getAdapter() != null);
        return a;
    }

    @Test
    public void homeLoadShowsAllDealsAndDrawerHeader() throws Exception {
        DashBoardActivity a = open();
        RecyclerView grid = a.findViewById(R.id.couponsList);
        // The deals count shown is the number of stored clipped coupons plus the number of stored
        // unclipped coupons.
        int deals = Constants.getClippedCoupons(a).size() + Constants.getUnClippedCoupons(a).size();
        assertEquals(deals + " Deals", ((TextView) a.findViewById(R.id.dealsCount)).getText().toString());
        // The grid holds more items than there are deals, so it includes items other than the
        // deals.
        assertTrue(grid.getAdapter().getItemCount() > deals);
        assertEquals("Demo User", ((TextView) a.findViewById(R.id.username)).getText().toString());
        assertEquals("Dubai, UAE", ((TextView) a.findViewById(R.id.location)).getText().toString());
        // Cashback and savings are shown with exactly two decimals, and the coupon count as a
        // whole number.
        assertTrue(((TextView) a.findViewById(R.id.cashback)).getText().toString().matches("\\d+\\.\\d\\d"));
        assertTrue(((TextView) a.findViewById(R.id.coupons)).getText().toString().matches("\\d+"));
        assertTrue(((TextView) a.findViewById(R.id.savings)).getText().toString().matches("\\d+\\.\\d\\d"));
    }

    @Test
    public void homeLoadReplacesTheStoredClipsAlsoWhenNoneAreLeft() throws Exception {
        Intent dashboard = TestBackend.signInAsNewUser();
        String[] all = {"101", "102", "103", "104", "105", "106", "107", "108", "109", "110", "111", "112"};
        // The first load stores the starting lists for the new user.
        TestBackend.loadHome(dashboard);
        // Every deal clipped on another device: no unclipped deal is left.
        DashBoardActivity home = TestBackend.loadHome(dashboard, all);
        assertEquals(0, Constants.getUnClippedCoupons(home).size());
        // Every clip redeemed or removed on another device: no clipped deal is left.
        String auth = Constants.getSharedPreferences(home).getString(Constants.AUTH_CODE, "");
        // Each deal is un-clipped directly on the backend, not through the app, so the lists the
        // app stored are now stale.
        for (String id : all) TestBackend.post("getCouponUnClip", "auth_code", auth, "coupon_id", id);
        DashBoardActivity again = TestBackend.loadHome(dashboard);
        TestBackend.waitFor(() -> ((RecyclerView) again.findViewById(R.id.couponsList)).getAdapter() != null);
        // All twelve deals are unclipped on the backend, so the count is 0 clipped + 12 unclipped
        // = 12. This requires the load to replace the stored clipped list with an empty one rather
        // than keep the earlier clips.
        assertEquals("12 Deals", ((TextView) again.findViewById(R.id.dealsCount)).getText().toString());
    }

    private static Class<?> shown(DashBoardActivity a) {
        // A fragment change from a click is posted to the main looper, and idling for 300 ms lets
        // it commit before the container is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Fragment f = a.getSupportFragmentManager().findFragmentById(R.id.container);
        return f.getClass();
    }

    @Test
    public void drawerItemsAndHeaderShortcutsOpenTheirScreens() throws Exception {
        DashBoardActivity a = open();
        ListView menu = a.findViewById(R.id.menuList);
        // Entries follow the drawer rows from 0 to 8. A row added to or moved in the drawer shifts
        // every expectation after it.
        Class<?>[] screens = {AllDealsFragment.class, BasketFragment.class, RedeemFragment.class, ShoppingListFragment.class,
                SubmittedReceiptFragment.class, WalletFragment.class, ReferFragment.class, RetailersFragment.class, SettingsFragment.class};
        for (int i = 0; i < screens.length; i++) {
            menu.performItemClick(null, i, i);
            assertEquals(screens[i], shown(a));
        }
        // Header shortcuts: the savings and coupons views both open SavingFragment, the wallet
        // view opens WalletFragment and the user name opens SettingsFragment.
        TestBackend.tap(a.findViewById(R.id.savings_view));
        assertEquals(SavingFragment.class, shown(a));
        TestBackend.tap(a.findViewById(R.id.wallet_view));
        assertEquals(WalletFragment.class, shown(a));
        TestBackend.tap(a.findViewById(R.id.coupons_view));
        assertEquals(SavingFragment.class, shown(a));
        TestBackend.tap(a.findViewById(R.id.username));
        assertEquals(SettingsFragment.class, shown(a));
    }

    @Test
    public void toolbarSearchBellAndCart() throws Exception {
        TestBackend.start();
        // An unread notification is put in the local database before the dashboard opens, so the
        // bell badge is drawn with a count above zero.
        DatabaseUtils.getDatabaseInstance(RuntimeEnvironment.getApplication()).insertNotification(Collections.singletonList(
                TestBackend.unreadNotification("9001", "13", "2024-03-01 09:00:00", "{}")));
        DashBoardActivity a = open();
        Toolbar toolbar = a.findViewById(R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.action_search, 0);
        assertEquals(SearchActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        View bell = toolbar.getMenu().findItem(R.id.action_notification).getActionView();
        TextView unread = bell.findViewById(R.id.txtCount);
        assertEquals(View.VISIBLE, unread.getVisibility());
        // The badge text must match the database's unread count at the time of the check.
        assertEquals(String.valueOf(DatabaseUtils.getDatabaseInstance(a).getUnreadNotificationCount()), unread.getText().toString());
        bell.performClick();
        assertEquals(NotificationActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // The basket action is hidden on All Deals. Drawer row 2 (RedeemFragment in the list
        // above) shows it, and shown is called only to let that change commit.
        assertTrue(!toolbar.getMenu().findItem(R.id.action_notification2).isVisible());
        ((ListView) a.findViewById(R.id.menuList)).performItemClick(null, 2, 2);
        shown(a);
        View cart = toolbar.getMenu().findItem(R.id.action_notification2).getActionView();
        assertTrue(toolbar.getMenu().findItem(R.id.action_notification2).isVisible());
        // The basket badge equals the number of stored clipped coupons.
        assertEquals(String.valueOf(Constants.getClippedCoupons(a).size()), ((TextView) cart.findViewById(R.id.txtCount2)).getText().toString());
        cart.performClick();
        assertEquals(BasketActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    private static List<String> started(DashBoardActivity a) {
        List<String> names = new ArrayList<>();
        // Each call takes one intent off the queue, so the loop ends with the queue empty and
        // later checks see only new starts.
        for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null; ) names.add(i.getComponent().getClassName());
        return names;
    }

    @Test
    public void serverPopupShowsOncePerDatetimeAndItsButtonOpensItsPageOrDeal() throws Exception {
        DashBoardActivity first = open();
        assertTrue(started(first).contains(InfoDialogScreen.class.getName()));
        // The second dashboard is built without an intent and uses the session stored by the
        // first. It waits on the user name because no popup start is expected to mark the end of
        // its load.
        DashBoardActivity second = Robolectric.buildActivity(DashBoardActivity.class).setup().get();
        TestBackend.waitFor(() -> ((TextView) second.findViewById(R.id.username)).getText().length() > 0);
        // The popup datetime is unchanged since the first load, so it is not shown again.
        assertTrue(!started(second).contains(InfoDialogScreen.class.getName()));

        // Built without an intent, the popup reads what the dashboard saved under POPUP_INFO.
        InfoDialogScreen popup = Robolectric.buildActivity(InfoDialogScreen.class).setup().get();
        assertEquals("Laundry Week", ((TextView) popup.findViewById(R.id.e_title)).getText().toString());
        popup.findViewById(R.id.open).performClick();
        Intent deal = shadowOf(popup).getNextStartedActivity();
        assertEquals(CouponDetailActivity.class.getName(), deal.getComponent().getClassName());
        // With popup_type "1", the open button starts the coupon detail for deal 109.
        assertEquals("109", deal.getStringExtra("coupon_id"));

        // The replace matches the JSON text exactly as stored, with no spaces. Any other spacing
        // would leave the type at "1", and the WebViewActivity assertion would fail.
        String link = Constants.getSharedPreferences(popup).getString(Constants.POPUP_INFO, "").replace("\"popup_type\":\"1\"", "\"popup_type\":\"0\"");
        Constants.getSharedPreferences(popup).edit().putString(Constants.POPUP_INFO, link).apply();
        InfoDialogScreen linkPopup = Robolectric.buildActivity(InfoDialogScreen.class).setup().get();
        linkPopup.findViewById(R.id.open).performClick();
        Intent page = shadowOf(linkPopup).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("link").endsWith("/pages/laundry-week.html"));
    }

    /** Taps the highlighted view of the tutorial step on screen. */
    private static void nextStep(DashBoardActivity a) {
        // Idling 100 ms lets the tutorial overlay for this step be added before it is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ViewGroup decor = (ViewGroup) a.getWindow().getDecorView();
        // The overlay is taken as the last child of the decor view. The skip button check confirms
        // it is a tutorial layer and not app content.
        ViewGroup overlay = (ViewGroup) decor.getChildAt(decor.getChildCount() - 1);
        assertTrue(overlay.findViewById(R.id.skip) != null);
        overlay.getChildAt(overlay.getChildCount() - 1).performClick();
    }

    @Test
    public void firstRunTutorialStepsEndInThePopup() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Intent dashboard = TestBackend.signIn();
        // As the registration steps leave it for a new account.
        Constants.getSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString(Constants.SHOWCASE_CHECK, "true").apply();
        DashBoardActivity a = Robolectric.buildActivity(DashBoardActivity.class, dashboard).setup().get();
        TestBackend.waitFor(() -> ((TextView) a.findViewById(R.id.username)).getText().length() > 0);
        // While the tutorial runs, the popup is held back; it is started only after the last step.
        assertTrue(!started(a).contains(InfoDialogScreen.class.getName()));
        // Counted while the overlay is attached, so the final check can show that the overlay was
        // removed.
        int layers = ((ViewGroup) a.getWindow().getDecorView()).getChildCount();
        // Four taps pass through every step, and the fourth ends the tutorial.
        for (int step = 0; step < 4; step++) nextStep(a);
        assertEquals(InfoDialogScreen.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals(layers - 1, ((ViewGroup) a.getWindow().getDecorView()).getChildCount());
    }
}
