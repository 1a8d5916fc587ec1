// Stands in for DragDropSwipeRecyclerView's drag listener (com.ernestoyaquello.dragdropswiperecyclerview, not
// served): told of each step of a drag and of the drop.
package com.ernestoyaquello.dragdropswiperecyclerview.listener

interface OnItemDragListener<T> {
    fun onItemDragged(previousPosition: Int, newPosition: Int, item: T)

    fun onItemDropped(initialPosition: Int, finalPosition: Int, item: T)
}
