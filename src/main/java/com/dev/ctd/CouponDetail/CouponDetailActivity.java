/*
 * Shows the detail screen for one coupon and lets the user clip it, share the app, expand the
 * description and terms, and clip related coupons shown in a two-column grid. onCreate binds the
 * views and creates the presenter, and onStart hands the launching intent to that presenter; data
 * then arrives through the CouponDetailContract.View methods this class implements.
 * setCouponDetails fills arrayDetail, which the expand/collapse taps read, and builds the
 * related-coupons adapter over mainCouponsArray. Clips from the main button go out with position
 * -1 and clips from the grid go out with their list position; implementAfterClipLogic uses that
 * position to choose what to restyle. A two-step showcase tour runs once, and onDestroy reports
 * impressions from the adapter's list.
 */
package com.dev.ctd.CouponDetail;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dev.ctd.AllDeals.AllDealsAdapter;
import com.dev.ctd.AllDeals.ClipListener;
import com.dev.ctd.AllDeals.ModelCoupons;
import com.dev.ctd.Constants;
import com.dev.ctd.InactiveUser.InactiveUserActivity;
import com.dev.ctd.NetworkErrorActivity;
import com.dev.ctd.R;
import com.dev.ctd.Showcase.ShowCaseOne;
import com.github.florent37.tutoshowcase.TutoShowcase;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CouponDetailActivity extends AppCompatActivity implements CouponDetailContract.View, ShowCaseOne, ClipListener {
    Toolbar toolbar;
    private TextView mTitle;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    private AllDealsAdapter adapter;
    private Dialog dialogBrand;
    @BindView(R.id.expand_dealdetail)
    ExpandableTextView descriptionView;
    /**
     * 0 means the view is collapsed to two lines and 1 means it is expanded; setCouponDetails
     * resets both flags to 0 so new text always starts collapsed.
     */
    int descriptionExpanded = 0;
    int termsExpanded = 0;
    @BindView(R.id.expand_terms_conditons)
    ExpandableTextView termsView;


    @BindView(R.id.couponsList)
    RecyclerView mRelatedCouponsList;

    @BindView(R.id.product_img)
    ImageView product_img;

    @BindView(R.id.clip_btn)
    RelativeLayout clip_btn;

    @BindView(R.id.clipText)
    TextView clipText;

    @BindView(R.id.plus_icon)
    ImageView plusIcon;


    @BindView(R.id.share_btn)
    Button share_btn;

    @BindView(R.id.similar_deal)
    TextView similar_deal;

    @BindView(R.id.discount)
    TextView discount;

    @BindView(R.id.dealdetail)
    LinearLayout dealDetail;

    /**
     * Related coupons parsed in setCouponDetails with ads embedded into the same list; the adapter
     * is built over it, and the position given to implementAfterClipLogic indexes into it.
     */
    private List<ModelCoupons> mainCouponsArray;

    private CouponDetailPresenter mPresenter;
    /**
     * Starts empty, and only element 0 is ever read, so the toggles and setCouponDetails need at
     * least one detail entry.
     */
    private ArrayList<ModelCouponDetail> arrayDetail = new ArrayList<>();
    /**
     * Set by the presenter through setIsServiceRunning and passed to Constants.onBackLogic when
     * the user leaves.
     */
    private boolean isServiceRunning = false;

    @OnClick(R.id.expand_dealdetail)
    void OnExpandDealDetail() {
        // Until setCouponDetails fills arrayDetail, get(0) throws and the catch ends the tap.
        try {
            if (descriptionExpanded == 0) {
                descriptionView.setText(arrayDetail.get(0).description);
                descriptionExpanded = 1;
                // 2000 lines serves as the expanded limit. 2 matches the collapsed count set in
                // onCreate and setCouponDetails.
                descriptionView.setMaxLines(2000);
            } else {
                descriptionExpanded = 0;
                descriptionView.setText(arrayDetail.get(0).description);
                descriptionView.setMaxLines(2);
            }
        } catch (Exception e) {
        }
    }

    @OnClick(R.id.share_btn)
    void OnShareClick() {
        Constants.FireBaseAnalytics(this, R.string.ShareClick);
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TITLE, "Share with");
        sendIntent.putExtra(Intent.EXTRA_TEXT, "I am using 'Clip the Deal' app to save upto 55% on top brands while grocery shopping. Download now - http://app-download.example/share");
        sendIntent.setType("text/plain");
        startActivity(sendIntent);
    }

    /**
     * Stores "false" before showing the tour, so the "true" check in onCreate fails on later
     * visits and the tour appears only once.
     */
    private void setShowcaseView() {
        SharedPreferences.Editor editor = Constants.getSharedPreferences(this).edit();
        editor.putString(Constants.COUPON_DETAIL_SHOWCASE, "false");
        editor.apply();
        showDealDetailShowcase();
    }


    /**
     * First tour step, which highlights the deal detail block; tapping the highlight moves on to
     * showSimilarShowcase, while skip ends the tour at this step.
     */
    private void showDealDetailShowcase() {
        final TutoShowcase tutoShowcase = TutoShowcase.from(this);
        tutoShowcase
                .setContentView(R.layout.showcase_detail_two)
                .onClickContentView(R.id.caselay, null)
                .onClickContentView(R.id.skip, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tutoShowcase.dismiss();
                    }
                })
                .on(dealDetail)
                .addRoundRect()
                .onClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        tutoShowcase.dismiss();
                        showSimilarShowcase();
                    }
                })
                .show();
    }

    /**
     * Last tour step, which highlights the similar-deals label; both a tap and skip simply dismiss
     * it.
     */
    private void showSimilarShowcase() {
        final TutoShowcase tutoShowcase = TutoShowcase.from(this);
        tutoShowcase
                .setContentView(R.layout.showcase_similar_showcase)
                .onClickContentView(R.id.caselay, null)
                .onClickContentView(R.id.skip, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tutoShowcase.dismiss();
                    }
                })
                .on(similar_deal)
                .addRoundRect()
                .onClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        tutoShowcase.dismiss();
                    }
                })
                .show();
    }

    /**
     * Same toggle as the description, applied to the terms text, with the same empty-list
     * behaviour.
     */
    @OnClick(R.id.expand_terms_conditons)
    void OnTermConditionDetail() {
        try {
            if (termsExpanded == 0) {
                termsView.setText(arrayDetail.get(0).terms_of_use);
                termsExpanded = 1;
                termsView.setMaxLines(2000);
            } else {
                termsExpanded = 0;
                termsView.setText(arrayDetail.get(0).terms_of_use);
                termsView.setMaxLines(2);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Fills the header from a list-level coupon and starts loading related coupons; a null coupon
     * returns before any view changes, and any later exception ends the method silently.
     */
    @Override
    public void setValues(ModelCoupons coupon, String authCode) {
        try {
            if (coupon == null)
                return;
            mTitle.setText(coupon.coupon_title);
            String discountMain = Constants.formatAmount(coupon.coupon_discount);
            // Adds a leading zero when the formatted amount starts with a dot, e.g. ".5" is shown
            // as "0.5".
            discountMain = discountMain.startsWith(".") ? "0" + discountMain : discountMain;
            discount.setText(discountMain);
            Picasso.with(this)
                    .load(coupon.coupon_image)
                    .resize(500, 500)
                    .centerInside()
                    .placeholder(R.drawable.ic_place_holder)
                    .into(product_img);
            mPresenter.loadRelatedCoupons(coupon.coupon_id, authCode, "model");
            // Marks the button clipped when a stored clipped coupon has the same id (ignoring
            // case) and clipped "1"; a mismatch leaves the button unchanged.
            List<ModelCoupons> clippedCoupons = Constants.getClippedCoupons(this);
            for (ModelCoupons clippedCoupon : clippedCoupons) {
                if (clippedCoupon.coupon_id.equalsIgnoreCase(coupon.coupon_id) && clippedCoupon.clipped.equalsIgnoreCase("1")) {
                    setClippedBtn();
                }
            }
        } catch (Exception e) {

        }


    }

    @Override
    public String getAuthCode() {
        // Returns an empty string when no auth code has been stored.
        return Constants.getSharedPreferences(this).getString(Constants.AUTH_CODE, "");
    }

    @Override
    public void hideBrandLoader() {
        // dialogBrand stays null until showBrandLoader first runs; because each call creates a new
        // Dialog, this dismisses only the latest one.
        if (dialogBrand != null)
            dialogBrand.dismiss();
    }

    @Override
    public void hideLoader() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void implementAfterClipLogic(ModelCoupons coupon, int pos) {
        if (coupon == null)
            return;
        try {
            coupon.clipped = "1";
            Constants.changeAfterClip(coupon, this);
            if (pos == -1)
                setClippedBtn();
            else {
                mainCouponsArray.set(pos, coupon);
                adapter.setArray(mainCouponsArray);
                adapter.notifyDataSetChanged();
            }
            Constants.setClippedOrNot(CouponDetailActivity.this, true);
        } catch (Exception e) {

        }

    }

    @Override
    public void onBackPressed() {
        // Both the system back key and the toolbar up arrow go through here.
        Constants.onBackLogic(this, isServiceRunning);
    }

    @OnClick(R.id.clip_btn)
    void onCouponClip() {
        if (clipText.getText().toString().equalsIgnoreCase("Clipped"))
            return;
        Constants.FireBaseAnalytics(this, R.string.DealClip);
        mPresenter.clipCouponWebservice(mPresenter.getModelCoupons(), -1);
    }

    @Override
    public void onCouponsClip(ModelCoupons coupon, int pos) {
        if (coupon == null)
            return;
        mPresenter.clipCouponWebservice(coupon, pos);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.coupon_detail);
        // This must run after setContentView and before any bound field, such as descriptionView,
        // is touched.
        ButterKnife.bind(this);
        setToolBar();


        // onStart calls into the presenter, so it must be created here before the activity first
        // starts.
        mPresenter = new CouponDetailPresenter(this);
        Constants.FireBaseAnalytics(this, R.string.DealDetailsScreen);
        // Both texts are cleared and collapsed to two lines until setCouponDetails supplies real
        // content.
        descriptionView.setText("");
        termsView.setText("");
        descriptionView.setMaxLines(2);
        termsView.setMaxLines(2);




       // The tour runs only when the stored value equals "true" ignoring case; a missing key reads
       // as "" and shows nothing.
       boolean showShowcase = Constants.getSharedPreferences(this)
                .getString(Constants.COUPON_DETAIL_SHOWCASE, "")
                .equalsIgnoreCase("true");
       if (showShowcase)
           setShowcaseView();

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Impressions are counted from the adapter's list; nothing is reported if setCouponDetails
        // never built an adapter.
        calculateImpressions();
    }

    private void calculateImpressions() {
        if (adapter != null) {
            Constants.calculateTotalImpressions(this, adapter.getArray());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow runs the same back logic, and the super result is still returned.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Clearing the default title leaves the toolbar_title TextView, kept as mTitle, as the only
     * title; setValues and setCouponDetails write the coupon title there.
     */
    private void setToolBar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle("");
        mTitle = toolbar.findViewById(R.id.toolbar_title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs each time the activity becomes visible again, so the intent is handled
        // again on every return, not just once.
        mPresenter.handleIntent(getIntent());
    }

    @Override
    public void setCouponDetails(JSONArray relatedCoupons, ArrayList<ModelCouponDetail> details, String from) {
        try {
            arrayDetail = details;
            if (from.equalsIgnoreCase("id")) {
                mTitle.setText(arrayDetail.get(0).coupon_title);
                discount.setText(arrayDetail.get(0).coupon_discount);
                Picasso.with(this)
                        .load(arrayDetail.get(0).coupon_image)
                        .into(product_img);
            }

            descriptionView.setText(arrayDetail.get(0).description);
            termsView.setText(arrayDetail.get(0).terms_of_use);
            descriptionView.setMaxLines(2);
            termsView.setMaxLines(2);
            descriptionExpanded = 0;
            termsExpanded = 0;
            mainCouponsArray = Constants.parseCouponsResponse(relatedCoupons.toString());

            if (mainCouponsArray.size() > 0) {
                // INVISIBLE keeps the label's space in the layout, whereas GONE would remove it.
                similar_deal.setVisibility(View.VISIBLE);
            } else similar_deal.setVisibility(View.INVISIBLE);

            // ads are inserted into the list in place
            Constants.embedAds(mainCouponsArray, Constants.getAds(this));
            adapter = new AllDealsAdapter(this, mainCouponsArray, this, this);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
            mRelatedCouponsList.setLayoutManager(gridLayoutManager);
            mRelatedCouponsList.setAdapter(adapter);
            mRelatedCouponsList.setNestedScrollingEnabled(false);
            mRelatedCouponsList.setHasFixedSize(false);
        } catch (Exception e) {

        }

    }

    @Override
    public void setClippedStatus(ModelCoupons coupon) {
        // Only an exact "1" restyles the button; no value switches it back to unclipped.
        if (coupon == null) return;
        if (coupon.clipped.equals("1"))
            setClippedBtn();
    }

    @Override
    public void setIsServiceRunning(boolean b) {
        isServiceRunning = b;
    }

    @Override
    public void showBrandLoader() {
        try {
            // A new non-cancelable, untitled dialog with a transparent background is built on
            // every call; it closes only through hideBrandLoader.
            dialogBrand = new Dialog(this);
            dialogBrand.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogBrand.setCancelable(false);
            dialogBrand.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialogBrand.setContentView(R.layout.loader_dialog);
            dialogBrand.show();
        } catch (Exception e) {

        }

    }

    @Override
    public void showDialog(JSONObject json, String authCode) {

        try {
            // activity_type "1" opens the quiz dialog and "2" the small-image dialog; any other
            // value, including a missing key (optString gives ""), opens the full image dialog.
            String action = json.optString("activity_type");
            if (action.equalsIgnoreCase("1")) {
                Constants.showPromotionQuizDialog(this, json, authCode);
            } else if (action.equalsIgnoreCase("2")) {
                Constants.showPromotionSmallImageDialog(this, json, authCode);
            } else {
                Constants.showPromotionImageDialog(this, json, authCode);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void showError(@StringRes int text) {
        // Every error, whatever text it carries, opens NetworkErrorActivity.
        startActivity(new Intent(this, NetworkErrorActivity.class));
    }

    @Override
    public void showInactiveUserScreen(String message) {
        // Only messages that contain the auth-code-expired string open the inactive-user screen;
        // null and other messages are ignored.
        if (message != null && message.contains(getString(R.string.auth_code_expired))) {
            startActivity(new Intent(this, InactiveUserActivity.class));
        }
    }

    @Override
    public void showLoader() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void showMessage(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Switches the button to its clipped look and label; this is one-way, and the label it sets is
     * what onCouponClip checks to block repeat clips.
     */
    private void setClippedBtn() {
        clip_btn.setBackgroundResource(R.drawable.green_btn);
        clipText.setText(R.string.clipped_text);
        plusIcon.setImageResource(R.drawable.ic_clipped_white);
    }

    @Override
    public void onShowcaseClick() {

    }
}
