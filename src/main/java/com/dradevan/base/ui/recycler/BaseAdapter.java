package com.dradevan.base.ui.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dradevan.base.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter of the SDK screens. Rows are inflated by layout name; the adapter keeps its own
 * list, so setData copies the caller's list and clearData never touches it.
 */
public abstract class BaseAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected Context context;
    protected List<T> data = new ArrayList<>();
    protected RecyclerItemCallback<T, VH> recItemClick;

    public BaseAdapter(Context context) {
        this.context = context;
    }

    public void setRecItemClick(RecyclerItemCallback<T, VH> recItemClick) {
        this.recItemClick = recItemClick;
    }

    public void setData(List<T> list) {
        // Copied first: the caller may pass this adapter's own list or a shared one.
        List<T> copy = list == null ? new ArrayList<>() : new ArrayList<>(list);
        data.clear();
        data.addAll(copy);
        notifyDataSetChanged();
    }

    public void addData(List<T> list) {
        if (list != null) data.addAll(list);
        notifyDataSetChanged();
    }

    public void clearData() {
        data.clear();
        notifyDataSetChanged();
    }

    public abstract String getLayoutName();

    public String getLayoutName(int viewType) {
        return getLayoutName();
    }

    public abstract VH newViewHolder(View view);

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, getLayoutName(viewType)), parent, false);
        return newViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
