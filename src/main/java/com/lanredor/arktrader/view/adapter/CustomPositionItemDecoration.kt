/*
 * Reads android:listDivider from the context's theme once and recycles the TypedArray at once.
 * getItemOffsets reserves the divider's intrinsic height (vertical) or width (horizontal) after a
 * row, and onDraw paints the drawable into that gap; both skip the same rows through isLast. When
 * the theme has no divider the drawable is null and both return without effect.
 */
package com.lanredor.arktrader.view.adapter

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Draws the theme's list divider between rows (after every row but the last), across the list for
 * a vertical orientation and down it for a horizontal one.
 */
class CustomPositionItemDecoration(context: Context, private val orientation: Int) :
    RecyclerView.ItemDecoration() {

    private val divider: Drawable?

    init {
        val attributes = context.obtainStyledAttributes(intArrayOf(android.R.attr.listDivider))
        divider = attributes.getDrawable(0)
        attributes.recycle()
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val d = divider ?: return
        if (isLast(view, parent)) return
        if (orientation == LinearLayoutManager.VERTICAL) outRect.set(0, 0, 0, d.intrinsicHeight)
        else outRect.set(0, 0, d.intrinsicWidth, 0)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val d = divider ?: return
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (isLast(child, parent)) continue
            val params = child.layoutParams as RecyclerView.LayoutParams
            if (orientation == LinearLayoutManager.VERTICAL) {
                // Margin and translation are added so the line follows a row that is moving, e.g.
                // bottom 200, margin 4 and translationY -10 give a divider top of 194.
                val top = child.bottom + params.bottomMargin + child.translationY.toInt()
                d.setBounds(parent.paddingLeft, top, parent.width - parent.paddingRight, top + d.intrinsicHeight)
            } else {
                val left = child.right + params.rightMargin + child.translationX.toInt()
                d.setBounds(left, parent.paddingTop, left + d.intrinsicWidth, parent.height - parent.paddingBottom)
            }
            d.draw(c)
        }
    }

    private fun isLast(view: View, parent: RecyclerView): Boolean {
        val position = parent.getChildAdapterPosition(view)
        val count = parent.adapter?.itemCount ?: 0
        // A view being removed has NO_POSITION and gets no divider; with 5 items, position 4 or
        // more counts as last, and with no adapter every row does.
        return position == RecyclerView.NO_POSITION || position >= count - 1
    }
}
