/*
 * Connects the activity's annotated fields and click handlers by looking each view up by id under
 * a root view, and clears them again in unbind. The one-argument constructor uses the window's
 * decor view as that root. Each lookup throws when the view is missing or of the wrong type, and
 * the message names the field. The two clickable views are kept in fields so that unbind can
 * remove their listeners.
 */
package com.dev.ctd.Retailers.RetailerDetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dev.ctd.R;

public class RetailerDetailActivity_ViewBinding implements Unbinder {
  private RetailerDetailActivity target;

  /**
   * Holds the map/list button only so that unbind can detach its listener.
   */
  private View view2131361872;

  /**
   * Holds the Allow button only so that unbind can detach its listener.
   */
  private View view2131361836;

  @UiThread
  public RetailerDetailActivity_ViewBinding(RetailerDetailActivity target) {
    // Needs setContentView to have run first, or the lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RetailerDetailActivity_ViewBinding(final RetailerDetailActivity target, View source) {
    this.target = target;

    View view;
    target.mRetailerName = Utils.findRequiredViewAsType(source, R.id.retailerName, "field 'mRetailerName'", TextView.class);
    target.mTotalStores = Utils.findRequiredViewAsType(source, R.id.totalStores, "field 'mTotalStores'", TextView.class);
    target.enable_location_text = Utils.findRequiredViewAsType(source, R.id.enable_location_text, "field 'enable_location_text'", TextView.class);
    target.mBannerImage = Utils.findRequiredViewAsType(source, R.id.banner_image, "field 'mBannerImage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_map_list, "field 'mBtnMapList' and method 'onMapListClick'");
    target.mBtnMapList = Utils.castView(view, R.id.btn_map_list, "field 'mBtnMapList'", Button.class);
    view2131361872 = view;
    // The debouncing listener ignores clicks that follow too quickly on one already being handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMapListClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.allowLocation, "field 'mBtnAllowLocation' and method 'onAllowLocationClick'");
    target.mBtnAllowLocation = Utils.castView(view, R.id.allowLocation, "field 'mBtnAllowLocation'", Button.class);
    view2131361836 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAllowLocationClick();
      }
    });
    target.mMapSection = Utils.findRequiredViewAsType(source, R.id.mapSection, "field 'mMapSection'", RelativeLayout.class);
    target.mStoresList = Utils.findRequiredViewAsType(source, R.id.storesList, "field 'mStoresList'", RecyclerView.class);
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgress'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RetailerDetailActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRetailerName = null;
    target.mTotalStores = null;
    target.enable_location_text = null;
    target.mBannerImage = null;
    target.mBtnMapList = null;
    target.mBtnAllowLocation = null;
    target.mMapSection = null;
    target.mStoresList = null;
    target.mProgress = null;

    // The listeners are removed so that the buttons no longer call into the activity.
    view2131361872.setOnClickListener(null);
    view2131361872 = null;
    view2131361836.setOnClickListener(null);
    view2131361836 = null;
  }
}
