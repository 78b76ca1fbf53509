/*
 * Connects ScanReceiptPermissionActivity to its layout. It fills the two text fields and routes
 * taps on the continue button and the receipt text to their handler methods. The two clickable
 * views are kept in fields so that unbind can remove their listeners and clear every reference to
 * the activity.
 */
package com.dev.ctd.ScanRecipt;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dev.ctd.R;

public class ScanReceiptPermissionActivity_ViewBinding implements Unbinder {
  private ScanReceiptPermissionActivity target;

  private View view2131361934;

  private View view2131362202;

  @UiThread
  public ScanReceiptPermissionActivity_ViewBinding(ScanReceiptPermissionActivity target) {
    // Looks up every view from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScanReceiptPermissionActivity_ViewBinding(final ScanReceiptPermissionActivity target,
      View source) {
    this.target = target;

    View view;
    // Throws at bind time if the layout lacks the view or it is not a TextView.
    target.notifyText = Utils.findRequiredViewAsType(source, R.id.notifytxt, "field 'notifyText'", TextView.class);
    target.store_text = Utils.findRequiredViewAsType(source, R.id.store_text, "field 'store_text'", TextView.class);
    // Continue is bound only to a method, so no activity field holds this view.
    view = Utils.findRequiredView(source, R.id.continue_btn, "method 'onContinueClick'");
    view2131361934 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContinueClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.receipt_txt, "method 'onLongReceiptClick'");
    view2131362202 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLongReceiptClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ScanReceiptPermissionActivity target = this.target;
    // Calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.notifyText = null;
    target.store_text = null;

    // Removing the listeners stops the views from calling back into the cleared activity.
    view2131361934.setOnClickListener(null);
    view2131361934 = null;
    view2131362202.setOnClickListener(null);
    view2131362202 = null;
  }
}
