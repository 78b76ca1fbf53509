/*
 * Runs the deals screen: a two-column coupon grid filtered by category, a category list opened
 * from a dropdown, a banner pager and a loyalty footer. The fragment is the view for
 * AllDealsPresenter. It creates the presenter in onCreateView and asks it to filter coupons and
 * set up categories and banners, and the presenter calls back into the view methods here to fill
 * the widgets. mainCouponsArray keeps the last list the presenter pushed, and clip updates write
 * into it. The fragment is registered on the Constants bus from onCreateView until onDestroyView.
 * isActive, true only between onResume and onPause, decides whether a bus clip event refreshes the
 * grid at once.
 */
package com.dev.ctd.AllDeals;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dev.ctd.Constants;
import com.dev.ctd.ModelAds;
import com.dev.ctd.ModelBanner;
import com.dev.ctd.R;
import com.dev.ctd.Redeem.RedeemActivity;
import com.dev.ctd.Showcase.ShowCaseFour;
import com.dev.ctd.Showcase.ShowCaseOne;
import com.dev.ctd.VerifyMobile.VerifyMobileActivity;
import com.dev.ctd.shoppingLists.extraAdapters.CouponClipEvent;
import com.github.florent37.tutoshowcase.TutoShowcase;
import com.github.vivchar.viewpagerindicator.ViewPagerIndicator;
import com.squareup.otto.Subscribe;

import java.util.List;

import org.json.JSONObject;

public class AllDealsFragment extends Fragment implements AllDealsContract.View, CategoryClickListener, ShowCaseOne, ClipListener, BannersAdapter.UpdateCategoryAdapter {

    /**
     * The presenter treats "0" as "all categories", which shows unclipped and clipped coupons
     * together.
     */
    String initialCategory = "0";
    @BindView(R.id.earnMore)
    Button earnMore;
    /**
     * Set from the host activity in onCreateView. It stays null when the activity does not
     * implement ShowCaseFour, because the cast failure is only printed.
     */
    private ShowCaseFour listener;
    @BindView(R.id.org_lay)
    RelativeLayout bottomLay;
    @BindView(R.id.fab)
    LinearLayout fabRedeem;
    @BindView(R.id.couponsList)
    RecyclerView mCouponList;
    @BindView(R.id.dropDown)
    TextView mDropDown;
    @BindView(R.id.dealsCount)
    TextView mDealsCount;
    @BindView(R.id.bottomText)
    TextView mBottomText;
    @BindView(R.id.categoriesList)
    RecyclerView mCategoriesList;
    @BindView(R.id.bannerPager)
    ViewPager mBanners;
    @BindView(R.id.progressBar)
    ProgressBar mProgress;
    @BindView(R.id.noDeals)
    NestedScrollView mNoDealsView;
    @BindView(R.id.view_pager_indicator)
    ViewPagerIndicator viewPagerIndicator;
    private AllDealsAdapter adapter;
    private List<ModelBanner> banners;
    private AllDealsPresenter mPresenter;
    /**
     * The list last passed to setCouponsList. The clip handlers replace entries in it by index or
     * by coupon_id, so it must stay the list that backs the adapter.
     */
    private List<ModelCoupons> mainCouponsArray;
    private Dialog dialogBrand;
    /**
     * Only true between onResume and onPause. While it is false, clip events update
     * mainCouponsArray but leave the adapter alone, and onResume pushes the list again.
     */
    private boolean isActive = false;

    /**
     * Reports impressions for whatever the adapter holds right now. It is called before a category
     * switch replaces the list and again in onDestroy, so each shown list is counted once. It does
     * nothing before the first adapter exists.
     */
    private void calculateImpressions() {
        if (adapter != null) {
            Constants.calculateTotalImpressions(getActivity(), adapter.getArray());
        }
    }

