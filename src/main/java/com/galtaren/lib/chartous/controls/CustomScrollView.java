/*
 * A ScrollView that takes over a touch gesture only when both ScrollView's own intercept logic and
 * a gesture detector agree. The detector's listener reports a scroll as vertical when its y
 * distance exceeds its x distance. Fading edges are switched off when the view is built.
 */
package com.galtaren.lib.chartous.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

public class CustomScrollView extends ScrollView
{
    private GestureDetector mGestureDetector;
    View.OnTouchListener mGestureListener;

    public CustomScrollView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        mGestureDetector = new GestureDetector(context, new YScrollDetector());

        this.setFadingEdgeLength(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event)
    {
        // Because && short-circuits, the detector is given an event only when super has already
        // chosen to intercept it.
        return super.onInterceptTouchEvent(event) && mGestureDetector
                .onTouchEvent(event);
    }

    class YScrollDetector extends GestureDetector.SimpleOnGestureListener
    {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                                float distanceY)
        {
            // For example, distanceX 10 and distanceY 4 returns false, so the child keeps the
            // horizontal drag.
            return Math.abs(distanceY) > Math.abs(distanceX);
        }
    }
}
