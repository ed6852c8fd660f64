/*
 * Shows the available payment methods as selectable rows, each with a name, a channel icon, a
 * check box and, for one channel, the current balance. Selection state lives in each Pay item's
 * isCheck flag, and binding copies it into the check box and the row highlight. Clicks on either
 * the row or the check box report TAG_SELECT to recItemClick. Neither handler changes isCheck
 * itself, so the highlight follows whatever is in the data at the next bind.
 */
package com.dradevan.sdk.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradevan.base.Constants;
import com.dradevan.base.bean.SdkConfigBean;
import com.dradevan.base.ui.recycler.BaseAdapter;
import com.dradevan.base.util.ResourceUtil;

import java.util.List;

public class PayItemAdapter extends BaseAdapter<SdkConfigBean.DataBean.Pay, PayItemAdapter.ViewHolder> {
    public  static int TAG_SELECT = 0;
    public PayItemAdapter(Context context) {
        super(context);
    }

    @Override
    public void addData(List<SdkConfigBean.DataBean.Pay> data) {
        super.addData(data);
    }

    @Override
    public String getLayoutName() {
        return "ps_pay_item";
    }

    @Override
    public PayItemAdapter.ViewHolder newViewHolder(View view) {
        return new PayItemAdapter.ViewHolder(view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView ivPayIcon;
        private final TextView tvPayName;
        private final RelativeLayout llPayType;
        private final CheckBox cbPayType;
        private final TextView tvBalance;

        public ViewHolder(View itemView) {
            super(itemView);
            ivPayIcon = itemView.findViewById(ResourceUtil.getId(itemView.getContext(), "iv_pay_type"));
            tvPayName = itemView.findViewById(ResourceUtil.getId(itemView.getContext(), "tv_pay_name"));
            llPayType = itemView.findViewById(ResourceUtil.getId(itemView.getContext(), "rl_pay_type"));
            cbPayType = itemView.findViewById(ResourceUtil.getId(itemView.getContext(), "rb_wx"));
            tvBalance = itemView.findViewById(ResourceUtil.getId(itemView.getContext(), "tv_balance"));
        }
    }

    @Override
    public void onBindViewHolder(final PayItemAdapter.ViewHolder holder, final int position) {
        final SdkConfigBean.DataBean.Pay data2 = this.data.get(position);
        // Stays null for a pay_channel outside the listed codes; the null check below then leaves
        // the icon unchanged.
        Drawable drawable = null;
        // Channels are grouped by numeric pay_channel code; each group picks one icon and shows
        // pay_channel_name as the label.
        switch (data2.pay_channel) {
            // Alipay channels
            case 265:
            case 774:
            case 822:
                holder.tvBalance.setVisibility(View.GONE);
                holder.tvPayName.setText(data2.pay_channel_name);
                drawable = ContextCompat.getDrawable(context, ResourceUtil.getDrawableId(context, "ps_icon_alipay"));
                break;
            // WeChat channels
            case 431:
            case 759:
            case 773:
                holder.tvBalance.setVisibility(View.GONE);
                holder.tvPayName.setText(data2.pay_channel_name);
                drawable = ContextCompat.getDrawable(context, ResourceUtil.getDrawableId(context, "ps_icon_wechat_pay"));
                break;
            // Platform currency
            case 792:
                // Only this code makes tvBalance visible; its text is built from Constants.balance
                // at bind time, so a balance of 120 is placed between the fixed label text and the
                // currency suffix.
                holder.tvBalance.setVisibility(View.VISIBLE);
                holder.tvPayName.setText(data2.pay_channel_name);
                holder.tvBalance.setText("（余额"+Constants.balance+" i币）");
                drawable = ContextCompat.getDrawable(context, ResourceUtil.getDrawableId(context, "ps_icon_platform_currency"));
                break;
        }

        if (drawable != null) {
            holder.ivPayIcon.setImageDrawable(drawable);
        }

        // Both checked and selected are set from isCheck, so either drawable state on the check
        // box matches the data.
        holder.cbPayType.setChecked(data2.isCheck);
        holder.cbPayType.setSelected(data2.isCheck);

        // Reads back the check box, which equals data2.isCheck after the two calls above. A
        // checked row gets the rounded highlight background, and an unchecked one has its
        // background removed.
        if (holder.cbPayType.isChecked()) {
            holder.llPayType.setBackgroundResource(ResourceUtil.getDrawableId(context, "ps_bg_shape_ff7a0f_r4"));
        } else {
            holder.llPayType.setBackground(null);
        }

        holder.llPayType.setOnClickListener(view -> {
            if (this.recItemClick != null) {
                this.recItemClick.onItemClick(position, data2, TAG_SELECT,holder);
            }
        });

        // The check box reports the same TAG_SELECT and item as the row, so the listener sees one
        // kind of event whichever is tapped.
        holder.cbPayType.setOnClickListener(view -> {
            if (this.recItemClick != null) {
                this.recItemClick.onItemClick(position, data2, TAG_SELECT,holder);
            }
        });

    }
}
