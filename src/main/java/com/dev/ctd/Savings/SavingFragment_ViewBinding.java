/*
 * Connects SavingFragment's six annotated fields to views inside the fragment's inflated layout,
 * and later releases them. The constructor runs when ButterKnife.bind is called in onCreateView,
 * with the inflated root as source. unbind clears the target and then every field, and a second
 * call throws.
 */
package com.dev.ctd.Savings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dev.ctd.R;

public class SavingFragment_ViewBinding implements Unbinder {
    private SavingFragment target;
    
    @UiThread
    public SavingFragment_ViewBinding(SavingFragment target, View source) {
        this.target = target;
        
        // Each lookup throws if the id is missing from source or the view has another type, and
        // the quoted text names the field in that error.
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        target.savingList = Utils.findRequiredViewAsType(source, R.id.savingList, "field 'savingList'", RecyclerView.class);
        target.totalCount = Utils.findRequiredViewAsType(source, R.id.totalCount, "field 'totalCount'", TextView.class);
        target.currency = Utils.findRequiredViewAsType(source, R.id.currency, "field 'currency'", TextView.class);
        // The layout id totalsavings feeds the field totalSaving; the two names differ, so
        // renaming one does not rename the other.
        target.totalSaving = Utils.findRequiredViewAsType(source, R.id.totalsavings, "field 'totalSaving'", TextView.class);
        target.recent = Utils.findRequiredViewAsType(source, R.id.recent, "field 'recent'", LinearLayout.class);
    }
    
    @Override
    @CallSuper
    public void unbind() {
        SavingFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target first makes a repeat unbind fail at once with the exception above.
        this.target = null;
        
        // Dropping these references means the fragment no longer holds the views from the layout
        // it was bound to.
        target.progressBar = null;
        target.savingList = null;
        target.totalCount = null;
        target.currency = null;
        target.totalSaving = null;
        target.recent = null;
    }
}
