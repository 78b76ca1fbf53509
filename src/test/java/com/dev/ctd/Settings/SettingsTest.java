/*
 * Robolectric tests of the settings screen shown as drawer item 8 of the dashboard: the profile
 * header, the share and contact intents, the web pages, a location change, and logout both with a
 * live session and after the backend has ended it. Each test signs in through Account.dashboard
 * and then reads the outcome from started intents, shared preferences, the local database or the
 * backend itself through WebService. The location test signs in with a new account; the others use
 * the seeded demo user, whose name and phone the first test checks.
 */
package com.dev.ctd.Settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatSpinner;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.dev.ctd.Constants;
import com.dev.ctd.DashBoard.DashBoardActivity;
import com.dev.ctd.InactiveUser.InactiveUserActivity;
import com.dev.ctd.Login.LoginActivity;
import com.dev.ctd.WebService;
import com.dev.ctd.databaseUtils.DatabaseUtils;
import com.dev.ctd.R;
import com.dev.ctd.TermsAndConditions.TermsOfUseActivity;
import com.dev.ctd.TestBackend;
import com.dev.ctd.WebView.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void settingsShowsProfileAndOpensItsScreens() throws Exception {
        DashBoardActivity dashboard = Account.dashboard(false);
        View settings = Account.openDrawerItem(dashboard, 8).getView();
        // The header shows the first letter of the name, then the name and phone of the seeded
        // demo user.
        assertEquals("D", ((TextView) settings.findViewById(R.id.firstletter)).getText().toString());
        assertEquals("Demo User", ((TextView) settings.findViewById(R.id.name)).getText().toString());
        assertEquals("0501234567", ((TextView) settings.findViewById(R.id.phone)).getText().toString());

        TestBackend.tap(settings.findViewById(R.id.share));
        Intent share = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The share intent is a plain ACTION_SEND whose text carries the app's share link.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("http://share.example/app"));

        // A resolver entry for plain-text ACTION_SEND is registered first, so the contact tap
        // finds a mail app; the test then expects the intent aimed at that activity's class with
        // the support address as its first recipient.
        ResolveInfo gmail = new ResolveInfo();
        gmail.activityInfo = new ActivityInfo();
        gmail.activityInfo.packageName = "com.google.android.gm";
        gmail.activityInfo.name = "com.google.android.gm.ComposeActivityGmail";
        shadowOf(dashboard.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), gmail);
        TestBackend.tap(settings.findViewById(R.id.contactus));
        Intent mail = shadowOf(dashboard).getNextStartedActivity();
        assertEquals("com.google.android.gm.ComposeActivityGmail", mail.getComponent().getClassName());
        assertEquals("support@savemore.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        TestBackend.tap(settings.findViewById(R.id.aboutclipthedeal));
        Intent about = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), about.getComponent().getClassName());
        // About and how-it-works open the same web view activity and differ only in the showResult
        // extra.
        assertEquals("about", about.getStringExtra("showResult"));
        TestBackend.tap(settings.findViewById(R.id.howitworks));
        assertEquals("howitworks", shadowOf(dashboard).getNextStartedActivity().getStringExtra("showResult"));
        TestBackend.tap(settings.findViewById(R.id.termsOfUse));
        // The terms screen is built from the started intent, and its web view must have loaded
        // Constants.TERMS_OF_USE.
        TermsOfUseActivity terms = Robolectric.buildActivity(TermsOfUseActivity.class, shadowOf(dashboard).getNextStartedActivity()).setup().get();
        assertEquals(Constants.TERMS_OF_USE, shadowOf((WebView) terms.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void changedLocationIsSavedAndShownInTheDrawerHeader() throws Exception {
        DashBoardActivity dashboard = Account.dashboard(true);
        TestBackend.tap(Account.openDrawerItem(dashboard, 8).getView().findViewById(R.id.changelocation));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AppCompatSpinner) dialog.findViewById(R.id.spinnerState)).setSelection(3);
        dialog.findViewById(R.id.btn_update).performClick();
        // The update goes through the backend, so the test waits until the stored user info holds
        // the new state id.
        TestBackend.waitFor(() -> Constants.getSharedPreferences(dashboard).getString("user_info", "").contains("\"state_id\":\"4\""));
        assertTrue(Constants.getSharedPreferences(dashboard).getString("user_info", "").contains("\"country_id\":\"2\""));
        ((DrawerLayout) dashboard.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        assertEquals("Muscat, Oman", ((TextView) dashboard.findViewById(R.id.location)).getText().toString());
    }

    @Test
    public void logoutClearsEverythingAndEndsTheSession() throws Exception {
        DashBoardActivity dashboard = Account.dashboard(false);
        String authCode = Constants.getSharedPreferences(dashboard).getString(Constants.AUTH_CODE, "");
        DatabaseUtils db = DatabaseUtils.getDatabaseInstance(dashboard);
        // An unread notification and rows in the shopping-list table give logout local data to
        // wipe; the wait holds until that table has rows.
        db.insertNotification(Collections.singletonList(TestBackend.unreadNotification("1", "1", "2026-12-01 10:00:00", "{}")));
        TestBackend.waitFor(() -> !db.getAllShoppingLists().isEmpty());

        TestBackend.tap(Account.openDrawerItem(dashboard, 8).getView().findViewById(R.id.logout));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestBackend.waitFor(() -> shadowOf(dashboard).peekNextStartedActivity() != null);

        assertEquals(LoginActivity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        assertTrue(dashboard.isFinishing());
        // After logout the preferences are empty, the shopping lists are gone and no notification
        // with status "0" is left.
        assertTrue(Constants.getSharedPreferences(dashboard).getAll().isEmpty());
        assertTrue(db.getAllShoppingLists().isEmpty());
        assertTrue(db.selectDataFromNotificationTable("0").isEmpty());
        // The old auth code now gets AUTH_EXPIRED from the backend, which shows the session also
        // ended server-side; the answer is the failure message.
        String answer = Constants.getWebClient().create(WebService.class).getData(authCode).execute().body().string();
        assertTrue(answer, answer.contains(server.BackendServer.AUTH_EXPIRED));
    }

    @Test
    public void expiredSessionLeadsToInactiveScreenAndKeepsLocalData() throws Exception {
        DashBoardActivity dashboard = Account.dashboard(false);
        String authCode = Constants.getSharedPreferences(dashboard).getString(Constants.AUTH_CODE, "");
        View settings = Account.openDrawerItem(dashboard, 8).getView();
        // The backend ends the session while the app keeps its auth code, so the next calls get an
        // expired answer.
        Constants.getWebClient().create(WebService.class).Logout(authCode).execute();

        TestBackend.tap(settings.findViewById(R.id.changelocation));
        // Updating with the dialog's preset values is enough to reach the backend; the expired
        // answer opens the inactive-user screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_update).performClick();
        TestBackend.waitFor(() -> shadowOf(dashboard).peekNextStartedActivity() != null);
        assertEquals(InactiveUserActivity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());

        TestBackend.tap(settings.findViewById(R.id.logout));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        TestBackend.tap(settings.findViewById(R.id.logout));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestBackend.waitFor(() -> server.BackendServer.AUTH_EXPIRED.equals(ShadowToast.getTextOfLatestToast()));
        // Only the one expired-session toast is shown, the stored auth code stays and no login
        // screen is started: local data is kept.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(authCode, Constants.getSharedPreferences(dashboard).getString(Constants.AUTH_CODE, ""));
        assertEquals(null, shadowOf(dashboard).getNextStartedActivity());
    }
}
