package com.dev.ctd.AllDeals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dev.ctd.Constants;
import com.dev.ctd.CouponDetail.CouponDetailActivity;
import com.dev.ctd.DashBoard.DashBoardActivity;
import com.dev.ctd.R;
import com.dev.ctd.Search.BannerCategory.BannerCategoryActivity;
import com.dev.ctd.Search.TagActivity;
import com.dev.ctd.TestBackend;
import com.dev.ctd.WebService;
import com.dev.ctd.WebView.WebViewActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AllDealsTest {

    private DashBoardActivity home(Intent signIn) throws Exception {
        DashBoardActivity a = Robolectric.buildActivity(DashBoardActivity.class, signIn).setup().get();
        TestBackend.waitFor(() -> a.findViewById(R.id.couponsList) != null
                && ((RecyclerView) a.findViewById(R.id.couponsList)).getAdapter() != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return a;
    }

    private DashBoardActivity newUserHome() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        return home(TestBackend.signInAsNewUser());
    }

    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void allDealsBannersFilterAdsNoDealsAndLoyaltyBar() throws Exception {
        DashBoardActivity a = newUserHome();
        ViewPager banners = a.findViewById(R.id.bannerPager);
        assertEquals(4, banners.getAdapter().getCount());
        assertEquals(4, ((ViewGroup) a.findViewById(R.id.view_pager_indicator)).getChildCount());
        RecyclerView grid = a.findViewById(R.id.couponsList);
        assertEquals("12 Deals", text(a, R.id.dealsCount));
        assertEquals(14, grid.getAdapter().getItemCount());
        assertEquals("ad", ((AllDealsAdapter) grid.getAdapter()).getArray().get(6).type);
        assertEquals("Use 5 more coupons to earn additional AED 10.00", text(a, R.id.bottomText));

        RecyclerView categories = a.findViewById(R.id.categoriesList);
        a.findViewById(R.id.dropDown).performClick();
        assertEquals(View.VISIBLE, categories.getVisibility());
        row(categories, 2).performClick();
        assertEquals("Dairy", text(a, R.id.dropDown));
        assertEquals("4 Deals", text(a, R.id.dealsCount));
        assertEquals(4, grid.getAdapter().getItemCount());
        assertEquals(View.INVISIBLE, a.findViewById(R.id.noDeals).getVisibility());

        a.findViewById(R.id.dropDown).performClick();
        row(categories, 1).performClick();
        assertEquals("0 Deals", text(a, R.id.dealsCount));
        assertEquals(View.VISIBLE, a.findViewById(R.id.noDeals).getVisibility());

        a.findViewById(R.id.dropDown).performClick();
        row(categories, 0).performClick();
        assertEquals("12 Deals", text(a, R.id.dealsCount));
    }

    private Dialog clip(DashBoardActivity a, int position) throws Exception {
        RecyclerView grid = a.findViewById(R.id.couponsList);
        int clipped = Constants.getClippedCoupons(a).size();
        row(grid, position).findViewById(R.id.add_coupon).performClick();
        TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.open) != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(clipped + 1, Constants.getClippedCoupons(a).size());
        assertEquals("1", ((AllDealsAdapter) grid.getAdapter()).getArray().get(position).clipped);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void clipFromHomeShowsPromotionDialogsAndSendsQuizAnswer() throws Exception {
        DashBoardActivity a = newUserHome();
        Dialog image = clip(a, 3);
        assertEquals("Baked fresh every morning.", ((TextView) image.findViewById(R.id.e_desc)).getText().toString());
        image.findViewById(R.id.open).performClick();
        Dialog small = clip(a, 1);
        assertEquals("Try it with honey and nuts for breakfast.", ((TextView) small.findViewById(R.id.e_desc)).getText().toString());
        small.findViewById(R.id.open).performClick();

        Dialog quiz = clip(a, 0);
        assertEquals("How many litres are in this bottle?", ((TextView) quiz.findViewById(R.id.question)).getText().toString());
        quiz.findViewById(R.id.open).performClick();
        assertEquals("Select Answer", ShadowToast.getTextOfLatestToast());
        assertTrue(quiz.isShowing());
        ((RadioButton) quiz.findViewById(R.id.two)).setChecked(true);
        quiz.findViewById(R.id.open).performClick();
        assertFalse(quiz.isShowing());
        // Once the answer has reached the backend, clipping the deal again offers no quiz.
        String auth = Constants.getSharedPreferences(a).getString(Constants.AUTH_CODE, "");
        WebService service = Constants.getWebClient().create(WebService.class);
        TestBackend.waitFor(() -> {
            try {
                service.getCouponUnClip(auth, "101").execute();
                return new JSONObject(service.clipMethod(auth, "101").execute().body().string())
                        .getJSONObject("activity_data").length() == 0;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }

    @Test
    public void bannerAndAdTapsRouteByClickType() throws Exception {
        DashBoardActivity a = newUserHome();
        ViewPager pager = a.findViewById(R.id.bannerPager);
        Class<?>[] screens = {CouponDetailActivity.class, TagActivity.class, WebViewActivity.class, BannerCategoryActivity.class};
        String[] values = {"108", "1", null, "4"};
        for (int i = 0; i < 4; i++) {
            View page = (View) pager.getAdapter().instantiateItem(pager, i);
            page.findViewById(R.id.image_pager).performClick();
            Intent next = shadowOf(a).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            if (values[i] != null) assertEquals(values[i], next.getStringExtra("coupon_id"));
        }
        RecyclerView grid = a.findViewById(R.id.couponsList);
        row(grid, 6).performClick();
        assertEquals("105", shadowOf(a).getNextStartedActivity().getStringExtra("coupon_id"));
        row(grid, 13).performClick();
        assertEquals(TagActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        row(grid, 0).performClick();
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals("101", ((ModelCoupons) detail.getParcelableExtra("coupon_detail")).coupon_id);
    }

    @Test
    public void leavingHomeSendsImpressionsOfShownAndClickedDeals() throws Exception {
        DashBoardActivity a = newUserHome();
        ViewPager pager = a.findViewById(R.id.bannerPager);
        ((View) pager.getAdapter().instantiateItem(pager, 0)).findViewById(R.id.image_pager).performClick();
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setOut(new PrintStream(log, true));
        try {
            ((android.widget.ListView) a.findViewById(R.id.menuList)).performItemClick(null, 8, 8);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            TestBackend.waitFor(() -> log.toString().contains("impressions of 101:") && log.toString().contains("impressions of 301:"));
        } finally {
            System.setOut(out);
        }
        assertTrue(log.toString().matches("(?s).*impressions of 301: \\d+ seen, [1-9]\\d* clicked.*"));
    }
}
