/*
 * Binds a list of saved login accounts to RecyclerView rows, showing the account text, a
 * last-login badge and an icon chosen by login_type. Each row reports clicks through the
 * recItemClick listener held by BaseAdapter, with a tag as the third argument: TAG_SELECT for a
 * tap on the whole row and TAG_LOGIN for the tv_login view. One listener can therefore tell
 * choosing an account apart from logging in with it.
 */
package com.dradevan.sdk.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradevan.base.bean.LoginResultBean;
import com.dradevan.base.ui.recycler.BaseAdapter;
import com.dradevan.base.util.ResourceUtil;

import java.util.List;

public class AccountListAdapter extends BaseAdapter<LoginResultBean.DataBean, AccountListAdapter.ViewHolder> {
    /**
     * Tag values passed to onItemClick to say which view in a row was tapped; the two must differ
     * for a listener to tell them apart.
     */
    public  static int TAG_LOGIN = 1;
    public  static int TAG_SELECT = 0;

    public AccountListAdapter(Context context) {
        super(context);
    }

    @Override
    public void addData(List<LoginResultBean.DataBean> data) {
        super.addData(data);
    }

    @Override
    public String getLayoutName() {
        return "ps_adapter_accoun_item";
    }

    @Override
    public AccountListAdapter.ViewHolder newViewHolder(View view) {
        return new AccountListAdapter.ViewHolder(view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvLastLogin;
        private final ImageView ivLoginType;
        private final TextView tvAccount;
        private final TextView tvLogin;

        public ViewHolder(View itemView) {
            super(itemView);
            ivLoginType = itemView.findViewById(ResourceUtil.getId(itemView.getContext(), "iv_login_type"));
            tvAccount = itemView.findViewById(ResourceUtil.getId(itemView.getContext(), "tv_account"));
            tvLastLogin = itemView.findViewById(ResourceUtil.getId(itemView.getContext(), "tv_last_login"));
            tvLogin = itemView.findViewById(ResourceUtil.getId(itemView.getContext(), "tv_login"));
        }
    }

    @Override
    public void onBindViewHolder(final AccountListAdapter.ViewHolder holder, final int position) {
        final LoginResultBean.DataBean data2 = this.data.get(position);
        // The badge shows only when is_last_login is exactly 1; any other value, such as 0 or 2,
        // hides it with GONE so it takes no space.
        holder.tvLastLogin.setVisibility(data2.is_last_login == 1 ? View.VISIBLE : View.GONE);
        holder.tvAccount.setText(data2.show_account);
        // A login_type outside these cases leaves the icon as it was; LOGIN_PHONE and LOGIN_ONEKEY
        // share the phone icon.
        switch (data2.login_type) {
            case "LOGIN_USER":
                holder.ivLoginType.setImageResource(ResourceUtil.getDrawableId(context, "ps_new_login_account"));
                break;
            case "LOGIN_PHONE":
            case "LOGIN_ONEKEY":
                holder.ivLoginType.setImageResource(ResourceUtil.getDrawableId(context, "ps_new_login_phone_large"));
                break;
            case "LOGIN_WEIXIN":
                holder.ivLoginType.setImageResource(ResourceUtil.getDrawableId(context, "ps_new_login_wechat"));
                break;
            case "LOGIN_VISITOR":
                holder.ivLoginType.setImageResource(ResourceUtil.getDrawableId(context, "ps_new_login_fast"));
                break;
        }
        // position and data2 are captured when the row is bound, so the click reports the item
        // shown at bind time.
        holder.itemView.setOnClickListener(view -> {
            if (recItemClick != null) {
                recItemClick.onItemClick(position, data2, TAG_SELECT,holder);
            }
        });

        holder.tvLogin.setOnClickListener(view -> {
            if (recItemClick != null) {
                recItemClick.onItemClick(position, data2, TAG_LOGIN,holder);
            }
        });
    }
}
