/*
 * Finds the activity's toolbar, title, list, progress bar and done button by id and assigns them
 * to its fields, and sends done-button clicks to onDoneButtonClick. unbind nulls these fields and
 * removes the click listener.
 */
package com.dev.ctd.SelectCategory;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dev.ctd.R;

public class CategoryActivity_ViewBinding implements Unbinder {
  private CategoryActivity target;

  private View doneButtonView;

  @UiThread
  public CategoryActivity_ViewBinding(CategoryActivity target) {
    // Uses the window's decor view as the root, so the ids are searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CategoryActivity_ViewBinding(final CategoryActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'toolbar'", Toolbar.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mTitle'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    // The done button is looked up once and used both for the field and the listener; it is kept
    // in doneButtonView so unbind can detach the listener.
    view = Utils.findRequiredView(source, R.id.done_btn, "field 'doneBtn' and method 'onDoneButtonClick'");
    target.doneBtn = Utils.castView(view, R.id.done_btn, "field 'doneBtn'", Button.class);
    doneButtonView = view;
    // DebouncingOnClickListener filters rapid repeated taps, so a quick double tap does not send
    // the interests twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDoneButtonClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CategoryActivity target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.mTitle = null;
    target.recyclerView = null;
    target.progressBar = null;
    target.doneBtn = null;

    doneButtonView.setOnClickListener(null);
    doneButtonView = null;
  }
}
