package com.dradevan.base.ui.recycler.refresh;

/**
 * Told when the list is scrolled to its end (the footer comes into view), to load the next page
 * with SlideAdapter.loadMore.
 */
public interface BottomListener {
    void onBottom(ItemView footer, SlideAdapter adapter);
}
