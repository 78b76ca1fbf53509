/*
 * Wires ReferFragment to its layout. It looks up the referral-code and description TextViews and
 * stores them in the fragment's fields. It attaches click listeners to the invite and share views
 * that call the fragment's WhatsApp and general share handlers. unbind reverses all of this.
 */
package com.dev.ctd.ReferEarn;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dev.ctd.R;

public class ReferFragment_ViewBinding implements Unbinder {
    /**
     * Null after unbind; used to detect a second unbind.
     */
    private ReferFragment target;

    /**
     * Kept so unbind can remove the click listeners it added.
     */
    private View inviteView;
    private View shareView;

    @UiThread
    public ReferFragment_ViewBinding(final ReferFragment target, View source) {
        this.target = target;

        View view;
        // A required lookup throws when the id is missing from the layout or the view has a
        // different type.
        target.referCodeView = Utils.findRequiredViewAsType(source, R.id.referCode, "field 'referCodeView'", TextView.class);
        target.mDesc = Utils.findRequiredViewAsType(source, R.id.description, "field 'mDesc'", TextView.class);
        view = Utils.findRequiredView(source, R.id.invite, "method 'onWhatsAppShareClick'");
        inviteView = view;
        // The debouncing listener drops rapid repeated clicks, so one tap starts at most one
        // share.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onWhatsAppShareClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.share, "method 'onAppShareClick'");
        shareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onAppShareClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ReferFragment target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.referCodeView = null;
        target.mDesc = null;

        // Clearing the listeners drops their references to the fragment.
        inviteView.setOnClickListener(null);
        inviteView = null;
        shareView.setOnClickListener(null);
        shareView = null;
    }
}
