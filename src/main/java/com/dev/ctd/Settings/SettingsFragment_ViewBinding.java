/*
 * Connects SettingsFragment to its inflated layout. The constructor looks up four widgets and ten
 * clickable rows in source, assigns the widgets to the fragment's fields and routes each row's
 * click to the matching fragment method. Each clickable row is also kept in a field so that unbind
 * can later detach its listener. unbind reverses all of this and must be called at most once per
 * binding; a second call throws IllegalStateException because target is cleared first.
 */
package com.dev.ctd.Settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dev.ctd.R;

public class SettingsFragment_ViewBinding implements Unbinder {
  /**
   * Cleared at the start of unbind; a null value marks the binding as already released.
   */
  private SettingsFragment target;

  /**
   * Holds the profile row so that unbind can remove its click listener. Each following view field
   * does the same for one row, in the order the rows are bound.
   */
  private View view2131362186;

  private View view2131361895;

  private View view2131362407;

  private View view2131361887;

  private View view2131362260;

  private View view2131361798;

  private View view2131362032;

  private View view2131362318;

  private View view2131361927;

  private View view2131362102;

  /**
   * Must run on the UI thread, as annotated, because it touches views and sets listeners.
   */
  @UiThread
  public SettingsFragment_ViewBinding(final SettingsFragment target, View source) {
    this.target = target;

    View view;
    // The required lookups fail when an id is missing from source, and the quoted text names the
    // field or method for that error message.
    target.mFirstLetter = Utils.findRequiredViewAsType(source, R.id.firstletter, "field 'mFirstLetter'", TextView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
    target.mPhone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'mPhone'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.profile, "method 'OnProfileClick'");
    view2131362186 = view;
    // DebouncingOnClickListener drops repeat clicks delivered before the main thread has finished
    // handling the first, so a fast double tap opens one profile screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnProfileClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.changelocation, "method 'onChangeLocation'");
    view2131361895 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangeLocation();
      }
    });
    view = Utils.findRequiredView(source, R.id.updatepassword, "method 'onUpdatePassword'");
    view2131362407 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUpdatePassword();
      }
    });
    view = Utils.findRequiredView(source, R.id.categories, "method 'onCategoriesOfInterest'");
    view2131361887 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCategoriesOfInterest();
      }
    });
    view = Utils.findRequiredView(source, R.id.share, "method 'onShareApp'");
    view2131362260 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareApp();
      }
    });
    view = Utils.findRequiredView(source, R.id.aboutclipthedeal, "method 'onAboutClipTheDeal'");
    view2131361798 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAboutClipTheDeal();
      }
    });
    view = Utils.findRequiredView(source, R.id.howitworks, "method 'onHowItWorks'");
    view2131362032 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHowItWorks();
      }
    });
    view = Utils.findRequiredView(source, R.id.termsOfUse, "method 'terms'");
    view2131362318 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.terms();
      }
    });
    view = Utils.findRequiredView(source, R.id.contactus, "method 'onContactUs'");
    view2131361927 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContactUs();
      }
    });
    // Logout is bound last; its handler only opens the confirmation dialog.
    view = Utils.findRequiredView(source, R.id.logout, "method 'onLogOut'");
    view2131362102 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLogOut();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the clearing below makes any later unbind call hit the check above.
    this.target = null;

    // Clearing the fragment's widget fields releases its hold on the view hierarchy, and later
    // reads of them from the fragment get null.
    target.mFirstLetter = null;
    target.mName = null;
    target.mPhone = null;
    target.progressBar = null;

    // Removing each listener drops the anonymous listeners' reference to the fragment, which they
    // hold through target.
    view2131362186.setOnClickListener(null);
    view2131362186 = null;
    view2131361895.setOnClickListener(null);
    view2131361895 = null;
    view2131362407.setOnClickListener(null);
    view2131362407 = null;
    view2131361887.setOnClickListener(null);
    view2131361887 = null;
    view2131362260.setOnClickListener(null);
    view2131362260 = null;
    view2131361798.setOnClickListener(null);
    view2131361798 = null;
    view2131362032.setOnClickListener(null);
    view2131362032 = null;
    view2131362318.setOnClickListener(null);
    view2131362318 = null;
    view2131361927.setOnClickListener(null);
    view2131361927 = null;
    view2131362102.setOnClickListener(null);
    view2131362102 = null;
  }
}
