/*
 * Shows wallet entries in list rows, with a coin-style row for one kind and a shared default row
 * for the others. The item's type doubles as the RecyclerView view type, so
 * getLayoutName(viewType) picks the coin layout for type 1 and the default layout otherwise.
 * onBindViewHolder then fills the row according to the type. A tap hands the row's item and
 * TAG_SELECT to recItemClick, and getData exposes the adapter's list directly.
 */
package com.dradevan.sdk.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradevan.base.ui.recycler.BaseAdapter;
import com.dradevan.base.util.ResourceUtil;
import com.dradevan.sdk.bean.WalletListBean;
import com.dradevan.sdk.ui.dialog.WalletDialog;

import java.text.DecimalFormat;
import java.util.List;

public class WalletListAdapter extends BaseAdapter<WalletListBean.DataBean.ItemBean, WalletListAdapter.ViewHolder> {

    public WalletListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the bean's type lets RecyclerView keep separate holder pools per type, so coin
        // rows never reuse a default-layout holder.
        return data.get(position).type;
    }

    @Override
    public String getLayoutName(int viewType) {
        if(viewType==1){
            return "ps_wallet_coin_item";
        }else{
            return "ps_wallet_default_item";
        }
    }

    /**
     * Fallback layout name, matching what the view-type overload returns for any type other than
     * 1.
     */
    @Override
    public String getLayoutName() {
        return "ps_wallet_default_item";
    }

    @Override
    public ViewHolder newViewHolder(View inflate) {
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        int type = data.get(position).type;
        double balance = data.get(position).balance;
        // 1: i币, 2: 红包, 3: 优惠券
        switch (type) {
            case 1:
                // The cast truncates toward zero, so a balance of 12.9 shows as "12".
                holder.tvItemNum.setText((int)balance+"");
                // findViewById returns null when the inflated layout lacks the id, and the two
                // layouts need not share the red dot views, hence the null checks.
                if(holder.redHot!=null){
                    holder.redHot.setVisibility(View.GONE);
                }
                break;
            case 2:
                DecimalFormat decimalFormat = new DecimalFormat("0.00");
                // Two fixed decimals are kept, so 3 becomes "￥3.00".
                String formatNum = decimalFormat.format(balance);
                holder.tvItemNum.setText("￥"+formatNum);
                holder.tvItemOperate.setText(ResourceUtil.getString("dradevan_coin_pay_withdraw"));
                holder.tvItemName.setText(ResourceUtil.getString("dradevan_coin_pay_redpacket"));
                holder.ivItem.setImageDrawable(context.getDrawable(ResourceUtil.getDrawableId(context, "ps_redpacket")));
                if(holder.redHotOperate!=null){
                    // This red dot follows the static WalletDialog.redPacketUnreadNum flag, not
                    // any field of the item.
                    holder.redHotOperate.setVisibility(WalletDialog.redPacketUnreadNum ? View.VISIBLE:View.GONE);
                }
                break;
            case 3:
                // Coupons show their num count instead of the balance.
                holder.tvItemNum.setText(data.get(position).num+"");
                holder.tvItemOperate.setText(ResourceUtil.getString("dradevan_coin_pay_check"));
                holder.tvItemName.setText(ResourceUtil.getString("dradevan_coin_pay_coupon"));
                holder.ivItem.setImageDrawable(context.getDrawable(ResourceUtil.getDrawableId(context, "ps_coupon")));
                if(holder.redHot!=null){
                    holder.redHot.setVisibility(View.GONE);
                }
                break;
        }
        // A type other than 1, 2 or 3 gets nothing set in the switch and only receives this
        // listener. The item is looked up again at click time, so it reflects data as it stands
        // then.
        holder.llItem.setOnClickListener(v -> {
            if(recItemClick!=null){
                recItemClick.onItemClick(position, data.get(position), TAG_SELECT, holder);
            }
        });
    }

    /**
     * 添加数据
     *
     * @param datalist 数据列表
     */
    @Override
    public void addData(List<WalletListBean.DataBean.ItemBean> datalist) {
        super.addData(datalist);
    }

    public static int TAG_SELECT;

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView tvItemNum;
        private final TextView tvItemName;
        private final TextView tvItemOperate;
        private final ImageView ivItem;
        private final LinearLayout llItem;
        private final View redHot;
        private final View redHotOperate;

        public ViewHolder(View itemView) {
            super(itemView);
            tvItemName = itemView.findViewById(ResourceUtil.getId(itemView.getContext(), "tv_item_name"));
            tvItemNum = itemView.findViewById(ResourceUtil.getId(itemView.getContext(), "tv_item_num"));
            tvItemOperate = itemView.findViewById(ResourceUtil.getId(itemView.getContext(), "tv_item_operate"));
            ivItem = itemView.findViewById(ResourceUtil.getId(itemView.getContext(), "iv_item"));
            llItem = itemView.findViewById(ResourceUtil.getId(itemView.getContext(), "ll_item"));
            redHot = itemView.findViewById(ResourceUtil.getId(itemView.getContext(), "red_hot"));
            redHotOperate = itemView.findViewById(ResourceUtil.getId(itemView.getContext(), "red_hot_operate"));
        }
    }

    /**
     * Returns the adapter's own list, not a copy, so changes made through it alter what gets
     * bound.
     */
    public List<WalletListBean.DataBean.ItemBean> getData() {
        return data;
    }
}
