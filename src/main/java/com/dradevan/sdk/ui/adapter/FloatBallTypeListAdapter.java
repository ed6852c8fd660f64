/*
 * Fills the floating-ball menu: each FloatMenu item shows its name, an icon and an optional red
 * dot, and the ll_floatball container reports taps to recItemClick with TAG_SELECT. When the item
 * has an icon value, Glide loads it. Otherwise a bundled drawable is chosen by alias.
 */
package com.dradevan.sdk.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dradevan.base.ui.recycler.BaseAdapter;
import com.dradevan.base.util.Kits;
import com.dradevan.base.util.ResourceUtil;
import com.dradevan.sdk.bean.FloatMenuBean;

import java.util.List;

public class FloatBallTypeListAdapter extends BaseAdapter<FloatMenuBean.DataBean.FloatMenu, FloatBallTypeListAdapter.ViewHolder> {
    public  static int TAG_SELECT = 0;
    public FloatBallTypeListAdapter(Context context) {
        super(context);
    }

    @Override
    public void addData(List<FloatMenuBean.DataBean.FloatMenu> data) {
        super.addData(data);
    }

    @Override
    public String getLayoutName() {
        return "ps_floatball_recycleview_item";
    }

    @Override
    public FloatBallTypeListAdapter.ViewHolder newViewHolder(View view) {
        return new FloatBallTypeListAdapter.ViewHolder(view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvItemName;
        private final LinearLayout llLoginType;
        private final ImageView ivItemIcon;
        private final TextView tvRedHot;

        public ViewHolder(View itemView) {
            super(itemView);
            tvRedHot = itemView.findViewById(ResourceUtil.getId(itemView.getContext(), "red_hot"));
            tvItemName = itemView.findViewById(ResourceUtil.getId(itemView.getContext(), "item_name"));
            llLoginType = itemView.findViewById(ResourceUtil.getId(itemView.getContext(), "ll_floatball"));
            ivItemIcon = itemView.findViewById(ResourceUtil.getId(itemView.getContext(), "item_icon"));
        }
    }

    @Override
    public void onBindViewHolder(final FloatBallTypeListAdapter.ViewHolder holder, final int position) {
        final FloatMenuBean.DataBean.FloatMenu menu = this.data.get(position);
        holder.tvItemName.setText(menu.menu_name == null ? "" : menu.menu_name);

        // A non-empty icon is handed to Glide, which loads it into ivItemIcon; an empty one, as
        // judged by Kits.Empty.check, falls back to a local drawable picked by alias.
        if(!Kits.Empty.check(menu.icon)){
            Glide.with(context).load(menu.icon).into(holder.ivItemIcon);
        }else {
            // Only the feedback and account aliases have bundled icons; any other alias with no
            // icon leaves ivItemIcon as it was.
            if("feedback".equals(menu.alias)){
                holder.ivItemIcon.setImageResource(ResourceUtil.getDrawableId(context,"ps_customer_service"));
            }else if("account".equals(menu.alias)){
                holder.ivItemIcon.setImageResource(ResourceUtil.getDrawableId(context,"ps_floatball_account"));
            }
        }

        // isShowRedHot sets the red-dot view to VISIBLE or GONE on every bind, so a recycled row's
        // dot always matches its current item.
        if(menu.isShowRedHot){
            holder.tvRedHot.setVisibility(View.VISIBLE);
        }else {
            holder.tvRedHot.setVisibility(View.GONE);
        }

        // Taps go to the listener with the bound position and menu item; with no listener set,
        // nothing happens.
        holder.llLoginType.setOnClickListener(view -> {
            if (this.recItemClick != null) {
                this.recItemClick.onItemClick(position, menu, TAG_SELECT,holder);
            }
        });
    }
}
