/*
 * Finds the fragment's list, empty view, fab and progress layout in its root view and assigns them
 * to its fields. Fab clicks are wired to onFabClick. unbind nulls those fields, detaches the click
 * listener, and throws if it is called twice.
 */
package com.dev.ctd.Basket;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dev.ctd.R;

public class BasketFragment_ViewBinding implements Unbinder {

    private BasketFragment target;
    /**
     * The fab view is kept so unbind can remove its click listener.
     */
    private View fabView;

    @UiThread
    public BasketFragment_ViewBinding(final BasketFragment fragment, View source) {
        this.target = fragment;

        // findRequiredViewAsType throws when an id is missing or has a different view type, naming
        // the field in the message.
        fragment.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        fragment.noDataView = Utils.findRequiredViewAsType(source, R.id.noDataView, "field 'noDataView'", LinearLayout.class);
        View view = Utils.findRequiredView(source, R.id.fab, "field 'fab' and method 'onFabClick'");
        fragment.fab = Utils.castView(view, R.id.fab, "field 'fab'", LinearLayout.class);
        this.fabView = view;
        // DebouncingOnClickListener ignores further clicks until its posted reset runs, so a quick
        // double tap calls onFabClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View p0) {
                fragment.onFabClick();
            }
        });

        fragment.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBarLayout, "field 'progressBar'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BasketFragment basketFragment = this.target;
        if (basketFragment == null) {
            // target is nulled on the first unbind, so a repeated call throws here.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        basketFragment.recyclerView = null;
        basketFragment.noDataView = null;
        basketFragment.fab = null;
        basketFragment.progressBar = null;


        // Clearing the listener stops the fab from keeping a reference to the fragment after
        // unbinding.
        this.fabView.setOnClickListener(null);
        this.fabView = null;
    }
}
