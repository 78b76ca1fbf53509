/*
 * Robolectric tests of the shopping lists screen, plus helpers that ListSyncTest also imports for
 * sign-in, database reads, dialogs and RecyclerView rows. The tests use the create button and its
 * name dialog, a row's click and info icon, and a long click with its confirm dialog. They then
 * check both the visible rows and the stored lists. Dialog helpers idle the main looper around
 * each click, and row() forces a layout so view holders exist before lookup.
 */
package com.dev.ctd.shoppingLists;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dev.ctd.Constants;
import com.dev.ctd.DashBoard.DashBoardActivity;
import com.dev.ctd.R;
import com.dev.ctd.TestBackend;
import com.dev.ctd.WebService;
import com.dev.ctd.databaseUtils.DatabaseUtils;
import com.dev.ctd.shoppingLists.listSetting.ListSettingActivity;
import com.dev.ctd.shoppingLists.shoppingListDetail.ListDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShoppingListTest {

    /** Signs in as the user, loads the dashboard and waits until its sync has stored the default list. */
    static ActivityController<DashBoardActivity> home(String email, String password) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ActivityController<DashBoardActivity> dashboard = Robolectric.buildActivity(DashBoardActivity.class, TestBackend.signIn(email, password)).setup();
        TestBackend.waitFor(() -> !db().getDefaultShoppingListId().equals("0"));
        return dashboard;
    }

    static DatabaseUtils db() {
        return DatabaseUtils.getDatabaseInstance(RuntimeEnvironment.getApplication());
    }

    static ModelShoppingList list(String name) {
        // Exact-name scan that returns the first match, or null when there is none; the tests read
        // null as not stored.
        for (ModelShoppingList m : db().getAllShoppingLists()) if (m.list_name.equals(name)) return m;
        return null;
    }

    /** Types into the shown dialog's text field and presses its positive button. */
    static void answerDialog(String text) {
        // Idles before and after the click, so a dialog shown by posted work is the latest one
        // ShadowDialog reports, and work queued by the button has run before the caller checks
        // results.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        if (text != null) edit(dialog.getWindow().getDecorView()).setText(text);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Pre-order depth-first search: it returns the view itself if it is an EditText, else tries
     * its children by index; a non-ViewGroup or a group with no match gives null.
     */
    static EditText edit(View v) {
        if (v instanceof EditText) return (EditText) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            EditText e = edit(((ViewGroup) v).getChildAt(i));
            if (e != null) return e;
        }
        return null;
    }

    /** Creates a list on the lists screen and returns the screen; its row is the one named so. */
    static Activity createList(String name) throws Exception {
        Activity screen = Robolectric.buildActivity(ShoppingListActivity.class).setup().get();
        screen.findViewById(R.id.createList).performClick();
        answerDialog(name);
        // Waits only on the database, so the returned screen's adapter may not show the new row
        // yet.
        TestBackend.waitFor(() -> list(name) != null);
        return screen;
    }

    /** The started intent of a tap on the named row of the lists screen (on its info icon when info is set). */
    static Intent open(Activity screen, String name, boolean info) {
        RecyclerView rows = screen.findViewById(R.id.shoppingLists);
        // Every row titled name is clicked, not only the first; with no match,
        // getNextStartedActivity gives an intent started earlier, or null.
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            View row = row(rows, i);
            if (((TextView) row.findViewById(R.id.title)).getText().toString().equals(name))
                (info ? row.findViewById(R.id.infoIcon) : row).performClick();
        }
        return shadowOf(screen).getNextStartedActivity();
    }

    static View row(RecyclerView rows, int position) {
        // Unspecified measure specs and then a 1000 by 5000 px layout make the RecyclerView bind
        // holders for the rows that fit; any other position gives a null holder and a
        // NullPointerException.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 5000);
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void listsShowDefaultFirstCreateOpenAndDelete() throws Exception {
        home("demo@example.com", "demo1234");
        String name = "Weekend " + System.nanoTime();
        Activity screen = Robolectric.buildActivity(ShoppingListActivity.class).setup().get();
        RecyclerView rows = screen.findViewById(R.id.shoppingLists);
        // Row 0 must show the default list's stored name, so the default list sorts first.
        assertEquals(db().getListDetail(db().getDefaultShoppingListId()).list_name, ((TextView) row(rows, 0).findViewById(R.id.title)).getText().toString());

        screen.findViewById(R.id.createList).performClick();
        answerDialog(name);
        // Also waits for the adapter count to match the stored count, so the adapter holds the new
        // list before its position is read.
        TestBackend.waitFor(() -> list(name) != null && rows.getAdapter().getItemCount() == db().getAllShoppingLists().size());
        int position = -1;
        List<ModelShoppingList> stored = db().getAllShoppingLists();
        // Takes the row index from the stored order, which assumes the adapter shows lists in that
        // order; with no match, position stays -1 and row() fails.
        for (int i = 0; i < stored.size(); i++) if (stored.get(i).list_name.equals(name)) position = i;
        View created = row(rows, position);
        assertEquals(name, ((TextView) created.findViewById(R.id.title)).getText().toString());
        assertEquals("No items", ((TextView) created.findViewById(R.id.itemCount)).getText().toString());

        // A row click starts ListDetailActivity with the list in the parcelable extra "model", and
        // the info icon starts ListSettingActivity.
        created.performClick();
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(ListDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(name, ((ModelShoppingList) detail.getParcelableExtra("model")).list_name);
        created.findViewById(R.id.infoIcon).performClick();
        assertEquals(ListSettingActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        int before = rows.getAdapter().getItemCount();
        // Long click opens a confirm dialog with no text field, answered with null; the adapter
        // must then shrink by exactly one and the stored list must be gone.
        created.performLongClick();
        answerDialog(null);
        TestBackend.waitFor(() -> rows.getAdapter().getItemCount() == before - 1);
        assertEquals(null, list(name));
    }

    @Test
    public void createRefusesEmptyNameAndDeleteShowsServerError() throws Exception {
        home("demo@example.com", "demo1234");
        String name = "Gone " + System.nanoTime();
        Activity screen = createList(name);
        RecyclerView rows = screen.findViewById(R.id.shoppingLists);
        int before = rows.getAdapter().getItemCount();
        screen.findViewById(R.id.createList).performClick();
        // A name of two spaces must be refused: the dialog stays open with an error on its field,
        // and the stored count still equals the adapter count taken before.
        answerDialog("  ");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Enter list name", edit(dialog.getWindow().getDecorView()).getError().toString());
        assertEquals(before, db().getAllShoppingLists().size());

        String auth = Constants.getSharedPreferences(RuntimeEnvironment.getApplication()).getString(Constants.AUTH_CODE, "");
        // Changes the list on the server directly with the saved auth code, outside the app,
        // before the app's own delete runs.
        Constants.getWebClient().create(WebService.class).updateShoppingList(auth, list(name).list_id, "", "1", "").execute();
        for (int i = 0; i < before; i++)
            if (((TextView) row(rows, i).findViewById(R.id.title)).getText().toString().equals(name)) row(rows, i).performLongClick();
        answerDialog(null);
        // The server's message must appear as a toast while the row count stays the same, so a
        // failed delete keeps the row.
        TestBackend.waitFor(() -> "This list was not found".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before, rows.getAdapter().getItemCount());
    }
}
