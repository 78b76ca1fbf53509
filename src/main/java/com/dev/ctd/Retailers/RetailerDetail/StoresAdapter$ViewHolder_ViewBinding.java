/*
 * Connects a StoresAdapter row holder to the views in its item layout. The constructor looks up
 * each row view by id in source and stores it in the holder, and unbind drops those references.
 * The constructor must run before the holder's fields are read.
 */
package com.dev.ctd.Retailers.RetailerDetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dev.ctd.R;

public class StoresAdapter$ViewHolder_ViewBinding implements Unbinder {
    private StoresAdapter.ViewHolder target;
    
    @UiThread
    public StoresAdapter$ViewHolder_ViewBinding(StoresAdapter.ViewHolder target, View source) {
        this.target = target;
        
        // Each lookup throws if the id is absent from source or the view has another type, and the
        // quoted field name goes into that error message.
        target.name = Utils.findRequiredViewAsType(source, R.id.storeName, "field 'name'", TextView.class);
        target.address = Utils.findRequiredViewAsType(source, R.id.storeAddress, "field 'address'", TextView.class);
        target.distance = Utils.findRequiredViewAsType(source, R.id.distance, "field 'distance'", TextView.class);
    }
    
    @Override
    @CallSuper
    public void unbind() {
        StoresAdapter.ViewHolder target = this.target;
        // Clearing target before the fields makes a second unbind throw instead of quietly
        // repeating.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        
        target.name = null;
        target.address = null;
        target.distance = null;
    }
}
