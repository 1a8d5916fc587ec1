// Stands in for NavigationTabStrip (com.gigamole.navigationtabstrip, not served): a row of tab titles (the string
// array of the layout's android:entries) with a strip under the selected one. A tap or setTabIndex selects a tab and
// tells the listener (onStartTabSelected, then onEndTabSelected).
package com.gigamole.navigationtabstrip

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

class NavigationTabStrip @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    interface OnTabStripSelectedIndexListener {
        fun onStartTabSelected(title: String?, index: Int)

        fun onEndTabSelected(title: String?, index: Int)
    }

    var onTabStripSelectedIndexListener: OnTabStripSelectedIndexListener? = null

    private val titles: List<String>
    private var tabIndex = -1
    private val stripPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val stripHeight = 2 * resources.displayMetrics.density

    init {
        orientation = HORIZONTAL
        setWillNotDraw(false)
        val a = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.entries), defStyleAttr, 0)
        titles = a.getTextArray(0)?.map { it.toString() } ?: emptyList()
        a.recycle()
        titles.forEachIndexed { index, title ->
            val tab = TextView(context)
            tab.text = title
            tab.gravity = Gravity.CENTER
            val pad = (8 * resources.displayMetrics.density).toInt()
            tab.setPadding(pad, pad, pad, pad)
            tab.setOnClickListener { setTabIndex(index) }
            addView(tab, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
        }
        if (titles.isNotEmpty()) select(0)
    }

    /** Selects the tab at index; an index already selected is selected again only when forced. */
    @JvmOverloads
    fun setTabIndex(index: Int, isForce: Boolean = false) {
        if (index == tabIndex && !isForce) return
        select(index)
        val title = titles.getOrNull(index)
        onTabStripSelectedIndexListener?.onStartTabSelected(title, index)
        // This is sent straight after onStartTabSelected; the library sends onEndTabSelected only
        // when the strip's move animation ends.
        onTabStripSelectedIndexListener?.onEndTabSelected(title, index)
    }

    private fun select(index: Int) {
        tabIndex = index
        for (i in 0 until childCount) {
            (getChildAt(i) as TextView).alpha = if (i == index) 1f else 0.5f
        }
        invalidate()
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        val tab = getChildAt(tabIndex) as? TextView ?: return
        stripPaint.color = tab.currentTextColor
        canvas.drawRect(tab.left.toFloat(), height - stripHeight, tab.right.toFloat(), height.toFloat(), stripPaint)
    }
}
