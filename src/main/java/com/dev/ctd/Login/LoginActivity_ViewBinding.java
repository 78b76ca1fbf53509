/*
 * Wires LoginActivity to its layout: it looks up ten required views in a root view, fills the
 * activity's six view fields, and attaches debouncing click listeners that call the matching click
 * methods on six of the views. The login and Facebook buttons are both fields and click targets,
 * so each is found once, cast for its field, and given a listener. unbind reverses these steps,
 * nulling the activity's fields and detaching every listener, and throws if it is called a second
 * time.
 */
package com.dev.ctd.Login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dev.ctd.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind clears it and uses null to detect a repeated call.
   */
  private LoginActivity target;

  /**
   * Each view with a listener is kept here so unbind can detach it.
   */
  private View loginView;

  private View facebookView;

  private View mainView;

  private View logoView;

  private View signUpView;

  private View forgotPasswordView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // The decor view is the root searched when none is passed.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent or the view has another type; the quoted text names the field in
    // that error.
    target.mEmailView = Utils.findRequiredViewAsType(source, R.id.emailView, "field 'mEmailView'", AppCompatEditText.class);
    target.mPasswordView = Utils.findRequiredViewAsType(source, R.id.passwordView, "field 'mPasswordView'", AppCompatEditText.class);
    target.mBottomView = Utils.findRequiredViewAsType(source, R.id.bottomView, "field 'mBottomView'", LinearLayout.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    // One lookup serves both roles: castView checks the type for the field, and the same view then
    // gets the listener.
    view = Utils.findRequiredView(source, R.id.login, "field 'mLoginBtn' and method 'onLoginClick'");
    target.mLoginBtn = Utils.castView(view, R.id.login, "field 'mLoginBtn'", Button.class);
    loginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // The clicked view is passed on so the activity can hide the keyboard from it.
        target.onLoginClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.facebook, "field 'mFacebookBtn' and method 'onFacebookClick'");
    target.mFacebookBtn = Utils.castView(view, R.id.facebook, "field 'mFacebookBtn'", Button.class);
    facebookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onFacebookClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.mainView, "method 'onParentClick'");
    mainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onParentClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.logo, "method 'onLogoClick'");
    logoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onLogoClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.signUp, "method 'onSignUpClick'");
    signUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSignUpClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.forgotPassword, "method 'onForgotPassClick'");
    forgotPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onForgotPassClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy keeps the activity reachable for clearing its fields after this.target is set
    // to null.
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEmailView = null;
    target.mPasswordView = null;
    target.mBottomView = null;
    target.mProgressBar = null;
    target.mLoginBtn = null;
    target.mFacebookBtn = null;

    // The listeners hold the activity, so removing them lets it be collected after unbind.
    loginView.setOnClickListener(null);
    loginView = null;
    facebookView.setOnClickListener(null);
    facebookView = null;
    mainView.setOnClickListener(null);
    mainView = null;
    logoView.setOnClickListener(null);
    logoView = null;
    signUpView.setOnClickListener(null);
    signUpView = null;
    forgotPasswordView.setOnClickListener(null);
    forgotPasswordView = null;
  }
}
