/*
 * Connects CameraActivity to its layout. It looks up each bound view, casts it and stores it in
 * the activity's fields, and attaches click listeners that call onCaptureImage, onCancelReload and
 * onSubmitImage. The three clickable views are kept in fields so that unbind can later detach
 * their listeners and drop every reference to the activity. The listeners are ButterKnife
 * debouncing listeners, so rapid repeated taps collapse into one call.
 */
package com.dev.ctd.ScanRecipt.Camera;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dev.ctd.R;

public class CameraActivity_ViewBinding implements Unbinder {
  private CameraActivity target;

  private View view2131361901;

  private View view2131361882;

  private View view2131362306;

  @UiThread
  public CameraActivity_ViewBinding(CameraActivity target) {
    // Uses the window's decor view as the root of every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CameraActivity_ViewBinding(final CameraActivity target, View source) {
    this.target = target;

    View view;
    // The lookup throws when the view is missing or of another type, so a layout change surfaces
    // at bind time.
    target.mLayPreview = Utils.findRequiredViewAsType(source, R.id.camera_preview, "field 'mLayPreview'", FrameLayout.class);
    // The description names both the field and the method, and only appears in the error message.
    view = Utils.findRequiredView(source, R.id.clickImage, "field 'mCapture' and method 'onCaptureImage'");
    target.mCapture = Utils.castView(view, R.id.clickImage, "field 'mCapture'", ImageView.class);
    view2131361901 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCaptureImage(p0);
      }
    });
    target.mSubmit = Utils.findRequiredViewAsType(source, R.id.submitView, "field 'mSubmit'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.cancel_reload, "field 'mCancelReload' and method 'onCancelReload'");
    target.mCancelReload = Utils.castView(view, R.id.cancel_reload, "field 'mCancelReload'", ImageView.class);
    view2131361882 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelReload();
      }
    });
    target.mBorder = Utils.findRequiredViewAsType(source, R.id.reciept_border, "field 'mBorder'", RelativeLayout.class);
    target.mTextCapture = Utils.findRequiredViewAsType(source, R.id.txt_take_photo, "field 'mTextCapture'", TextView.class);
    target.mTextRetake = Utils.findRequiredViewAsType(source, R.id.txt_retake, "field 'mTextRetake'", TextView.class);
    target.mTextBottom = Utils.findRequiredViewAsType(source, R.id.textBottom1, "field 'mTextBottom'", TextView.class);
    target.mTextTop = Utils.findRequiredViewAsType(source, R.id.textTop, "field 'mTextTop'", TextView.class);
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgress'", RelativeLayout.class);
    // Submit is bound only to a method, so no activity field receives this view.
    view = Utils.findRequiredView(source, R.id.submit, "method 'onSubmitImage'");
    view2131362306 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmitImage();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CameraActivity target = this.target;
    // A second unbind throws instead of failing quietly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayPreview = null;
    target.mCapture = null;
    target.mSubmit = null;
    target.mCancelReload = null;
    target.mBorder = null;
    target.mTextCapture = null;
    target.mTextRetake = null;
    target.mTextBottom = null;
    target.mTextTop = null;
    target.mProgress = null;

    // Detaching the listeners ends the views' references to the activity.
    view2131361901.setOnClickListener(null);
    view2131361901 = null;
    view2131361882.setOnClickListener(null);
    view2131361882 = null;
    view2131362306.setOnClickListener(null);
    view2131362306 = null;
  }
}
