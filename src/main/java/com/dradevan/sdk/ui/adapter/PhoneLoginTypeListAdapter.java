/*
 * Turns a list of login-type strings into tappable rows, each with a localized label and an icon
 * chosen by the string. The string itself is the item handed to recItemClick with TAG_SELECT when
 * rl_login_type is tapped. The listener therefore receives values such as LOGIN_PHONE or
 * LOGIN_MORE directly. Compared with PhoneLoginTypeListSecAdapter, this adapter also handles
 * LOGIN_MORE and sets the icon inside each case.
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

public class PhoneLoginTypeListAdapter extends BaseAdapter<String, PhoneLoginTypeListAdapter.ViewHolder> {
    /**
     * The only tag this adapter sends with a click.
     */
    public  static int TAG_SELECT = 0;

    public PhoneLoginTypeListAdapter(Context context) {
        super(context);
    }

    @Override
    public void addData(List<String> data) {
        super.addData(data);
    }

    @Override
    public String getLayoutName() {
        return "ps_adapter_phone_login_type_item2";
    }

    @Override
    public PhoneLoginTypeListAdapter.ViewHolder newViewHolder(View view) {
        return new PhoneLoginTypeListAdapter.ViewHolder(view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvLoginType;
        private final ImageView ivLoginType;
        private final RelativeLayout rlLoginType;

        public ViewHolder(View itemView) {
            super(itemView);
            tvLoginType = itemView.findViewById(ResourceUtil.getId(itemView.getContext(), "tv_login_type"));
            rlLoginType = itemView.findViewById(ResourceUtil.getId(itemView.getContext(), "rl_login_type"));
            ivLoginType = itemView.findViewById(ResourceUtil.getId(itemView.getContext(), "iv_login_type"));
        }
    }


    @Override
    public void onBindViewHolder(final PhoneLoginTypeListAdapter.ViewHolder holder, final int position) {
            final String loginType = this.data.get(position);
            // Declared without an initializer because every case that assigns it also uses it
            // within the same branch.
            Drawable drawable;
            // Each case sets both the label and the icon from string and drawable resources looked
            // up by name. A value matching no case, such as LOGIN_ONEKEY, leaves the row's text
            // and icon as they were.
            switch (loginType) {
                case "LOGIN_PHONE":
                    holder.tvLoginType.setText(ResourceUtil.getString( "dradevan_phone_login"));
                    drawable = ContextCompat.getDrawable(context, ResourceUtil.getDrawableId(context, "ps_new_login_phone_large"));
                    holder.ivLoginType.setImageDrawable(drawable);
                    break;
                case "LOGIN_WEIXIN":
                    holder.tvLoginType.setText(ResourceUtil.getString( "dradevan_wx_login"));
                    drawable = ContextCompat.getDrawable(context, ResourceUtil.getDrawableId(context, "ps_new_login_wechat_large"));
                    holder.ivLoginType.setImageDrawable(drawable);
                    break;
                case "LOGIN_VISITOR":
                    holder.tvLoginType.setText(ResourceUtil.getString( "dradevan_fast_game"));
                    drawable = ContextCompat.getDrawable(context, ResourceUtil.getDrawableId(context, "ps_new_login_fast_large"));
                    holder.ivLoginType.setImageDrawable(drawable);
                    break;
                case "LOGIN_USER":
                    holder.tvLoginType.setText(ResourceUtil.getString( "dradevan_account_login"));
                    drawable = ContextCompat.getDrawable(context, ResourceUtil.getDrawableId(context, "ps_new_login_account_large"));
                    holder.ivLoginType.setImageDrawable(drawable);
                    break;
                // LOGIN_MORE uses the ps_new_login_other icon rather than a large variant like the
                // four types above.
                case "LOGIN_MORE":
                    holder.tvLoginType.setText(ResourceUtil.getString( "dradevan_more_login"));
                    drawable = ContextCompat.getDrawable(context, ResourceUtil.getDrawableId(context, "ps_new_login_other"));
                    holder.ivLoginType.setImageDrawable(drawable);
                    break;
            }

        // loginType is final and captured here, so the click reports the string bound to this row
        // along with the bound position.
        holder.rlLoginType.setOnClickListener(view -> {
                if (recItemClick != null) {
                    recItemClick.onItemClick(position, loginType, TAG_SELECT,holder);
                }
            });
    }
}
