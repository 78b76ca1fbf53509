/*
 * Tests the profile screen: changes made through its text fields and its age and gender picker
 * dialogs are sent to the backend, read back from the server, and shown again in a newly built
 * screen; a blank name is refused before any send. The signed-in dashboard and its drawer come
 * from the Settings.Account helpers, and the profile entry there starts the screen.
 */
package com.dev.ctd.ProfilePackage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import com.dev.ctd.Constants;
import com.dev.ctd.DashBoard.DashBoardActivity;
import com.dev.ctd.R;
import com.dev.ctd.Settings.Account;
import com.dev.ctd.TestBackend;
import com.dev.ctd.WebService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest {

    private static void pick(int item) {
        // Selects the list item at the given index in the latest dialog, or none when the index is
        // negative, then presses OK and idles the main looper so the choice reaches the screen
        // before the next step.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        if (item >= 0) dialog.getListView().performItemClick(null, item, item);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void profileIsUpdatedThroughTheBackendAndShownAgain() throws Exception {
        DashBoardActivity dashboard = Account.dashboard(true);
        // Opens a drawer item on the dashboard and taps its profile entry, which starts the
        // profile screen.
        TestBackend.tap(Account.openDrawerItem(dashboard, 8).getView().findViewById(R.id.profile));
        Intent fromSettings = shadowOf(dashboard).getNextStartedActivity();
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, fromSettings).setup().get();
        profile.nameValue.setText("Alice Smith");
        TestBackend.tap(profile.ageValue);
        // Index 2 in the age list and index 1 in the gender list must come back from the server as
        // "25-35 Years" and "Female".
        pick(2);
        TestBackend.tap(profile.genderValue);
        pick(1);
        profile.mobileValue.setText("0509998887");
        // On this screen the allowLocation button submits the profile.
        TestBackend.tap(profile.findViewById(R.id.allowLocation));
        TestBackend.waitFor(() -> "Profile Updated Successfully".equals(ShadowToast.getTextOfLatestToast()));

        String auth = Constants.getSharedPreferences(profile).getString(Constants.AUTH_CODE, "");
        String onServer = Constants.getWebClient().create(WebService.class).updateUserProfile(auth).execute().body().string();
        // The whole server reply is used as the failure message, so a mismatch shows what was
        // stored.
        assertTrue(onServer, onServer.contains("\"name\":\"Alice Smith\"") && onServer.contains("\"age_range\":\"25-35 Years\"")
                && onServer.contains("\"gender\":\"Female\"") && onServer.contains("\"telephone\":\"0509998887\""));
        // A second screen built from the same intent has to load the saved values again.
        ProfileActivity again = Robolectric.buildActivity(ProfileActivity.class, fromSettings).setup().get();
        TestBackend.tap(again.ageValue);
        pick(-1); // OK with the stored item preselected and no tap keeps it
        TestBackend.tap(again.genderValue);
        pick(-1);
        assertEquals("Alice Smith", again.nameValue.getText().toString());
        assertEquals("25-35 Years", again.ageValue.getText().toString());
        assertEquals("Female", again.genderValue.getText().toString());
        assertEquals("0509998887", again.mobileValue.getText().toString());
    }

    @Test
    public void emptyNameIsNotSent() throws Exception {
        // Built with an empty intent, since nothing is expected to reach the server.
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, new Intent()).setup().get();
        profile.nameValue.setText("  ");
        TestBackend.tap(profile.findViewById(R.id.allowLocation));
        assertEquals("Enter Name", ShadowToast.getTextOfLatestToast());
        // The progress bar stays GONE, showing no request was started for a name made only of
        // spaces.
        assertEquals(android.view.View.GONE, profile.progressBar.getVisibility());
    }
}
