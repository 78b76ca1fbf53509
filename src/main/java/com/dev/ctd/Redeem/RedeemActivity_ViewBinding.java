/*
 * Binds RedeemActivity's toolbar title view for ButterKnife. The constructor fills the field from
 * the window, and unbind clears it. unbind throws if it is called a second time.
 */
package com.dev.ctd.Redeem;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dev.ctd.R;

public class RedeemActivity_ViewBinding implements Unbinder {
  private RedeemActivity target;

  @UiThread
  public RedeemActivity_ViewBinding(RedeemActivity target) {
    // Searches for the title from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RedeemActivity_ViewBinding(RedeemActivity target, View source) {
    this.target = target;

    target.toolbarTittle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTittle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RedeemActivity target = this.target;
    // Guards against a second unbind, since the first one nulls the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTittle = null;
  }
}
