package com.dev.ctd.Settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.dev.ctd.Constants;
import com.dev.ctd.DashBoard.DashBoardActivity;
import com.dev.ctd.R;
import com.dev.ctd.TestBackend;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Test steps shared by the settings and account tests: the dashboard after sign-in, one of its drawer items. */
public final class Account {
    private Account() {
    }

    /** Signs in (the demo user, or a new account), opens the dashboard that the login opens and waits for its home load. */
    public static DashBoardActivity dashboard(boolean newUser) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Intent next = newUser ? TestBackend.signInAsNewUser() : TestBackend.signIn();
        assertEquals(DashBoardActivity.class.getName(), next.getComponent().getClassName());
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
}
