/*
 * Connects the withdrawal screen's widgets to a WithdrawalActivity. The constructor looks up each
 * required view under a root view and stores it in the activity's fields. It also attaches click
 * listeners that forward taps on three submit buttons and three option headers to the activity's
 * handler methods. Each view that gets a listener is also kept in this binder so that unbind can
 * detach it later. unbind must run at most once per binding: it clears the activity's fields and
 * the listeners, and a second call throws.
 */
package com.dev.ctd.Wallet.Withdraw;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dev.ctd.R;

public class WithdrawalActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity. It becomes null after unbind, which is how a repeated unbind is detected.
   */
  private WithdrawalActivity target;

  /**
   * This field and the five like it hold the views that received click listeners, one per
   * listener, so that unbind can remove each listener again.
   */
  private View view2131362311;

  private View view2131362309;

  private View view2131362310;

  private View view2131362123;

  private View view2131361850;

  private View view2131361897;

  @UiThread
  public WithdrawalActivity_ViewBinding(WithdrawalActivity target) {
    // Uses the window's decor view as the root, so the whole activity layout is searched.
    // setContentView must already have run, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WithdrawalActivity_ViewBinding(final WithdrawalActivity target, View source) {
    this.target = target;

    View view;
    // The quoted strings only name the member in the exception thrown when a view is missing or
    // has the wrong type.
    target.mMobileView = Utils.findRequiredViewAsType(source, R.id.mobile_expand, "field 'mMobileView'", LinearLayout.class);
    target.mBankView = Utils.findRequiredViewAsType(source, R.id.bank_expand, "field 'mBankView'", LinearLayout.class);
    target.mCharityView = Utils.findRequiredViewAsType(source, R.id.charity_expand, "field 'mCharityView'", LinearLayout.class);
    target.mAccoutNumber = Utils.findRequiredViewAsType(source, R.id.edt_account, "field 'mAccoutNumber'", EditText.class);
    target.mBranch = Utils.findRequiredViewAsType(source, R.id.edt_branch, "field 'mBranch'", EditText.class);
    target.mAccoutTitle = Utils.findRequiredViewAsType(source, R.id.edt_accTitle, "field 'mAccoutTitle'", EditText.class);
    target.mIBAN = Utils.findRequiredViewAsType(source, R.id.edt_iban, "field 'mIBAN'", EditText.class);
    // The three amount widgets (mAmountBank, mAmountPhone and mSpinnerCharityAmount) are cast to
    // Spinner despite their ids, so the layout must declare them as spinners or binding fails
    // here.
    target.mAmountBank = Utils.findRequiredViewAsType(source, R.id.edt_amountBank, "field 'mAmountBank'", Spinner.class);
    target.mSpinnerBank = Utils.findRequiredViewAsType(source, R.id.spin_bank, "field 'mSpinnerBank'", Spinner.class);
    target.mPhoneName = Utils.findRequiredViewAsType(source, R.id.edt_name_phone, "field 'mPhoneName'", EditText.class);
    target.mPhoneNumber = Utils.findRequiredViewAsType(source, R.id.edt_phone, "field 'mPhoneNumber'", EditText.class);
    target.mAmountPhone = Utils.findRequiredViewAsType(source, R.id.edt_amountPhone, "field 'mAmountPhone'", Spinner.class);
    target.mSpinnerNetwork = Utils.findRequiredViewAsType(source, R.id.spin_provider, "field 'mSpinnerNetwork'", Spinner.class);
    target.mSpinnerConnType = Utils.findRequiredViewAsType(source, R.id.spin_type, "field 'mSpinnerConnType'", Spinner.class);
    target.mSpinnerCharityFirm = Utils.findRequiredViewAsType(source, R.id.spin_charity_firm, "field 'mSpinnerCharityFirm'", Spinner.class);
    target.mSpinnerCharityAmount = Utils.findRequiredViewAsType(source, R.id.edt_amountCharity, "field 'mSpinnerCharityAmount'", Spinner.class);
    // The view is found first and cast separately because the same view serves both as a field and
    // as a click target.
    view = Utils.findRequiredView(source, R.id.submit_phone, "field 'mSubmitPhone' and method 'onSubmitMobileClick'");
    target.mSubmitPhone = Utils.castView(view, R.id.submit_phone, "field 'mSubmitPhone'", Button.class);
    view2131362311 = view;
    // With the debouncing listener, a rapid second tap on any debounced view is ignored until the
    // main thread runs again, so a double tap does not call the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmitMobileClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.submit_bank, "field 'mSubmitBank' and method 'onSubmitBankClick'");
    target.mSubmitBank = Utils.castView(view, R.id.submit_bank, "field 'mSubmitBank'", Button.class);
    view2131362309 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmitBankClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.submit_charity, "field 'mSubmitCharity' and method 'onSubmitCharityClick'");
    target.mSubmitCharity = Utils.castView(view, R.id.submit_charity, "field 'mSubmitCharity'", Button.class);
    view2131362310 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmitCharityClick();
      }
    });
    // The three option headers are bound only for their click handlers and are not stored on the
    // activity.
    view = Utils.findRequiredView(source, R.id.mobile_credits, "method 'onMobileClick'");
    view2131362123 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMobileClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.bank_transfer, "method 'onBankClick'");
    view2131361850 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBankClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.charity_transfer, "method 'onCharityClick'");
    view2131361897 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCharityClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WithdrawalActivity target = this.target;
    // Guards against a second unbind, or an unbind after the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from holding views of a layout that is being torn
    // down.
    target.mMobileView = null;
    target.mBankView = null;
    target.mCharityView = null;
    target.mAccoutNumber = null;
    target.mBranch = null;
    target.mAccoutTitle = null;
    target.mIBAN = null;
    target.mAmountBank = null;
    target.mSpinnerBank = null;
    target.mPhoneName = null;
    target.mPhoneNumber = null;
    target.mAmountPhone = null;
    target.mSpinnerNetwork = null;
    target.mSpinnerConnType = null;
    target.mSpinnerCharityFirm = null;
    target.mSpinnerCharityAmount = null;
    target.mSubmitPhone = null;
    target.mSubmitBank = null;
    target.mSubmitCharity = null;

    // The anonymous listeners capture the final target, so removing them lets the views stop
    // keeping the activity reachable.
    view2131362311.setOnClickListener(null);
    view2131362311 = null;
    view2131362309.setOnClickListener(null);
    view2131362309 = null;
    view2131362310.setOnClickListener(null);
    view2131362310 = null;
    view2131362123.setOnClickListener(null);
    view2131362123 = null;
    view2131361850.setOnClickListener(null);
    view2131361850 = null;
    view2131361897.setOnClickListener(null);
    view2131361897 = null;
  }
}
