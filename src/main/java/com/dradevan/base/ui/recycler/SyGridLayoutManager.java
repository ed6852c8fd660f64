/*
 * Grid layout manager that logs an IndexOutOfBoundsException from a layout pass and drops it
 * instead of letting it propagate.
 */
package com.dradevan.base.ui.recycler;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.dradevan.base.util.LogTool;

/**
 * GridLayoutManager with the same guard as SyLinearLayoutManager.
 */
public class SyGridLayoutManager extends GridLayoutManager {

    public SyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            LogTool.e("onLayoutChildren: " + e.getMessage());
        }
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        // With predictive item animations off, RecyclerView runs no pre-layout pass for this
        // manager.
        return false;
    }
}
