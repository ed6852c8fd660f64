package com.dradevan.base.ui.recycler;

/**
 * Row click callback of BaseAdapter; tag tells which part of the row was tapped.
 */
public class RecyclerItemCallback<T, VH> {

    public void onItemClick(int position, T model, int tag, VH holder) {
    }
}
