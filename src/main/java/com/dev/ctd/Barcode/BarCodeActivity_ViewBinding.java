/*
 * Binds BarCodeActivity's annotated fields to views found in a source view and routes
 * continue-button clicks to onDoneClick; unbind reverses this. The one-argument constructor uses
 * the window's decor view as the source, so the content view must already be set.
 */
package com.dev.ctd.Barcode;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dev.ctd.R;

public class BarCodeActivity_ViewBinding implements Unbinder {
  private BarCodeActivity target;

  private View view2131361934;

  @UiThread
  public BarCodeActivity_ViewBinding(BarCodeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BarCodeActivity_ViewBinding(final BarCodeActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type; the string names the
    // field in that message.
    target.barCode = Utils.findRequiredViewAsType(source, R.id.barCode, "field 'barCode'", TextView.class);
    target.store_text = Utils.findRequiredViewAsType(source, R.id.store_text, "field 'store_text'", TextView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'image'", ImageView.class);
    target.barImage = Utils.findRequiredViewAsType(source, R.id.barImage, "field 'barImage'", ImageView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.pro_view, "field 'progressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.continue_btn, "field 'done' and method 'onDoneClick'");
    target.done = Utils.castView(view, R.id.continue_btn, "field 'done'", Button.class);
    // The button is kept so unbind can remove its click listener.
    view2131361934 = view;
    // The debouncing listener drops a click that arrives right after another.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDoneClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BarCodeActivity target = this.target;
    // A second unbind throws because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.barCode = null;
    target.store_text = null;
    target.image = null;
    target.barImage = null;
    target.progressBar = null;
    target.done = null;

    view2131361934.setOnClickListener(null);
    view2131361934 = null;
  }
}
