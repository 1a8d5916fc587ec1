// Stands in for DragDropSwipeRecyclerView's diff callback (com.ernestoyaquello.dragdropswiperecyclerview, not
// served): DiffUtil's callback over two lists, asking the subclass whether two items are the same and look the same.
package com.ernestoyaquello.dragdropswiperecyclerview.util;

import androidx.recyclerview.widget.DiffUtil;

import java.util.List;

public abstract class DragDropSwipeDiffCallback<T> extends DiffUtil.Callback {

    private final List<T> oldList;
    private final List<T> newList;

    public DragDropSwipeDiffCallback(List<T> oldList, List<T> newList) {
        this.oldList = oldList;
        this.newList = newList;
    }

    public abstract boolean isSameItem(T oldItem, T newItem);

    public abstract boolean isSameContent(T oldItem, T newItem);

    @Override
    public int getOldListSize() {
        return oldList.size();
    }

    @Override
    public int getNewListSize() {
        return newList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        return isSameItem(oldList.get(oldItemPosition), newList.get(newItemPosition));
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        return isSameContent(oldList.get(oldItemPosition), newList.get(newItemPosition));
    }
}
