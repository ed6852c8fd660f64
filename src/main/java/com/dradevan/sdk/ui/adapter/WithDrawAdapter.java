/*
 * Lists withdrawal amounts as selectable rows whose background reflects selection and whether
 * withdrawals remain. A tap on an available row makes it the only selected one through setSelect
 * and then reports it to recItemClick with TAG_BUTTON. A tap on a row with no remaining times only
 * shows a toast.
 */
package com.dradevan.sdk.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradevan.base.ui.recycler.BaseAdapter;
import com.dradevan.base.util.ResourceUtil;
import com.dradevan.base.util.ToastUtil;
import com.dradevan.sdk.bean.RedPacketInfoBean;

import java.util.List;

public class WithDrawAdapter extends BaseAdapter<RedPacketInfoBean.DataBean.DetailBean, WithDrawAdapter.ViewHolder> {

    public WithDrawAdapter(Context context) {
        super(context);
    }

    @Override
    public String getLayoutName() {
        return "ps_adapter_withdraw";
    }

    @Override
    public ViewHolder newViewHolder(View inflate) {
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final RedPacketInfoBean.DataBean.DetailBean withDrawBean = data.get(position);
        //是否选择
        if (withDrawBean.isSelect == 1) {
            holder.llRechargeItem.setBackground(context.getDrawable(ResourceUtil.getDrawableId(context, "ps_bg_shape_ff7a0f_r8_stroke_ff7a0f_solid_ff7aof")));
        } else {
            //正常
            holder.llRechargeItem.setBackground(context.getDrawable(ResourceUtil.getDrawableId(context, "ps_bg_shape_ffffff_r8_stroke_f2f2f2")));
        }
        //剩余次数为0时置灰
        if (withDrawBean.available_times == 0) {
            // This check runs after the selection check, so the grey background wins, even for a
            // selected row with zero times left.
            holder.llRechargeItem.setBackground(context.getDrawable(ResourceUtil.getDrawableId(context, "ps_bg_shape_d7_r8_stroke_d7")));
        }
        //提现金额
        holder.tvCoinPrice.setText("￥ " + withDrawBean.amount);
        holder.llRechargeItem.setOnClickListener(v -> {
            // Exhausted rows return before setSelect, so the selection flags stay unchanged and
            // the callback is not invoked.
            if (withDrawBean.available_times == 0) {
                ToastUtil.toast(ResourceUtil.getString("dradevan_red_pocket_withdraw_toast_tip"));
                return;
            }
            setSelect(position);
            recItemClick.onItemClick(position, withDrawBean, TAG_BUTTON, holder);
        });
    }

    /**
     * Sets isSelect to 1 for index and to 0 for every other row. An out-of-range index clears all
     * flags, and a null or empty list is skipped.
     */
    private void setSelect(int index) {
        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                if (i == index) {
                    data.get(i).isSelect = 1;
                } else {
                    data.get(i).isSelect = 0;
                }
            }
        }
    }

    /**
     * 添加数据
     *
     * @param datalist 数据列表
     */
    @Override
    public void addData(List<RedPacketInfoBean.DataBean.DetailBean> datalist) {
        super.addData(datalist);
    }

    public static int TAG_BUTTON;

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView tvCoinPrice;
        private final LinearLayout llRechargeItem;

        /**
         * ps_adapter_withdraw must define tv_coin_price and ll_recharge_item, which are looked up
         * by name at runtime.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            tvCoinPrice = itemView.findViewById(ResourceUtil.getId(itemView.getContext(), "tv_coin_price"));
            llRechargeItem = itemView.findViewById(ResourceUtil.getId(itemView.getContext(), "ll_recharge_item"));
        }
    }
}
