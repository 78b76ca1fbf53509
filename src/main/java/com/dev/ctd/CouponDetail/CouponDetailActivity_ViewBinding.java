/*
 * Uses ButterKnife to connect CouponDetailActivity to its layout. The constructor looks up each
 * required view by id, casts it to the field's type and assigns it to the activity. The four
 * clickable views also get listeners that call the matching activity handler, and they are kept in
 * fields so unbind can detach them. unbind nulls every bound field and listener and may run only
 * once.
 */
package com.dev.ctd.CouponDetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dev.ctd.R;

public class CouponDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private CouponDetailActivity target;

  /**
   * The four views that carry click listeners, kept only so unbind can remove those listeners.
   */
  private View view2131362004;
  private View view2131362005;
  private View view2131361904;
  private View view2131362261;

  @UiThread
  public CouponDetailActivity_ViewBinding(CouponDetailActivity target) {
    // The default root is the window's decor view, so setContentView must already have run, as it
    // does in onCreate.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CouponDetailActivity_ViewBinding(final CouponDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from the layout; the description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.expand_dealdetail, "field 'descriptionView' and method 'OnExpandDealDetail'");
    target.descriptionView = Utils.castView(view, R.id.expand_dealdetail, "field 'descriptionView'", ExpandableTextView.class);
    view2131362004 = view;
    // ButterKnife's debouncing listener suppresses a repeated click arriving in quick succession
    // before calling the handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnExpandDealDetail();
      }
    });
    // findRequiredViewAsType does the lookup and the cast in one step, for views that have no
    // click handler.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.expand_terms_conditons, "field 'termsView' and method 'OnTermConditionDetail'");
    target.termsView = Utils.castView(view, R.id.expand_terms_conditons, "field 'termsView'", ExpandableTextView.class);
    view2131362005 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnTermConditionDetail();
      }
    });
    target.mRelatedCouponsList = Utils.findRequiredViewAsType(source, R.id.couponsList, "field 'mRelatedCouponsList'", RecyclerView.class);
    target.product_img = Utils.findRequiredViewAsType(source, R.id.product_img, "field 'product_img'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.clip_btn, "field 'clip_btn' and method 'onCouponClip'");
    target.clip_btn = Utils.castView(view, R.id.clip_btn, "field 'clip_btn'", RelativeLayout.class);
    view2131361904 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCouponClip();
      }
    });
    target.clipText = Utils.findRequiredViewAsType(source, R.id.clipText, "field 'clipText'", TextView.class);
    target.plusIcon = Utils.findRequiredViewAsType(source, R.id.plus_icon, "field 'plusIcon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.share_btn, "field 'share_btn' and method 'OnShareClick'");
    target.share_btn = Utils.castView(view, R.id.share_btn, "field 'share_btn'", Button.class);
    view2131362261 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnShareClick();
      }
    });
    target.similar_deal = Utils.findRequiredViewAsType(source, R.id.similar_deal, "field 'similar_deal'", TextView.class);
    target.discount = Utils.findRequiredViewAsType(source, R.id.discount, "field 'discount'", TextView.class);
    target.dealDetail = Utils.findRequiredViewAsType(source, R.id.dealdetail, "field 'dealDetail'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CouponDetailActivity target = this.target;
    // A second unbind fails here instead of dereferencing cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.descriptionView = null;
    target.progressBar = null;
    target.termsView = null;
    target.mRelatedCouponsList = null;
    target.product_img = null;
    target.clip_btn = null;
    target.clipText = null;
    target.plusIcon = null;
    target.share_btn = null;
    target.similar_deal = null;
    target.discount = null;
    target.dealDetail = null;

    // Removing the listeners stops the views from keeping a reference to the activity through the
    // handlers.
    view2131362004.setOnClickListener(null);
    view2131362004 = null;
    view2131362005.setOnClickListener(null);
    view2131362005 = null;
    view2131361904.setOnClickListener(null);
    view2131361904 = null;
    view2131362261.setOnClickListener(null);
    view2131362261 = null;
  }
}
