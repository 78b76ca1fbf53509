/*
 * Changes only measuring and falls back to normal measuring when the drawable is missing or has no
 * intrinsic size.
 */
package com.dev.ctd;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * An ImageView that fills its width and takes the height the image's aspect ratio gives.
 */
public class DynamicImageView extends AppCompatImageView {

	public DynamicImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Drawable d = getDrawable();
		// Drawables without an intrinsic size report -1, which would give a bad height, so they
		// take the default path.
		if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
			int width = MeasureSpec.getSize(widthMeasureSpec);
			// For example, width 1080 with a 400×300 image gives 1080 * 300 / 400 = 810.
			// Multiplying before dividing avoids losing precision, and the height spec is ignored.
			int height = width * d.getIntrinsicHeight() / d.getIntrinsicWidth();
			setMeasuredDimension(width, height);
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
