/*
 * Robolectric tests of how shopping-list items reach the local database, from the dashboard's
 * search box and from a list another account shares. Each test drives real activities, then waits
 * with TestBackend.waitFor until rows read through ListDetailTest.stored or DatabaseUtils appear.
 * The second test builds the accounts, the list, its items and the share through WebService calls
 * run by call(). It then checks three routes for new items: the first dashboard load, a return
 * after stop and restart, and a ShoppingListEvent posted on the app's bus.
 */
package com.dev.ctd.shoppingLists;

import static com.dev.ctd.shoppingLists.ListDetailTest.stored;
import static com.dev.ctd.shoppingLists.ListDetailTest.tapDeal;
import static com.dev.ctd.shoppingLists.ShoppingListTest.db;
import static com.dev.ctd.shoppingLists.ShoppingListTest.home;
import static com.dev.ctd.shoppingLists.ShoppingListTest.row;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dev.ctd.Constants;
import com.dev.ctd.DashBoard.DashBoardActivity;
import com.dev.ctd.R;
import com.dev.ctd.ShoppingListEvent;
import com.dev.ctd.TestBackend;
import com.dev.ctd.WebService;
import com.dev.ctd.shoppingLists.shoppingListDetail.ModelShoppingListItem;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import okhttp3.ResponseBody;
import retrofit2.Call;

@RunWith(RobolectricTestRunner.class)
public class ListSyncTest {

    /**
     * Runs the Retrofit call synchronously and parses the body as one JSON object; a null body,
     * which Retrofit gives for non-2xx responses, throws NullPointerException here.
     */
    static JSONObject call(Call<ResponseBody> call) throws Exception {
        return new JSONObject(call.execute().body().string());
    }

    @Test
    public void dashboardSearchBoxAddsTextAndDealsToDefaultListOnce() throws Exception {
        DashBoardActivity dashboard = home("demo@example.com", "demo1234").get();
        String id = db().getDefaultShoppingListId();
        EditText box = dashboard.findViewById(R.id.searchText);
        // The nanoTime suffix makes the name unique per run, so a row left by an earlier run
        // cannot satisfy the wait.
        String text = "Candles " + System.nanoTime();
        box.setText(text);
        box.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // A row with this name whose item_id is still "0" does not end the wait.
        TestBackend.waitFor(() -> stored(id, text) != null && !stored(id, text).item_id.equals("0"));

        box.setText("soap");
        tapDeal(dashboard.findViewById(R.id.list_suggested_deals), "Dish Soap 750ml");
        TestBackend.waitFor(() -> stored(id, "Dish Soap 750ml") != null && !stored(id, "Dish Soap 750ml").item_id.equals("0"));
        // The same deal is tapped a second time after the same search, and the app must refuse it
        // with the toast checked next.
        box.setText("soap");
        tapDeal(dashboard.findViewById(R.id.list_suggested_deals), "Dish Soap 750ml");
        assertEquals("Deal already present in your list", ShadowToast.getTextOfLatestToast());
        int soaps = 0;
        // A second insert would give 2 and a lost first row 0, so only a count of exactly 1
        // passes.
        for (ModelShoppingListItem i : db().getShoppingListItems(id)) if (i.item_name.equals("Dish Soap 750ml")) soaps++;
        assertEquals(1, soaps);

        // The default list holds a text item; a recent item is still added.
        ShoppingConstantsKt.saveToRecentList("Pita bread", dashboard);
        box.requestFocus();
        // Clicks adapter position 0 of the recent items, which the test takes to be the Pita bread
        // just saved.
        row(dashboard.findViewById(R.id.list_recent_items), 0).performClick();
        TestBackend.waitFor(() -> db().getShoppingListItems(id).stream().anyMatch(i -> i.item_name.equals("Pita bread") && !i.item_id.equals("0")));
    }

    @Test
    public void sharedListArrivesAfterHomeLoadOnReturnAndOnPush() throws Exception {
        // The last seven digits of nanoTime keep e-mails and phone numbers unique: n = 1234567
        // gives 0521234567 for the member, while a small n such as 42 gives the shorter 05242.
        long n = System.nanoTime() % 10000000;
        TestBackend.start();
        WebService api = Constants.getWebClient().create(WebService.class);
        String owner = call(api.RegisterUser("", "Owner", "owner" + n + "@example.com", "1", "1", "secret12", "android", "email", "051" + n, ""))
                .getJSONObject("data").getString("auth_code");
        call(api.RegisterUser("", "Member", "member" + n + "@example.com", "1", "1", "secret12", "android", "email", "052" + n, ""));
        String id = call(api.createShoppingList(owner, "Shared " + n)).getJSONObject("data").getString("list_id");
        call(api.addItemToList(owner, id, "0", "0", "Rice", "", "1"));
        // Shares by the member's phone number, the same "052"+n given at registration.
        call(api.shareShoppingList(owner, id, "052" + n));

        // The member signs in only after Rice is added and the list is shared, so the first
        // dashboard load must bring both.
        ActivityController<DashBoardActivity> dashboard = home("member" + n + "@example.com", "secret12");
        TestBackend.waitFor(() -> stored(id, "Rice") != null);
        Activity lists = Robolectric.buildActivity(ShoppingListActivity.class).setup().get();
        RecyclerView rows = lists.findViewById(R.id.shoppingLists);
        // Row 1 is expected to be the shared list, coming after the member's default list at row
        // 0.
        LinearLayout chips = row(rows, 1).findViewById(R.id.sharedWith);
        assertEquals("Shared " + n, ((TextView) row(rows, 1).findViewById(R.id.title)).getText().toString());
        assertEquals("Member", ((TextView) chips.getChildAt(0).findViewById(R.id.userName)).getText().toString());

        call(api.addItemToList(owner, id, "0", "0", "Beans", "", "2"));
        // Beans is added after the first load, and the pause-to-resume cycle is the route this
        // step checks.
        dashboard.pause().stop().restart().resume();
        TestBackend.waitFor(() -> stored(id, "Beans") != null);

        call(api.addItemToList(owner, id, "0", "0", "Lentils", "", "3"));
        // Lentils gets no lifecycle change; the bus event is the route this step checks.
        Constants.getBus().post(new ShoppingListEvent(true));
        TestBackend.waitFor(() -> stored(id, "Lentils") != null);
    }
}
