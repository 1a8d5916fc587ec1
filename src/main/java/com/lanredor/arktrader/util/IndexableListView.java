package com.lanredor.arktrader.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView whose fast-scroll thumb shows the sections of its adapter (a SectionIndexer, e.g. the
 * first letters of the country list) and jumps to them.
 */
public class IndexableListView extends ListView {

    /**
     * Takes attributes only, so the view is made by inflating a layout.
     */
    public IndexableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
