/*
 * ViewPager that advances to the next page every five seconds while it is visible and has more
 * than one page. It posts a self-rescheduling runnable on a main-looper Handler. setAdapter, or an
 * outside call to startPaging, schedules the first run; stopPaging and detaching from the window
 * clear the flag and every pending callback. Each touch records a timestamp, and the runnable does
 * not advance until five seconds have passed since that touch.
 */
package com.dev.ctd.AllDeals;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Date;

public class AutoPagingViewPager extends ViewPager {
    private final int DELAY = 5000; //millisecond
    private boolean mIsPaging;
    private long mLastTouchTime;
    private Handler mHandler;

    public AutoPagingViewPager(Context context) {
        super(context);
        init();
    }

    public AutoPagingViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mHandler = new Handler(getContext().getMainLooper());
    }

    @Override
    public void onDetachedFromWindow() {
        // Nothing in this class restarts paging when the view is attached again; setAdapter or
        // startPaging must be called.
        super.onDetachedFromWindow();
        // Clearing the flag and the pending runnable stops paging.
        stopPaging();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        mLastTouchTime = new Date().getTime();
        return super.onTouchEvent(ev);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);

        if (adapter != null && adapter.getCount() > 1 && getVisibility() == View.VISIBLE) {
            startPaging();
        }
    }

    public void startPaging() {
        // The mIsPaging check stops a second call from queuing another runnable, which would
        // advance pages twice as often.
        if (!mIsPaging && getAdapter() != null && getAdapter().getCount() > 1 && getVisibility() == View.VISIBLE) {
            mIsPaging = true;
            mHandler.postDelayed(new PagingRunnable(), DELAY);
        }
    }

    public void stopPaging() {
        mIsPaging = false;
        mHandler.removeCallbacksAndMessages(null);
    }

    private class PagingRunnable implements Runnable {

        @Override
        public void run() {
            long now = new Date().getTime();
            long timeSinceLastTouch = now - mLastTouchTime;

            if (mIsPaging) {
                if (timeSinceLastTouch >= DELAY) {
                    // Modulo wraps the last page back to the first: with 3 pages, item 2 becomes
                    // (2+1)%3 = 0.
                    setCurrentItem((getCurrentItem() + 1) % getAdapter().getCount(), true);
                    mLastTouchTime = 0;
                }

                // Zeroing the touch time after a page turn selects a full DELAY. Otherwise the
                // wait is what remains of DELAY: a touch 2000 ms ago gives min(5000, 3000) = 3000
                // ms.
                mHandler.postDelayed(this, mLastTouchTime != 0 ? Math.min(DELAY, DELAY - timeSinceLastTouch) : DELAY);
            }
        }
    }
}
