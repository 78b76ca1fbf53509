// Replacement for ViewPagerIndicator (com.github.vivchar.viewpagerindicator): a row of page dots that follows a
// ViewPager's page and its adapter's size; the current page's dot is larger and darker.
package com.github.vivchar.viewpagerindicator;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

public class ViewPagerIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {

    private ViewPager mPager;

    private final DataSetObserver mAdapterObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            addDots();
        }
    };

    /**
     * Dot sizes, margins and colors are fixed in onPageSelected; the real ViewPagerIndicator reads
     * them from XML attributes, which this stub passes only to LinearLayout.
     */
    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void setupWithViewPager(ViewPager pager) {
        mPager = pager;
        pager.removeOnPageChangeListener(this);
        pager.addOnPageChangeListener(this);
        pager.getAdapter().registerDataSetObserver(mAdapterObserver);
        addDots();
    }

    private void addDots() {
        removeAllViews();
        for (int i = 0; i < mPager.getAdapter().getCount(); i++) {
            addView(new View(getContext()));
        }
        onPageSelected(mPager.getCurrentItem());
    }

    @Override
    public void onPageSelected(int position) {
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < getChildCount(); i++) {
            boolean selected = i == position;
            int size = (int) ((selected ? 8 : 6) * density);
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins((int) (3 * density), 0, (int) (3 * density), 0);
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(selected ? 0xFF616161 : 0xFFBDBDBD);
            View child = getChildAt(i);
            child.setBackground(dot);
            child.setLayoutParams(params);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
