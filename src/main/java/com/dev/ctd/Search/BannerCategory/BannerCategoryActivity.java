/*
 * Shows a two-column grid of coupons for one category chosen by the launching intent. The
 * presenter filters the coupons and makes the clip network call, and this activity renders what
 * comes back. onCreate binds views and builds the toolbar before creating the presenter, because
 * the presenter at once calls back into setAdapterData, which writes the toolbar title. The
 * filtered list arrives in setCouponsList, which installs a new adapter. A clip tap goes from the
 * adapter through onCouponsClip to the presenter and comes back through implementAfterClipLogic,
 * which marks the coupon clipped in the list the adapter shows.
 */
package com.dev.ctd.Search.BannerCategory;

import android.app.Dialog;
import android.content.Intent;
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
import com.dev.ctd.AllDeals.ModelCategory;
import com.dev.ctd.AllDeals.ModelCoupons;
import com.dev.ctd.Constants;
import com.dev.ctd.R;
import com.dev.ctd.Showcase.ShowCaseOne;

import java.util.List;

import org.json.JSONObject;

public class BannerCategoryActivity extends AppCompatActivity implements BannerCategoryContract.View, ShowCaseOne, ClipListener {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.noDataView)
    LinearLayout noDataView;
    private BannerCategoryPresenter mPresenter;
    /**
     * Set by setCouponsList after ads are embedded. implementAfterClipLogic indexes into it with
     * adapter positions, so it must stay the same list the adapter was built from.
     */
    private List<ModelCoupons> mainArray;
    private AllDealsAdapter adapter;
    private TextView mTitle;
    /**
     * Loader shown while a clip request for a coupon with a non-"0" activity_id is pending. Each
     * showBrandLoader call replaces it with a new dialog.
     */
    private Dialog dialogBrand;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_banner_category);
        ButterKnife.bind(this);
        settingToolBar();
        mPresenter = new BannerCategoryPresenter(this);
        // Calls back into setAdapterData, so mTitle must already be set by settingToolBar above.
        mPresenter.setAdapter(getIntent());

        Constants.FireBaseAnalytics(this, R.string.CollectionScreen);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Records impressions for the adapter's current items. This is skipped when no list was
        // ever delivered.
        calculateImpressions();
    }

    private void calculateImpressions() {
        if (adapter != null) {
            Constants.calculateTotalImpressions(this, adapter.getArray());
        }
    }

    private void settingToolBar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle("");
        mTitle = toolbar.findViewById(R.id.toolbar_title);
        // The up arrow reaches onOptionsItemSelected as android.R.id.home and finishes the
        // activity.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public String getAuthCode() {
        // Returns an empty string when no auth code was stored, and that value is passed unchanged
        // to the clip request.
        return Constants.getSharedPreferences(BannerCategoryActivity.this).getString(Constants.AUTH_CODE, "");
    }

    @Override
    public void onCouponsClip(ModelCoupons coupon, int adapterPosition) {
        if (coupon == null)
            return;
        mPresenter.clipCouponWebservice(coupon, adapterPosition);
    }


    @Override
    public void onShowcaseClick() {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void setAdapterData(Intent intent) {
        try {
            // Only a coupon_id extra is acted on, and it holds a category id such as "0" or "-2"
            // as handled in filterCoupons. Without the extra, neither the list nor the empty view
            // is updated.
            if (intent.hasExtra("coupon_id")) {
                String categoryId = intent.getStringExtra("coupon_id");
                List<ModelCategory> categories = Constants.getCategories(this);
                for (int i = 0; i < categories.size(); i++) {
                    // The loop does not stop at a match, so when several categories match, the
                    // last one's name becomes the title. With no match, the title view is left
                    // unchanged.
                    if (categories.get(i).category_id.equalsIgnoreCase(categoryId)) {
                        mTitle.setText(categories.get(i).category_name);
                    }
                }
                mPresenter.filterCoupons(categoryId, Constants.getUnClippedCoupons(this), Constants.getClippedCoupons(this));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void setCouponsList(List<ModelCoupons> couponsList) {
        // A null list leaves the previous adapter and grid in place.
        if (couponsList == null)
            return;
        this.mainArray = couponsList;
        Constants.embedAds(this.mainArray, Constants.getAds(this));
        // A new adapter is built on each delivery, with this activity passed as context and as
        // both listeners it implements.
        adapter = new AllDealsAdapter(this, this.mainArray, this, this);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);

    }

    @Override
    public void implementAfterClipLogic(ModelCoupons coupon, int adapterPosition) {
        if (coupon == null)
            return;
        // Runs only after the server reported success. changeAfterClip and setClippedOrNot then
        // update the stored clip state.
        coupon.clipped = "1";
        Constants.changeAfterClip(coupon, this);
        // Replacing at adapterPosition assumes the list has not changed since the tap. The full
        // refresh that follows redraws the card.
        mainArray.set(adapterPosition, coupon);
        adapter.setArray(mainArray);
        adapter.notifyDataSetChanged();
        Constants.setClippedOrNot(BannerCategoryActivity.this, true);
    }

    @Override
    public void showBrandLoader() {
        try {
            // Any exception while building or showing the dialog is swallowed, and the clip
            // request still proceeds.
            dialogBrand = new Dialog(this);
            dialogBrand.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogBrand.setCancelable(false);
            dialogBrand.getWindow().setBackgroundDrawable(
                    new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialogBrand.setContentView(R.layout.loader_dialog);
            dialogBrand.show();
        } catch (Exception e) {
        }
    }

    @Override
    public void hideBrandLoader() {
        // Does nothing if no loader was ever created.
        if (dialogBrand != null)
            dialogBrand.dismiss();
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showDialog(final JSONObject jsonObject, final String authCode) {
        if (jsonObject == null)
            return;
        // An activity_type of "1" opens the quiz dialog and "2" the small image dialog. Any other
        // value, including a missing one (optString returns ""), opens the full image dialog.
        String type = jsonObject.optString("activity_type");
        if (type.equalsIgnoreCase("1")) {
            Constants.showPromotionQuizDialog(this, jsonObject, authCode);
        } else if (type.equalsIgnoreCase("2")) {
            Constants.showPromotionSmallImageDialog(this, jsonObject, authCode);
        } else {
            Constants.showPromotionImageDialog(this, jsonObject, authCode);
        }
    }

    @Override
    public void showNoDeals() {
        noDataView.setVisibility(android.view.View.VISIBLE);
    }

    @Override
    public void hideNoDeals() {
        noDataView.setVisibility(android.view.View.GONE);
    }
}
