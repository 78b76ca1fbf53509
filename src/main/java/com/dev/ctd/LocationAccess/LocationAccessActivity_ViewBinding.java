/*
 * Connects the location screen's skip and allow buttons, found in a given root view, to
 * onSkipClick and onAllowLocationClick through debouncing listeners that ignore rapid repeat taps.
 * unbind detaches both listeners and drops the activity; a second unbind throws
 * IllegalStateException.
 */
package com.dev.ctd.LocationAccess;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dev.ctd.R;

public class LocationAccessActivity_ViewBinding implements Unbinder {
  private LocationAccessActivity target;

  private View skipContinueView;

  private View allowLocationView;

  @UiThread
  public LocationAccessActivity_ViewBinding(LocationAccessActivity target) {
    // When no root is given, the activity's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LocationAccessActivity_ViewBinding(final LocationAccessActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from the layout; the quoted text names the bound method in that
    // error.
    view = Utils.findRequiredView(source, R.id.skipContinue, "method 'onSkipClick'");
    skipContinueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSkipClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.allowLocation, "method 'onAllowLocationClick'");
    allowLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onAllowLocationClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // target doubles as the flag that the bindings are still live.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    skipContinueView.setOnClickListener(null);
    skipContinueView = null;
    allowLocationView.setOnClickListener(null);
    allowLocationView = null;
  }
}
