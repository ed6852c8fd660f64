/*
 * Keeps its own copy of the row list, plus the layouts, footer settings and callbacks that Builder
 * writes straight into the adapter it wraps. Positions below data.size() are rows. The one
 * position after them is the footer, present only when a footer layout was set. Each bind of the
 * footer runs the footer binder and then the BottomListener, which may call loadMore to append
 * rows ahead of the footer.
 */
package com.dradevan.base.ui.recycler.refresh;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged list: rows of one layout plus an optional footer row at the end. When the footer is
 * bound (the list reached its end) the BottomListener is told, and loadMore appends the next
 * page. Built with load(data).item(..).footer(..).bind(..).listen(..).into(recyclerView).
 */
public class SlideAdapter<T> extends RecyclerView.Adapter<ItemView> {

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;

    private final List<T> data;
    private int itemLayout;
    private int footerLayout;
    private float footerRatio;
    private int padding;
    private ItemBind<T> itemBind;
    private FooterBind footerBind;
    private BottomListener bottomListener;

    private SlideAdapter(List<T> data) {
        // Copied so later changes to the caller's list do not change the rows without a notify.
        this.data = data == null ? new ArrayList<>() : new ArrayList<>(data);
    }

    public static <T> Builder<T> load(List<T> data) {
        return new Builder<>(new SlideAdapter<>(data));
    }

    public void loadMore(List<T> more) {
        // A null or empty page is ignored, so no insert is notified.
        if (more == null || more.isEmpty()) return;
        int start = data.size();
        data.addAll(more);
        // Example: with 10 rows and a footer, 5 more arrive: start is 10, rows 10 to 14 are
        // inserted and the footer moves from position 10 to 15.
        notifyItemRangeInserted(start, more.size());
    }

    @Override
    public int getItemViewType(int position) {
        return position < data.size() ? TYPE_ITEM : TYPE_FOOTER;
    }

    @Override
    public int getItemCount() {
        // footerLayout 0 means no footer was set.
        return data.size() + (footerLayout != 0 ? 1 : 0);
    }

    @Override
    public ItemView onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view;
        if (viewType == TYPE_FOOTER) {
            view = inflater.inflate(footerLayout, parent, false);
            // Example: a screen 1920 px high and a ratio of 0.1 give a 192 px footer.
            view.getLayoutParams().height = (int) (parent.getResources().getDisplayMetrics().heightPixels * footerRatio);
        } else {
            view = inflater.inflate(itemLayout, parent, false);
            // Applied only when the row's layout params support margins. Adding 0.5 before the int
            // cast rounds, e.g. 7 dp at density 1.5 gives 10.5 + 0.5 and so 11 px.
            if (padding > 0 && view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                // padding is the gap in dp below each row.
                ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).bottomMargin =
                        (int) (padding * parent.getResources().getDisplayMetrics().density + 0.5f);
            }
        }
        return new ItemView(view);
    }

    @Override
    public void onBindViewHolder(ItemView holder, int position) {
        if (getItemViewType(position) == TYPE_ITEM) {
            if (itemBind != null) itemBind.onBind(holder, data.get(position), position);
            return;
        }
        if (footerBind != null) footerBind.onBind(holder, position);
        // Runs on every bind of the footer, not once per page, so it fires again whenever the
        // footer is rebound.
        if (bottomListener != null) bottomListener.onBottom(holder, this);
    }

    public static class Builder<T> {
        private final SlideAdapter<T> adapter;

        private Builder(SlideAdapter<T> adapter) {
            this.adapter = adapter;
        }

        public Builder<T> item(int layoutId) {
            adapter.itemLayout = layoutId;
            return this;
        }

        /**
         * @param heightRatio footer height as a share of the screen height
         */
        public Builder<T> footer(int layoutId, float heightRatio) {
            adapter.footerLayout = layoutId;
            adapter.footerRatio = heightRatio;
            return this;
        }

        public Builder<T> padding(int dp) {
            adapter.padding = dp;
            return this;
        }

        public Builder<T> bind(ItemBind<T> itemBind) {
            adapter.itemBind = itemBind;
            return this;
        }

        public Builder<T> bind(FooterBind footerBind) {
            adapter.footerBind = footerBind;
            return this;
        }

        public Builder<T> listen(BottomListener listener) {
            adapter.bottomListener = listener;
            return this;
        }

        /**
         * Attaches and returns the wrapped adapter. The builder setters change that same object
         * without notifying, so calls made after this reach only later binds or view creation.
         */
        public SlideAdapter<T> into(RecyclerView recyclerView) {
            recyclerView.setAdapter(adapter);
            return adapter;
        }
    }
}
