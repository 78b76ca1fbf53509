/*
 * Binds RedeemFragment's list and progress views from the inflated fragment layout. It is built by
 * ButterKnife.bind(this, view) in onCreateView, and unbind nulls both fields. There is no
 * constructor that takes only the target, because a fragment needs its own root view as the
 * source.
 */
package com.dev.ctd.Redeem;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dev.ctd.R;

public class RedeemFragment_ViewBinding implements Unbinder {
  private RedeemFragment target;

  /**
   * source is the root view inflated in onCreateView. Both ids must be found in it with the given
   * types.
   */
  @UiThread
  public RedeemFragment_ViewBinding(RedeemFragment target, View source) {
    this.target = target;

    target.retail_list = Utils.findRequiredViewAsType(source, R.id.retail_list, "field 'retail_list'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RedeemFragment target = this.target;
    // A second unbind throws, because the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.retail_list = null;
    target.progressBar = null;
  }
}
