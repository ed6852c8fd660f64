/*
 * Binds a list of login-type keys to buttons in a horizontal RecyclerView. Each button gets a
 * label and a 35dp top icon, looked up from resources by name. A click is forwarded to
 * recItemClick with the position, the key and the static TAG_SELECT. After layout, each button's
 * width is set to the parent's inner width divided by the number of items, so the buttons share
 * the row evenly. The parent's width is measured once and kept in totalWidth.
 */
package com.dradevan.onekeylogin.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.dradevan.base.ui.recycler.BaseAdapter;
import com.dradevan.base.util.DensityUtil;
import com.dradevan.base.util.ResourceUtil;

import java.util.List;

public class HorizontalLoginTypeListNewAdapter extends BaseAdapter<String, HorizontalLoginTypeListNewAdapter.ViewHolder> {
    /**
     * Static, so its value is shared by all instances and is sent as the tag with every click.
     */
    public static int TAG_SELECT;
    /**
     * Stays 0 until the first posted measurement runs; later binds reuse that value even if the
     * parent's size changes.
     */
    private int totalWidth = 0; // 存储整个列表的宽度

    public HorizontalLoginTypeListNewAdapter(Context context) {
        super(context);
    }

    @Override
    public void addData(List<String> data) {
        super.addData(data);
    }

    @Override
    public ViewHolder newViewHolder(View view) {
        return new ViewHolder(view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private final Button btLoginType;

        public ViewHolder(View view) {
            super(view);
            btLoginType = view.findViewById(ResourceUtil.getId(view.getContext(), "bt_login_type"));
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        String type = data.get(position);
        Drawable drawable = null;
        // A key not listed here sets neither text nor icon, so a recycled holder keeps what it
        // showed before.
        switch (type) {
            case "LOGIN_PHONE":
                holder.btLoginType.setText(ResourceUtil.getString("dradevan_phone_login"));
                drawable = ContextCompat.getDrawable(context,ResourceUtil.getDrawableId(context, "ps_new_login_phone_large"));
                break;
            case "LOGIN_WEIXIN":
                holder.btLoginType.setText(ResourceUtil.getString("dradevan_wx_login"));
                drawable = ContextCompat.getDrawable(context,ResourceUtil.getDrawableId(context, "ps_new_login_wechat_large"));
                break;
            case "LOGIN_USER":
                holder.btLoginType.setText(ResourceUtil.getString("dradevan_account_login2"));
                drawable = ContextCompat.getDrawable(context,ResourceUtil.getDrawableId(context, "ps_new_login_account_large"));
                break;
            case "LOGIN_VISITOR":
                // With a single entry the button reads as start game; with two or more it reads as
                // fast game.
                holder.btLoginType.setText(data.size() == 1 ? ResourceUtil.getString("dradevan_start_game") : ResourceUtil.getString("dradevan_fast_game"));
                drawable = ContextCompat.getDrawable(context,ResourceUtil.getDrawableId(context, "ps_new_login_fast_large"));
                break;
            case "LOGIN_MORE":
                holder.btLoginType.setText(ResourceUtil.getString("dradevan_more_login"));
                drawable = ContextCompat.getDrawable(context,ResourceUtil.getDrawableId(context, "ps_new_login_other"));
                break;
        }
        if (drawable != null) {
            // setCompoundDrawables draws the drawable at its own bounds, so the bounds are set
            // first to a square of 35dp.
            int size = DensityUtil.dp2px(35);
            drawable.setBounds(0, 0, size, size);
            holder.btLoginType.setCompoundDrawables(null, drawable, null, null);
        }

        // The listener keeps the position and key from bind time.
        holder.btLoginType.setOnClickListener(v -> {
            if (null != recItemClick) {
                recItemClick.onItemClick(position, type, TAG_SELECT, holder);
            }
        });

        // The work is posted so it runs after layout, when the parent's width is known. Example: a
        // parent 1000px wide with 20px padding on each side gives 960, and with 4 items each
        // button is 240px wide.
        holder.btLoginType.post(() -> {
            if (totalWidth == 0) {
                ViewGroup parent = (ViewGroup) holder.btLoginType.getParent();
                totalWidth = parent.getWidth() - parent.getPaddingStart() - parent.getPaddingEnd();
            }

            int itemWidth = totalWidth / data.size();
            holder.btLoginType.setWidth(itemWidth);
        });
    }

    @Override
    public String getLayoutName() {
        return "ps_adapter_phone_login_type_item";
    }

}
