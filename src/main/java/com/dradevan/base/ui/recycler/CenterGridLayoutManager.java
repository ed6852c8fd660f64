/*
 * Extends the guarded grid manager to shift the views of an incomplete last row right by half the
 * empty width, after each layout pass and after each vertical scroll.
 */
package com.dradevan.base.ui.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid whose last row, when not full, is centred: e.g. 2 items in a 3-column grid sit in the
 * middle instead of on the left.
 */
public class CenterGridLayoutManager extends SyGridLayoutManager {

    public CenterGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        int itemCount = getItemCount();
        int spanCount = getSpanCount();
        int lastRowCount = itemCount % spanCount;
        if (itemCount == 0 || lastRowCount == 0) return;
        // Example: width 900, no padding, 3 spans, 8 items: lastRowCount 2, cellWidth 300, offset
        // 300 * 1 / 2 = 150, so positions 6 and 7 move 150 px right.
        int cellWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / spanCount;
        int offset = cellWidth * (spanCount - lastRowCount) / 2;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != null && getPosition(child) >= itemCount - lastRowCount) {
                child.offsetLeftAndRight(offset);
            }
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int itemCount = getItemCount();
        int spanCount = getSpanCount();
        int lastRowCount = itemCount % spanCount;
        // Last-row views already on screen before the scroll keep their earlier shift, so only
        // views laid out by this scroll are shifted below; shifting all of them would add the
        // offset twice.
        List<View> alreadyOffset = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != null && getPosition(child) >= itemCount - lastRowCount) {
                alreadyOffset.add(child);
            }
        }
        int scrolled = super.scrollVerticallyBy(dy, recycler, state);
        // Checked after super so the scroll itself still happens with an empty list or a full last
        // row.
        if (itemCount == 0 || lastRowCount == 0) return scrolled;
        int cellWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / spanCount;
        int offset = cellWidth * (spanCount - lastRowCount) / 2;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != null && getPosition(child) >= itemCount - lastRowCount
                    && !alreadyOffset.contains(child)) {
                child.offsetLeftAndRight(offset);
            }
        }
        return scrolled;
    }
}
