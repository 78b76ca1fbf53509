/*
 * Drives the password-change screen under Robolectric through its form, its result dialog and a
 * later sign-in against the test backend. The helpers fill the three fields and press Update, wait
 * for the latest alert dialog and read its message, and press its positive button and then drain
 * the main looper. One test follows a successful change, from the dashboard drawer through to
 * signing in with the new password. The other checks the toasts for empty or mismatched fields and
 * the dialog for a wrong current password.
 */
package com.dev.ctd.UpdatePassword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.dev.ctd.Constants;
import com.dev.ctd.DashBoard.DashBoardActivity;
import com.dev.ctd.R;
import com.dev.ctd.Settings.Account;
import com.dev.ctd.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UpdatePasswordActivityTest {

    /**
     * All three fields are set before each click, so every call replaces what an earlier call
     * typed; an empty argument clears that field.
     */
    private static void submit(UpdatePasswordActivity screen, String current, String newPassword, String confirm) {
        ((EditText) screen.findViewById(R.id.currentPassword)).setText(current);
        ((EditText) screen.findViewById(R.id.newPassword)).setText(newPassword);
        ((EditText) screen.findViewById(R.id.confirmPassword)).setText(confirm);
        screen.findViewById(R.id.update).performClick();
    }

    /**
     * Idling the main looper after the click runs whatever the button posted, such as finishing
     * the activity, before the caller asserts; the latest dialog must be an AlertDialog or the
     * cast fails.
     */
    private static void closeDialog() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String dialogMessage() throws Exception {
        // The dialog only appears once the backend answers, so this polls until the latest dialog
        // is a showing AlertDialog before reading android.R.id.message.
        TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void newPasswordLogsIn() throws Exception {
        // The stored user_info JSON supplies this account's email, which is needed for the sign-in
        // at the end.
        DashBoardActivity dashboard = Account.dashboard(true);
        String email = Constants.getUserInfo(Constants.getSharedPreferences(dashboard).getString("user_info", "")).email;
        // Tapping the updatepassword entry of drawer item 8 starts the screen; building it from
        // that recorded intent gives it the same extras the dashboard sent.
        TestBackend.tap(Account.openDrawerItem(dashboard, 8).getView().findViewById(R.id.updatepassword));
        UpdatePasswordActivity screen = Robolectric.buildActivity(UpdatePasswordActivity.class,
                shadowOf(dashboard).getNextStartedActivity()).setup().get();
        // "pass1234" is the current password of this account in the test backend, and the new one
        // is typed twice so the match check passes.
        submit(screen, "pass1234", "fresh123", "fresh123");
        assertEquals("Your password has been updated", dialogMessage());
        closeDialog();
        // Dismissing the success dialog closes the screen.
        assertTrue(screen.isFinishing());

        // Signing in with the new password shows the backend stored it; the resulting intent opens
        // the dashboard.
        Intent next = TestBackend.signIn(email, "fresh123");
        assertEquals(DashBoardActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void wrongOrMissingPasswordsAreRefused() throws Exception {
        TestBackend.signIn();
        UpdatePasswordActivity screen = Robolectric.buildActivity(UpdatePasswordActivity.class).setup().get();
        // Each of the three submissions fails one local check in turn (empty current, empty new,
        // mismatch) and reports it with a toast.
        submit(screen, "", "fresh123", "fresh123");
        assertEquals("Enter your current password", ShadowToast.getTextOfLatestToast());
        submit(screen, "demo1234", "", "");
        assertEquals("Enter a new password", ShadowToast.getTextOfLatestToast());
        submit(screen, "demo1234", "fresh123", "fresh124");
        assertEquals("The new passwords do not match", ShadowToast.getTextOfLatestToast());
        // None of the local checks reaches the backend, so no dialog has been shown yet.
        assertTrue(ShadowDialog.getLatestDialog() == null);

        // A wrong current password passes every local check and is refused by the backend, which
        // answers with a dialog rather than a toast.
        submit(screen, "wrong999", "fresh123", "fresh123");
        assertEquals("The old password is incorrect", dialogMessage());
        closeDialog();
        // After a refusal, closing the dialog leaves the screen open for another try.
        assertTrue(!screen.isFinishing() && !ShadowDialog.getLatestDialog().isShowing());
    }
}
