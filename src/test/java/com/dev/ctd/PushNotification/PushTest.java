/*
 * Tests how OneSignal pushes are handled. After sign-in, the device's player id must reach the
 * user's profile; pushes with additionalData are posted to the Otto bus and stored in the local
 * notifications table; a push with only a body opens GetPushDialog; and an opened push routes
 * through a new dashboard to the screen its type names. The Events subscriber is registered on
 * Constants.getBus() while the bus is tested and records the events in the order they were posted.
 */
package com.dev.ctd.PushNotification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.dev.ctd.Constants;
import com.dev.ctd.CouponDetail.CouponDetailActivity;
import com.dev.ctd.DashBoard.DashBoardActivity;
import com.dev.ctd.LoyalityEvent;
import com.dev.ctd.R;
import com.dev.ctd.ShoppingListEvent;
import com.dev.ctd.TestBackend;
import com.dev.ctd.databaseUtils.DatabaseUtils;
import com.onesignal.OneSignal;
import com.squareup.otto.Subscribe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * Collects each LoyalityEvent and ShoppingListEvent posted on the bus into one list, keeping
     * their order.
     */
    public static class Events {
        final List<Object> posted = new ArrayList<>();

        @Subscribe
        public void on(LoyalityEvent event) {
            posted.add(event);
        }

        @Subscribe
        public void on(ShoppingListEvent event) {
            posted.add(event);
        }
    }

    /**
     * Builds a payload with a fixed title and push date; data is inserted as raw text, so it must
     * already be valid JSON.
     */
    private static String push(String id, String type, String data) {
        return "{\"title\":\"Deals\",\"additionalData\":{\"id\":\"" + id + "\",\"type\":\"" + type
                + "\",\"push_date\":\"2030-01-01 10:00:00\",\"data\":" + data + "}}";
    }

    @Test
    public void pushRegistersDeviceStoresRefreshesShowsAndRoutes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        DashBoardActivity dashboard = Robolectric.buildActivity(DashBoardActivity.class, TestBackend.signIn()).setup().get();
        // The player id OneSignal saved locally must appear in the server profile, which is
        // updated asynchronously.
        String playerId = app.getSharedPreferences("OneSignal", 0).getString("player_id", null);
        TestBackend.waitFor(() -> playerId.equals(TestBackend.profile(app).optString("player_id")));

        Events events = new Events();
        Constants.getBus().register(events);
        // These two calls pass false, while the call below passes true; only the true call leads
        // to a newly started dashboard.
        OneSignal.receivePush(push("9001", "17", "{\"message\":\"Friend shared a list\"}"), false);
        OneSignal.receivePush(push("9002", "13", "{}"), false);
        // Type 17 posts a ShoppingListEvent and type 13 a LoyalityEvent, in the order the pushes
        // arrived.
        assertTrue(events.posted.get(0) instanceof ShoppingListEvent);
        assertTrue(events.posted.get(1) instanceof LoyalityEvent);
        DatabaseUtils database = DatabaseUtils.getDatabaseInstance(app);
        // Waits until push 9002 is stored in the notifications table.
        TestBackend.waitFor(() -> database.selectDataFromNotificationTable("0").stream().anyMatch(n -> n.id.equals("9002")));

        // A push without additionalData, only a body, starts GetPushDialog showing that body.
        OneSignal.receivePush("{\"body\":\"Double savings this weekend\"}", false);
        GetPushDialog dialog = Robolectric.buildActivity(GetPushDialog.class, TestBackend.nextStarted(dashboard, GetPushDialog.class)).setup().get();
        assertEquals("Double savings this weekend", ((TextView) dialog.findViewById(R.id.e_desc)).getText().toString());

        // An opened type-1 push starts a dashboard, and that dashboard in turn opens the coupon
        // detail with coupon_id 108.
        OneSignal.receivePush(push("9003", "1", "{\"coupon_id\":\"108\"}"), true);
        Intent opened = TestBackend.nextStarted(dashboard, DashBoardActivity.class);
        DashBoardActivity routed = Robolectric.buildActivity(DashBoardActivity.class, opened).setup().get();
        assertEquals("108", TestBackend.nextStarted(routed, CouponDetailActivity.class).getStringExtra("coupon_id"));
        Constants.getBus().unregister(events);
    }

    @Test
    public void aReceiptPushRefreshesTheLoyaltyBarOfTheHomeOpenedAfterSignIn() throws Exception {
        // A new user's loyalty bar starts at "Use 5 more coupons"; the view may not exist yet, so
        // the wait checks for it first.
        DashBoardActivity dashboard = Robolectric.buildActivity(DashBoardActivity.class, TestBackend.signInAsNewUser()).setup().get();
        TestBackend.waitFor(() -> dashboard.findViewById(R.id.bottomText) != null
                && TestBackend.text(dashboard, R.id.bottomText).startsWith("Use 5 more coupons"));
        String auth = Constants.getSharedPreferences(dashboard).getString(Constants.AUTH_CODE, "");
        // Clipping a coupon and then submitting a receipt at that retailer counts one coupon, and
        // the type-13 push makes the home reload its bar, now at 4.
        TestBackend.post("clipMethod", "auth_code", auth, "coupon_id", "103");
        TestBackend.post("sendBarCodeValue", "auth_code", auth, "retailer_id", "2", "barcode", "L" + System.nanoTime() % 10000000);
        OneSignal.receivePush(push("9101", "13", "{}"), false);
        TestBackend.waitFor(() -> TestBackend.text(dashboard, R.id.bottomText).startsWith("Use 4 more coupons"));

        // Left for the basket and back: the home shown now is refreshed too.
        ListView menu = dashboard.findViewById(R.id.menuList);
        // Item 1 leaves for the basket and item 0 comes back home; idling for 300 ms lets the
        // switch settle before the next push.
        menu.performItemClick(null, 1, 1);
        menu.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // A second clip and receipt, then a push, must refresh the home shown now, down to 3.
        TestBackend.post("clipMethod", "auth_code", auth, "coupon_id", "107");
        TestBackend.post("sendBarCodeValue", "auth_code", auth, "retailer_id", "2", "barcode", "L" + System.nanoTime() % 10000000);
        OneSignal.receivePush(push("9102", "13", "{}"), false);
        TestBackend.waitFor(() -> TestBackend.text(dashboard, R.id.bottomText).startsWith("Use 3 more coupons"));
    }
}
