/*
 * Looks up the RecyclerView and the empty-state layout that NotificationActivity declares with
 * @BindView and assigns them to its fields; unbind sets both fields back to null.
 */
package com.dev.ctd.NotificationCenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dev.ctd.R;

public class NotificationActivity_ViewBinding implements Unbinder {
  private NotificationActivity target;

  @UiThread
  public NotificationActivity_ViewBinding(NotificationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NotificationActivity_ViewBinding(NotificationActivity target, View source) {
    this.target = target;

    // A missing view, or one of the wrong type, makes the lookup throw IllegalStateException
    // naming the field, so a mismatched layout fails at bind time.
    target.mList = Utils.findRequiredViewAsType(source, R.id.listNotification, "field 'mList'", RecyclerView.class);
    target.noDataView = Utils.findRequiredViewAsType(source, R.id.noDataView, "field 'noDataView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotificationActivity target = this.target;
    // Unbinding twice throws because the first call clears the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mList = null;
    target.noDataView = null;
  }
}
