/*
 * Binds SavingsActivity's title TextView by id, and clears it on unbind. The one-argument
 * constructor searches from the window's decor view, so the content view must already be set; the
 * two-argument form searches the given view. A second unbind throws because the target is cleared
 * first.
 */
package com.dev.ctd.Savings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dev.ctd.R;

public class SavingsActivity_ViewBinding implements Unbinder {
    private SavingsActivity target;
    
    @UiThread
    public SavingsActivity_ViewBinding(SavingsActivity target) {
        this(target, target.getWindow().getDecorView());
    }
    
    @UiThread
    public SavingsActivity_ViewBinding(SavingsActivity target, View source) {
        this.target = target;
        
        // Throws if toolbar_title is missing or is not a TextView, naming the field in the
        // message.
        target.toolbarTittle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTittle'", TextView.class);
    }
    
    @Override
    @CallSuper
    public void unbind() {
        SavingsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        
        target.toolbarTittle = null;
    }
}
