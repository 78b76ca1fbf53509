/*
 * Checks when the inactive user screen appears and what its buttons do. After the backend logs the
 * session out, both the dashboard load and a clip on a coupon detail open InactiveUserActivity.
 * Its contact button targets a mail compose activity registered on the shadow package manager. Its
 * re-login button clears the task, opens login and removes the stored auth code. A second test
 * shows that an auth code the backend does not know at all does not open the screen. opened peeks
 * without consuming, so waitFor can poll it.
 */
package com.dev.ctd.InactiveUser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import com.dev.ctd.Constants;
import com.dev.ctd.CouponDetail.CouponDetailActivity;
import com.dev.ctd.DashBoard.DashBoardActivity;
import com.dev.ctd.Login.LoginActivity;
import com.dev.ctd.R;
import com.dev.ctd.TestBackend;
import com.dev.ctd.WebService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InactiveUserTest {

    private static boolean opened(Activity a, Class<?> screen) {
        Intent next = shadowOf(a).peekNextStartedActivity();
        return next != null && next.getComponent().getClassName().equals(screen.getName());
    }

    @Test
    public void expiredAuthCodeOpensInactiveScreenWithContactAndLogInAgain() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Intent dashboard = TestBackend.signInAsNewUser();
        String auth = Constants.getSharedPreferences(RuntimeEnvironment.getApplication()).getString(Constants.AUTH_CODE, "");
        // Logged out elsewhere: the backend now answers this auth code as expired.
        Constants.getWebClient().create(WebService.class).Logout(auth).execute();

        Activity home = Robolectric.buildActivity(DashBoardActivity.class, dashboard).setup().get();
        TestBackend.waitFor(() -> opened(home, InactiveUserActivity.class));
        // A second path to the same screen: clipping coupon 103 with the expired code.
        CouponDetailActivity detail = Robolectric.buildActivity(CouponDetailActivity.class, new Intent().putExtra("coupon_id", "103")).setup().get();
        detail.findViewById(R.id.clip_btn).performClick();
        TestBackend.waitFor(() -> opened(detail, InactiveUserActivity.class));

        Activity inactive = Robolectric.buildActivity(InactiveUserActivity.class).setup().get();
        ComponentName gmail = new ComponentName("com.google.android.gm", "com.google.android.gm.ComposeActivityGmail");
        // The compose activity is registered with an ACTION_SEND text/plain filter so that a mail
        // intent has a component to resolve to.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(gmail);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(gmail, new IntentFilter(Intent.ACTION_SEND, "text/plain"));
        inactive.findViewById(R.id.contact).performClick();
        Intent mail = shadowOf(inactive).getNextStartedActivity();
        // The started intent names that component explicitly, not just an action for a chooser.
        assertEquals(gmail, mail.getComponent());
        assertEquals("support@savemore.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        inactive.findViewById(R.id.relogin).performClick();
        Intent login = shadowOf(inactive).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The FLAG_ACTIVITY_CLEAR_TASK bit must be set so that back does not return to screens of
        // the expired session.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertNull(Constants.getSharedPreferences(inactive).getString(Constants.AUTH_CODE, null));
    }

    @Test
    public void onlyAnExpiredAuthCodeOpensTheInactiveScreen() throws Exception {
        TestBackend.start();
        // "unknown" is an auth code the backend has no record of, which is not the same as one
        // that was logged out.
        Constants.getSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString(Constants.AUTH_CODE, "unknown").apply();
        Activity home = Robolectric.buildActivity(DashBoardActivity.class).setup().get();
        // The loading view turning INVISIBLE marks the end of the load, after which the inactive
        // screen must not have been started.
        TestBackend.waitFor(() -> home.findViewById(R.id.loadingView).getVisibility() == View.INVISIBLE);
        assertTrue(!opened(home, InactiveUserActivity.class));
    }
}
