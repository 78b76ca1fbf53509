package com.dev.ctd.Settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.TextView;

import com.dev.ctd.DashBoard.DashBoardActivity;
import com.dev.ctd.R;
import com.dev.ctd.TermsAndConditions.TermsOfUseActivity;
import com.dev.ctd.TestBackend;
import com.dev.ctd.WebView.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void settingsShowsProfileAndOpensItsScreens() throws Exception {
        DashBoardActivity dashboard = Account.dashboard(TestBackend.signIn());
        View settings = Account.openDrawerItem(dashboard, 8).getView();
        assertEquals("D", ((TextView) settings.findViewById(R.id.firstletter)).getText().toString());
        assertEquals("Demo User", ((TextView) settings.findViewById(R.id.name)).getText().toString());
        assertEquals("0501234567", ((TextView) settings.findViewById(R.id.phone)).getText().toString());

        Account.tap(settings.findViewById(R.id.share));
        Intent share = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("http://share.example/app"));

        ResolveInfo gmail = new ResolveInfo();
        gmail.activityInfo = new ActivityInfo();
        gmail.activityInfo.packageName = "com.google.android.gm";
        gmail.activityInfo.name = "com.google.android.gm.ComposeActivityGmail";
        shadowOf(dashboard.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), gmail);
        Account.tap(settings.findViewById(R.id.contactus));
        Intent mail = shadowOf(dashboard).getNextStartedActivity();
        assertEquals("com.google.android.gm.ComposeActivityGmail", mail.getComponent().getClassName());
        assertEquals("support@savemore.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        Account.tap(settings.findViewById(R.id.aboutclipthedeal));
        Intent about = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), about.getComponent().getClassName());
        assertEquals("about", about.getStringExtra("showResult"));
        Account.tap(settings.findViewById(R.id.howitworks));
        assertEquals("howitworks", shadowOf(dashboard).getNextStartedActivity().getStringExtra("showResult"));
        Account.tap(settings.findViewById(R.id.termsOfUse));
        assertEquals(TermsOfUseActivity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
    }
}
