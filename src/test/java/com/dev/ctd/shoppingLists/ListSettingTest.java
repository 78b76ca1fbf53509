/*
 * Tests the shopping-list settings screen: renaming, making a list the default, sharing by typed
 * number or picked contact, and exporting, plus the refusals for an empty or own number. Contacts
 * is a content provider registered under the contacts authority, so the picker's result URI
 * resolves to one fixed row. shareSheet opens the add-user sheet, lets the main looper show it and
 * taps one of its options. Each test starts from a newly created list whose name carries
 * System.nanoTime(), so it is unique per run.
 */
package com.dev.ctd.shoppingLists;

import static com.dev.ctd.shoppingLists.ShoppingListTest.answerDialog;
import static com.dev.ctd.shoppingLists.ShoppingListTest.createList;
import static com.dev.ctd.shoppingLists.ShoppingListTest.db;
import static com.dev.ctd.shoppingLists.ShoppingListTest.edit;
import static com.dev.ctd.shoppingLists.ShoppingListTest.home;
import static com.dev.ctd.shoppingLists.ShoppingListTest.list;
import static com.dev.ctd.shoppingLists.ShoppingListTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dev.ctd.R;
import com.dev.ctd.TestBackend;
import com.dev.ctd.shoppingLists.listSetting.ListSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ListSettingTest {

    /** The phone's contacts, holding one phone row as the picker returns it. */
    public static class Contacts extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Every query returns the same single row whatever the URI, projection or selection; the
         * write methods change nothing and return null or 0.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Only the phone NUMBER and DISPLAY_NAME columns exist, holding the number and name a
            // picked contact supplies.
            MatrixCursor cursor = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME});
            cursor.addRow(new Object[]{"050 765 4321", "Friend"});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    static void shareSheet(Activity screen, int option) {
        screen.findViewById(R.id.btnAddUser).performClick();
        // The click opens the sheet as a dialog; idling first lets it show so the option can be
        // found inside it.
        shadowOf(Looper.getMainLooper()).idle();
        ((Dialog) ShadowDialog.getLatestDialog()).findViewById(option).performClick();
    }

    @Test
    public void settingsRenameMakeDefaultShareAndExport() throws Exception {
        home("demo@example.com", "demo1234");
        String name = "Party " + System.nanoTime();
        // The same intent builds both settings screens below.
        Intent settings = open(createList(name), name, true);
        Activity first = Robolectric.buildActivity(ListSettingActivity.class, settings).setup().get();
        ((EditText) first.findViewById(R.id.listName)).setText(name + " renamed");
        // Saving runs asynchronously, so the test waits for the screen to finish before looking
        // the list up by its new name.
        shadowOf(first).clickMenuItem(R.id.action_done);
        TestBackend.waitFor(first::isFinishing);
        String id = list(name + " renamed").list_id;

        Activity screen = Robolectric.buildActivity(ListSettingActivity.class, settings).setup().get();
        // Although built from the same intent as before, the second screen shows the renamed name.
        assertEquals(name + " renamed", ((EditText) screen.findViewById(R.id.listName)).getText().toString());
        screen.findViewById(R.id.setDefault).performClick();
        // Waits until the local store names this list as the default; the setDefault button is
        // then hidden.
        TestBackend.waitFor(() -> db().getDefaultShoppingListId().equals(id));
        assertEquals(View.GONE, screen.findViewById(R.id.setDefault).getVisibility());

        shareSheet(screen, R.id.enterNumber);
        answerDialog("0509998887");
        LinearLayout users = screen.findViewById(R.id.usersList);
        // The typed number appears as one row in the users list once the share completes.
        TestBackend.waitFor(() -> users.getChildCount() == 1);
        // Registering the provider before the pick makes the result URI's query resolve through
        // Contacts.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        shareSheet(screen, R.id.pickContact);
        Intent pick = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Hands the picker's result straight back to the screen, with a data URI under the
        // contacts authority.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://com.android.contacts/data/1")));
        TestBackend.waitFor(() -> users.getChildCount() == 2);
        assertEquals("Friend User", ((TextView) users.getChildAt(1).findViewById(R.id.userName)).getText().toString());
        // Both shares, typed and picked, are stored locally for the list.
        assertEquals(2, db().getListDetail(id).shared_with.size());

        screen.findViewById(R.id.exportList).performClick();
        // Export starts a chooser, and the intent to be shared travels in its EXTRA_INTENT.
        Intent sent = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The list has no items, so the shared text is only its opening line followed by a blank
        // line.
        assertEquals("Demo User has shared a list with you:\n\n", sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void settingsRefuseEmptyAndOwnNumberAndSendNoUnchangedName() throws Exception {
        home("demo@example.com", "demo1234");
        String name = "Own " + System.nanoTime();
        Activity screen = Robolectric.buildActivity(ListSettingActivity.class, open(createList(name), name, true)).setup().get();
        shareSheet(screen, R.id.enterNumber);
        // An empty answer leaves the dialog open and sets an error on its text field.
        answerDialog("");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Enter number", edit(dialog.getWindow().getDecorView()).getError().toString());
        answerDialog("0501234567");
        TestBackend.waitFor(() -> "This is your own number".equals(ShadowToast.getTextOfLatestToast()));
        // Refusing the user's own number stores no share.
        assertEquals(0, db().getListDetail(list(name).list_id).shared_with.size());

        // With the name unchanged, done finishes the screen at once, so no wait is needed.
        shadowOf(screen).clickMenuItem(R.id.action_done);
        assertTrue(screen.isFinishing());
    }
}
