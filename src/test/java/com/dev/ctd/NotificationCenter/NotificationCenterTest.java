/*
 * Tests the notification centre. Notifications stored in the local database through DatabaseUtils
 * are shown together with ones the backend creates, listed newest first in pages of 20 that grow
 * as the list is scrolled to its end, and a tapped row opens the screen its type names. Tests seed
 * unread notifications whose timestamps fix their order, then build NotificationActivity and read
 * its rows through TestBackend.row. The first test also checks the dashboard's unread counter,
 * which counts both sources.
 */
package com.dev.ctd.NotificationCenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dev.ctd.DashBoard.DashBoardActivity;
import com.dev.ctd.R;
import com.dev.ctd.TestBackend;
import com.dev.ctd.databaseUtils.DatabaseUtils;
import com.dev.ctd.shoppingLists.ShoppingListActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotificationCenterTest {

    private static String title(RecyclerView list, int position) {
        // Returns the title text of the row at the given position.
        return ((TextView) TestBackend.row(list, position).findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void storedAndFetchedNotificationsListNewestFirstByPagesAndTapRoutes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        TestBackend.start();
        String email = "notes" + System.nanoTime() + "@example.com";
        // A phone number that is new on each run, made from "05" and the first 8 digits of
        // nanoTime; the shared list below is addressed to this number.
        String phone = "05" + String.valueOf(System.nanoTime()).substring(0, 8);
        // Registers Nora with this phone; the friend then logs in, creates the list "Party" and
        // shares it to Nora's phone, which gives Nora a notification on the server.
        TestBackend.post("RegisterUser", "name", "Nora", "email", email, "password", "nora1234", "country_id", "1", "state_id", "1",
                "telephone", phone);
        String friend = TestBackend.post("loginMethod", "email", "friend@example.com", "password", "friend1234")
                .getJSONObject("user_profile").getString("auth_code");
        JSONObject list = TestBackend.post("createShoppingList", "auth_code", friend, "list_name", "Party").getJSONObject("data");
        TestBackend.post("shareShoppingList", "auth_code", friend, "list_id", list.getString("list_id"), "phone", phone);

        List<ModelNotification> stored = new ArrayList<>();
        // Stores 20 notifications, i from 10 to 29, with seconds :10 to :29, so "Old deal 29" is
        // the newest of them.
        for (int i = 10; i < 30; i++) {
            stored.add(TestBackend.unreadNotification("old" + i, "1", "2020-01-01 10:00:" + i,
                    "{\"coupon_id\":\"101\",\"message\":\"Old deal " + i + "\"}"));
        }
        DatabaseUtils.getDatabaseInstance(app).insertNotification(stored);

        ActivityController<DashBoardActivity> home = Robolectric.buildActivity(DashBoardActivity.class, TestBackend.signIn(email, "nora1234")).setup();
        TextView bell = home.get().findViewById(R.id.txtCount);
        // The bell has to reach 21: the 20 stored notifications plus the one for the shared list.
        TestBackend.waitFor(() -> bell.getText().toString().equals("21"));
        assertEquals(View.VISIBLE, bell.getVisibility());

        ((View) bell.getParent()).performClick();
        NotificationActivity centre = Robolectric.buildActivity(NotificationActivity.class,
                TestBackend.nextStarted(home.get(), NotificationActivity.class)).setup().get();
        RecyclerView notes = centre.findViewById(R.id.listNotification);
        // The first page holds 20 of the 21: the shared-list notice, which is newest, then Old
        // deal 29 and older.
        assertEquals(20, notes.getAdapter().getItemCount());
        assertEquals("Friend User has shared the list \"Party\" with you", title(notes, 0));
        assertEquals("Old deal 29", title(notes, 1));
        // Scrolling far past the end loads the next page, which holds only the last notification,
        // so Old deal 10 ends up at position 20.
        notes.scrollBy(0, 100000);
        assertEquals(21, notes.getAdapter().getItemCount());
        assertEquals("Old deal 10", title(notes, 20));

        // Tapping the shared-list row opens ShoppingListActivity; after the home is paused and
        // resumed, the bell is hidden.
        TestBackend.row(notes, 0).performClick();
        TestBackend.nextStarted(centre, ShoppingListActivity.class);
        home.pause().resume();
        assertEquals(View.INVISIBLE, bell.getVisibility());
    }
    @Test
    public void comingBackShowsTheFirstPageAndScrollingGoesOnFromIt() throws Exception {
        TestBackend.start();
        List<ModelNotification> stored = new ArrayList<>();
        // Stores 45 notifications, Deal 10 to Deal 54, where a higher number means a newer time.
        for (int i = 10; i < 55; i++) {
            stored.add(TestBackend.unreadNotification("p" + i, "1", "2022-01-01 10:00:" + i,
                    "{\"coupon_id\":\"101\",\"message\":\"Deal " + i + "\"}"));
        }
        DatabaseUtils.getDatabaseInstance(RuntimeEnvironment.getApplication()).insertNotification(stored);
        ActivityController<NotificationActivity> centre = Robolectric.buildActivity(NotificationActivity.class).setup();
        RecyclerView notes = centre.get().findViewById(R.id.listNotification);
        notes.scrollBy(0, 100000);
        // One scroll to the end shows two pages, 40 of the 45.
        assertEquals(40, notes.getAdapter().getItemCount());
        TestBackend.row(notes, 25).performClick();
        // After a row is opened and the screen restarts, the list falls back to the first page of
        // 20.
        centre.pause().stop().restart().start().resume();
        assertEquals(20, notes.getAdapter().getItemCount());
        // Scrolling again continues from the first page: position 0 is Deal 54, so position 20,
        // the first row of page two, is Deal 34.
        notes.scrollBy(0, 100000);
        assertEquals(40, notes.getAdapter().getItemCount());
        assertEquals("Deal 34", title(notes, 20));
    }

    @Test
    public void aTimeInTheNoonHourReadsPm() throws Exception {
        TestBackend.start();
        DatabaseUtils.getDatabaseInstance(RuntimeEnvironment.getApplication()).insertNotification(java.util.Collections.singletonList(
                TestBackend.unreadNotification("noon", "1", "2024-01-05 12:30:00", "{\"coupon_id\":\"101\"}")));
        NotificationActivity centre = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        // 12:30 must read as PM, and the date uses an ordinal day, as in "5th Jan, 2024".
        assertEquals("5th Jan, 2024 12:30 PM", TestBackend.text(TestBackend.row(centre.findViewById(R.id.listNotification), 0), R.id.date));
    }

    @Test
    public void aTapOpensWhatItsTypeNames() throws Exception {
        TestBackend.start();
        // Each row gives the type, its data JSON, the expected screen's class name without the
        // com.dev.ctd prefix, and the extra key and value to check, or null when no extra is
        // checked. Tag and category ids are expected under the coupon_id extra.
        String[][] types = {{"1", "{\"coupon_id\":\"101\"}", "CouponDetail.CouponDetailActivity", "coupon_id", "101"},
                {"2", "{\"tag_id\":\"3\"}", "Search.TagActivity", "coupon_id", "3"},
                {"3", "{\"external_url\":\"http://127.0.0.1/pages/a.html\",\"external_url_title\":\"Offers\"}", "WebView.WebViewActivity", "link", "http://127.0.0.1/pages/a.html"},
                {"4", "{\"category_id\":\"2\"}", "Search.BannerCategory.BannerCategoryActivity", "coupon_id", "2"},
                {"6", "{\"amount\":\"5.00\"}", "Wallet.WalletActivity", null, null},
                {"12", "{\"message\":\"Blurred\"}", "SubmittedReceipt.SubmittedReceiptActivity", null, null},
                {"13", "{}", "Savings.SavingsActivity", null, null}};
        List<ModelNotification> stored = new ArrayList<>();
        for (int i = 0; i < types.length; i++) {
            // The dates run from 2021-01-09 down to 2021-01-03, so newest-first order puts
            // types[i] at row i; this single-digit day scheme fits at most 10 entries.
            stored.add(TestBackend.unreadNotification("t" + i, types[i][0], "2021-01-0" + (9 - i) + " 10:00:00", types[i][1]));
        }
        DatabaseUtils.getDatabaseInstance(RuntimeEnvironment.getApplication()).insertNotification(stored);
        NotificationActivity centre = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        RecyclerView notes = centre.findViewById(R.id.listNotification);
        for (int i = 0; i < types.length; i++) {
            TestBackend.row(notes, i).performClick();
            // Each getNextStartedActivity takes the started intent off the queue, so the next
            // tap's intent is the one read next time.
            Intent opened = shadowOf(centre).getNextStartedActivity();
            assertEquals("com.dev.ctd." + types[i][2], opened.getComponent().getClassName());
            if (types[i][3] != null)
                assertEquals(types[i][4], opened.getStringExtra(types[i][3]));
        }
    }
}
