/*
 * Shows a price string with its last two characters drawn at 1.4 times the text size through a
 * RelativeSizeSpan; for example, "1.23456" has "56" enlarged. A string shorter than two characters
 * is shown without a span.
 */
package com.lanredor.arktrader;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A price in a quote row, its last two digits (the pips) larger than the rest.
 */
public class ExtentedPriceView extends AppCompatTextView {
    private static final float PIPS_SCALE = 1.4f;

    public ExtentedPriceView(Context context) {
        super(context);
    }

    public ExtentedPriceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPrice(String price) {
        SpannableString text = new SpannableString(price);
        if (price.length() >= 2)
            text.setSpan(new RelativeSizeSpan(PIPS_SCALE), price.length() - 2, price.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(text);
    }
}
