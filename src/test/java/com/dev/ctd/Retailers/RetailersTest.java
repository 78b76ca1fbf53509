/*
 * Exercises the retailers list and a retailer's store screen against the test backend, with the
 * last known GPS fix faked through the shadow LocationManager. With location permission, stores
 * come ordered by distance, the map markers follow the same order, and the fix is posted to the
 * user's profile. Without permission, stores stay in backend order until the user allows location;
 * the screen then re-sorts, shows distances and moves the map. One case holds a session-expired
 * reply on a local HTTP server until the dashboard is destroyed, then waits for the service flag
 * to clear.
 */
package com.dev.ctd.Retailers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dev.ctd.Constants;
import com.dev.ctd.DashBoard.DashBoardActivity;
import com.dev.ctd.R;
import com.dev.ctd.Retailers.RetailerDetail.RetailerDetailActivity;
import com.dev.ctd.TestBackend;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;

import com.sun.net.httpserver.HttpServer;

@RunWith(RobolectricTestRunner.class)
public class RetailersTest {

    /**
     * Reads the text of the TextView with that id inside row; a view of another type there throws
     * ClassCastException.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void retailerDetailShowsStoresByDistanceInListAndMapAndSendsLocation() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Permission and a last known fix are both in place before sign-in and screen setup, which
        // puts this case on the sorted path; the last case sets only the fix.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, TestBackend.location(25.25, 55.30));
        DashBoardActivity dashboard = Robolectric.buildActivity(DashBoardActivity.class, TestBackend.signIn()).setup().get();

        ListView menu = dashboard.findViewById(R.id.menuList);
        // Position 7 of the drawer menu is the retailers entry; the 300 ms idle lets delayed
        // main-thread work run before the list is looked up.
        menu.performItemClick(null, 7, 7);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        RecyclerView retailers = dashboard.findViewById(R.id.retail_list);
        // A non-null adapter is how the test knows the retailers reply has been applied.
        TestBackend.waitFor(() -> retailers.getAdapter() != null);
        View first = TestBackend.row(retailers, 0);
        assertEquals("Green Market", text(first, R.id.retailer_name));
        first.performClick();

        // The row click only queues the intent, so it is taken from the shadow and used to build a
        // fresh RetailerDetailActivity.
        Intent detail = TestBackend.nextStarted(dashboard, RetailerDetailActivity.class);
        RetailerDetailActivity activity = Robolectric.buildActivity(RetailerDetailActivity.class, detail).setup().get();
        RecyclerView stores = activity.findViewById(R.id.storesList);
        TestBackend.waitFor(() -> stores.getAdapter() != null);
        assertEquals("Green Market stores near you", text(activity.getWindow().getDecorView(), R.id.retailerName));
        assertEquals("2 stores", text(activity.getWindow().getDecorView(), R.id.totalStores));
        assertEquals("Green Market Deira", text(TestBackend.row(stores, 0), R.id.storeName));
        // Distance text has the form number, "Km", a space, a newline and "away".
        assertEquals("2 Km \naway", text(TestBackend.row(stores, 0), R.id.distance));
        assertEquals("Green Market Marina", text(TestBackend.row(stores, 1), R.id.storeName));

        // With permission already granted, a single click on the allow-location prompt is enough
        // to show the map section.
        activity.findViewById(R.id.btn_map_list).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.allowLocation).getVisibility());
        activity.findViewById(R.id.allowLocation).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mapSection).getVisibility());
        // A one-element array lets the async map callback hand the GoogleMap out of the lambda,
        // and the following idle delivers it.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        shadowOf(Looper.getMainLooper()).idle();
        // Marker order matches list order, nearest store first.
        assertEquals("Green Market Deira", map[0].getMarkers().get(0).getTitle());
        assertEquals("Green Market Marina", map[0].getMarkers().get(1).getTitle());
        // The location reaches the backend profile in the background, so the test polls until the
        // stored latitude reads 25.25.
        TestBackend.waitFor(() -> "25.25".equals(TestBackend.profile(activity).optString("latitude")));
    }
    @Test
    public void aStoreWithoutALocationIsListedAfterTheOthersWithNoDistance() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, TestBackend.location(25.25, 55.30));
        TestBackend.signIn();
        // The retailer is built from a JSON row with only an id and a name, skipping the retailers
        // list.
        RetailerDetailActivity activity = Robolectric.buildActivity(RetailerDetailActivity.class, new Intent().putExtra("retailer",
                Constants.parseRetailerResponse(new JSONArray("[{\"retailer_id\":\"3\",\"name\":\"Fresh Foods\"}]")).get(0))).setup().get();
        RecyclerView stores = activity.findViewById(R.id.storesList);
        TestBackend.waitFor(() -> stores.getAdapter() != null);
        assertEquals(2, stores.getAdapter().getItemCount());
        assertEquals("Fresh Foods Al Majaz", text(TestBackend.row(stores, 0), R.id.storeName));
        assertEquals("Fresh Foods Al Nahda", text(TestBackend.row(stores, 1), R.id.storeName));
        // The store listed last shows no distance; INVISIBLE still keeps the view's space in the
        // row.
        assertEquals(View.INVISIBLE, TestBackend.row(stores, 1).findViewById(R.id.distance).getVisibility());
    }

    @Test
    public void anExpiredSessionAnsweredAfterTheRetailersScreenIsGoneIsDropped() throws Exception {
        ActivityController<DashBoardActivity> home = Robolectric.buildActivity(DashBoardActivity.class, TestBackend.signIn()).setup();
        // Waits until the dashboard has stored user_info, so the sign-in load is finished before
        // requests go to the slow server.
        TestBackend.waitFor(() -> !Constants.getSharedPreferences(home.get()).getString("user_info", "").isEmpty());
        // A backend that tells of the expired session only once the screen has gone.
        CountDownLatch gone = new CountDownLatch(1);
        byte[] expired = ("{\"status\":\"false\",\"error\":\"" + home.get().getString(R.string.auth_code_expired) + "\"}").getBytes(StandardCharsets.UTF_8);
        // Binding to port 0 picks a free port, which is read back below to build the base URL.
        HttpServer late = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The handler blocks on the latch, so the reply cannot leave before the test counts it
        // down after destroying the dashboard.
        late.createContext("/", exchange -> {
            try {
                gone.await();
            } catch (InterruptedException ignored) {
            }
            exchange.sendResponseHeaders(200, expired.length);
            exchange.getResponseBody().write(expired);
            exchange.close();
        });
        late.start();
        // The handle from backendAt is closed when the try block exits, before the server is
        // stopped in finally.
        try (AutoCloseable answersLate = TestBackend.backendAt("http://127.0.0.1:" + late.getAddress().getPort() + "/")) {
            ((ListView) home.get().findViewById(R.id.menuList)).performItemClick(null, 7, 7);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            // The flag is still set because the request is parked in the handler.
            assertEquals(true, DashBoardActivity.isServiceRunning);
            // The order under test: the screen is paused, stopped and destroyed first, and only
            // then is the latch released so the expired-session answer arrives.
            home.pause().stop().destroy();
            gone.countDown();
            TestBackend.waitFor(() -> !DashBoardActivity.isServiceRunning);
        } finally {
            // stop(0) closes the server without waiting for open exchanges, and runs even when an
            // assertion fails.
            late.stop(0);
        }
    }

    @Test
    public void withoutLocationStoresAreListedUnsorted_allowingLocationSendsItAndSortsThem_unknownRetailerShowsNothing() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestBackend.signIn();
        // No location permission is granted in this case, only a last known fix at 24.45, 54.38.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, TestBackend.location(24.45, 54.38));
        RetailerDetailActivity activity = Robolectric.buildActivity(RetailerDetailActivity.class, new Intent().putExtra("retailer",
                Constants.parseRetailerResponse(new JSONArray("[{\"retailer_id\":\"2\",\"name\":\"City Mart\"}]")).get(0))).setup().get();
        View screen = activity.getWindow().getDecorView();
        RecyclerView stores = activity.findViewById(R.id.storesList);
        TestBackend.waitFor(() -> text(screen, R.id.totalStores).equals("2 stores"));
        assertEquals(2, stores.getAdapter().getItemCount());
        assertEquals("City Mart Downtown", text(TestBackend.row(stores, 0), R.id.storeName));
        // Without permission, the first row shows no distance.
        assertEquals(View.INVISIBLE, TestBackend.row(stores, 0).findViewById(R.id.distance).getVisibility());
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        shadowOf(Looper.getMainLooper()).idle();
        // The map holds markers before location is allowed, and the second one is noted here to
        // compare with the list after sorting.
        assertEquals("City Mart Corniche", map[0].getMarkers().get(1).getTitle());

        activity.findViewById(R.id.btn_map_list).performClick();
        // With permission missing, the map toggle shows the enable-location text and keeps the map
        // section hidden.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.enable_location_text).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.mapSection).getVisibility());
        TestBackend.tap(activity.findViewById(R.id.allowLocation));
        // Robolectric shows no permission dialog, so the test grants whatever the screen requested
        // and delivers a granted result itself with request code 1.
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        shadowOf(app).grantPermissions(asked);
        activity.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        TestBackend.waitFor(() -> "24.45".equals(TestBackend.profile(activity).optString("latitude")));
        // After the grant the stores re-sort by distance, and the store that was second moves to
        // the top with 4 Km.
        TestBackend.waitFor(() -> text(TestBackend.row(stores, 0), R.id.storeName).equals("City Mart Corniche"));
        assertEquals("4 Km \naway", text(TestBackend.row(stores, 0), R.id.distance));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mapSection).getVisibility());
        // The map camera has moved; its target latitude is compared to within 1e-9.
        assertEquals(24.4764, map[0].getCameraPosition().target.latitude, 1e-9);

        // An id with no stores: loading ends with the progress bar hidden, an empty count and no
        // adapter set.
        RetailerDetailActivity unknown = Robolectric.buildActivity(RetailerDetailActivity.class, new Intent().putExtra("retailer",
                Constants.parseRetailerResponse(new JSONArray("[{\"retailer_id\":\"99\",\"name\":\"Nowhere\"}]")).get(0))).setup().get();
        TestBackend.waitFor(() -> unknown.findViewById(R.id.progressBar).getVisibility() == View.INVISIBLE);
        assertEquals("", text(unknown.getWindow().getDecorView(), R.id.totalStores));
        assertEquals(null, ((RecyclerView) unknown.findViewById(R.id.storesList)).getAdapter());
    }
}
