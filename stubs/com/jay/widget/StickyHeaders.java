// Stands in for Sticky-LayoutManager's StickyHeaders (com.jay.widget, not served): the adapter tells which of its
// positions are headers.
package com.jay.widget;

public interface StickyHeaders {
    boolean isStickyHeader(int position);
}
