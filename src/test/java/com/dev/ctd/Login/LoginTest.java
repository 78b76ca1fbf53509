/*
 * Tests email and Facebook sign-in on the login screen against the test backend, checking where
 * each outcome leads and what ends up in the shared preferences. Facebook accounts are simulated
 * through the system properties facebook.id and facebook.email, which the @After method clears so
 * one test's account never leaks into the next. Tests that expect the dashboard first grant the
 * location permission; the test without it expects the location screen instead.
 */
package com.dev.ctd.Login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.dev.ctd.Constants;
import com.dev.ctd.CreateAccount.CreateAccountActivity;
import com.dev.ctd.CreateAccount.categorySelection.CategorySelectionActivity;
import com.dev.ctd.DashBoard.DashBoardActivity;
import com.dev.ctd.LocationAccess.LocationAccessActivity;
import com.dev.ctd.R;
import com.dev.ctd.TestBackend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @After
    public void noFacebookAccount() {
        // Clearing a property that was never set does nothing, so this cleanup can run after every
        // test.
        System.clearProperty("facebook.id");
        System.clearProperty("facebook.email");
    }

    @Test
    public void emailLoginOpensDashboardAndStoresAuthCode() throws Exception {
        // With the location permission already granted, sign-in skips the location screen and goes
        // to the dashboard.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Intent next = TestBackend.signIn();
        SharedPreferences prefs = Constants.getSharedPreferences(RuntimeEnvironment.getApplication());
        // A non-null auth code shows the login stored the server's code.
        assertNotNull(prefs.getString(Constants.AUTH_CODE, null));
        assertEquals(DashBoardActivity.class.getName(), next.getComponent().getClassName());
        // The countries list arrives after login, so the test waits for its key before reading the
        // default info, whose state_id for this account must be "1".
        TestBackend.waitFor(() -> prefs.contains(Constants.COUNTRIES_ARRAY));
        assertEquals("1", Constants.getDefaultInfo(RuntimeEnvironment.getApplication()).state_id);
    }

    @Test
    public void unknownEmailOpensSignUpWithEmailAndPassword() throws Exception {
        // nanoTime gives an address that is new on each run, so the backend never knows it and
        // login has to fall back to sign-up.
        String email = "new" + System.nanoTime() + "@example.com";
        Intent next = TestBackend.signIn(email, "pass1234");
        assertEquals(CreateAccountActivity.class.getName(), next.getComponent().getClassName());
        Activity signUp = Robolectric.buildActivity(CreateAccountActivity.class, next).setup().get();
        // The sign-up screen must come prefilled with the email and password typed at login.
        assertEquals(email, ((EditText) signUp.findViewById(R.id.email)).getText().toString());
        assertEquals("pass1234", ((EditText) signUp.findViewById(R.id.password)).getText().toString());
    }

    @Test
    public void emptyFieldsWrongPasswordAndNoLocationPermission() throws Exception {
        // No permission is granted in this test, so the final successful login ends on the
        // location screen rather than the dashboard.
        TestBackend.start();
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TestBackend.tap(login.findViewById(R.id.login));
        // An empty form is refused locally with the email error before anything is sent.
        assertEquals(login.getString(R.string.err_email), ShadowToast.getTextOfLatestToast());
        ((EditText) login.findViewById(R.id.emailView)).setText("demo@example.com");
        TestBackend.tap(login.findViewById(R.id.login));
        // With an email but no password, the password error shows instead.
        assertEquals(login.getString(R.string.err_password), ShadowToast.getTextOfLatestToast());

        ((EditText) login.findViewById(R.id.passwordView)).setText("wrong");
        TestBackend.tap(login.findViewById(R.id.login));
        // The wrong-password message comes from the server, so the test waits for the toast;
        // afterwards no screen may have started.
        TestBackend.waitFor(() -> "The password is incorrect".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login).peekNextStartedActivity());

        ((EditText) login.findViewById(R.id.passwordView)).setText("demo1234");
        TestBackend.tap(login.findViewById(R.id.login));
        // The correct password leads to a started screen, which appears asynchronously.
        TestBackend.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(LocationAccessActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void facebookLoginSignsInRegistersOrCancels() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        TestBackend.start();
        // Without facebook.id set, the Facebook tap starts nothing, so the helper returns null.
        assertNull(facebookLogin());

        System.setProperty("facebook.id", "fb-demo");
        System.setProperty("facebook.email", "demo@example.com");
        // A Facebook id the backend already knows signs in and opens the dashboard.
        assertEquals(DashBoardActivity.class.getName(), facebookLogin().getComponent().getClassName());

        // Removing the auth code puts the app back in a signed-out state; commit writes
        // synchronously, so the next login screen already sees the change.
        Constants.getSharedPreferences(RuntimeEnvironment.getApplication()).edit().remove(Constants.AUTH_CODE).commit();
        // A fresh id and email are unknown to the backend, so this Facebook login registers a new
        // account.
        System.setProperty("facebook.id", "fb" + System.nanoTime());
        System.setProperty("facebook.email", System.getProperty("facebook.id") + "@example.com");
        // Registering leads to category selection and stores a new auth code.
        assertEquals(CategorySelectionActivity.class.getName(), facebookLogin().getComponent().getClassName());
        assertNotNull(Constants.getSharedPreferences(RuntimeEnvironment.getApplication()).getString(Constants.AUTH_CODE, null));
    }

    /** Taps the Facebook button on a new login screen; returns the screen it opens, or null when none opens. */
    private static Intent facebookLogin() throws Exception {
        // Each call builds a new login screen, so activities started by earlier calls are never
        // returned.
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TestBackend.tap(login.findViewById(R.id.facebook));
        // The helper waits only when an account is set, since without one no screen is expected to
        // open.
        if (System.getProperty("facebook.id") != null) {
            TestBackend.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        }
        // Returns null when the tap started nothing.
        return shadowOf(login).getNextStartedActivity();
    }
}
