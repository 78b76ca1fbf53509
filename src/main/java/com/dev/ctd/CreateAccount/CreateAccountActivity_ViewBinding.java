/*
 * Connects CreateAccountActivity's fields to views in its layout and routes clicks on four of them
 * to its handler methods; unbind undoes all of it. The one-argument constructor searches the
 * window's decor view. The two-argument one looks up each id in source and fails with the quoted
 * description if a view is missing or has another type. The four clickable views are kept in
 * fields so unbind can remove their listeners.
 */
package com.dev.ctd.CreateAccount;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dev.ctd.R;

public class CreateAccountActivity_ViewBinding implements Unbinder {
  private CreateAccountActivity target;

  private View signUpView;

  private View locationView;

  private View whiteViewView;

  private View closeView;

  @UiThread
  public CreateAccountActivity_ViewBinding(CreateAccountActivity target) {
    // The decor view holds the whole window, so every id of the content layout is found under it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreateAccountActivity_ViewBinding(final CreateAccountActivity target, View source) {
    this.target = target;

    View view;
    target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", AppCompatEditText.class);
    target.mEmail = Utils.findRequiredViewAsType(source, R.id.email, "field 'mEmail'", AppCompatEditText.class);
    target.mPhone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'mPhone'", AppCompatEditText.class);
    target.mPassword = Utils.findRequiredViewAsType(source, R.id.password, "field 'mPassword'", AppCompatEditText.class);
    // findRequiredView followed by castView keeps the plain View for the listener and the typed
    // view for the activity field.
    view = Utils.findRequiredView(source, R.id.signUp, "field 'signUp' and method 'onSignUpClick'");
    target.signUp = Utils.castView(view, R.id.signUp, "field 'signUp'", Button.class);
    signUpView = view;
    // The debouncing listener ignores further clicks that arrive right after the first, so a quick
    // double tap on Sign up calls onSignUpClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSignUpClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.location, "field 'mLocation' and method 'onLocationClick'");
    target.mLocation = Utils.castView(view, R.id.location, "field 'mLocation'", AppCompatEditText.class);
    locationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // The location and white-view handlers receive the clicked view; the sign-up and close
        // handlers take no argument.
        target.onLocationClick(clicked);
      }
    });
    target.mEmailStatusView = Utils.findRequiredViewAsType(source, R.id.emailStatusView, "field 'mEmailStatusView'", AppCompatImageView.class);
    target.progressEmail = Utils.findRequiredViewAsType(source, R.id.progressEmail, "field 'progressEmail'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.whiteView, "field 'mWhiteView' and method 'onWhiteViewClick'");
    target.mWhiteView = Utils.castView(view, R.id.whiteView, "field 'mWhiteView'", ConstraintLayout.class);
    whiteViewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onWhiteViewClick(clicked);
      }
    });
    target.mSpansView = Utils.findRequiredViewAsType(source, R.id.spans, "field 'mSpansView'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    // close has a click handler but no activity field, so only its listener is set and the view is
    // kept for unbind.
    view = Utils.findRequiredView(source, R.id.close, "method 'onCloseClick'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCloseClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateAccountActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so the bindings count as released from this point on.
    this.target = null;

    target.mName = null;
    target.mEmail = null;
    target.mPhone = null;
    target.mPassword = null;
    target.signUp = null;
    target.mLocation = null;
    target.mEmailStatusView = null;
    target.progressEmail = null;
    target.mWhiteView = null;
    target.mSpansView = null;
    target.progressBar = null;

    // Removing the listeners stops these views from holding handlers that reference the activity.
    signUpView.setOnClickListener(null);
    signUpView = null;
    locationView.setOnClickListener(null);
    locationView = null;
    whiteViewView.setOnClickListener(null);
    whiteViewView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
