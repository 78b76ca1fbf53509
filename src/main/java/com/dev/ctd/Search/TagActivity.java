/*
 * Shows the coupons for one tag in a two-column grid and lets the user clip them, with
 * TagPresenter doing the network work. onCreate starts the load, and the presenter calls back
 * through the TagContract.View methods to toggle loaders, fill the grid, show promotions and apply
 * a clip. mainArray and adapter are set only when showAdapter gets a non-empty array. Until then,
 * onResume and calculateImpressions skip their work, and clip handling throws errors that are
 * swallowed. The presenter sets isServiceRunning around the load request, and the back-press logic
 * reads it.
 */
package com.dev.ctd.Search;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dev.ctd.AllDeals.AllDealsAdapter;
import com.dev.ctd.AllDeals.ClipListener;
import com.dev.ctd.AllDeals.ModelCoupons;
import com.dev.ctd.Constants;
import com.dev.ctd.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TagActivity extends AppCompatActivity implements ClipListener, TagContract.View {
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.noDataView)
    LinearLayout noDataView;
    /**
     * Coupons shown in the grid, with ads mixed in by Constants.embedAds; replaced wholesale in
     * onResume and changed at one position after a clip.
     */
    private List<ModelCoupons> mainArray;
    private TextView mTitle;
    private AllDealsAdapter adapter;
    /**
     * True from the start of the tag load until either of its callbacks runs; handed to
     * Constants.onBackLogic.
     */
    private boolean isServiceRunning = false;
    /**
     * Non-cancelable loader shown during a clip request; each showBrandLoader call builds a new
     * one, and hideBrandLoader dismisses the most recent.
     */
    private Dialog dialogBrand;
    private TagPresenter mPresenter;

    /**
     * Sends the adapter's current list to the impression counter; does nothing if the grid was
     * never built.
     */
    private void calculateImpressions() {
        if (adapter != null) {
            Constants.calculateTotalImpressions(this, adapter.getArray());
        }

    }

    private void settingToolBar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Clears the default action bar title so that only the custom toolbar_title view, filled
        // by showAdapter, shows text.
        setTitle("");
        mTitle = toolbar.findViewById(R.id.toolbar_title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public String getAuthCode() {
        return Constants.getSharedPreferences(this).getString(Constants.AUTH_CODE, "");
    }

    @Override
    public String getTagId() {
        // The tag to load comes from the "coupon_id" extra; without it null is returned and passed
        // on as the tag id.
        if (getIntent().hasExtra("coupon_id"))
            return getIntent().getStringExtra("coupon_id");
        return null;
    }

    @Override
    public void hideBrandLoader() {
        if (dialogBrand != null)
            dialogBrand.dismiss();
    }

    @Override
    public void hideLoader() {
        progressBar.setVisibility(android.view.View.GONE);
    }

    @Override
    public void implementAfterClipLogic(ModelCoupons mCoupon, int pos) {
        // Marks the coupon clipped, stores it back at pos and redraws the whole grid. Any
        // exception, for example when no list exists yet or pos is out of range, is swallowed.
        try {
            mCoupon.clipped = "1";
            Constants.changeAfterClip(mCoupon, this);
            mainArray.set(pos, mCoupon);
            adapter.setArray(mainArray);
            adapter.notifyDataSetChanged();
            Constants.setClippedOrNot(this, true);
        } catch (Exception e) {
        }
    }

    @Override
    public void onBackPressed() {
        // Back handling is delegated, together with whether the tag load is still running.
        Constants.onBackLogic(TagActivity.this, isServiceRunning);
    }

    @Override
    public void onCouponsClip(ModelCoupons mCoupon, int pos) {
        try {
            mPresenter.clipCouponWebservice(mCoupon, pos);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tag);
        ButterKnife.bind(this);
        settingToolBar();
        mPresenter = new TagPresenter(this);
        // The toolbar is set up first because the load's result writes the tag name into mTitle.
        mPresenter.loadTagCoupons();
        Constants.FireBaseAnalytics(this, R.string.CollectionScreen);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Impressions are counted once, as the screen is destroyed.
        calculateImpressions();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves like the back key.
        if (item.getItemId() == android.R.id.home)
            onBackPressed();

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Picks up clips stored by Constants while this screen was away; returns early if there is
        // no stored list.
        if (adapter != null) {
            List<ModelCoupons> clippedCoupons = Constants.getClippedCoupons(this);
            if (clippedCoupons == null)
                return;

            // Replace each shown coupon with its stored clipped version, if there is one
            List<ModelCoupons> tempCoupons = new ArrayList<>();
            for (ModelCoupons originalCoupon : mainArray) {
                boolean containsCoupon = false;
                for (ModelCoupons storedCoupon : clippedCoupons) {
                    // Coupons match by coupon_id ignoring case, and the first stored match wins.
                    // For example, shown [A, B, C] with stored [B'] becomes [A, B', C], keeping
                    // the shown order.
                    if (originalCoupon.coupon_id.equalsIgnoreCase(storedCoupon.coupon_id)) {
                        tempCoupons.add(storedCoupon);
                        containsCoupon = true;
                        break;
                    }
                }
                if (!containsCoupon)
                    tempCoupons.add(originalCoupon);
            }
            mainArray = tempCoupons;
            adapter.setArray(mainArray);
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    public void setIsServiceRunning(boolean isServiceRunning) {
        this.isServiceRunning = isServiceRunning;
    }

    @Override
    public void showAdapter(JSONArray coupons, String tag_name) {
        // Only a non-empty array sets the title and builds the grid; otherwise the screen is left
        // unchanged.
        if (coupons != null && coupons.length() > 0) {
            mTitle.setText(tag_name);
            if (coupons != null && coupons.length() != 0) {
                mainArray = Constants.parseCouponsResponse(coupons.toString());
                // Ads are mixed into the parsed list before the adapter sees it, so grid positions
                // include ads.
                Constants.embedAds(mainArray, Constants.getAds(this));
                noDataView.setVisibility(android.view.View.GONE);
                // Once the adapter exists, onResume merging and impression counting become active.
                adapter = new AllDealsAdapter(this, mainArray, this);
                GridLayoutManager mGridLayoutManager = new GridLayoutManager(this, 2);
                recyclerView.setLayoutManager(mGridLayoutManager);
                recyclerView.setAdapter(adapter);
                recyclerView.setNestedScrollingEnabled(false);
                recyclerView.setHasFixedSize(false);
            } else {
                noDataView.setVisibility(android.view.View.VISIBLE);
            }
        }
    }

    @Override
    public void showBrandLoader() {
        try {
            dialogBrand = new Dialog(this);
            dialogBrand.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // The user cannot dismiss it; only hideBrandLoader closes it.
            dialogBrand.setCancelable(false);
            dialogBrand.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialogBrand.setContentView(R.layout.loader_dialog);
            dialogBrand.show();
        } catch (Exception e) {
        }
    }

    @Override
    public void showDialog(JSONObject data, String authCode) {
        try {
            String activity_type = data.optString("activity_type");
            // "1" opens the quiz dialog and "2" the small-image dialog. Anything else opens the
            // image dialog, including a missing key, which optString reads as "".
            if (activity_type.equalsIgnoreCase("1")) {
                Constants.showPromotionQuizDialog(this, data, authCode);
            } else if (activity_type.equalsIgnoreCase("2")) {
                Constants.showPromotionSmallImageDialog(this, data, authCode);
            } else {
                Constants.showPromotionImageDialog(this, data, authCode);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void showLoader() {
        progressBar.setVisibility(android.view.View.VISIBLE);
    }

    @Override
    public void showMessage(String error) {
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }
}
