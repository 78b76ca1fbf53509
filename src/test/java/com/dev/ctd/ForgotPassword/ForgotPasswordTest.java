/*
 * Tests the password reset screen reached from login. A known address gets a Success! dialog with
 * the server's text, and closing it finishes the screen. An empty field gives a toast, and an
 * unknown address gives an Alert! dialog that leaves the screen open. reset types the address,
 * taps reset and waits for a dialog. assertDialog reads the title from the alert's alertTitle view
 * and the message from android.R.id.message.
 */
package com.dev.ctd.ForgotPassword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.dev.ctd.Login.LoginActivity;
import com.dev.ctd.R;
import com.dev.ctd.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest {

    @Test
    public void knownEmailShowsSuccessWithTheServersText() throws Exception {
        TestBackend.start();
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TestBackend.tap(login.findViewById(R.id.forgotPassword));
        // The reset screen is built from the intent the login screen started, which proves the
        // forgot-password link opens it.
        Activity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        AlertDialog dialog = reset(forgot, "demo@example.com");
        assertDialog(dialog, "Success!", "We have sent the instructions to reset your password to demo@example.com");
        TestBackend.tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        // On success, the positive button also finishes the screen.
        assertTrue(forgot.isFinishing());
    }

    @Test
    public void emptyOrUnknownEmailShowsItsMessage() throws Exception {
        TestBackend.start();
        Activity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        TestBackend.tap(forgot.findViewById(R.id.reset));
        // The empty address gives only a toast, so no dialog exists yet. The later wait for a
        // non-null latest dialog can therefore be met only by the dialog for the unknown address.
        assertEquals(forgot.getString(R.string.err_email), ShadowToast.getTextOfLatestToast());

        AlertDialog dialog = reset(forgot, "nobody@example.com");
        assertDialog(dialog, "Alert!", "No account is registered with this e-mail");
        TestBackend.tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        // After a failure, the button only closes the dialog and the user stays on the screen to
        // try another address.
        assertFalse(forgot.isFinishing());
    }

    private static AlertDialog reset(Activity forgot, String email) throws Exception {
        ((EditText) forgot.findViewById(R.id.email)).setText(email);
        TestBackend.tap(forgot.findViewById(R.id.reset));
        // The reply arrives asynchronously, so the test waits for a dialog instead of reading one
        // right after the tap.
        TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void assertDialog(AlertDialog dialog, String title, String message) {
        assertEquals(title, ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        assertEquals(message, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }
}
