package com.dev.ctd.Settings;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.dev.ctd.Constants;
import com.dev.ctd.DashBoard.DashBoardActivity;
import com.dev.ctd.R;
import com.dev.ctd.TestBackend;
import com.dev.ctd.WebService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Test steps shared by the settings and account tests: a fresh account, the dashboard, a drawer item, a tap. */
public final class Account {
    private Account() {
    }

    /** Registers a new account (unique e-mail, password "secret12") and signs in with it; returns the next screen's intent. */
    public static Intent signInNewUser(String email) throws Exception {
        TestBackend.start();
        Constants.getWebClient().create(WebService.class)
                .RegisterUser("", "New User", email, "1", "1", "secret12", "android", "email", "", "").execute();
        return TestBackend.signIn(email, "secret12");
    }

    public static String uniqueEmail() {
        return "user" + System.nanoTime() + "@example.com";
    }

    /** Opens the dashboard that the login opened and waits for its home load. */
    public static DashBoardActivity dashboard(Intent next) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        DashBoardActivity dashboard = Robolectric.buildActivity(DashBoardActivity.class, next).setup().get();
        TestBackend.waitFor(() -> Constants.getSharedPreferences(dashboard).contains(Constants.POPUP_INFO));
        while (shadowOf(dashboard).getNextStartedActivity() != null) {
            // the home load's pop-up and the like: not what the tests look for
        }
        return dashboard;
    }

    /** Taps a drawer item of the dashboard and returns the fragment it shows. */
    public static Fragment openDrawerItem(DashBoardActivity dashboard, int position) {
        ListView menu = dashboard.findViewById(R.id.menuList);
        menu.performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return dashboard.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Taps a view and runs what it posted (Butterknife ignores taps until its re-arming post has run; reset it first). */
    public static void tap(View view) throws Exception {
        java.lang.reflect.Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
