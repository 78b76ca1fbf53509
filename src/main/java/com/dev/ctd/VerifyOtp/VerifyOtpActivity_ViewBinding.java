/*
 * Assigns VerifyOtpActivity's five bound fields from its layout, using the window's decor view as
 * the root when only the activity is passed. Each lookup is required and typed, so a missing id or
 * a wrong class fails at bind time, with the quoted field name in the message. No click listeners
 * are attached. unbind nulls the fields and the stored target; calling it a second time throws
 * IllegalStateException.
 */
package com.dev.ctd.VerifyOtp;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dev.ctd.R;

public class VerifyOtpActivity_ViewBinding implements Unbinder {
  private VerifyOtpActivity target;

  @UiThread
  public VerifyOtpActivity_ViewBinding(VerifyOtpActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VerifyOtpActivity_ViewBinding(VerifyOtpActivity target, View source) {
    this.target = target;

    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mToolBar'", Toolbar.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mTitle'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.otp = Utils.findRequiredViewAsType(source, R.id.otp, "field 'otp'", AppCompatEditText.class);
    target.tick = Utils.findRequiredViewAsType(source, R.id.tick, "field 'tick'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VerifyOtpActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first is what makes a repeat unbind hit the exception above.
    this.target = null;

    target.mToolBar = null;
    target.mTitle = null;
    target.progressBar = null;
    target.otp = null;
    target.tick = null;
  }
}
