// Stands in for DotProgressBar (com.github.silvestrpredko:dot-progress-bar, not served): a row of dots in which the
// highlighted (larger, opaque) dot moves from left to right while the view is shown.
package com.github.silvestrpredko.dotprogressbar;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class DotProgressBar extends View {

    private static final int DOTS = 5;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ValueAnimator animator = ValueAnimator.ofInt(0, DOTS - 1);
    private int active;

    public DotProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedValue accent = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.colorAccent, accent, true);
        paint.setColor(accent.data);
        animator.setDuration(DOTS * 250L);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(a -> {
            active = (int) a.getAnimatedValue();
            invalidate();
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        animator.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float step = getWidth() / (float) DOTS;
        float radius = Math.min(step, getHeight()) / 4f;
        for (int i = 0; i < DOTS; i++) {
            paint.setAlpha(i == active ? 255 : 90);
            canvas.drawCircle(step * (i + 0.5f), getHeight() / 2f, i == active ? radius * 1.5f : radius, paint);
        }
    }
}
