/*
 * Connects VerifyMobileActivity's annotated fields and click handlers to its layout views. The
 * one-argument constructor uses the window's decor view as the lookup root. The two-argument
 * constructor looks up each required view by id, assigns the four fields, and attaches click
 * listeners that call onGetOtpClick and onAlreadyHaveOtpClick. unbind reverses all of this; a
 * second call throws IllegalStateException.
 */
package com.dev.ctd.VerifyMobile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dev.ctd.R;

public class VerifyMobileActivity_ViewBinding implements Unbinder {
  private VerifyMobileActivity target;

  /**
   * Kept so that unbind can detach the listener from this view later.
   */
  private View viewGetOtp;

  private View viewHaveOtp;

  @UiThread
  public VerifyMobileActivity_ViewBinding(VerifyMobileActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VerifyMobileActivity_ViewBinding(final VerifyMobileActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent or the view is not of the given class; the quoted text names the
    // field in that error.
    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mToolBar'", Toolbar.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mTitle'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.phoneNumber = Utils.findRequiredViewAsType(source, R.id.phoneNumber, "field 'phoneNumber'", AppCompatEditText.class);
    view = Utils.findRequiredView(source, R.id.getOtp, "method 'onGetOtpClick'");
    viewGetOtp = view;
    // The debouncing listener ignores a click that arrives before the previously accepted click
    // has been dispatched, so one tap cannot submit twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGetOtpClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.have_otp, "method 'onAlreadyHaveOtpClick'");
    viewHaveOtp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAlreadyHaveOtpClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VerifyMobileActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is nulled first, so a repeat call fails the null check above.
    this.target = null;

    target.mToolBar = null;
    target.mTitle = null;
    target.progressBar = null;
    target.phoneNumber = null;

    viewGetOtp.setOnClickListener(null);
    viewGetOtp = null;
    viewHaveOtp.setOnClickListener(null);
    viewHaveOtp = null;
  }
}
