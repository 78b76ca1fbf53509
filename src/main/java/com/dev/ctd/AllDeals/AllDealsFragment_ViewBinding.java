/*
 * Wires AllDealsFragment's annotated fields and click handlers to the views of an inflated layout.
 * The constructor looks up each required id, failing with the quoted description if a view is
 * missing or has the wrong type. It assigns the fields and attaches debouncing listeners that call
 * onFabRedeem, onDropdownClick and closeKeypad. unbind reverses this: it clears the target, nulls
 * each field and detaches the three listeners, and a second call throws IllegalStateException.
 */
package com.dev.ctd.AllDeals;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dev.ctd.R;
import com.github.vivchar.viewpagerindicator.ViewPagerIndicator;

public class AllDealsFragment_ViewBinding implements Unbinder {
  private AllDealsFragment target;

  /**
   * Keeps the fab view so unbind can remove its click listener.
   */
  private View view2131362008;

  /**
   * Keeps the dropDown view so unbind can remove its click listener.
   */
  private View view2131361977;

  /**
   * Keeps the layMiddle view, which has no field and only a click handler, so unbind can remove
   * its listener.
   */
  private View view2131362078;

  @UiThread
  public AllDealsFragment_ViewBinding(final AllDealsFragment target, View source) {
    this.target = target;

    View view;
    // The same view is needed both as a typed field and as a click source, so it is found once and
    // then cast.
    view = Utils.findRequiredView(source, R.id.fab, "field 'fabRedeem' and method 'onFabRedeem'");
    target.fabRedeem = Utils.castView(view, R.id.fab, "field 'fabRedeem'", LinearLayout.class);
    view2131362008 = view;
    // ButterKnife's debouncing listener drops rapid repeat taps, so a double tap does not open the
    // redeem or verify screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFabRedeem();
      }
    });
    target.mCouponList = Utils.findRequiredViewAsType(source, R.id.couponsList, "field 'mCouponList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.dropDown, "field 'mDropDown' and method 'onDropdownClick'");
    target.mDropDown = Utils.castView(view, R.id.dropDown, "field 'mDropDown'", TextView.class);
    view2131361977 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDropdownClick();
      }
    });
    target.mDealsCount = Utils.findRequiredViewAsType(source, R.id.dealsCount, "field 'mDealsCount'", TextView.class);
    target.mBottomText = Utils.findRequiredViewAsType(source, R.id.bottomText, "field 'mBottomText'", TextView.class);
    target.earnMore = Utils.findRequiredViewAsType(source, R.id.earnMore, "field 'earnMore'", Button.class);
    target.mCategoriesList = Utils.findRequiredViewAsType(source, R.id.categoriesList, "field 'mCategoriesList'", RecyclerView.class);
    target.mBanners = Utils.findRequiredViewAsType(source, R.id.bannerPager, "field 'mBanners'", ViewPager.class);
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgress'", ProgressBar.class);
    target.bottomLay = Utils.findRequiredViewAsType(source, R.id.org_lay, "field 'bottomLay'", RelativeLayout.class);
    target.mNoDealsView = Utils.findRequiredViewAsType(source, R.id.noDeals, "field 'mNoDealsView'", NestedScrollView.class);
    target.viewPagerIndicator = Utils.findRequiredViewAsType(source, R.id.view_pager_indicator, "field 'viewPagerIndicator'", ViewPagerIndicator.class);
    // layMiddle has no field in the fragment. It is looked up only to attach the handler that
    // hides the keyboard.
    view = Utils.findRequiredView(source, R.id.layMiddle, "method 'closeKeypad'");
    view2131362078 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeKeypad(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AllDealsFragment target = this.target;
    // The target reference doubles as the "still bound" marker, so unbinding twice is reported
    // instead of silently repeated.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fabRedeem = null;
    target.mCouponList = null;
    target.mDropDown = null;
    target.mDealsCount = null;
    target.mBottomText = null;
    target.earnMore = null;
    target.mCategoriesList = null;
    target.mBanners = null;
    target.mProgress = null;
    target.bottomLay = null;
    target.mNoDealsView = null;
    target.viewPagerIndicator = null;

    // Removing the listeners stops the views from keeping the fragment reachable through the
    // anonymous click objects.
    view2131362008.setOnClickListener(null);
    view2131362008 = null;
    view2131361977.setOnClickListener(null);
    view2131361977 = null;
    view2131362078.setOnClickListener(null);
    view2131362078 = null;
  }
}
