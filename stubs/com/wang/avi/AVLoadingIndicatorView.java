// Stands in for AVLoadingIndicatorView (com.wang.avi, not served): a loading indicator, here the platform's
// indeterminate spinner; the old DataModel only declares a field of this type.
package com.wang.avi;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class AVLoadingIndicatorView extends ProgressBar {

    /**
     * Indicator style attributes are ignored; only the platform spinner shows.
     */
    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }
}
