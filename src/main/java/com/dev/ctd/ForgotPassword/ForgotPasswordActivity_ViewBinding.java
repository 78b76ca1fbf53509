/*
 * Wires ForgotPasswordActivity's email field, progress bar and reset button to views under a
 * source view. It attaches debounced click listeners to the reset, close, main and white views,
 * and these forward to the activity's handlers. Each clickable view is stored in its own field so
 * that unbind can detach its listener and drop it. Unbind also nulls the activity's bound fields
 * and throws if it is called twice.
 */
package com.dev.ctd.ForgotPassword;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dev.ctd.R;

public class ForgotPasswordActivity_ViewBinding implements Unbinder {
    private ForgotPasswordActivity target;

    private View view2131362216;
    private View view2131361907;
    private View view2131362107;
    private View view2131362432;

    @UiThread
    public ForgotPasswordActivity_ViewBinding(ForgotPasswordActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ForgotPasswordActivity_ViewBinding(final ForgotPasswordActivity target, View source) {
        this.target = target;

        View view;
        target.email = Utils.findRequiredViewAsType(source, R.id.email, "field 'email'", AppCompatEditText.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        // The reset view is fetched once and used twice: cast to Button as the sendBtn field, and
        // as the click target for onResetButtonClick. The description names both, so a missing id
        // reports each use.
        view = Utils.findRequiredView(source, R.id.reset, "field 'sendBtn' and method 'onResetButtonClick'");
        target.sendBtn = Utils.castView(view, R.id.reset, "field 'sendBtn'", Button.class);
        view2131362216 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onResetButtonClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.close, "method 'onCloseClick'");
        view2131361907 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The clicked view is passed on because onCloseClick and the background handlers
                // need it to hide the keyboard.
                target.onCloseClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.main_view, "method 'onParentClick'");
        view2131362107 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onParentClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.whiteView, "method 'onWhiteViewClick'");
        view2131362432 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onWhiteViewClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ForgotPasswordActivity target = this.target;
        // Clearing target first makes a repeat call fail here, before it can touch fields that are
        // already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.email = null;
        target.progressBar = null;
        target.sendBtn = null;

        // Each stored view loses its listener, which holds the activity, before its field is
        // cleared.
        view2131362216.setOnClickListener(null);
        view2131362216 = null;
        view2131361907.setOnClickListener(null);
        view2131361907 = null;
        view2131362107.setOnClickListener(null);
        view2131362107 = null;
        view2131362432.setOnClickListener(null);
        view2131362432 = null;
    }
}
