/*
 * Binds the title text, savings text and image of one basket row into a ViewHolder, and unbind
 * nulls them again.
 */
package com.dev.ctd.Basket;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dev.ctd.R;

public class CustomAdapter$ViewHolder_ViewBinding implements Unbinder {

    private CustomAdapter.ViewHolder target;

    @UiThread
    public CustomAdapter$ViewHolder_ViewBinding(CustomAdapter.ViewHolder target, View source) {
        this.target = target;

        // A missing id or a wrong view type throws right away, with the field name in the message.
        target.firstText = Utils.findRequiredViewAsType(source, R.id.textView5, "field 'firstText'", TextView.class);
        target.secondText = Utils.findRequiredViewAsType(source, R.id.textView6, "field 'secondText'", TextView.class);
        target.image = Utils.findRequiredViewAsType(source, R.id.imageView5, "field 'image'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CustomAdapter.ViewHolder viewHolder = this.target;
        if (viewHolder == null) {
            // target is nulled on the first unbind, so a second call throws.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        viewHolder.firstText = null;
        viewHolder.secondText = null;
        viewHolder.image = null;
    }
}
