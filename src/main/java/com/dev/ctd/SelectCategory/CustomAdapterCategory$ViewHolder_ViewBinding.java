/*
 * Assigns a list row's text view and two image views to the holder's fields by id, and nulls them
 * in unbind. findRequiredViewAsType fails at bind time if a row layout lacks one of these ids or
 * it has another type.
 */
package com.dev.ctd.SelectCategory;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dev.ctd.R;

public class CustomAdapterCategory$ViewHolder_ViewBinding implements Unbinder {
  private CustomAdapterCategory.ViewHolder target;

  @UiThread
  public CustomAdapterCategory$ViewHolder_ViewBinding(CustomAdapterCategory.ViewHolder target,
      View source) {
    // The target is kept only so unbind can clear its fields later.
    this.target = target;

    target.itemText = Utils.findRequiredViewAsType(source, R.id.textView3, "field 'itemText'", TextView.class);
    target.addImage = Utils.findRequiredViewAsType(source, R.id.imageView2, "field 'addImage'", ImageView.class);
    target.checkImage = Utils.findRequiredViewAsType(source, R.id.imageView4, "field 'checkImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomAdapterCategory.ViewHolder target = this.target;
    // Calling unbind a second time throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemText = null;
    target.addImage = null;
    target.checkImage = null;
  }
}
