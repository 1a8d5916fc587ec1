// Stands in for Sticky-LayoutManager's StickyHeadersLinearLayoutManager (com.jay.widget, not served): a vertical
// LinearLayoutManager that draws, over the top of the list, the header (StickyHeaders.isStickyHeader) of the section
// that the first visible row belongs to; the next header pushes it up as it arrives. The drawn copy is bound by the
// adapter like any row.
package com.jay.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class StickyHeadersLinearLayoutManager<T extends RecyclerView.Adapter<?> & StickyHeaders> extends LinearLayoutManager {

    private final HeaderDecoration decoration = new HeaderDecoration();

    public StickyHeadersLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        view.removeItemDecoration(decoration);
        view.addItemDecoration(decoration);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        view.removeItemDecoration(decoration);
        super.onDetachedFromWindow(view, recycler);
    }

    private static final class HeaderDecoration extends RecyclerView.ItemDecoration {
        private RecyclerView.ViewHolder header;

        @SuppressWarnings({"unchecked", "rawtypes"})
        @Override
        public void onDrawOver(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            RecyclerView.Adapter adapter = parent.getAdapter();
            if (!(adapter instanceof StickyHeaders) || parent.getChildCount() == 0) return;
            StickyHeaders headers = (StickyHeaders) adapter;
            View first = parent.getChildAt(0);
            int position = parent.getChildAdapterPosition(first);
            if (position == RecyclerView.NO_POSITION) return;
            int headerPosition = position;
            while (headerPosition >= 0 && !headers.isStickyHeader(headerPosition)) headerPosition--;
            if (headerPosition < 0) return;
            // The header row itself at the top, not scrolled under: nothing to draw over it.
            if (headerPosition == position && first.getTop() >= parent.getPaddingTop()) return;

            int viewType = adapter.getItemViewType(headerPosition);
            if (header == null || header.getItemViewType() != viewType) {
                header = adapter.createViewHolder(parent, viewType);
            }
            adapter.bindViewHolder(header, headerPosition);
            View view = header.itemView;
            int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
            view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.AT_MOST));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

            // The next header below pushes this one up once it reaches it.
            int top = parent.getPaddingTop();
            for (int i = 1; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                int childPosition = parent.getChildAdapterPosition(child);
                if (childPosition != RecyclerView.NO_POSITION && headers.isStickyHeader(childPosition)) {
                    top = Math.min(top, child.getTop() - view.getMeasuredHeight());
                    break;
                }
            }
            canvas.save();
            canvas.translate(parent.getPaddingLeft(), top);
            // The header is only drawn, so taps land on the row beneath; the library lays out the
            // header as a real child view that takes touches.
            view.draw(canvas);
            canvas.restore();
        }
    }
}
