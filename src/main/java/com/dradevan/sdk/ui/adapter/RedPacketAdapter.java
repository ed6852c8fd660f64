/*
 * Shows red packet entries as list rows with a ￥ balance and a withdrawal name. A tap on a row is
 * reported to the inherited recItemClick callback together with the row's bean and TAG_BUTTON.
 * Layout choice, holder creation and binding follow the BaseAdapter hooks.
 */
package com.dradevan.sdk.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradevan.base.ui.recycler.BaseAdapter;
import com.dradevan.base.util.ResourceUtil;
import com.dradevan.sdk.bean.RedPacketListBean;

import java.text.DecimalFormat;
import java.util.List;

public class RedPacketAdapter extends BaseAdapter<RedPacketListBean.DataBean.DetailBean, RedPacketAdapter.ViewHolder> {

    public RedPacketAdapter(Context context) {
        super(context);
    }

    @Override
    public String getLayoutName() {
        return "ps_adapter_red_packet";
    }

    @Override
    public ViewHolder newViewHolder(View inflate) {
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        RedPacketListBean.DataBean.DetailBean detailBean = data.get(position);
        // The "0.00" pattern always keeps two decimals, so a balance of 5 shows as "￥5.00" and 0.5
        // shows as "￥0.50".
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        String formatBalance = decimalFormat.format(detailBean.balance);
        holder.tvPrice.setText("￥" + formatBalance);
        holder.tvDesc.setText(detailBean.withdraw_name);
        // The bean and position are captured at bind time, so the callback receives the item this
        // row was last bound to.
        holder.rlItem.setOnClickListener(v -> recItemClick.onItemClick(position, detailBean, TAG_BUTTON, holder));
    }

    /**
     * 添加数据
     *
     * @param datalist 数据列表
     */
    @Override
    public void addData(List<RedPacketListBean.DataBean.DetailBean> datalist) {
        super.addData(datalist);
    }

    public static int TAG_BUTTON;

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView tvPrice;
        private final TextView tvDesc;
        private final RelativeLayout rlItem;

        /**
         * Views are looked up by resource name, so ps_adapter_red_packet must contain tv_price,
         * tv_desc and rl_item.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            tvPrice = itemView.findViewById(ResourceUtil.getId(itemView.getContext(), "tv_price"));
            tvDesc = itemView.findViewById(ResourceUtil.getId(itemView.getContext(), "tv_desc"));
            rlItem = itemView.findViewById(ResourceUtil.getId(itemView.getContext(), "rl_item"));
        }
    }
}
