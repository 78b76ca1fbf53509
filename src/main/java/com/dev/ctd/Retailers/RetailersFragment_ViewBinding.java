/*
 * Looks up the retailers RecyclerView and ProgressBar in the layout and stores them in
 * RetailersFragment's fields; unbind clears them.
 */
package com.dev.ctd.Retailers;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dev.ctd.R;

public class RetailersFragment_ViewBinding implements Unbinder {
    private RetailersFragment target;

    @UiThread
    public RetailersFragment_ViewBinding(RetailersFragment target, View view) {
        this.target = target;

        // A required lookup throws when the id is missing from the layout or the view has a
        // different type.
        target.retail_list = Utils.findRequiredViewAsType(view, R.id.retail_list, "field 'retail_list'", RecyclerView.class);
        target.progressBar = Utils.findRequiredViewAsType(view, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RetailersFragment target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.retail_list = null;
        target.progressBar = null;
    }
}
