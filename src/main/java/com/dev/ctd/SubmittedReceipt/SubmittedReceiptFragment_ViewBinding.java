/*
 * Binds the fragment's list, its two progress bars and its no-data view by resource id, and unbind
 * resets those fields to null.
 */
package com.dev.ctd.SubmittedReceipt;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dev.ctd.R;

public class SubmittedReceiptFragment_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind; this null state is how repeated unbinds are detected.
   */
  private SubmittedReceiptFragment target;

  @UiThread
  public SubmittedReceiptFragment_ViewBinding(SubmittedReceiptFragment target, View source) {
    this.target = target;

    // Each lookup throws if the bound layout lacks the id or holds a different view type there.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgress'", ProgressBar.class);
    target.mProgressBottom = Utils.findRequiredViewAsType(source, R.id.progressBarBottom, "field 'mProgressBottom'", ProgressBar.class);
    target.noDataView = Utils.findRequiredViewAsType(source, R.id.noDataView, "field 'noDataView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SubmittedReceiptFragment target = this.target;
    // The target is cleared before the fields, so a second unbind fails this check with
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.mProgress = null;
    target.mProgressBottom = null;
    target.noDataView = null;
  }
}
