// Replacement for TutoShowcase (com.github.florent37.tutoshowcase): a dimmed overlay on the activity's decor view
// holding a tutorial layout, with clear round rects or circles over the highlighted views and their click listeners.
package com.github.florent37.tutoshowcase;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class TutoShowcase {

    private static class Highlight {
        View target;
        View area;
        boolean circle;
    }

    private final Activity mActivity;
    private final FrameLayout mOverlay;
    private final List<Highlight> mHighlights = new ArrayList<>();
    private final Path mHoles = new Path();
    private final Paint mDim = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Highlight mCurrent;

    private TutoShowcase(Activity activity) {
        mActivity = activity;
        final float density = activity.getResources().getDisplayMetrics().density;
        mDim.setColor(0xB3000000);
        mHoles.setFillType(Path.FillType.INVERSE_WINDING);
        mOverlay = new FrameLayout(activity) {
            @Override
            protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
                super.onLayout(changed, left, top, right, bottom);
                // Holes and their click areas follow the targets' places in the window.
                int[] origin = new int[2];
                int[] place = new int[2];
                getLocationInWindow(origin);
                float margin = 4 * density;
                mHoles.reset();
                for (Highlight highlight : mHighlights) {
                    highlight.target.getLocationInWindow(place);
                    RectF bounds = new RectF(place[0] - origin[0], place[1] - origin[1],
                            place[0] - origin[0] + highlight.target.getWidth(),
                            place[1] - origin[1] + highlight.target.getHeight());
                    bounds.inset(-margin, -margin);
                    if (highlight.circle) {
                        float radius = Math.max(bounds.width(), bounds.height()) / 2;
                        bounds.set(bounds.centerX() - radius, bounds.centerY() - radius,
                                bounds.centerX() + radius, bounds.centerY() + radius);
                        mHoles.addCircle(bounds.centerX(), bounds.centerY(), radius, Path.Direction.CW);
                    } else {
                        mHoles.addRoundRect(bounds, 8 * density, 8 * density, Path.Direction.CW);
                    }
                    highlight.area.layout((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom);
                }
            }

            @Override
            protected void dispatchDraw(Canvas canvas) {
                canvas.drawPath(mHoles, mDim);
                super.dispatchDraw(canvas);
            }
        };
        // Touches outside the tutorial's own views stop here, not in the screen below.
        mOverlay.setClickable(true);
        mOverlay.setFitsSystemWindows(true);
    }

    public static TutoShowcase from(Activity activity) {
        return new TutoShowcase(activity);
    }

    public TutoShowcase setContentView(int layout) {
        mOverlay.addView(LayoutInflater.from(mActivity).inflate(layout, mOverlay, false), 0);
        return this;
    }

    public TutoShowcase onClickContentView(int id, View.OnClickListener listener) {
        mOverlay.findViewById(id).setOnClickListener(listener);
        return this;
    }

    /**
     * Takes only a View; the real TutoShowcase also accepts a view id here.
     */
    public TutoShowcase on(View view) {
        mCurrent = new Highlight();
        mCurrent.target = view;
        mCurrent.area = new View(mActivity);
        mHighlights.add(mCurrent);
        mOverlay.addView(mCurrent.area, new FrameLayout.LayoutParams(0, 0));
        return this;
    }

    public TutoShowcase addRoundRect() {
        mCurrent.circle = false;
        return this;
    }

    public TutoShowcase addCircle() {
        mCurrent.circle = true;
        return this;
    }

    // Taps on the highlighted area of the last view given to on().
    public TutoShowcase onClick(View.OnClickListener listener) {
        mCurrent.area.setOnClickListener(listener);
        return this;
    }

    /**
     * Shows the overlay on every call; the real TutoShowcase also offers showOnce, which shows it
     * only the first time for a key, and this stub has no such method.
     */
    public void show() {
        ((ViewGroup) mActivity.getWindow().getDecorView()).addView(mOverlay,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void dismiss() {
        ((ViewGroup) mOverlay.getParent()).removeView(mOverlay);
    }
}
