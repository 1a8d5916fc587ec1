/*
 * A flag stops the pager from reacting to touch. While it is set, the pager neither intercepts
 * touches from its pages nor handles them itself, so touches reach the page content.
 */
package com.lanredor.arktrader.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager whose swiping between pages can be turned off (disableScroll(true)); pages still
 * change through setCurrentItem.
 */
public class CustomViewPager extends ViewPager {
    private boolean mScrollDisabled;

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void disableScroll(boolean disable) {
        mScrollDisabled = disable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // && short-circuits, so with scrolling off ViewPager's own handler is never called for the
        // event.
        return !mScrollDisabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !mScrollDisabled && super.onTouchEvent(ev);
    }
}
