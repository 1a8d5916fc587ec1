// Stands in for SwipeMenuListView (com.baoyz.swipemenulistview, not served): the list type that DeliveryAdapter is
// given; it calls plain ListView methods on it, and no swipe menu is set up anywhere.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.widget.ListView;

public class SwipeMenuListView extends ListView {

    /**
     * This is the only constructor. Unlike the library's class, this one can't be inflated from
     * layout XML.
     */
    public SwipeMenuListView(Context context) {
        super(context);
    }
}
