/*
 * Binds recharge denominations to list rows, showing each level as an i币 amount and a ￥ price
 * while tracking one selected row. The data, context and click callback are inherited from
 * BaseAdapter. onBindViewHolder draws each row from its isSelect flag. A tap first rewrites every
 * flag through setSelect and then reports the row to recItemClick.
 */
package com.dradevan.sdk.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradevan.base.ui.recycler.BaseAdapter;
import com.dradevan.base.util.ResourceUtil;
import com.dradevan.sdk.bean.RechargeLevelBean;

import java.util.List;

/**
 * 充值面额adapter
 */
public class RechargeLevelAdapter extends BaseAdapter<RechargeLevelBean, RechargeLevelAdapter.ViewHolder> {

    public RechargeLevelAdapter(Context context) {
        super(context);
    }

    @Override
    public String getLayoutName() {
        return "ps_adapter_recharge_level";
    }

    @Override
    public ViewHolder newViewHolder(View inflate) {
        return new ViewHolder(inflate);
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The i币 amount is level times 10, shortened to whole 万 from 10000 up by integer division.
        // Level 6 gives "60 i币", and level 1500 gives 15000, so "1万 i币", with the remainder
        // dropped.
        RechargeLevelBean recLevelBean = data.get(position);
        String coinStr = " i币";
        // 1元兑换10 i币
        int coinLevel = recLevelBean.level * 10;

        if (coinLevel >= 10000) {
            coinStr = (coinLevel / 10000) + "万" + coinStr;
        } else {
            coinStr = coinLevel + coinStr;
        }
        holder.tvCoinNum.setText(coinStr);
        //是否选择
        if (recLevelBean.isSelect == 1) {
            // Only isSelect equal to 1 counts as selected; any other value gets the normal
            // background. Both branches set a background, so a recycled row never keeps the
            // previous row's look.
            holder.llRechargeItem.setBackground(context.getDrawable(ResourceUtil.getDrawableId(context, "ps_bg_shape_ff7a0f_r8_stroke_ff7a0f_solid_ff7aof")));
        } else {
            //正常
            holder.llRechargeItem.setBackground(context.getDrawable(ResourceUtil.getDrawableId(context, "ps_bg_shape_ffffff_r8_stroke_f2f2f2")));
        }
        holder.tvCoinPrice.setText("￥ " + recLevelBean.level);
        // position and the bean are captured at bind time. setSelect runs before the callback, so
        // the listener already sees the updated flags in data.
        holder.llRechargeItem.setOnClickListener(v -> {
            setSelect(position);
            recItemClick.onItemClick(position, recLevelBean, TAG_BUTTON, holder);
        });
    }

    /**
     * Marks only the row at index as selected (1) and sets every other row to 0. An index outside
     * the list clears all flags, and a null or empty list is left alone.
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
    public void addData(List<RechargeLevelBean> datalist) {
        super.addData(datalist);
    }

    public static int TAG_BUTTON;

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView tvCoinNum;
        private final TextView tvCoinPrice;
        private final LinearLayout llRechargeItem;

        /**
         * Views are found by resource name at runtime, so ps_adapter_recharge_level must define
         * these three ids.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            tvCoinNum = itemView.findViewById(ResourceUtil.getId(itemView.getContext(), "tv_coin_num"));
            tvCoinPrice = itemView.findViewById(ResourceUtil.getId(itemView.getContext(), "tv_coin_price"));
            llRechargeItem = itemView.findViewById(ResourceUtil.getId(itemView.getContext(), "ll_recharge_item"));
        }
    }
}
