/*
 * Opens the detail screen for deal 103 once a new user's home has loaded, and checks its title,
 * description, terms and related deals. It then clips from the main button and from a related
 * deal, checking the order of the stored clipped coupons, and checks that the share button starts
 * a send intent.
 */
package com.dev.ctd.CouponDetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dev.ctd.AllDeals.AllDealsAdapter;
import com.dev.ctd.AllDeals.ModelCoupons;
import com.dev.ctd.Constants;
import com.dev.ctd.R;
import com.dev.ctd.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CouponDetailTest {

    private static String text(CouponDetailActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void detailShowsDescriptionTermsRelatedDealsClipsAndShares() throws Exception {
        TestBackend.loadHome(TestBackend.signInAsNewUser());

        CouponDetailActivity a = Robolectric.buildActivity(CouponDetailActivity.class, new Intent().putExtra("coupon_id", "103")).setup().get();
        RecyclerView related = a.findViewById(R.id.couponsList);
        // Related deals load after the screen starts; the adapter is set only once they arrive.
        TestBackend.waitFor(() -> related.getAdapter() != null);
        assertEquals("Cheddar Cheese 400g", text(a, R.id.toolbar_title));
        assertEquals("Mature cheddar cheese, 400 g block.", text(a, R.id.expand_dealdetail));
        assertEquals("One per receipt. Valid at City Mart.", text(a, R.id.expand_terms_conditons));
        // Tapping the description expands it, raising its line limit to 2000.
        TestBackend.tap(a.findViewById(R.id.expand_dealdetail));
        assertEquals(2000, ((TextView) a.findViewById(R.id.expand_dealdetail)).getMaxLines());
        assertEquals(View.VISIBLE, a.findViewById(R.id.similar_deal).getVisibility());
        List<String> ids = new ArrayList<>();
        for (ModelCoupons c : ((AllDealsAdapter) related.getAdapter()).getArray()) ids.add(c.coupon_id);
        // Related deals leave out 103 itself and come in this order, which sets which row the
        // later clip hits.
        assertEquals("[101, 102, 104, 108, 112]", ids.toString());

        TestBackend.tap(a.findViewById(R.id.clip_btn));
        // The clip completes asynchronously; the label changing to "Clipped" marks it done.
        TestBackend.waitFor(() -> text(a, R.id.clipText).equals("Clipped"));
        assertEquals("103", Constants.getClippedCoupons(a).get(0).coupon_id);
        // Index 3 of [101, 102, 104, 108, 112] is 108; scrolling and idling lay out that row so
        // its view holder exists.
        related.scrollToPosition(3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        related.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.add_coupon).performClick();
        TestBackend.waitFor(() -> Constants.getClippedCoupons(a).size() == 2);
        // After the second clip, 108 is first in the stored list, ahead of 103, so the newest clip
        // comes first.
        assertEquals("108", Constants.getClippedCoupons(a).get(0).coupon_id);

        TestBackend.tap(a.findViewById(R.id.share_btn));
        Intent share = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Share starts an ACTION_SEND intent whose text contains the download prompt.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Download now"));
    }
}
