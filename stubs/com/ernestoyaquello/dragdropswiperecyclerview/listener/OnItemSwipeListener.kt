// Stands in for DragDropSwipeRecyclerView's swipe listener (com.ernestoyaquello.dragdropswiperecyclerview, not
// served): the type of a listener the program declares for swiped items.
package com.ernestoyaquello.dragdropswiperecyclerview.listener

interface OnItemSwipeListener<T> {
    enum class SwipeDirection { RIGHT_TO_LEFT, LEFT_TO_RIGHT }

    /** True when the listener dealt with the swipe itself. */
    fun onItemSwiped(position: Int, direction: SwipeDirection, item: T): Boolean
}
