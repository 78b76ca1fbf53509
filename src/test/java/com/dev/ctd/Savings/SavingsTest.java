/*
 * Checks the savings totals and recent redemptions shown both inside the dashboard and on the
 * standalone savings screen. One case first redeems a barcode through the web service so the new
 * user has exactly one saving. The other case leaves a new user with none and checks the zero
 * total.
 */
package com.dev.ctd.Savings;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dev.ctd.Constants;
import com.dev.ctd.DashBoard.DashBoardActivity;
import com.dev.ctd.R;
import com.dev.ctd.TestBackend;
import com.dev.ctd.WebService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SavingsTest {


    /** Waits for the savings the backend sends and checks what the savings view shows. */
    static void assertSavings(View root) throws Exception {
        RecyclerView list = root.findViewById(R.id.savingList);
        // Waiting for a child as well as the adapter makes sure a row is laid out before
        // getChildAt(0) is read, on either root passed in.
        TestBackend.waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
        assertEquals("1", TestBackend.text(root, R.id.totalCount));
        // The total is formatted with a leading space and two decimals, apart from the currency
        // view.
        assertEquals(" 4.00", TestBackend.text(root, R.id.totalsavings));
        assertEquals("AED", TestBackend.text(root, R.id.currency));
        assertEquals(View.VISIBLE, root.findViewById(R.id.recent).getVisibility());
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Cheddar Cheese 400g", TestBackend.text(list.getChildAt(0), R.id.coupon_title));
        assertEquals("City Mart", TestBackend.text(list.getChildAt(0), R.id.retailer_name));
        assertEquals("Saving AED 4.00", TestBackend.text(list.getChildAt(0), R.id.discount));
    }

    @Test
    public void savingsShowTotalsAndRecentRedemptionsOnTheDashboardAndTheirScreen() throws Exception {
        DashBoardActivity home = TestBackend.loadHome(TestBackend.signInAsNewUser(), "103");
        String auth = Constants.getSharedPreferences(home).getString(Constants.AUTH_CODE, "");
        // The barcode mixes System.nanoTime modulo 10,000,000 into the value so it differs from
        // run to run; execute() sends it synchronously before the savings view is opened.
        Constants.getWebClient().create(WebService.class).sendBarCodeValue(auth, "2", "S" + System.nanoTime() % 10000000 + "-1").execute();

        TestBackend.tap(home.findViewById(R.id.savings_view));
        assertSavings(home.findViewById(R.id.container));
        Activity savings = Robolectric.buildActivity(SavingsActivity.class).setup().get();
        assertSavings(savings.getWindow().getDecorView());
    }

    @Test
    public void noSavingsReadZero() throws Exception {
        DashBoardActivity home = TestBackend.loadHome(TestBackend.signInAsNewUser());
        TestBackend.tap(home.findViewById(R.id.savings_view));
        // Currency turning to AED marks that the savings reply has been applied, after which the
        // zero total reads " 0.00".
        TestBackend.waitFor(() -> TestBackend.text(home, R.id.currency).equals("AED"));
        assertEquals(" 0.00", TestBackend.text(home, R.id.totalsavings));
    }
}
