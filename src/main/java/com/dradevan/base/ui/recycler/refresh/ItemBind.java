package com.dradevan.base.ui.recycler.refresh;

/**
 * Fills one SlideAdapter row from its data.
 */
public interface ItemBind<T> {
    void onBind(ItemView itemView, T data, int position);
}
