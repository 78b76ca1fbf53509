/*
 * Connects InfoDialogScreen's annotated fields and close handler to views found under a source
 * view, and clears them again on unbind. The one-argument constructor searches the window's decor
 * view, and findRequiredViewAsType looks up each id and casts it, failing with the quoted field
 * name in its message. The close view is kept in a field so that unbind can remove its listener.
 */
package com.dev.ctd.DashBoard.ContentDialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dev.ctd.DynamicImageView;
import com.dev.ctd.R;

public class InfoDialogScreen_ViewBinding implements Unbinder {
    private InfoDialogScreen target;

    private View view2131361908;

    @UiThread
    public InfoDialogScreen_ViewBinding(InfoDialogScreen target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public InfoDialogScreen_ViewBinding(final InfoDialogScreen target, View source) {
        this.target = target;

        View view;
        target.mOpen = Utils.findRequiredViewAsType(source, R.id.open, "field 'mOpen'", Button.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.e_title, "field 'mTitle'", TextView.class);
        target.mDesc = Utils.findRequiredViewAsType(source, R.id.e_desc, "field 'mDesc'", TextView.class);
        target.mLogo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'mLogo'", DynamicImageView.class);
        target.mParent = Utils.findRequiredViewAsType(source, R.id.parent, "field 'mParent'", CoordinatorLayout.class);
        target.mProgress = Utils.findRequiredViewAsType(source, R.id.infoclipprogress, "field 'mProgress'", ProgressBar.class);
        // DebouncingOnClickListener filters out rapid repeat clicks before it forwards to onClose.
        view = Utils.findRequiredView(source, R.id.close_dialog, "method 'onClose'");
        view2131361908 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClose();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        InfoDialogScreen target = this.target;
        // A second unbind throws, because the first one already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mOpen = null;
        target.mTitle = null;
        target.mDesc = null;
        target.mLogo = null;
        target.mParent = null;
        target.mProgress = null;

        // Removing the listener drops the reference to target that the anonymous listener holds.
        view2131361908.setOnClickListener(null);
        view2131361908 = null;
    }
}
