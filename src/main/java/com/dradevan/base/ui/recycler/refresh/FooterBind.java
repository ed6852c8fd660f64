package com.dradevan.base.ui.recycler.refresh;

/**
 * Fills the SlideAdapter footer each time it is bound.
 */
public interface FooterBind {
    void onBind(ItemView footView, int position);
}