    /**
     * Second step of the tutorial, reached from setShowcaseView's fab step. Tapping the
     * highlighted dropdown closes the overlay and hands control back to the host activity through
     * listener.
     */
    private void showCategoriesShowcase() {
        final TutoShowcase tutoShowcase = TutoShowcase.from(getActivity());
        tutoShowcase.setContentView(R.layout.showcase_three);
        tutoShowcase.onClickContentView(R.id.caselay, null);

        tutoShowcase.onClickContentView(R.id.skip, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tutoShowcase.dismiss();
            }
        });
        tutoShowcase.on(mDropDown).addRoundRect().onClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tutoShowcase.dismiss();
                listener.onShowCaseClick();
            }
        }).show();

    }

    /**
     * Otto subscriber for clips made on the shopping list screen. It marks the event's coupon as
     * clipped and passes it to Constants.changeAfterClip. It then swaps it into the first entry
     * with the same coupon_id. Any exception is swallowed, so a bad event leaves the screen as it
     * was.
     */
    @Subscribe
    public void clipEventFromShoppingList(CouponClipEvent event) {
        if (event == null)
            return;

        try {
            // Before the presenter has pushed a first list, the event is dropped entirely,
            // including the changeAfterClip call.
            if (mainCouponsArray != null) {

                ModelCoupons coupon = event.getCoupon();
                coupon.clipped = "1";

                Constants.changeAfterClip(coupon, getActivity());


                for (int i = 0; i < mainCouponsArray.size(); i++) {
                    // Matching is by coupon_id rather than position, because the event comes from
                    // another screen whose ordering differs. The loop stops at the first match.
                    if (mainCouponsArray.get(i).coupon_id.equals(coupon.coupon_id)) {
                        mainCouponsArray.set(i, coupon);
                        break;
                    }
                }
                // When paused, the refreshed data waits for onResume, which calls setArray with
                // mainCouponsArray whenever it is non-empty.
                if (isActive) {
                    adapter.setArray(mainCouponsArray);
                    adapter.notifyDataSetChanged();
                }
            }
        } catch (Exception ignored) {

        }
    }

    @OnClick(R.id.layMiddle)
    void closeKeypad(View view) {
        try {
            Constants.hideKeyboard(view, getActivity());
        } catch (Exception ignored) {
        }
    }

    @Override
    public List<ModelAds> getAdsData() {
        return Constants.getAds(getActivity());
    }

    @Override
    public String getAuthCode() {
        // Returns an empty string when no auth code has been stored.
        return Constants.getSharedPreferences(getActivity()).getString(Constants.AUTH_CODE, "");
    }

    @Override
    public void hideBrandLoader() {
        // Only the most recent dialog made by showBrandLoader is referenced, so only that one is
        // dismissed here.
        if (dialogBrand != null) {
            dialogBrand.dismiss();
        }
    }

    @Override
    public void hideLoader() {
        mProgress.setVisibility(View.INVISIBLE);
    }

    @Override
    public void hideNoDeals() {
        mNoDealsView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void hideSpinner() {
        mCategoriesList.setVisibility(View.INVISIBLE);
    }

    /**
     * Called by the presenter after the server accepts a clip, sometimes 500 ms later. position is
     * the grid index that was passed to onCouponsClip, so the list must not have been re-filtered
     * in between. An out-of-range index throws inside the try after changeAfterClip has already
     * run, and the grid is then not refreshed.
     */
    @Override
    public void implementAfterClipLogic(ModelCoupons coupon, int position) {
        if (coupon == null)
            return;


        try {
            coupon.clipped = "1";


            Constants.changeAfterClip(coupon, getActivity());

            mainCouponsArray.set(position, coupon);

            adapter.setArray(mainCouponsArray);
            adapter.notifyDataSetChanged();


        } catch (Exception ignored) {
        }
    }

    /*
     *
     *
     * CALL BACK METHODS for listeners
     */

    @Override
    public void onClick(ModelCategory category) {

        try {

            // Impressions are recorded for the outgoing list before filterCoupons replaces it.
            calculateImpressions();

            // Fresh unclipped and clipped lists are read from Constants on each selection, so
            // earlier in-place changes by the presenter are not reused.
            mPresenter.filterCoupons(
                    category.category_id,
                    Constants.getUnClippedCoupons(getActivity()),
                    Constants.getClippedCoupons(getActivity()));

            mDropDown.setText(category.category_name);

            // The list is hidden directly. filterCoupons has already reset the presenter's
            // isSpinnerVisible, so the next dropdown tap opens it again.
            hideSpinner();
        } catch (Exception ignored) {
        }


    }

    @Override
    public void onCouponsClip(ModelCoupons coupon, int position) {

        if (coupon == null)
            return;

        // The presenter handles the loader, the network call and any promotion dialog, then calls
        // implementAfterClipLogic on success.
        mPresenter.clipCouponWebservice(coupon, position);

    }

    /*
     *
     *
     * UI METHODS
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_all_deals, container, false);

        // Binding must come before the presenter calls below, because they immediately call
        // setDealsCount, setCouponsList and setAllCategories, which use the bound views.
        ButterKnife.bind(this, v);

        mPresenter = new AllDealsPresenter(this);

        // The first list is set on the RecyclerView here, before its layout manager is attached a
        // few lines later.
        mPresenter.filterCoupons(initialCategory,
                Constants.getUnClippedCoupons(getActivity()),
                Constants.getClippedCoupons(getActivity()));

        mPresenter.setupCategories();
        mPresenter.setupBanners();

        // Registration is undone in onDestroyView, so the fragment receives clip events only while
        // its view exists.
        Constants.getBus().register(this);

        // Two columns of coupon cards.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);

        mCouponList.setLayoutManager(manager);


        try {
            listener = (ShowCaseFour) getActivity();
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        mBottomText.requestFocus();

        Constants.FireBaseAnalytics(getActivity(), R.string.HomeScreen);
        return v;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        calculateImpressions();
        if (banners != null) {
            Constants.createBannersImpressions(getActivity(), banners);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Constants.getBus().unregister(this);
    }

    @OnClick(R.id.dropDown)
    void onDropdownClick() {
        Constants.FireBaseAnalytics(getActivity(), R.string.ChangeCategory);
        mPresenter.toggleSpinner();
    }

    @OnClick(R.id.fab)
    void onFabRedeem() {

        try {

            Constants.FireBaseAnalytics(getActivity(), R.string.RedeemClick);
            // Falls back to "{}" when no user info is stored. If parsing or the telephone_verified
            // check throws, the tap does nothing.
            String userInfo = Constants.getSharedPreferences(getActivity()).getString("user_info", "{}");

            // Only the string "1" counts as verified. Any other value sends the user to
            // VerifyMobileActivity first.
            if (Constants.getUserInfo(userInfo).telephone_verified.equals("1"))
                startActivity(new Intent(getActivity(), RedeemActivity.class));
            else
                startActivity(new Intent(getActivity(), VerifyMobileActivity.class));
        } catch (Exception ignored) {

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isActive = false;
    }

    @Override
    public void onResume() {
        super.onResume();


        // The stored flag tells this screen that clipped state changed somewhere else. The list is
        // rebuilt for the presenter's remembered category, then the flag is cleared so later
        // resumes skip the rebuild.
        if (Constants.getClippedOrNot(getActivity())) {
            String cat = mPresenter.getSelectedCategory();
            List<ModelCoupons> unclipped = Constants.getUnClippedCoupons(getActivity());
            List<ModelCoupons> clipped = Constants.getClippedCoupons(getActivity());

            mPresenter.filterCoupons(cat, unclipped, clipped);
            Constants.setClippedOrNot(getActivity(), false);
        }

        // Pushes the stored list again, which applies clip events that arrived while the fragment
        // was paused.
        if (mainCouponsArray != null && mainCouponsArray.size() > 0) {
            adapter.setArray(mainCouponsArray);
            adapter.notifyDataSetChanged();
        }

        isActive = true;

        mPresenter.refreshBottomText();

    }

    @Override
    public void onShowcaseClick() {
        setShowcaseView();
    }

    @Override
    public void setAllCategories() {

        // Two pseudo-categories are put at the front of the stored list: "0" at index 0 and "-2"
        // at index 1. These are the ids that filterCoupons treats as "all coupons" and "clipped
        // only".
        List<ModelCategory> categories = Constants.getCategories(getActivity());

        ModelCategory cat = new ModelCategory();
        cat.category_id = "0";
        cat.category_name = "All Categories";

        categories.add(0, cat);

        cat = new ModelCategory();
        cat.category_id = "-2";
        cat.category_name = "My Clipped Deals";

        categories.add(1, cat);


        mCategoriesList.setLayoutManager(new LinearLayoutManager(getActivity()));
        mCategoriesList.setAdapter(new CategoriesAdapter(getActivity(), categories, this));
    }

    @Override
    public void setBanners() {
        banners = Constants.getBanners(getActivity());
        if (banners != null && banners.size() > 0) {
            BannersAdapter bannersAdapter = new BannersAdapter(getActivity(), banners, this);
            mBanners.setAdapter(bannersAdapter);
            viewPagerIndicator.setupWithViewPager(mBanners);

        }
    }

    @Override
    public void setBottomTextFromPrefs() {
        try {
            // The footer is driven by a JSON object saved under the LOYALITY preference. When it
            // is absent or empty, the footer and the list padding are removed.
            String loyality = Constants.getSharedPreferences(getActivity()).getString(Constants.LOYALITY, null);
            final float scale = getContext().getResources().getDisplayMetrics().density;
            // Converts 36 dp to pixels, rounding to nearest: density 2.0 gives 36*2.0+0.5 = 72.5,
            // truncated to 72 px. This becomes the category list's bottom padding so the visible
            // footer does not cover its last rows.
            int pixels = (int) (36 * scale + 0.5f);

            if (loyality != null) {

                JSONObject loyalityObject = new JSONObject(loyality);

                if (loyalityObject.length() != 0) {

                    bottomLay.setVisibility(View.VISIBLE);
                    // For example, required_count "3" gives "Use 3 more coupons to earn additional
                    // " followed by the currency code, a space and the formatted cashback_amount.
                    // A missing key adds an empty string.
                    String bottomText = "Use ".concat(loyalityObject.optString("required_count"))
                            .concat(" more coupons to earn additional ")
                            .concat(Constants.getCurrencyCode(getActivity())).concat(" ")
                            .concat(Constants.formatAmount(loyalityObject.optString("cashback_amount")));

                    mBottomText.setText(bottomText);

                    mCategoriesList.setPadding(0, 0, 0, pixels);
                } else {
                    bottomLay.setVisibility(View.GONE);
                    mCategoriesList.setPadding(0, 0, 0, 0);
                    mCouponList.setPadding(0, 0, 0, 0);
                }
            } else {
                mCategoriesList.setPadding(0, 0, 0, 0);
                mCouponList.setPadding(0, 0, 0, 0);
                bottomLay.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setCouponsList(List<ModelCoupons> coupons) {

        if (coupons == null)
            return;

        try {

            mainCouponsArray = coupons;

            // The adapter field outlives the view, but a recreated view has a RecyclerView with no
            // adapter. Checking both cases makes a rebuilt view get a fresh adapter.
            if (adapter == null || mCouponList.getAdapter() == null) {
                adapter = new AllDealsAdapter(getActivity(), mainCouponsArray, this, this);
                mCouponList.setAdapter(adapter);
            } else {
                adapter.setArray(mainCouponsArray);
                adapter.notifyDataSetChanged();
            }
        } catch (Exception ignored) {
        }

    }

    @Override
    public void setDealsCount(String count) {
        // For example, a count of "12" is shown as "12 Deals".
        mDealsCount.setText(count.concat(" Deals"));
    }

    /*
     *
     *
     * SHOWCASE CODE
     */
    @Override
    public void setShowcaseView() {

        // First tutorial step: it highlights the redeem button. Tapping the button chains to
        // showCategoriesShowcase, and "skip" ends the tour.
        final TutoShowcase tutoShowcase = TutoShowcase.from(getActivity());
        tutoShowcase.setContentView(R.layout.showcase_two);
        tutoShowcase.onClickContentView(R.id.caselay, null);

        tutoShowcase.onClickContentView(R.id.skip, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tutoShowcase.dismiss();
            }
        });
        tutoShowcase.on(fabRedeem).addCircle().onClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tutoShowcase.dismiss();
                showCategoriesShowcase();
            }
        }).show();
    }

    @Override
    public void showBrandLoader() {
        try {

            // A new non-cancelable dialog is made on every call. It stays until hideBrandLoader
            // dismisses it, because the user cannot close it with back.
            dialogBrand = new Dialog(getActivity());
            dialogBrand.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogBrand.setCancelable(false);
            dialogBrand.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            dialogBrand.setContentView(R.layout.loader_dialog);

            dialogBrand.show();

        } catch (Exception ignored) {
        }
    }

    @Override
    public void showDialog(JSONObject object, String authCode) {
        try {
            // An activity_type of "1" opens the quiz dialog and "2" the small image dialog. Any
            // other value, including a missing key read as "", opens the full image dialog.
            String activityType = object.optString("activity_type");

            if (activityType.equalsIgnoreCase("1")) {
                Constants.showPromotionQuizDialog(getActivity(), object, authCode);
            } else if (activityType.equalsIgnoreCase("2")) {
                Constants.showPromotionSmallImageDialog(getActivity(), object, authCode);
            } else {
                Constants.showPromotionImageDialog(getActivity(), object, authCode);
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void showError(int msg) {
        Toast.makeText(getActivity(), getString(msg), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showLoader() {
        mProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void showMessage(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showNetworkError(int msg) {
        try {
            Toast.makeText(getActivity(), getString(msg), Toast.LENGTH_SHORT).show();
        } catch (Exception ignored) {

        }
    }

    @Override
    public void showNoDeals() {
        mNoDealsView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showSpinner() {
        mCategoriesList.setVisibility(View.VISIBLE);
    }

    /*
     *
     *
     * CALL BACK LISTENERS
     */
    @Override
    public void updateCategory(String categoryId) {
        // Called from the banner adapter with a category id. The dropdown text takes the name of
        // the matching category, and if several ids match the last one wins. Unlike onClick, this
        // path records no impressions and does not hide the category list.
        if (categoryId == null)
            return;

        List<ModelCategory> categories = Constants.getCategories(getActivity());
        if (categories != null && categories.size() > 0) {
            for (int i = 0; i < categories.size(); i++) {
                if (categories.get(i).category_id.equalsIgnoreCase(categoryId)) {
                    mDropDown.setText(categories.get(i).category_name);
                }
            }
        }
        mPresenter.filterCoupons(
                categoryId,
                Constants.getUnClippedCoupons(getActivity()),
                Constants.getClippedCoupons(getActivity()));
    }

    /**
     * Public entry point for refreshing the loyalty footer after its preference changes.
     */
    public void updateLoyalityView() {
        mPresenter.refreshBottomText();
    }

}
