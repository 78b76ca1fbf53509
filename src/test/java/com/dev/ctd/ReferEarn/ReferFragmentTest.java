/*
 * Checks the refer-and-earn drawer page: the amounts and referral code it shows, and the send
 * intents its share and invite buttons build from the apps the package manager reports. The
 * install helper registers fake share targets. The test first taps invite with none present, then
 * installs two targets and taps share and invite in turn.
 */
package com.dev.ctd.ReferEarn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.TextView;

import com.dev.ctd.Constants;
import com.dev.ctd.DashBoard.DashBoardActivity;
import com.dev.ctd.R;
import com.dev.ctd.Settings.Account;
import com.dev.ctd.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ReferFragmentTest {

    /**
     * Registers a ResolveInfo for plain-text ACTION_SEND, so the shadow package manager reports
     * packageName as an app that can take the share.
     */
    private static void install(DashBoardActivity activity, String packageName) {
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = packageName;
        app.activityInfo.name = packageName + ".ShareActivity";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), app);
    }

    @Test
    public void amountsCodeShareAndInvite() throws Exception {
        DashBoardActivity dashboard = Account.dashboard(false);
        View refer = Account.openDrawerItem(dashboard, 6).getView();
        TextView description = refer.findViewById(R.id.description);
        TestBackend.waitFor(() -> description.getText().toString().contains("AED 10.00"));
        assertTrue(description.getText().toString().contains("additional AED 5.00"));
        // The expected code is the refferal_code of the user info JSON kept in shared preferences
        // under user_info.
        String code = Constants.getUserInfo(Constants.getSharedPreferences(dashboard).getString("user_info", "")).refferal_code;
        assertEquals(code, ((TextView) refer.findViewById(R.id.referCode)).getText().toString());

        TestBackend.tap(refer.findViewById(R.id.invite));
        // Invite targets one messaging package, and with no share targets registered yet it shows
        // this toast instead of starting anything.
        assertEquals("Whatsapp is not installed in you device", ShadowToast.getTextOfLatestToast());

        install(dashboard, "com.example.mail");
        install(dashboard, "com.whatsapp");
        TestBackend.tap(refer.findViewById(R.id.share));
        // Share goes through a chooser whose wrapped intent is pinned to the first registered
        // package and which adds no extra initial intents.
        Intent chooser = shadowOf(dashboard).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.example.mail", share.getPackage());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("AED 5.00 as bonus on your first usage https://couponbox.example/invite/earn/" + code));
        assertEquals(0, chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS).length);

        TestBackend.tap(refer.findViewById(R.id.invite));
        Intent invite = shadowOf(dashboard).getNextStartedActivity();
        // Invite opens the second registered package directly and sends exactly the same text as
        // share.
        assertEquals("com.whatsapp", invite.getPackage());
        assertEquals(share.getStringExtra(Intent.EXTRA_TEXT), invite.getStringExtra(Intent.EXTRA_TEXT));
    }
}
