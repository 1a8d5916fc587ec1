/*
 * A ScrollView that lets horizontal drags pass to its children. It sums the absolute x and y
 * travel since the last ACTION_DOWN and declines to intercept a move once the horizontal total
 * exceeds the vertical one. Otherwise ScrollView's own logic decides.
 */
package com.galtaren.lib.chartous.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class VerticalScrollView extends ScrollView
{
    /**
     * Distance to determine it's a horizontal intercept of not
     */
    private float xDistance, yDistance, lastX, lastY;

    public VerticalScrollView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        switch (ev.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                // The totals are reset on each new touch so that travel from an earlier gesture
                // does not count.
                xDistance = yDistance = 0f;
                lastX = ev.getX();
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                final float curX = ev.getX();
                final float curY = ev.getY();
                // For example, a first move of +5 in x and +1 in y gives totals 5 and 1, so it
                // returns false; ACTION_MOVE needs no break because it is the last case.
                xDistance += Math.abs(curX - lastX);
                yDistance += Math.abs(curY - lastY);
                lastX = curX;
                lastY = curY;
                // Если горизонтальное смещение больше вертикального, то
                // событие не перехватывается и уходит дочерним view
                if (xDistance > yDistance)
                {
                    return false;
                }
        }
        return super.onInterceptTouchEvent(ev);
    }
}
