/*
 * Binds the toolbar_title view from the activity's window decor view into toolbarTittle, and
 * unbind clears that field again.
 */
package com.dev.ctd.Basket;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dev.ctd.R;

public class BasketActivity_ViewBinding implements Unbinder {

    private BasketActivity target;

    @UiThread
    public BasketActivity_ViewBinding(BasketActivity target) {
        // The one-argument form searches the whole decor view, so the view can sit anywhere in the
        // activity layout.
        this(target, target.getWindow().getDecorView());
    }

    @Override
    @CallSuper
    public void unbind() {
        BasketActivity basketActivity = this.target;
        if (basketActivity == null) {
            // unbind nulls target, so a second call lands here and throws.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        basketActivity.toolbarTittle = null;

    }
    @UiThread
    public BasketActivity_ViewBinding(BasketActivity target, View source) {
        this.target = target;

        this.target.toolbarTittle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTittle'", TextView.class);
    }
}
