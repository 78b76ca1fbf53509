/*
 * Drives the location-permission screen under Robolectric against the test backend. Each test
 * reaches the screen, either with the intent a sign-up produces or bare after TestBackend.start.
 * It taps the allow button, answers the permission request through the answer helper, and checks
 * which screen starts next and what the server holds afterwards. The shadow LocationManager is set
 * up before the activity is built, so the screen finds exactly the providers and last fix the test
 * chose.
 */
package com.dev.ctd.LocationAccess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.provider.Settings;

import com.dev.ctd.Constants;
import com.dev.ctd.CreateAccount.categorySelection.CategorySelectionActivity;
import com.dev.ctd.DashBoard.DashBoardActivity;
import com.dev.ctd.R;
import com.dev.ctd.TestBackend;
import com.dev.ctd.WebService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LocationAccessTest {

    @Test
    public void allowSendsTheDeviceLocationAndGoesOn() throws Exception {
        // The intent that sign-up starts must target this screen; it is then used to build the
        // screen, so the screen gets the same extras a real sign-up would pass.
        Intent next = TestBackend.signUp();
        assertEquals(LocationAccessActivity.class.getName(), next.getComponent().getClassName());
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // GPS is on and already has a last fix at 25.2, 55.3, so the screen has a location to send
        // without waiting for an update.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, TestBackend.location(25.2, 55.3));

        Activity screen = Robolectric.buildActivity(LocationAccessActivity.class, next).setup().get();
        TestBackend.tap(screen.findViewById(R.id.allowLocation));
        answer(screen, PackageManager.PERMISSION_GRANTED);
        // A grant moves straight on to category selection; the profile upload happens
        // asynchronously and is checked below.
        assertEquals(CategorySelectionActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // The auth code stored by sign-up names the user on the server; the empty default only
        // comes into play if nothing was stored.
        String code = Constants.getSharedPreferences(screen).getString(Constants.AUTH_CODE, "");
        WebService web = Constants.getWebClient().create(WebService.class);
        // Polls the profile until it reads back latitude "25.2" and longitude "55.3" as JSON
        // strings; an IOException fails the test rather than being retried.
        TestBackend.waitFor(() -> {
            try {
                return web.updateUserProfile(code).execute().body().string().contains("\"latitude\":\"25.2\",\"longitude\":\"55.3\"");
            } catch (java.io.IOException e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void allowWithDeviceLocationOffWaitsForTheSettingsScreenThenSendsTheFix() throws Exception {
        Intent next = TestBackend.signUp();
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // With both providers off, the screen asks for the location settings screen for a result
        // instead of moving on.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        Activity screen = Robolectric.buildActivity(LocationAccessActivity.class, next).setup().get();
        TestBackend.tap(screen.findViewById(R.id.allowLocation));
        answer(screen, PackageManager.PERMISSION_GRANTED);
        ShadowActivity.IntentForResult settings = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.intent.getAction());
        // The screen has to stay open while the user is in settings, because it receives the
        // settings result.
        assertFalse(screen.isFinishing());

        // Turning GPS on with a new fix, then delivering a result for the same settings intent,
        // stands for the user coming back with location enabled; the fix 24.4, 54.4 is what must
        // reach the server.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, TestBackend.location(24.4, 54.4));
        shadowOf(screen).receiveResult(settings.intent, Activity.RESULT_OK, null);
        assertEquals(CategorySelectionActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // Only the latitude is compared, read from the server profile through TestBackend.profile.
        TestBackend.waitFor(() -> "24.4".equals(TestBackend.profile(screen).optString("latitude")));
    }

    @Test
    public void deniedShowsItsMessageAndStaysSkipGoesOn() throws Exception {
        // No sign-up here: the screen is built without an intent, and the test checks only local
        // behaviour.
        TestBackend.start();
        Activity screen = Robolectric.buildActivity(LocationAccessActivity.class).setup().get();
        TestBackend.tap(screen.findViewById(R.id.allowLocation));
        answer(screen, PackageManager.PERMISSION_DENIED);
        // A denial shows a toast, starts no screen and leaves this one open.
        assertEquals("Permission denied", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).peekNextStartedActivity());
        assertFalse(screen.isFinishing());

        TestBackend.tap(screen.findViewById(R.id.skipContinue));
        assertEquals(DashBoardActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // Skip continues to the dashboard and stores LOCATION_PERMISSION as false; the default
        // true makes the assertion fail if nothing was stored.
        assertFalse(Constants.getSharedPreferences(screen).getBoolean(Constants.LOCATION_PERMISSION, true));
    }

    /** The user's answer to the permission request that the screen made (the system's request screen, then its result). */
    private static void answer(Activity screen, int result) {
        // Reads the permissions from the request the tap just made, so it must run after a tap
        // that requests permission.
        String[] asked = shadowOf(screen).getLastRequestedPermission().requestedPermissions;
        // Consumes the system request screen the request started, so the caller's next
        // getNextStartedActivity sees the screen's own navigation.
        shadowOf(screen).getNextStartedActivity();
        // Only the first requested permission is checked.
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, asked[0]);
        if (result == PackageManager.PERMISSION_GRANTED) {
            // The permission is granted in the shadow application only on a grant, so a later
            // permission check by the screen agrees with the result it is given.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        }
        // Delivers the answer with request code 1 and the same permission array, as the system
        // would after its dialog closes.
        screen.onRequestPermissionsResult(1, asked, new int[] {result});
    }
}
