/*
 * Binds login-type strings to rows with a label and an icon, using the
 * ps_adapter_phone_login_type_sec_item layout. It recognizes LOGIN_PHONE, LOGIN_WEIXIN,
 * LOGIN_VISITOR and LOGIN_USER with the same labels and large icons as PhoneLoginTypeListAdapter.
 * Taps on ll_sec_login go to recItemClick with the type string and TAG_SELECT.
 */
package com.dradevan.sdk.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradevan.base.ui.recycler.BaseAdapter;
import com.dradevan.base.util.ResourceUtil;

import java.util.List;

public class PhoneLoginTypeListSecAdapter extends BaseAdapter<String, PhoneLoginTypeListSecAdapter.ViewHolder> {
    /**
     * The only tag value this adapter's click handler sends.
     */
    public  static int TAG_SELECT = 0;

    public PhoneLoginTypeListSecAdapter(Context context) {
        super(context);
    }

    @Override
    public void addData(List<String> data) {
        super.addData(data);
    }

    @Override
    public String getLayoutName() {
        return "ps_adapter_phone_login_type_sec_item";
    }

    @Override
    public PhoneLoginTypeListSecAdapter.ViewHolder newViewHolder(View view) {
        return new PhoneLoginTypeListSecAdapter.ViewHolder(view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView ivLoginIcon;
        private final TextView tvLoginType;
        private final RelativeLayout llSecLogin;

        public ViewHolder(View itemView) {
            super(itemView);
            ivLoginIcon = itemView.findViewById(ResourceUtil.getId(itemView.getContext(), "iv_sec_login_icon"));
            tvLoginType = itemView.findViewById(ResourceUtil.getId(itemView.getContext(), "tv_sec_login_type"));
            llSecLogin = itemView.findViewById(ResourceUtil.getId(itemView.getContext(), "ll_sec_login"));
        }
    }

    @Override
    public void onBindViewHolder(final PhoneLoginTypeListSecAdapter.ViewHolder holder, final int position) {
            final String loginType = this.data.get(position);
            // Starts as null so the single setImageDrawable call after the switch can tell whether
            // any case matched.
            Drawable drawable = null;
            // LOGIN_MORE and any other unmatched value, such as LOGIN_ONEKEY, leave both the label
            // and the icon as they were.
            switch (loginType) {
                case "LOGIN_PHONE":
                    holder.tvLoginType.setText(ResourceUtil.getString( "dradevan_phone_login"));
                    drawable = ContextCompat.getDrawable(context, ResourceUtil.getDrawableId(context, "ps_new_login_phone_large"));
                    break;
                case "LOGIN_WEIXIN":
                    holder.tvLoginType.setText(ResourceUtil.getString( "dradevan_wx_login"));
                    drawable = ContextCompat.getDrawable(context, ResourceUtil.getDrawableId(context, "ps_new_login_wechat_large"));
                    break;
                case "LOGIN_VISITOR":
                    holder.tvLoginType.setText(ResourceUtil.getString( "dradevan_fast_game"));
                    drawable = ContextCompat.getDrawable(context, ResourceUtil.getDrawableId(context, "ps_new_login_fast_large"));
                    break;
                case "LOGIN_USER":
                    holder.tvLoginType.setText(ResourceUtil.getString( "dradevan_account_login"));
                    drawable = ContextCompat.getDrawable(context, ResourceUtil.getDrawableId(context, "ps_new_login_account_large"));
                    break;
            }

            // The icon is set once here rather than in each case, so each branch only sets the
            // label and looks up the drawable.
            if (drawable != null) {
                holder.ivLoginIcon.setImageDrawable(drawable);
            }

        // The listener gets the bound position and the type string; tapping a LOGIN_WEIXIN row at
        // position 1 calls onItemClick(1, "LOGIN_WEIXIN", TAG_SELECT, holder).
        holder.llSecLogin.setOnClickListener(view -> {
                if (recItemClick != null) {
                    recItemClick.onItemClick(position, loginType, TAG_SELECT,holder);
                }
            });
    }
}
