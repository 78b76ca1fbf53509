/*
 * Robolectric tests of the splash screen's hand-off after its three-second delay: it starts the
 * dashboard, which then opens the screen a deep link names, and an auth code found in the separate
 * "user_session" preferences is copied into the app's own preferences.
 */
package com.dev.ctd.Splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.dev.ctd.Constants;
import com.dev.ctd.DashBoard.DashBoardActivity;
import com.dev.ctd.Search.TagActivity;
import com.dev.ctd.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Test
    public void deepLinkOpensItsScreenFromTheDashboard() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        TestBackend.signIn();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("ctd://tag/tags/7"));
        // The manifest routes the link to SplashActivity, which the test confirms through the
        // package manager.
        assertEquals(SplashActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(link, 0).get(0).activityInfo.name);
        Activity splash = Robolectric.buildActivity(SplashActivity.class, link).setup().get();
        // The delay is checked on both sides: after 2900 ms nothing has started, and 100 ms more
        // (3000 in all) starts the dashboard.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(splash).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(DashBoardActivity.class.getName(), next.getComponent().getClassName());
        Activity dashboard = Robolectric.buildActivity(DashBoardActivity.class, next).setup().get();
        Intent opened = shadowOf(dashboard).getNextStartedActivity();
        // The dashboard may start other screens first, such as pop-ups; the loop skips them until
        // TagActivity.
        while (!opened.getComponent().getClassName().equals(TagActivity.class.getName())) {
            opened = shadowOf(dashboard).getNextStartedActivity();
        }
        // The last path segment of the link, 7, arrives as the coupon_id extra.
        assertEquals("7", opened.getStringExtra("coupon_id"));
    }

    @Test
    public void sessionAuthCodeIsCopiedAndOpensTheDashboard() throws Exception {
        TestBackend.start();
        // commit writes at once, so the value is in place when the splash screen reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("user_session", Context.MODE_PRIVATE).edit()
                .putString(Constants.AUTH_CODE, "code42").commit();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(DashBoardActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // The code read from "user_session" is now in the preferences that Constants uses.
        assertEquals("code42", Constants.getSharedPreferences(splash).getString(Constants.AUTH_CODE, null));
    }
}
