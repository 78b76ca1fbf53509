/*
 * Connects the category-selection screen's layout to the activity. The constructor finds each
 * required view by id and stores it in the activity's field. It then attaches click listeners that
 * forward to the activity's handler methods, and unbind reverses every step. Call them in that
 * order, once each, on the main thread, because unbind relies on target and the saved views being
 * set.
 */
package com.dev.ctd.CreateAccount.categorySelection;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dev.ctd.R;

public class CategorySelectionActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; null marks the bindings as cleared.
   */
  private CategorySelectionActivity target;

  /**
   * Saved so unbind can detach the listener attached to this view; the other saved views below
   * serve the same purpose.
   */
  private View viewAgeGroup;

  private View viewGender;

  private View viewCategory;

  private View viewDoneBtn;

  @UiThread
  public CategorySelectionActivity_ViewBinding(CategorySelectionActivity target) {
    // Uses the window's decor view as the search root, so every id below is looked up in the whole
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CategorySelectionActivity_ViewBinding(final CategorySelectionActivity target,
      View source) {
    this.target = target;

    View view;
    // Throws if no view with this id exists, and the text names the field and method in that error
    // message. The same view is then cast, stored in the field and given a listener.
    view = Utils.findRequiredView(source, R.id.ageGroup, "field 'mAgeGroup' and method 'onAgeClick'");
    target.mAgeGroup = Utils.castView(view, R.id.ageGroup, "field 'mAgeGroup'", TextView.class);
    viewAgeGroup = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onAgeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.gender, "field 'mGender' and method 'onGenderClick'");
    target.mGender = Utils.castView(view, R.id.gender, "field 'mGender'", TextView.class);
    viewGender = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onGenderClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.category, "field 'mCategories' and method 'onCategoryClick'");
    target.mCategories = Utils.castView(view, R.id.category, "field 'mCategories'", TextView.class);
    viewCategory = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCategoryClick();
      }
    });
    // The view must be a LinearLayout or the cast throws.
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgress'", LinearLayout.class);
    // The done button has no field in the activity, so only its view is kept, for removing the
    // listener.
    view = Utils.findRequiredView(source, R.id.done_btn, "method 'onDoneClick'");
    viewDoneBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onDoneClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CategorySelectionActivity target = this.target;
    // A second call to unbind fails here instead of reaching the already-nulled views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAgeGroup = null;
    target.mGender = null;
    target.mCategories = null;
    target.mProgress = null;

    viewAgeGroup.setOnClickListener(null);
    viewAgeGroup = null;
    viewGender.setOnClickListener(null);
    viewGender = null;
    viewCategory.setOnClickListener(null);
    viewCategory = null;
    viewDoneBtn.setOnClickListener(null);
    viewDoneBtn = null;
  }
}
