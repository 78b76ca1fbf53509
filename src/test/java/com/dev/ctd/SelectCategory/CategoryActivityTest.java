/*
 * Robolectric tests of the interests screen reached from settings: they tick rows, save with the
 * done button and check the saved interests both in the locally stored user info and in the
 * profile the backend returns. Both tests sign in with a freshly registered account through
 * Account.dashboard, and TestBackend.waitFor runs the main looper until the save has finished the
 * screen. The second test also ends the session on the backend first, then checks that a save
 * opens the inactive-user screen instead of finishing.
 */
package com.dev.ctd.SelectCategory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.dev.ctd.Constants;
import com.dev.ctd.DashBoard.DashBoardActivity;
import com.dev.ctd.InactiveUser.InactiveUserActivity;
import com.dev.ctd.R;
import com.dev.ctd.Settings.Account;
import com.dev.ctd.TestBackend;
import com.dev.ctd.WebService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CategoryActivityTest {

    @Test
    public void interestsFromSettingsAreTickedChangedAndSaved() throws Exception {
        DashBoardActivity dashboard = Account.dashboard(true);
        // Position 8 of the drawer is the settings screen; its categories entry starts
        // CategoryActivity, and that intent is kept so the screen can be built twice from it.
        TestBackend.tap(Account.openDrawerItem(dashboard, 8).getView().findViewById(R.id.categories));
        Intent fromSettings = shadowOf(dashboard).getNextStartedActivity();

        CategoryActivity first = Robolectric.buildActivity(CategoryActivity.class, fromSettings).setup().get();
        assertEquals("Update", first.doneBtn.getText().toString());
        RecyclerView rows = first.findViewById(R.id.recyclerView);
        // Adapter positions 1 and 3 tick the second and fourth interests; the looper is idled
        // between the two clicks so the work the first one posts runs before the second.
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        rows.findViewHolderForAdapterPosition(3).itemView.performClick();
        TestBackend.tap(first.doneBtn);
        // The screen finishes only once the backend has answered the save, so the test waits on
        // isFinishing instead of checking the stored values at once.
        TestBackend.waitFor(first::isFinishing);

        // Rows 1 and 3 are stored as the ids "2,4", joined by a comma, in the user info JSON.
        assertTrue(Constants.getSharedPreferences(first).getString("user_info", "").contains("\"interest\":\"2,4\""));
        String auth = Constants.getSharedPreferences(first).getString(Constants.AUTH_CODE, "");
        assertTrue(Constants.getWebClient().create(WebService.class).updateUserProfile(auth).execute().body().string()
                .contains("\"interest\":\"2,4\""));
        // A new screen built from the same intent must restore the ticks; one character per row,
        // '1' when ticked, so "0101" means rows 1 and 3 of four.
        CategoryActivity again = Robolectric.buildActivity(CategoryActivity.class, fromSettings).setup().get();
        StringBuilder ticked = new StringBuilder();
        for (Model_Category_Interest interest : ((CustomAdapterCategory) ((RecyclerView) again.findViewById(R.id.recyclerView)).getAdapter()).getInterestList()) ticked.append(interest.check ? '1' : '0');
        assertEquals("0101", ticked.toString());
    }

    /**
     * Opens the screen as settings does, taps one row and presses done, but does not wait, so each
     * caller picks what to wait for.
     */
    private static CategoryActivity toggleAndSave(int row) throws Exception {
        CategoryActivity screen = Robolectric.buildActivity(CategoryActivity.class, new Intent().putExtra("Type", "settings")).setup().get();
        ((RecyclerView) screen.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(row).itemView.performClick();
        TestBackend.tap(screen.doneBtn);
        return screen;
    }

    @Test
    public void uncheckingAllStoresNoInterestsAndExpiredSessionOpensInactiveScreen() throws Exception {
        Account.dashboard(true);
        CategoryActivity screen = toggleAndSave(2);
        TestBackend.waitFor(screen::isFinishing);
        // Tapping row 2 again on a new screen unticks the only interest, so the save stores an
        // empty interest string.
        CategoryActivity unchecked = toggleAndSave(2);
        TestBackend.waitFor(unchecked::isFinishing);
        assertTrue(Constants.getSharedPreferences(screen).getString("user_info", "").contains("\"interest\":\"\""));

        // Ends the session on the backend only; the app's preferences still hold the old auth
        // code, so the next save gets an expired-session answer.
        Constants.getWebClient().create(WebService.class).Logout(Constants.getSharedPreferences(screen).getString(Constants.AUTH_CODE, "")).execute();
        CategoryActivity expired = toggleAndSave(1);
        // On an expired session the screen starts another activity instead of finishing, so the
        // wait is on a started intent.
        TestBackend.waitFor(() -> shadowOf(expired).peekNextStartedActivity() != null);
        assertEquals(InactiveUserActivity.class.getName(), shadowOf(expired).getNextStartedActivity().getComponent().getClassName());
        assertTrue(!expired.isFinishing());
    }
}
