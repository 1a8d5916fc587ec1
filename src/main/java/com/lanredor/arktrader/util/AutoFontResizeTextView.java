/*
 * Fits one line of text to the view's width by trying sizes downwards from a remembered maximum.
 * The maximum starts as the size at construction and is replaced by every outside setTextSize
 * call. fitText applies its result through super.setTextSize, so the maximum is kept. Width
 * changes, text changes and resetTextSize all rerun the fit.
 */
package com.lanredor.arktrader.util;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A one-line TextView that makes its text smaller, down to MIN_TEXT_SIZE_SP, until the text fits
 * its width; its own text size is the largest one used.
 */
public class AutoFontResizeTextView extends AppCompatTextView {
    private static final float MIN_TEXT_SIZE_SP = 8;
    private float mMaxTextSize;

    public AutoFontResizeTextView(Context context) {
        this(context, null);
    }

    public AutoFontResizeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public AutoFontResizeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mMaxTextSize = getTextSize();
        setMaxLines(1);
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        // fitText's sizes bypass this override, so only callers' sizes become the new maximum.
        mMaxTextSize = getTextSize();
    }

    // Back to the largest size, made smaller again only as far as the text needs.
    public void resetTextSize() {
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, mMaxTextSize);
        fitText(getWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw) fitText(w);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        fitText(getWidth());
    }

    private void fitText(int width) {
        int available = width - getPaddingLeft() - getPaddingRight();
        // Before layout the width is 0, so nothing is fitted until onSizeChanged brings a real
        // width.
        if (available <= 0 || mMaxTextSize <= 0) return;
        float min = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, MIN_TEXT_SIZE_SP, getResources().getDisplayMetrics());
        Paint paint = new Paint(getPaint());
        String text = getText().toString();
        float size = mMaxTextSize;
        paint.setTextSize(size);
        // Shrinks by one pixel a step, so from 40 px with a 16 px floor it measures at most 25
        // sizes; it can stop up to 1 px under a fractional floor.
        while (size > min && paint.measureText(text) > available) {
            size -= 1;
            paint.setTextSize(size);
        }
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }
}
