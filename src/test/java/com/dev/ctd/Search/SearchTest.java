/*
 * Tests the deal search, tag and category screens against the test backend, each fed from coupons
 * the dashboard stores for a new user. Helpers read an adapter's coupon models, bind a row by
 * scrolling to it, clip a deal and wait for the stored clipped count to grow by one, and type into
 * the search bar's inner EditText. Recent keywords are checked for newest-first order,
 * case-insensitive duplicates, leaving out searches with no results, and a cap of twenty.
 */
package com.dev.ctd.Search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.dev.ctd.AllDeals.AllDealsAdapter;
import com.dev.ctd.AllDeals.ModelCoupons;
import com.dev.ctd.Constants;
import com.dev.ctd.DashBoard.DashBoardActivity;
import com.dev.ctd.R;
import com.dev.ctd.Search.BannerCategory.BannerCategoryActivity;
import com.dev.ctd.TestBackend;
import com.dev.ctd.WebService;
import com.wanderingcan.persistentsearch.PersistentSearchView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /** Signs in as a new user and lets the dashboard store its coupons, as every deal screen is reached from it. */
    private ActivityController<DashBoardActivity> newUserHome() throws Exception {
        // Waiting on unclipped coupons makes sure the dashboard has stored its deals before any
        // deal screen opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ActivityController<DashBoardActivity> home = Robolectric.buildActivity(DashBoardActivity.class, TestBackend.signInAsNewUser()).setup();
        TestBackend.waitFor(() -> Constants.getUnClippedCoupons(home.get()).size() > 0);
        return home;
    }

    private static List<ModelCoupons> shown(RecyclerView list) {
        // Each list passed in uses AllDealsAdapter; getArray gives the coupon models rather than
        // views.
        return ((AllDealsAdapter) list.getAdapter()).getArray();
    }

    private static View row(RecyclerView list, int position) {
        // Scrolling and idling 100 ms make the RecyclerView bind the holder; for a row never laid
        // out, findViewHolderForAdapterPosition returns null.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the clip icon of the deal at position and waits until it is stored as clipped. */
    private static void clip(RecyclerView list, int position) throws Exception {
        // The count before the tap lets the wait detect exactly one new clipped deal, however many
        // were clipped earlier.
        int clipped = Constants.getClippedCoupons(RuntimeEnvironment.getApplication()).size();
        row(list, position).findViewById(R.id.add_coupon).performClick();
        TestBackend.waitFor(() -> Constants.getClippedCoupons(RuntimeEnvironment.getApplication()).size() == clipped + 1);
        assertEquals("1", shown(list).get(position).clipped);
        assertTrue(Constants.getClippedOrNot(RuntimeEnvironment.getApplication()));
    }

    private static EditText field(PersistentSearchView bar) {
        // The EditText is reached by position inside PersistentSearchView, as the second child of
        // its first child, so this depends on that library's layout.
        return (EditText) ((ViewGroup) bar.getChildAt(0)).getChildAt(1);
    }

    private static void search(SearchActivity a, String keyword) {
        EditText text = field(a.findViewById(R.id.search_bar));
        text.setText(keyword);
        // IME_ACTION_SEARCH on the field acts like pressing the keyboard's search key after
        // typing.
        text.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void keywordSearchFindsByTitleOrTagKeepsKeywordsAndClips() throws Exception {
        ActivityController<DashBoardActivity> home = newUserHome();
        SearchActivity a = Robolectric.buildActivity(SearchActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.searched_coupons_list);
        search(a, "zzzz");
        TestBackend.waitFor(() -> a.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        assertEquals(0, shown(list).size());
        assertEquals(View.VISIBLE, a.findViewById(R.id.noDataView).getVisibility());
        // A search that finds nothing is not saved, and the keyword list stays absent.
        assertNull(Constants.getSharedPreferences(a).getString(Constants.SEARCH_KEYWORDS, null));
        search(a, "milk");
        TestBackend.waitFor(() -> shown(list).size() > 0);
        assertEquals("Fresh Milk 2L", shown(list).get(0).coupon_title);
        assertEquals(View.GONE, a.findViewById(R.id.noDataView).getVisibility());
        search(a, "Weekend");
        TestBackend.waitFor(() -> shown(list).size() > 1);
        // Searching the tag name returns deals carrying that tag, not just title matches.
        for (ModelCoupons c : shown(list)) assertEquals("Weekend", c.coupon_tag);
        clip(list, 1);
        // Back on Home, the deal shows clipped there too.
        home.pause().resume();
        String id = shown(list).get(1).coupon_id;
        assertTrue(shown(home.get().findViewById(R.id.couponsList)).stream().anyMatch(c -> c.coupon_id.equals(id) && c.clipped.equals("1")));
        // A search with no match after one with deals: the grid empties.
        search(a, "qwerty");
        TestBackend.waitFor(() -> shown(list).isEmpty());
        assertEquals(View.VISIBLE, a.findViewById(R.id.noDataView).getVisibility());

        // A fresh search screen lists saved keywords newest first; the empty searches zzzz and
        // qwerty are absent, so Weekend comes before milk.
        SearchActivity again = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ViewGroup menu = ((PersistentSearchView) again.findViewById(R.id.search_bar)).getSearchMenu();
        assertEquals("Weekend", ((TextView) menu.getChildAt(0)).getText().toString());
        assertEquals("milk", ((TextView) menu.getChildAt(1)).getText().toString());
        menu.getChildAt(1).performClick();
        RecyclerView list2 = again.findViewById(R.id.searched_coupons_list);
        TestBackend.waitFor(() -> list2.getAdapter() != null);
        assertEquals("Fresh Milk 2L", shown(list2).get(0).coupon_title);
    }

    @Test
    public void recentKeywordsAreNewestFirstOnceEachAndTheTwentyNewest() throws Exception {
        TestBackend.signInAsNewUser();
        SearchActivity a = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // Traced: juice, bread and milk give milk, bread, juice; JUICE matches juice ignoring
        // case, so three entries remain and juice stays last.
        for (String keyword : new String[]{"juice", "bread", "milk", "JUICE"}) {
            search(a, keyword);
            TestBackend.waitFor(() -> a.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        }
        SearchActivity again = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ViewGroup menu = ((PersistentSearchView) again.findViewById(R.id.search_bar)).getSearchMenu();
        assertEquals(3, menu.getChildCount());
        assertEquals("milk", ((TextView) menu.getChildAt(0)).getText().toString());
        assertEquals("juice", ((TextView) menu.getChildAt(2)).getText().toString());

        List<String> twenty = new java.util.ArrayList<>();
        for (int i = 1; i <= 20; i++) twenty.add("k" + i);
        // The saved list is replaced by k1..k20, with k1 newest, to check the cap.
        Constants.getSharedPreferences(a).edit().putString(Constants.SEARCH_KEYWORDS, new com.google.gson.Gson().toJson(twenty)).commit();
        search(again, "bread");
        TestBackend.waitFor(() -> again.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        List<String> kept = Constants.ConvertStringToList(Constants.getSharedPreferences(a).getString(Constants.SEARCH_KEYWORDS, ""));
        // Adding bread puts it at index 0 and shifts k1..k19 to indexes 1..19, and k20, the
        // oldest, drops off to keep twenty.
        assertEquals(twenty.subList(0, 19), kept.subList(1, 20));
        assertEquals("bread", kept.get(0));
    }

    @Test
    public void tagScreenShowsTagDealsAndClips() throws Exception {
        newUserHome();
        // The tag screen is keyed by a coupon_id extra; id 1 gives the Breakfast tag with four
        // deals.
        TagActivity a = Robolectric.buildActivity(TagActivity.class, new Intent().putExtra("coupon_id", "1")).setup().get();
        RecyclerView list = a.findViewById(R.id.recyclerView);
        TestBackend.waitFor(() -> list.getAdapter() != null);
        assertEquals("Breakfast", ((TextView) a.findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals(4, shown(list).size());
        for (ModelCoupons c : shown(list)) assertEquals("Breakfast", c.coupon_tag);
        clip(list, 1);

        // A deal clipped meanwhile on another device: the backend's refusal is shown.
        String auth = Constants.getSharedPreferences(a).getString(Constants.AUTH_CODE, "");
        // Clipping deal 3 directly through the web service with the same auth code means the
        // backend already holds it, so the tap on that row is refused and its message shows as a
        // toast.
        Constants.getWebClient().create(WebService.class).clipMethod(auth, shown(list).get(3).coupon_id).execute();
        row(list, 3).findViewById(R.id.add_coupon).performClick();
        TestBackend.waitFor(() -> "This deal is already in your basket".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void categoryScreenShowsStoredCategoryDealsAndClips() throws Exception {
        newUserHome();
        Activity a = Robolectric.buildActivity(BannerCategoryActivity.class, new Intent().putExtra("coupon_id", "4")).setup().get();
        RecyclerView list = a.findViewById(R.id.recyclerView);
        // These checks follow setup with no wait, so this screen is filled during setup.
        assertEquals("Household", ((TextView) a.findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals(3, shown(list).size());
        for (ModelCoupons c : shown(list)) assertEquals("4", c.category_id);
        assertEquals(View.GONE, a.findViewById(R.id.noDataView).getVisibility());
        clip(list, 0);

        // Id -2 lists one deal, matching the single clip just made; id 99 matches nothing and
        // shows the empty view.
        Activity clipped = Robolectric.buildActivity(BannerCategoryActivity.class, new Intent().putExtra("coupon_id", "-2")).setup().get();
        assertEquals(1, shown((RecyclerView) clipped.findViewById(R.id.recyclerView)).size());
        Activity none = Robolectric.buildActivity(BannerCategoryActivity.class, new Intent().putExtra("coupon_id", "99")).setup().get();
        assertEquals(View.VISIBLE, none.findViewById(R.id.noDataView).getVisibility());
    }
}
