/*
 * Drives the sign-up screen with Robolectric against the test backend. One test goes from the
 * login screen through the e-mail check, the state picker and registration to the location-access
 * screen. Another follows the two links in the terms text. A third checks the toasts for an empty
 * name and an e-mail that is already registered. leaveEmailField triggers the e-mail check by
 * moving focus and returns its status icon. assertPage builds the page an intent names and checks
 * the URL its web view loaded. Each test calls TestBackend.start before building any activity.
 */
package com.dev.ctd.CreateAccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dev.ctd.Constants;
import com.dev.ctd.LocationAccess.LocationAccessActivity;
import com.dev.ctd.Login.LoginActivity;
import com.dev.ctd.R;
import com.dev.ctd.TermsAndConditions.PrivacyPolicyActivity;
import com.dev.ctd.TermsAndConditions.TermsOfUseActivity;
import com.dev.ctd.TestBackend;

import java.util.Arrays;
import java.util.Comparator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CreateAccountTest {

    @Test
    public void signUpChecksEmailTakesStateAndRegisters() throws Exception {
        TestBackend.start();
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The test holds Sign Up until the login screen has stored the countries array in shared
        // preferences, so the sign-up screen opens with that list already saved.
        TestBackend.waitFor(() -> Constants.getSharedPreferences(login).contains(Constants.COUNTRIES_ARRAY));
        TestBackend.tap(login.findViewById(R.id.signUp));
        // The sign-up activity is built from the intent the login screen started, so it receives
        // whatever extras login put on it.
        Activity signUp = Robolectric.buildActivity(CreateAccountActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        TextView location = signUp.findViewById(R.id.location);
        assertEquals("Dubai, UAE", location.getText().toString());

        ((EditText) signUp.findViewById(R.id.name)).setText("Sam");
        // System.nanoTime makes the address new on each run, so the check ends with the ic_clipped
        // icon rather than the ic_cross_email icon the third test gets for a registered address.
        ImageView status = leaveEmailField(signUp, "sam" + System.nanoTime() + "@example.com");
        assertEquals(R.drawable.ic_clipped, shadowOf(status.getDrawable()).getCreatedFromResId());
        ((EditText) signUp.findViewById(R.id.password)).setText("secret12");

        TestBackend.tap(location);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((Spinner) dialog.findViewById(R.id.spinnerState)).setSelection(3);
        TestBackend.tap(dialog.findViewById(R.id.btn_update));
        assertEquals("Muscat, Oman", location.getText().toString());

        TestBackend.tap(signUp.findViewById(R.id.signUp));
        // Registration answers asynchronously, so the test polls with peekNextStartedActivity,
        // which leaves the intent queued; getNextStartedActivity on the next line then takes it.
        TestBackend.waitFor(() -> shadowOf(signUp).peekNextStartedActivity() != null);
        Intent next = shadowOf(signUp).getNextStartedActivity();
        assertEquals(LocationAccessActivity.class.getName(), next.getComponent().getClassName());
        // The register extra and a stored auth code together show that the account was created and
        // the session kept.
        assertTrue(next.hasExtra("register"));
        assertNotNull(Constants.getSharedPreferences(signUp).getString(Constants.AUTH_CODE, null));
    }

    @Test
    public void termsAndPrivacyLinksOpenTheirPages() throws Exception {
        TestBackend.start();
        Activity signUp = Robolectric.buildActivity(CreateAccountActivity.class).setup().get();
        TextView spans = signUp.findViewById(R.id.spans);
        Spanned text = (Spanned) spans.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // getSpans returns the spans in no promised order, so they are sorted by start offset: the
        // first link in the text is expected to open the terms page and the second the privacy
        // page.
        Arrays.sort(links, Comparator.comparingInt(text::getSpanStart));
        links[0].onClick(spans);
        assertPage(TermsOfUseActivity.class, shadowOf(signUp).getNextStartedActivity(), Constants.TERMS_OF_USE);
        links[1].onClick(spans);
        assertPage(PrivacyPolicyActivity.class, shadowOf(signUp).getNextStartedActivity(), Constants.PRIVACY_POLICY);
    }

    @Test
    public void emptyNameAndTakenEmailShowTheirMessages() throws Exception {
        TestBackend.start();
        Activity signUp = Robolectric.buildActivity(CreateAccountActivity.class).setup().get();
        TestBackend.tap(signUp.findViewById(R.id.signUp));
        // With every field empty, the toast is the name error, so the name is checked before the
        // e-mail and password.
        assertEquals(signUp.getString(R.string.err_name), ShadowToast.getTextOfLatestToast());

        ((EditText) signUp.findViewById(R.id.name)).setText("Sam");
        ImageView status = leaveEmailField(signUp, "demo@example.com");
        assertEquals(R.drawable.ic_cross_email, shadowOf(status.getDrawable()).getCreatedFromResId());
        assertEquals("This e-mail is already registered", ShadowToast.getTextOfLatestToast());

        // Clearing the toasts means the wait below passes only on a toast raised by this sign-up
        // tap, not the one left by the e-mail check above.
        ShadowToast.reset();
        ((EditText) signUp.findViewById(R.id.password)).setText("secret12");
        TestBackend.tap(signUp.findViewById(R.id.signUp));
        TestBackend.waitFor(() -> "This e-mail is already registered".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Types the e-mail, moves the focus on to the next field and waits for the check's tick or cross. */
    private static ImageView leaveEmailField(Activity signUp, String email) throws InterruptedException {
        EditText field = signUp.findViewById(R.id.email);
        // Focus is placed on the e-mail field before its text is set and then moved to the
        // password field, so the field loses focus after holding the new text, as when a user
        // leaves it.
        field.requestFocus();
        field.setText(email);
        signUp.findViewById(R.id.password).requestFocus();
        ImageView status = signUp.findViewById(R.id.emailStatusView);
        // The icon stays hidden until the check has answered, so its visibility marks the end of
        // the check.
        TestBackend.waitFor(() -> status.getVisibility() == View.VISIBLE);
        return status;
    }

    private static void assertPage(Class<? extends Activity> screen, Intent intent, String url) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // The page is built from the intent the link started, so the URL it loads comes from that
        // intent's extras or the page itself, and must equal the constant.
        Activity page = Robolectric.buildActivity(screen, intent).setup().get();
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
