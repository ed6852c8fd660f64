/*
 * Lists accounts found for the device, showing each entry's alias and last login time. The
 * tv_go_login view reports the row to recItemClick with TAG_SELECT. The copy icon copies the shown
 * alias to the clipboard and shows a toast, and it doesn't notify the listener.
 */
package com.dradevan.sdk.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradevan.base.PowerBase;
import com.dradevan.base.ui.recycler.BaseAdapter;
import com.dradevan.base.util.Kits;
import com.dradevan.base.util.ResourceUtil;
import com.dradevan.base.util.ToastUtil;
import com.dradevan.sdk.bean.FindAccountWithDeviceBean;

import java.util.List;

public class FindAccountWithDeviceAdapter extends BaseAdapter<FindAccountWithDeviceBean.DataBean, FindAccountWithDeviceAdapter.ViewHolder> {
    /**
     * The only tag this adapter passes to onItemClick.
     */
    public static int TAG_SELECT = 0;
    public FindAccountWithDeviceAdapter(Context context) {
        super(context);
    }

    @Override
    public void addData(List<FindAccountWithDeviceBean.DataBean> data) {
        super.addData(data);
    }

    @Override
    public String getLayoutName() {
        return "ps_adapter_find_account_with_device";
    }

    @Override
    public FindAccountWithDeviceAdapter.ViewHolder newViewHolder(View view) {
        return new FindAccountWithDeviceAdapter.ViewHolder(view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView btLoginType;
        private final TextView tvAccount;
        private final TextView tvTime;
        private final ImageView ivCopy;


        public ViewHolder(View itemView) {
            super(itemView);
            btLoginType = itemView.findViewById(ResourceUtil.getId(itemView.getContext(), "tv_go_login"));
            tvAccount = itemView.findViewById(ResourceUtil.getId(itemView.getContext(), "tv_account"));
            tvTime = itemView.findViewById(ResourceUtil.getId(itemView.getContext(), "tv_time"));
            ivCopy = itemView.findViewById(ResourceUtil.getId(itemView.getContext(), "iv_copy"));
        }
    }

    @Override
    public void onBindViewHolder(final FindAccountWithDeviceAdapter.ViewHolder holder, final int position) {
        final FindAccountWithDeviceBean.DataBean menu = this.data.get(position);
        // The alias set here is the text the copy icon later reads back from tvAccount.
        holder.tvAccount.setText(menu.alias);
        holder.tvTime.setText(menu.last_login_time);
        // Only tv_go_login is wired to the listener; other taps in the row, apart from the copy
        // icon, have no handler here.
        holder.btLoginType.setOnClickListener(view -> {
            if (this.recItemClick != null) {
                this.recItemClick.onItemClick(position, menu, TAG_SELECT,holder);
            }
        });
        holder.ivCopy.setOnClickListener(view -> {
            // Copies the TextView's current text rather than reading menu, and uses
            // PowerBase.mActivity as the context instead of the adapter's context; the toast text
            // is the dradevan_clipboard_is_copy string.
            Kits.App.copyClipboard(PowerBase.mActivity,holder.tvAccount.getText().toString());
            ToastUtil.toast(ResourceUtil.getString("dradevan_clipboard_is_copy"));
        });
    }
}
