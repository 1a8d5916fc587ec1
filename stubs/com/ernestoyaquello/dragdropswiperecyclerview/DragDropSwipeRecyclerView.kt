// Stands in for DragDropSwipeRecyclerView (com.ernestoyaquello.dragdropswiperecyclerview, not served): a RecyclerView
// whose DragDropSwipeAdapter rows are dragged up and down by their handle (ItemTouchHelper), telling the drag
// listener; a horizontal swipe, in the directions not disabled, removes the row. setDividerDrawableId draws the
// drawable between the rows.
package com.ernestoyaquello.dragdropswiperecyclerview

import android.content.Context
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ernestoyaquello.dragdropswiperecyclerview.listener.OnItemDragListener

class DragDropSwipeRecyclerView : RecyclerView {

    /**
     * Only the vertical list with vertical dragging is offered here; the library's ListOrientation
     * also has horizontal and grid orientations, each with its own layout and drag directions.
     */
    enum class ListOrientation {
        VERTICAL_LIST_WITH_VERTICAL_DRAGGING;

        enum class DirectionFlag { LEFT, RIGHT }
    }

    private var orientation = ListOrientation.VERTICAL_LIST_WITH_VERTICAL_DRAGGING
    private val swipeDirections = mutableSetOf(ListOrientation.DirectionFlag.LEFT, ListOrientation.DirectionFlag.RIGHT)
    private var dragListener: OnItemDragListener<Any?>? = null
    private var divider: ItemDecoration? = null
    private var dragFrom = NO_POSITION

    private val touchHelper = ItemTouchHelper(object : ItemTouchHelper.Callback() {
        override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: ViewHolder): Int {
            val drag = when (orientation) {
                ListOrientation.VERTICAL_LIST_WITH_VERTICAL_DRAGGING -> ItemTouchHelper.UP or ItemTouchHelper.DOWN
            }
            var swipe = 0
            if (ListOrientation.DirectionFlag.LEFT in swipeDirections) swipe = swipe or ItemTouchHelper.LEFT
            if (ListOrientation.DirectionFlag.RIGHT in swipeDirections) swipe = swipe or ItemTouchHelper.RIGHT
            return makeMovementFlags(drag, swipe)
        }

        override fun isLongPressDragEnabled() = false

        override fun isItemViewSwipeEnabled() = swipeDirections.isNotEmpty()

        override fun onSelectedChanged(viewHolder: ViewHolder?, actionState: Int) {
            super.onSelectedChanged(viewHolder, actionState)
            if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && viewHolder != null) {
                dragFrom = viewHolder.bindingAdapterPosition
            }
        }

        override fun onMove(recyclerView: RecyclerView, viewHolder: ViewHolder, target: ViewHolder): Boolean {
            val adapter = dragAdapter() ?: return false
            val from = viewHolder.bindingAdapterPosition
            val to = target.bindingAdapterPosition
            if (from == NO_POSITION || to == NO_POSITION) return false
            val item = adapter.moveItem(from, to)
            dragListener?.onItemDragged(from, to, item)
            return true
        }

        override fun clearView(recyclerView: RecyclerView, viewHolder: ViewHolder) {
            super.clearView(recyclerView, viewHolder)
            val from = dragFrom
            dragFrom = NO_POSITION
            val to = viewHolder.bindingAdapterPosition
            val adapter = dragAdapter() ?: return
            if (from != NO_POSITION && to != NO_POSITION) dragListener?.onItemDropped(from, to, adapter.itemAt(to))
        }

        // A swiped row is always taken out of the adapter and nobody is told, unlike the library,
        // which hands the swipe to the list's OnItemSwipeListener and leaves the row in place when
        // that returns true.
        override fun onSwiped(viewHolder: ViewHolder, direction: Int) {
            val position = viewHolder.bindingAdapterPosition
            if (position != NO_POSITION) dragAdapter()?.removeItem(position)
        }
    })

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    init {
        touchHelper.attachToRecyclerView(this)
    }

    @Suppress("UNCHECKED_CAST")
    private fun dragAdapter() = adapter as? DragDropSwipeAdapter<Any?, *>

    override fun setAdapter(adapter: Adapter<*>?) {
        (this.adapter as? DragDropSwipeAdapter<*, *>)?.touchHelper = null
        (adapter as? DragDropSwipeAdapter<*, *>)?.touchHelper = touchHelper
        super.setAdapter(adapter)
    }

    fun setOrientation(orientation: ListOrientation) {
        this.orientation = orientation
        if (layoutManager == null) layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
    }

    fun disableSwipeDirection(direction: ListOrientation.DirectionFlag) {
        swipeDirections.remove(direction)
    }

    @Suppress("UNCHECKED_CAST")
    fun setDragListener(listener: OnItemDragListener<*>?) {
        dragListener = listener as OnItemDragListener<Any?>?
    }

    fun setDividerDrawableId(resource: Int) {
        divider?.let { removeItemDecoration(it) }
        val decoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        ContextCompat.getDrawable(context, resource)?.let { decoration.setDrawable(it) }
        divider = decoration
        addItemDecoration(decoration)
    }
}
