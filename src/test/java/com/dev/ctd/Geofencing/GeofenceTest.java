/*
 * Checks store geofence alerts. Entering a store's fence posts a notification whose tap opens the
 * dashboard, and this happens at most once per day. Geofences kept in preferences are registered
 * again after a boot broadcast. enterStore feeds two locations to the shadow location manager, one
 * away from the store and one at it. After each it runs the main looper and passes every service
 * intent started to GeofenceIntentService. Both tests clear GeofenceController's static instance
 * by reflection, so neither reuses a controller left by the other in the same process.
 */
package com.dev.ctd.Geofencing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.dev.ctd.DashBoard.DashBoardActivity;
import com.dev.ctd.TestBackend;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class GeofenceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    /** Walks into Green Market Deira from outside; the service runs for each transition the location service sends. */
    private void enterStore() {
        // The first point is away from the store and the second is its centre, the same
        // coordinates as the fence in the second test. Starting outside gives the location service
        // a transition into the fence.
        for (Location location : new Location[]{TestBackend.location(25.0, 55.0), TestBackend.location(25.2631, 55.3236)}) {
            shadowOf(locations).simulateLocation(location);
            shadowOf(Looper.getMainLooper()).idle();
            Intent service;
            // Each queued service intent is handled in turn, since one location may produce more
            // than one transition.
            while ((service = shadowOf(app).getNextStartedService()) != null) {
                Robolectric.buildIntentService(GeofenceIntentService.class, service).create().handleIntent();
            }
        }
    }

    @Test
    public void enteringAStoreNotifiesOnceADayAndTheTapOpensTheDashboard() throws Exception {
        // A new app process starts without the controller of an earlier one.
        Field instance = GeofenceController.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // A last known location outside every fence is set before the dashboard starts.
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, TestBackend.location(25.0, 55.0));
        DashBoardActivity dashboard = Robolectric.buildActivity(DashBoardActivity.class, TestBackend.signIn()).setup().get();
        // Five stored geofences mark that the dashboard's load has registered the stores.
        TestBackend.waitFor(() -> app.getSharedPreferences(Constants.SharedPrefs.Geofences, 0).getAll().size() == 5);

        enterStore();
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Green Market Deira is nearby: your clipped deals are waiting.", notification.extras.getString(Notification.EXTRA_TEXT));
        // Sending the content intent stands in for the user tapping the notification.
        notification.contentIntent.send();
        TestBackend.nextStarted(dashboard, DashBoardActivity.class);

        // Clearing the notifications means an empty list after the second entry shows that nothing
        // new was posted that day.
        notifications.cancelAll();
        enterStore();
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());

        // 86,400,000 ms is one day. Storing yesterday's date in dd/MM/yyyy under "date" makes the
        // last alert look a day old, so the next entry posts again.
        String yesterday = new SimpleDateFormat("dd/MM/yyyy").format(new Date(System.currentTimeMillis() - 86_400_000L));
        // The package-qualified name is used because the simple name Constants here refers to the
        // Geofencing class that holds SharedPrefs.
        com.dev.ctd.Constants.getSharedPreferences(app).edit().putString("date", yesterday).commit();
        enterStore();
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
    }

    @Test
    public void afterARebootTheKeptGeofencesAlertAgain() throws Exception {
        TestBackend.start();
        Field instance = GeofenceController.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        NamedGeofence deira = new NamedGeofence();
        deira.id = "before-reboot";
        deira.name = "Green Market Deira";
        deira.message = "Green Market Deira is nearby: your clipped deals are waiting.";
        deira.latitude = 25.2631;
        deira.longitude = 55.3236;
        deira.radius = 200;
        // The fence is stored as Gson JSON under its id, which is how the boot receiver is
        // expected to find it.
        app.getSharedPreferences(Constants.SharedPrefs.Geofences, 0).edit().putString(deira.id, new Gson().toJson(deira)).commit();
        com.dev.ctd.Constants.getSharedPreferences(app).edit().putString(com.dev.ctd.Constants.SYNC_ID, "1").commit();
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, TestBackend.location(25.0, 55.0));

        Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);
        // The manifest must route BOOT_COMPLETED to BootBroadcastReceiver first.
        assertTrue(shadowOf(app).getReceiversForIntent(boot).get(0) instanceof BootBroadcastReceiver);
        app.sendBroadcast(boot);
        shadowOf(Looper.getMainLooper()).idle();
        // After the boot, the store still holds exactly the one kept fence, and SYNC_ID has gone
        // from "1" to "0".
        assertEquals(1, app.getSharedPreferences(Constants.SharedPrefs.Geofences, 0).getAll().size());
        assertEquals("0", com.dev.ctd.Constants.getSharedPreferences(app).getString(com.dev.ctd.Constants.SYNC_ID, null));
        enterStore();
        assertEquals(deira.message, shadowOf(notifications).getAllNotifications().get(0).extras.getString(Notification.EXTRA_TEXT));
    }
}
