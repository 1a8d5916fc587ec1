// Stands in for MultiSpinnerFilter's MultiSpinnerSearch (com.androidbuts.multispinnerfilter, not served): the
// multi-select spinner type of a field in MailComposerActivity, which sets it nowhere.
package com.androidbuts.multispinnerfilter;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSpinner;

public class MultiSpinnerSearch extends AppCompatSpinner {

    public MultiSpinnerSearch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
