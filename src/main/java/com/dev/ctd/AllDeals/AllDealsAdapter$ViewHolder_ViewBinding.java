/*
 * Binds the six view fields of an AllDealsAdapter.ViewHolder to child views of one inflated row by
 * resource ID, and sets them back to null on unbind.
 */
package com.dev.ctd.AllDeals;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dev.ctd.R;

public class AllDealsAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being bound; unbind sets it to null, which is how a repeated unbind is detected.
   */
  private AllDealsAdapter.ViewHolder target;

  @UiThread
  public AllDealsAdapter$ViewHolder_ViewBinding(AllDealsAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the ID is absent from source or the view has
    // another class, so the row layout needs all six IDs with these types.
    target.desc = Utils.findRequiredViewAsType(source, R.id.description, "field 'desc'", TextView.class);
    target.clipIcon = Utils.findRequiredViewAsType(source, R.id.add_coupon, "field 'clipIcon'", ImageView.class);
    target.discount = Utils.findRequiredViewAsType(source, R.id.discount, "field 'discount'", TextView.class);
    target.discountView = Utils.findRequiredViewAsType(source, R.id.discountView, "field 'discountView'", RelativeLayout.class);
    target.imgCoupon = Utils.findRequiredViewAsType(source, R.id.imgCoupon, "field 'imgCoupon'", ImageView.class);
    target.adImage = Utils.findRequiredViewAsType(source, R.id.adImage, "field 'adImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AllDealsAdapter.ViewHolder target = this.target;
    // A second unbind throws instead of doing nothing, because the first one already cleared
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.desc = null;
    target.clipIcon = null;
    target.discount = null;
    target.discountView = null;
    target.imgCoupon = null;
    target.adImage = null;
  }
}
