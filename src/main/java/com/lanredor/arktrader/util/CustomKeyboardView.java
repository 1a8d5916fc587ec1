package com.lanredor.arktrader.util;

import android.content.Context;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;

/**
 * The trade ticket's numeric keyboard (R.xml.keyboard), shown in place of the soft keyboard.
 */
public class CustomKeyboardView extends KeyboardView {

    /**
     * Every constructor takes attributes, so the view is only made by inflating a layout.
     */
    public CustomKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomKeyboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
