/*
 * Connects continue_btn in ScanBarCodeActivity's layout to its onContinueClick method, and unbind
 * disconnects it. The one-argument constructor searches the activity's whole decor view, so it
 * must run after the content view is set.
 */
package com.dev.ctd.NewBarcodeScan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dev.ctd.R;

public class ScanBarCodeActivity_ViewBinding implements Unbinder {
  private ScanBarCodeActivity target;

  private View continueBtnView;

  @UiThread
  public ScanBarCodeActivity_ViewBinding(ScanBarCodeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScanBarCodeActivity_ViewBinding(final ScanBarCodeActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.continue_btn, "method 'onContinueClick'");
    continueBtnView = view;
    // The debouncing listener drops rapid repeat taps, so a burst of clicks starts a single
    // permission check or launch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onContinueClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ScanBarCodeActivity target = this.target;
    // A second unbind throws because the target was already cleared. Removing the listener stops
    // the view from holding a reference to the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    continueBtnView.setOnClickListener(null);
    continueBtnView = null;
  }
}
