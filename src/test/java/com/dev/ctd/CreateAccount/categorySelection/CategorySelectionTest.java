/*
 * Checks the screen a new account reaches after sign-up. It picks an age group, a gender and two
 * categories from list dialogs, then taps Done. It expects the dashboard to open with the choices
 * stored as JSON under user_info in shared preferences. pick taps a field and clicks the given
 * positions in the dialog that opens. The category dialog stays open for several clicks and is
 * closed with its positive button.
 */
package com.dev.ctd.CreateAccount.categorySelection;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;
import android.widget.TextView;

import com.dev.ctd.Constants;
import com.dev.ctd.DashBoard.DashBoardActivity;
import com.dev.ctd.R;
import com.dev.ctd.TestBackend;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CategorySelectionTest {

    @Test
    public void doneSavesAgeGenderAndCategoriesThenOpensDashboard() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Intent next = TestBackend.signUp();
        // TestBackend.signUp hands back the intent the sign-up flow started, and this must be the
        // category screen before the screen is built from it.
        assertEquals(CategorySelectionActivity.class.getName(), next.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(CategorySelectionActivity.class, next).setup().get();

        // Position 2 of the age list is saved and shown as "25-35 Years", and position 1 of the
        // gender list is saved as "Female".
        pick(screen, R.id.ageGroup, 2);
        pick(screen, R.id.gender, 1);
        // Category positions 0 and 2 show as "Dairy, Beverages" but are saved as interest "1,3":
        // each stored value is one more than the list position.
        pick(screen, R.id.category, 0, 2);
        // Only the category pick needs this button; the age and gender dialogs are not confirmed
        // here.
        TestBackend.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("25-35 Years", ((TextView) screen.findViewById(R.id.ageGroup)).getText().toString());
        assertEquals("Dairy, Beverages", ((TextView) screen.findViewById(R.id.category)).getText().toString());

        TestBackend.tap(screen.findViewById(R.id.done_btn));
        TestBackend.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(DashBoardActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        JSONObject saved = new JSONObject(Constants.getSharedPreferences(screen).getString("user_info", ""));
        assertEquals("25-35 Years", saved.getString("age_range"));
        assertEquals("Female", saved.getString("gender"));
        assertEquals("1,3", saved.getString("interest"));
    }

    /** Taps the field, then the given items of the dialog it opens. */
    private static void pick(Activity screen, int field, int... items) throws Exception {
        TestBackend.tap(screen.findViewById(field));
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int item : items) {
            // The click passes no view, with both the position and the id set to the item index.
            list.performItemClick(null, item, item);
        }
    }
}
