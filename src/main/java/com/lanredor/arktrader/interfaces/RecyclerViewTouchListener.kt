package com.lanredor.arktrader.interfaces

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Turns taps and long presses on a RecyclerView's rows into ClickListener calls with the row's
 * adapter position; the tap also hands on the event, so callers can tell which part was touched.
 */
class RecyclerViewTouchListener(
    context: Context,
    private val recyclerView: RecyclerView,
    private val clickListener: ClickListener
) : RecyclerView.OnItemTouchListener {

    interface ClickListener {
        fun onClick(view: View, position: Int, e: MotionEvent)
        fun onLongClick(view: View?, position: Int)
    }

    private val gestureDetector =
        GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
            // Returning true makes the detector's onTouchEvent report the tap, so onClick fires
            // only for taps, not for scrolls or flings.
            override fun onSingleTapUp(e: MotionEvent): Boolean = true

            override fun onLongPress(e: MotionEvent) {
                // A long press comes from the detector's timer, after the touch was intercepted,
                // so the row is looked up again.
                val child = recyclerView.findChildViewUnder(e.x, e.y)
                if (child != null) {
                    // The position can be RecyclerView.NO_POSITION (-1) while the adapter is
                    // changing; listeners must check for it.
                    clickListener.onLongClick(child, recyclerView.getChildAdapterPosition(child))
                }
            }
        })

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        val child = rv.findChildViewUnder(e.x, e.y)
        // Events are passed to the detector only while they are over a row.
        if (child != null && gestureDetector.onTouchEvent(e)) {
            clickListener.onClick(child, rv.getChildAdapterPosition(child), e)
        }
        // Never intercepts, so the rows still get their own touches and scrolling keeps working.
        return false
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {}

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}
}
