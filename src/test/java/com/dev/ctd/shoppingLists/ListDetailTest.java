/*
 * Tests the shopping-list detail screen against both its local database and the test backend. The
 * helpers read an item back from the local store and from the backend's list-and-items reply, read
 * row titles, find and tap a suggested deal by title, and choose an option from the sort dialog.
 * The first test adds a typed item and two deals, checks one item off, changes a quantity, sorts,
 * unchecks, deletes and re-adds from recent items, waiting for the backend after each change. The
 * second test covers searches that are too short or blank, a duplicate deal, the checked count and
 * adding a recent item.
 */
package com.dev.ctd.shoppingLists;

import static com.dev.ctd.shoppingLists.ShoppingListTest.answerDialog;
import static com.dev.ctd.shoppingLists.ShoppingListTest.createList;
import static com.dev.ctd.shoppingLists.ShoppingListTest.db;
import static com.dev.ctd.shoppingLists.ShoppingListTest.home;
import static com.dev.ctd.shoppingLists.ShoppingListTest.list;
import static com.dev.ctd.shoppingLists.ShoppingListTest.open;
import static com.dev.ctd.shoppingLists.ShoppingListTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.dev.ctd.Constants;
import com.dev.ctd.R;
import com.dev.ctd.TestBackend;
import com.dev.ctd.WebService;
import com.dev.ctd.shoppingLists.shoppingListDetail.ListDetailActivity;
import com.dev.ctd.shoppingLists.shoppingListDetail.ModelShoppingListItem;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ListDetailTest {

    static ModelShoppingListItem stored(String listId, String name) {
        // Linear scan by exact name over the list's stored items; the first match is returned, or
        // null when none has that name.
        for (ModelShoppingListItem i : db().getShoppingListItems(listId)) if (i.item_name.equals(name)) return i;
        return null;
    }

    /** A field of the backend's latest item so named (as getListsAndItems sends it to this user), or null. */
    static String onServer(String listId, String name, String field) {
        try {
                String auth = Constants.getSharedPreferences(RuntimeEnvironment.getApplication()).getString(Constants.AUTH_CODE, "");
            JSONArray items = new JSONObject(Constants.getWebClient().create(WebService.class).getListsAndItems(auth, "0", "0").execute().body().string())
                    .getJSONArray("items");
            String value = null;
            for (int i = 0; i < items.length(); i++)
                if (items.getJSONObject(i).getString("list_id").equals(listId) && items.getJSONObject(i).getString("item_name").equals(name))
                    value = items.getJSONObject(i).getString(field);
            return value;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    static String title(RecyclerView rows, int position) {
        return ((TextView) row(rows, position).findViewById(R.id.title)).getText().toString();
    }

    /** Waits for the suggested deal with this title and taps it. */
    static void tapDeal(RecyclerView deals, String title) throws Exception {
        // Suggestions load asynchronously, so the row is looked up once to wait and again to click
        // it.
        TestBackend.waitFor(() -> dealRow(deals, title) != null);
        dealRow(deals, title).performClick();
    }

    static View dealRow(RecyclerView deals, String title) {
        // Scans every adapter position and compares the dealTitle text exactly, returning null
        // when no row has that title.
        for (int i = 0; i < deals.getAdapter().getItemCount(); i++)
            if (((TextView) row(deals, i).findViewById(R.id.dealTitle)).getText().toString().equals(title)) return row(deals, i);
        return null;
    }

    static void sortBy(Activity detail, int option) {
        detail.findViewById(R.id.sortList).performClick();
        // The click opens the sort dialog; idling the main looper lets it show before the option
        // is looked up inside it.
        shadowOf(Looper.getMainLooper()).idle();
        ((Dialog) ShadowDialog.getLatestDialog()).findViewById(option).performClick();
    }

    @Test
    public void detailAddsChecksQuantifiesSortsAndDeletes() throws Exception {
        home("demo@example.com", "demo1234");
        String name = "Detail " + System.nanoTime();
        // A unique name per run keeps this list apart from lists that earlier runs left on the
        // backend.
        Activity detail = Robolectric.buildActivity(ListDetailActivity.class, open(createList(name), name, false)).setup().get();
        String id = list(name).list_id;
        EditText search = detail.findViewById(R.id.searchViewEdt);
        RecyclerView items = detail.findViewById(R.id.itemsList);
        RecyclerView deals = detail.findViewById(R.id.listSuggestDeals);
        TextView count = detail.findViewById(R.id.countItems);

        search.setText("Milk");
        search.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // Waits until the stored Milk has an item_id other than "0", the same value the second
        // test treats as not yet saved.
        TestBackend.waitFor(() -> stored(id, "Milk") != null && !stored(id, "Milk").item_id.equals("0"));
        // Three letters are enough to show suggestions, where the second test shows two keep them
        // hidden.
        search.setText("bre");
        tapDeal(deals, "Wholegrain Bread");
        search.setText("weekend");
        tapDeal(deals, "Butter Croissants 6 pack");
        TestBackend.waitFor(() -> onServer(id, "Butter Croissants 6 pack", "item_id") != null && onServer(id, "Wholegrain Bread", "item_id") != null);
        // Milk plus the two deals gives three items.
        assertEquals("3 items", count.getText().toString());
        // A deal added to a list is clipped, on the backend as in the app.
        String auth = Constants.getSharedPreferences(detail).getString(Constants.AUTH_CODE, "");
        assertTrue(TestBackend.post("getCoupons", "auth_code", auth).getJSONArray("clipped_coupons").toString().contains("\"coupon_id\":\"105\""));

        // Row 0 is Milk; checking it leaves 2 of the 3 items remaining.
        row(items, 0).performClick();
        assertEquals("2 items remaining", count.getText().toString());
        // The info icon opens a quantity dialog, and the new quantity shows in brackets after the
        // title.
        row(items, 1).findViewById(R.id.infoIcon).performClick();
        answerDialog("3");
        assertEquals("Wholegrain Bread (3)", title(items, 1));
        // The backend must hold Milk as item_status "1" and the bread with item_qty "3" before the
        // local status is checked.
        TestBackend.waitFor(() -> "1".equals(onServer(id, "Milk", "item_status")) && "3".equals(onServer(id, "Wholegrain Bread", "item_qty")));
        assertEquals("1", stored(id, "Milk").item_status);

        // Alphabetical order puts Butter Croissants first and Milk second, ahead of Wholegrain
        // Bread.
        sortBy(detail, R.id.alphabetical);
        assertEquals("Butter Croissants 6 pack", title(items, 0));
        assertEquals("Milk", title(items, 1));
        // Sorting by remaining items moves the checked Milk to the last of the three rows.
        sortBy(detail, R.id.remainingItem);
        assertEquals("Milk", title(items, 2));

        // Tapping a checked item unchecks it, restoring the count to three items and item_status
        // "0" on the backend.
        row(items, 2).performClick();
        TestBackend.waitFor(() -> "0".equals(onServer(id, "Milk", "item_status")));
        assertEquals("3 items", count.getText().toString());
        // A long press asks for confirmation, and answerDialog(null) confirms it without typing
        // anything.
        row(items, 2).performLongClick();
        answerDialog(null);
        TestBackend.waitFor(() -> items.getAdapter().getItemCount() == 2);
        assertNull(stored(id, "Milk"));
        // The item is gone from the local store, but the backend still reports it, with
        // item_status "2".
        assertEquals("2", onServer(id, "Milk", "item_status"));

        search.requestFocus();
        // Focusing the search shows the recent items, and tapping the first adds Milk back with
        // item_status "0".
        row(detail.findViewById(R.id.listRecentItems), 0).performClick();
        TestBackend.waitFor(() -> stored(id, "Milk") != null && "0".equals(onServer(id, "Milk", "item_status")));
        assertEquals("Added to list", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void detailSkipsShortSearchBlankTextAndDuplicateDealAndCountsChecked() throws Exception {
        home("demo@example.com", "demo1234");
        String name = "Rules " + System.nanoTime();
        Activity detail = Robolectric.buildActivity(ListDetailActivity.class, open(createList(name), name, false)).setup().get();
        String id = list(name).list_id;
        EditText search = detail.findViewById(R.id.searchViewEdt);
        RecyclerView items = detail.findViewById(R.id.itemsList);
        TextView count = detail.findViewById(R.id.countItems);
        // A new list shows "No items".
        assertEquals("No items", count.getText().toString());

        search.setText("br");
        // Two characters are too few, so the suggestion view stays GONE.
        assertEquals(View.GONE, detail.findViewById(R.id.suggestionView).getVisibility());
        search.setText("   ");
        // Blank text submitted with Done adds nothing.
        search.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(0, items.getAdapter().getItemCount());

        search.setText("bread");
        tapDeal(detail.findViewById(R.id.listSuggestDeals), "Wholegrain Bread");
        search.setText("bread");
        tapDeal(detail.findViewById(R.id.listSuggestDeals), "Wholegrain Bread");
        // The second tap on the same deal is refused with a toast, and only one item stays stored.
        assertEquals("Deal already present in your list", ShadowToast.getTextOfLatestToast());
        assertEquals(1, db().getShoppingListItems(id).size());
        row(items, 0).performClick();
        // With its only item checked the list reports that no item remains.
        assertEquals("No item remaining", count.getText().toString());

        // Once the list holds a text item, a recent item is still added.
        search.setText("Hummus");
        search.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // Saving "Pita bread" straight into the recent list gives the recent-items view something
        // to show.
        ShoppingConstantsKt.saveToRecentList("Pita bread", detail);
        search.requestFocus();
        row(detail.findViewById(R.id.listRecentItems), 0).performClick();
        assertEquals("Added to list", ShadowToast.getTextOfLatestToast());
        // The deal, Hummus and the recent item make three, and the wait ends only when each has an
        // item_id other than "0".
        TestBackend.waitFor(() -> db().getShoppingListItems(id).size() == 3
                && db().getShoppingListItems(id).stream().noneMatch(i -> i.item_id.equals("0")));
    }
}
