// Stands in for LoadingDots (com.eyalbira.loadingdots, not served): a row of dots that jump one after the other while
// the view is shown. The dot size comes from a dimension resource (the app defines
// R.dimen.LoadingDots_dots_size_default).
package com.eyalbira.loadingdots;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.animation.LinearInterpolator;

public class LoadingDots extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int dotsCount = 3;
    private int dotSize;
    private float phase;
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);

    public LoadingDots(Context context) {
        super(context);
        dotSize = (int) (8 * context.getResources().getDisplayMetrics().density);
        paint.setColor(Color.GRAY);
        animator.setDuration(1200);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(a -> {
            phase = (float) a.getAnimatedValue();
            invalidate();
        });
    }

    public void setDotsCount(int count) {
        dotsCount = Math.max(1, count);
        requestLayout();
    }

    public void setDotsSizeRes(int resId) {
        dotSize = getResources().getDimensionPixelSize(resId);
        requestLayout();
    }

    public void setDotsColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = dotsCount * dotSize * 2 + getPaddingLeft() + getPaddingRight();
        int height = dotSize * 3 + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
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
        float radius = dotSize / 2f;
        float rowWidth = dotsCount * dotSize * 2 - dotSize;
        float left = (getWidth() - rowWidth) / 2f + radius;
        float baseY = getHeight() / 2f + radius;
        for (int i = 0; i < dotsCount; i++) {
            // Each dot jumps (half a sine) during its own slice of the cycle.
            float local = phase * dotsCount - i;
            float jump = local >= 0 && local <= 1 ? (float) Math.sin(Math.PI * local) * dotSize : 0f;
            canvas.drawCircle(left + i * dotSize * 2, baseY - jump, radius, paint);
        }
    }
}
