/*
 * Wires the views of GetPushDialog for ButterKnife. It fills the description field, then attaches
 * debounced click listeners that call onFinish and onParentClick. unbind clears the field,
 * detaches both listeners and forgets the target, so it can run only once.
 */
package com.dev.ctd.PushNotification;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dev.ctd.R;

public class GetPushDialog_ViewBinding implements Unbinder {
  private GetPushDialog target;

  /**
   * Keeps the OK button so unbind can remove its listener later.
   */
  private View view2131362148;

  /**
   * Keeps the parent view so unbind can remove its listener later.
   */
  private View view2131362170;

  @UiThread
  public GetPushDialog_ViewBinding(GetPushDialog target) {
    // An activity has no root view of its own, so its window's decor view is the search root for
    // every id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GetPushDialog_ViewBinding(final GetPushDialog target, View source) {
    this.target = target;

    View view;
    // Fails at bind time if the layout has no e_desc view, or if that view is not a TextView.
    target.description = Utils.findRequiredViewAsType(source, R.id.e_desc, "field 'description'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ok, "method 'onFinish'");
    view2131362148 = view;
    // ButterKnife's debouncing listener ignores a click that comes while an earlier click is still
    // being handled, so a double tap closes the screen only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFinish();
      }
    });
    view = Utils.findRequiredView(source, R.id.parent, "method 'onParentClick'");
    view2131362170 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onParentClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GetPushDialog target = this.target;
    // A second unbind throws here, because the target was set to null by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.description = null;

    view2131362148.setOnClickListener(null);
    view2131362148 = null;
    view2131362170.setOnClickListener(null);
    view2131362170 = null;
  }
}
