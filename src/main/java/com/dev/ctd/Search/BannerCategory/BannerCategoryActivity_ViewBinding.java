/*
 * Connects the activity's three view fields to views found by id and clears them again on unbind.
 * The views are looked up either in the window's decor view or in a given root.
 * findRequiredViewAsType fails when a view is missing or has the wrong type, and puts the field
 * name in the message. unbind works once per binding; a second call throws because target has
 * already been set to null.
 */
package com.dev.ctd.Search.BannerCategory;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dev.ctd.R;

public class BannerCategoryActivity_ViewBinding implements Unbinder {
    private BannerCategoryActivity target;

    @UiThread
    public BannerCategoryActivity_ViewBinding(BannerCategoryActivity target) {
        // Uses the whole window as the search root, so setContentView must have run first.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BannerCategoryActivity_ViewBinding(BannerCategoryActivity target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        target.noDataView = Utils.findRequiredViewAsType(source, R.id.noDataView, "field 'noDataView'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BannerCategoryActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.progressBar = null;
        target.noDataView = null;
    }
}
