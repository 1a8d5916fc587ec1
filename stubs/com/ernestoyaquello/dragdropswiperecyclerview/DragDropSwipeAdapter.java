// Stands in for DragDropSwipeRecyclerView's adapter (com.ernestoyaquello.dragdropswiperecyclerview, not served): it
// keeps its own copy of the data set (setDataSet applies the change through createDiffUtil when one is given), binds
// items by position and starts a drag when the view of getViewToTouchToStartDraggingItem is touched.
package com.ernestoyaquello.dragdropswiperecyclerview;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.ernestoyaquello.dragdropswiperecyclerview.util.DragDropSwipeDiffCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class DragDropSwipeAdapter<T, U extends DragDropSwipeAdapter.ViewHolder> extends RecyclerView.Adapter<U> {

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    private List<T> dataSet;
    /** Set by DragDropSwipeRecyclerView when the adapter is given to it. */
    ItemTouchHelper touchHelper;

    public DragDropSwipeAdapter() {
        this(Collections.emptyList());
    }

    public DragDropSwipeAdapter(@Nullable List<T> dataSet) {
        this.dataSet = dataSet == null ? new ArrayList<>() : new ArrayList<>(dataSet);
    }

    public abstract U getViewHolder(@NonNull View itemView);

    public abstract void onBindViewHolder(T item, @NonNull U viewHolder, int position);

    @Nullable
    public abstract View getViewToTouchToStartDraggingItem(T item, @NonNull U viewHolder, int position);

    /** The diff between two data sets; null redraws every row. */
    @Nullable
    public DragDropSwipeDiffCallback<T> createDiffUtil(@NonNull List<T> oldList, @NonNull List<T> newList) {
        return null;
    }

    @NonNull
    public List<T> getDataSet() {
        return Collections.unmodifiableList(dataSet);
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setDataSet(@NonNull List<T> newDataSet) {
        List<T> oldList = dataSet;
        dataSet = new ArrayList<>(newDataSet);
        DragDropSwipeDiffCallback<T> diff = createDiffUtil(oldList, dataSet);
        if (diff != null) {
            DiffUtil.calculateDiff(diff).dispatchUpdatesTo(this);
        } else {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(@NonNull U holder, int position) {
        T item = dataSet.get(position);
        onBindViewHolder(item, holder, position);
        View handle = getViewToTouchToStartDraggingItem(item, holder, position);
        if (handle != null) {
            handle.setOnTouchListener((view, event) -> {
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN && touchHelper != null) {
                    touchHelper.startDrag(holder);
                }
                return false;
            });
        }
    }

    /** Moves the item at from to to; gives the item. */
    T moveItem(int from, int to) {
        T item = dataSet.remove(from);
        dataSet.add(to, item);
        notifyItemMoved(from, to);
        return item;
    }

    T itemAt(int position) {
        return dataSet.get(position);
    }

    void removeItem(int position) {
        dataSet.remove(position);
        notifyItemRemoved(position);
    }
}
