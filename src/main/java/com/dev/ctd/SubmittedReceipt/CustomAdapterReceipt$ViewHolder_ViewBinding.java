/*
 * Binds the five views of one receipt row to the ViewHolder's fields by resource id, and unbind
 * sets those fields back to null.
 */
package com.dev.ctd.SubmittedReceipt;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dev.ctd.R;

public class CustomAdapterReceipt$ViewHolder_ViewBinding implements Unbinder {
  private CustomAdapterReceipt.ViewHolder target;

  @UiThread
  public CustomAdapterReceipt$ViewHolder_ViewBinding(CustomAdapterReceipt.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the row layout lacks the id or the view has another type,
    // so the layout and the fields must match.
    target.imageStatus = Utils.findRequiredViewAsType(source, R.id.image_status, "field 'imageStatus'", ImageView.class);
    target.titleStatus = Utils.findRequiredViewAsType(source, R.id.title_status, "field 'titleStatus'", TextView.class);
    target.dateTime = Utils.findRequiredViewAsType(source, R.id.date_time, "field 'dateTime'", TextView.class);
    target.reSubmit = Utils.findRequiredViewAsType(source, R.id.re_submit, "field 'reSubmit'", TextView.class);
    target.amount = Utils.findRequiredViewAsType(source, R.id.amount, "field 'amount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomAdapterReceipt.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target before the fields makes the check above reject any later unbind with
    // IllegalStateException.
    this.target = null;

    target.imageStatus = null;
    target.titleStatus = null;
    target.dateTime = null;
    target.reSubmit = null;
    target.amount = null;
  }
}
