/*
 * View holder that caches each looked-up child view by id and offers chainable setters for text,
 * text color and click listeners.
 */
package com.dradevan.base.ui.recycler.refresh;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * Holder of one SlideAdapter row or of its footer; looks views up by id once and keeps them.
 */
public class ItemView extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();

    public ItemView(View itemView) {
        super(itemView);
    }

    public View getView(int viewId) {
        View view = views.get(viewId);
        // A missing id stores null, so the lookup is repeated on every call for that id.
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return view;
    }

    /**
     * Throws ClassCastException if the id is not a TextView; returns this so the setters chain.
     */
    public ItemView setText(int viewId, CharSequence text) {
        ((TextView) getView(viewId)).setText(text);
        return this;
    }

    public ItemView setTextColor(int viewId, int color) {
        ((TextView) getView(viewId)).setTextColor(color);
        return this;
    }

    public ItemView setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }
}
