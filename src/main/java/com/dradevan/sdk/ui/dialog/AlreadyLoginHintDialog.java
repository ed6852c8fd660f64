/*
 * Shows a short banner near the top of the screen that greets the stored first user, then after
 * 1.5 seconds closes it and starts the anti-addiction check through AuthNamePresent. The head icon
 * and the account text depend on the stored login type. The back key is consumed, so only the
 * timer closes the banner.
 */
package com.dradevan.sdk.ui.dialog;

import android.app.Activity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradevan.base.bean.LoginResultBean;
import com.dradevan.base.util.Kits;
import com.dradevan.base.util.MMKVUtils;
import com.dradevan.base.util.MainLooper;
import com.dradevan.base.util.ResourceUtil;
import com.dradevan.sdk.ui.present.AuthNamePresent;

/**
 * 已登录提示弹窗，1.5秒后关闭并触发防沉迷流程
 */
public class AlreadyLoginHintDialog {

    private BaseDialog dialog;

    public void show(Activity activity) {
        // Closes any banner this object showed before building a new one.
        dismiss();
        dialog = new BaseDialog.Builder(activity, "ps_dialog_already_login_hint", getClass().getName())
                .heightDp(48)
                .build();
        dialog.show();
        dialog.setOnKeyListener((dialog, keyCode, event) -> {
            // Consumes the back key so the banner cannot be closed early; other keys pass through.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                return true;
            }
            return false;
        });
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.gravity = Gravity.TOP;
            // Converts 30 dp to pixels for the screen density; for example, a density of 3.0 gives
            // a 90 px offset below the top gravity.
            layoutParams.y = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, activity.getResources().getDisplayMetrics());
            window.setAttributes(layoutParams);
        }

        ImageView ivHead = dialog.findViewById(ResourceUtil.getId(activity, "iv_head"));
        TextView tvAccount = dialog.findViewById(ResourceUtil.getId(activity,"tv_account"));
        // Without stored first-user info the banner keeps the icon and text from the layout.
        LoginResultBean.DataBean dataBean = MMKVUtils.getFirstUserInfo();
        if(dataBean !=null){
            // Prefers the display account and falls back to the raw account when it is empty.
            String account = dataBean.show_account;
            if (Kits.Empty.check(account)) {
                account = dataBean.account;
            }

            // Text is set only inside the switch, so a missing icon view, an empty login type or
            // an unknown type also leaves the account text unchanged.
            if (ivHead != null && !Kits.Empty.check(dataBean.login_type)) {
                switch (dataBean.login_type) {
                    case "LOGIN_PHONE":
                    case "LOGIN_ONEKEY":
                        ivHead.setImageResource(ResourceUtil.getDrawableId(activity, "ps_new_login_phone_large"));
                        // The full-width comma joins the name to the rest of the greeting in the
                        // layout.
                        account = account + "，";
                        if(tvAccount !=null){
                            tvAccount.setText(account);
                        }
                        break;
                    case "LOGIN_WEIXIN":
                        ivHead.setImageResource(ResourceUtil.getDrawableId(activity, "ps_new_login_wechat_large"));
                        account = account + "，";
                        if(tvAccount !=null){
                            tvAccount.setText(account);
                        }
                        break;
                    case "LOGIN_USER":
                        ivHead.setImageResource(ResourceUtil.getDrawableId(activity, "ps_new_login_account_large"));
                        account = account + "，";
                        if(tvAccount !=null){
                            tvAccount.setText(account);
                        }
                        break;
                    case "LOGIN_VISITOR":
                        ivHead.setImageResource(ResourceUtil.getDrawableId(activity, "ps_new_login_fast_large"));
                        // Visitor accounts get the "玩家" prefix; for example, account "123" shows
                        // as "玩家123，".
                        account = "玩家" + account + "，";
                        if(tvAccount !=null){
                            tvAccount.setText(account);
                        }
                        break;
                    default:
                        break;
                }
            }
        }

        // Runs 1500 ms later on the main looper; the dismiss happens first, so the anti-addiction
        // request waits the full delay.
        MainLooper.getInstance().postDelayed(() -> {
            dismiss();
            //显示成功再请求防沉迷信息
            AuthNamePresent.exeAntiAddiction();
        }, 1500);
    }

    private void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
