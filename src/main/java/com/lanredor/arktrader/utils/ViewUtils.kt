package com.lanredor.arktrader.utils

import android.view.View

object ViewUtils {

    /**
     * True when the screen point (rx, ry) lies inside the view's area on the screen.
     */
    fun isViewContains(view: View, rx: Float, ry: Float): Boolean {
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        val x = location[0]
        val y = location[1]
        // The edges are inclusive, so a point exactly on the right or bottom border still counts
        // as inside.
        return rx >= x && rx <= x + view.width && ry >= y && ry <= y + view.height
    }
}
