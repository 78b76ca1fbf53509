/*
 * Connects ProfileActivity's annotated fields and click methods to the views under a root view,
 * and removes those links on unbind. The constructor finds each required view by id, casts it to
 * the field's type and assigns it, and keeps the three clickable views so their listeners can be
 * removed later. Clicks on the age, gender and update views pass through DebouncingOnClickListener
 * to onAgeGroupClick, onGenderClick and onUpdateProfileClick.
 */
package com.dev.ctd.ProfilePackage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dev.ctd.R;

public class ProfileActivity_ViewBinding implements Unbinder {
    private ProfileActivity target;

    private View ageGroupView;
    private View genderView;
    private View updateProfileView;

    @UiThread
    public ProfileActivity_ViewBinding(ProfileActivity activity) {
        // Uses the window's decor view as the root, so it must run after setContentView has
        // inflated the layout.
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public ProfileActivity_ViewBinding(final ProfileActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is absent or the view has the wrong type; the
        // quoted text names the field in that error.
        target.nameValue = Utils.findRequiredViewAsType(source, R.id.nameValue, "field 'nameValue'", EditText.class);
        target.emailValue = Utils.findRequiredViewAsType(source, R.id.emailValue, "field 'emailValue'", TextView.class);
        // The age view is looked up once and then cast, because the same view serves as both a
        // field and a click source.
        view = Utils.findRequiredView(source, R.id.ageValue, "field 'ageValue' and method 'onAgeGroupClick'");
        target.ageValue = Utils.castView(view, R.id.ageValue, "field 'ageValue'", EditText.class);
        ageGroupView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onAgeGroupClick();
            }
        });
        target.mobileValue = Utils.findRequiredViewAsType(source, R.id.mobileValue, "field 'mobileValue'", EditText.class);
        view = Utils.findRequiredView(source, R.id.genderValue, "field 'genderValue' and method 'onGenderClick'");
        target.genderValue = Utils.castView(view, R.id.genderValue, "field 'genderValue'", EditText.class);
        genderView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onGenderClick();
            }
        });
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        target.imageTick = Utils.findRequiredViewAsType(source, R.id.imageTick, "field 'imageTick'", ImageView.class);
        target.geofenceSwitch = Utils.findRequiredViewAsType(source, R.id.toogle_button, "field 'geofenceSwitch'", Switch.class);
        // allowLocation has only a click method and no field, so the view is kept only in
        // updateProfileView.
        view = Utils.findRequiredView(source, R.id.allowLocation, "method 'onUpdateProfileClick'");
        updateProfileView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onUpdateProfileClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ProfileActivity target = this.target;
        // Unbinding works only once: a second call finds target null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.nameValue = null;
        target.emailValue = null;
        target.ageValue = null;
        target.mobileValue = null;
        target.genderValue = null;
        target.progressBar = null;
        target.imageTick = null;
        target.geofenceSwitch = null;

        // Removing the listeners drops the anonymous classes, which hold a reference to the
        // activity.
        ageGroupView.setOnClickListener(null);
        ageGroupView = null;
        genderView.setOnClickListener(null);
        genderView = null;
        updateProfileView.setOnClickListener(null);
        updateProfileView = null;
    }
}
