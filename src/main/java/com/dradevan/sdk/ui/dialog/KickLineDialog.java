/*
 * Shows a notice dialog, which the back key cannot close, when the user's session ends, for
 * example after being logged in elsewhere. Each static show() stores the message, title and type
 * in static fields, then posts exeShow() on a new instance to the main looper, so the dialog is
 * built on the UI thread. exeShow() does not build anything while VersionUpdateDialog is visible:
 * it only sets IS_WAIT_SHOW. Otherwise it keeps IS_SHOW true until the dialog is dismissed. An
 * empty msg or title leaves the previous value in place, and show(String) keeps the last type.
 */
package com.dradevan.sdk.ui.dialog;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.dradevan.base.PowerBase;
import com.dradevan.base.util.ContextUtil;
import com.dradevan.base.util.Kits;
import com.dradevan.base.util.MainLooper;
import com.dradevan.base.util.ResourceUtil;
import com.dradevan.sdk.ui.present.LoginPresent;

public class KickLineDialog {
    /**
     * Captured when the instance is created, which happens inside the posted runnable, so it is
     * whichever activity PowerBase holds at that moment.
     */
    private final Activity activity = PowerBase.mActivity;
    private BaseDialog kickLineDialog;

    /**
     * These statics are read when exeShow runs, not when show() posts. Two quick calls therefore
     * both display the second call's values.
     */
    private static volatile String msg;
    private static volatile String title;
    private static volatile int type;
    private static volatile boolean isShowSwitchAccount = true;

    public volatile static boolean IS_SHOW = false;
    public volatile static boolean IS_WAIT_SHOW = false;

    private void dismiss() {
        if (kickLineDialog != null) kickLineDialog.dismiss();
    }

    private void exeShow() {
        // While the version update dialog is up, this only records the pending request and builds
        // nothing.
        if (VersionUpdateDialog.IS_SHOW) {
            IS_WAIT_SHOW = true;
            return;
        } else {
            IS_SHOW = true;
        }

        dismiss();
        // No dismiss listener will ever run for a destroyed activity, so IS_SHOW must be cleared
        // here or it would stay true.
        if (ContextUtil.isDestroy(activity)) {
            IS_SHOW = false;
            return;
        }
        (kickLineDialog = new BaseDialog.Builder(activity, "ps_dialog_kick_line", getClass().getName())
                .widthDp(320)
                .addViewOnclick(ResourceUtil.getId(activity, "tv_switch_account"), v -> {
                    dismiss();
                    LoginPresent.handleLogout(3);
                })
                .addViewOnclick(ResourceUtil.getId(activity, "tv_confirm"), v -> {
                    dismiss();
                    // Type 0 logs out with code 3. Any other type exits the app.
                    if (type == 0) {//被挤下线
                        LoginPresent.handleLogout(3);
                    } else {//非法分身
                        Kits.Exit();
                    }

                })
                .build())
                .show();
        // Returning true for the back key consumes it, so only the dialog's buttons can close it.
        kickLineDialog.setOnKeyListener((dialog, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);
        // Clears the flag on every dismissal, whether from a button or elsewhere.
        kickLineDialog.setOnDismissListener(di -> IS_SHOW = false);
        ((TextView) kickLineDialog.findViewById(ResourceUtil.getId(activity, "tv_msg"))).setText(msg);
        TextView tvTitle = (TextView) kickLineDialog.findViewById(ResourceUtil.getId(activity, "tv_title"));
        // When no title was ever supplied, the layout's default title text remains.
        if (!Kits.Empty.check(title)) tvTitle.setText(title);

        TextView tvSwitch = (TextView) kickLineDialog.findViewById(ResourceUtil.getId(activity, "tv_switch_account"));//切换账号
        // isShowSwitchAccount is static and is set from the current type on every show.
        isShowSwitchAccount = type != 0;//type为0 表示被挤下线 不展示切换账号
        if (isShowSwitchAccount) {
            tvSwitch.setVisibility(View.VISIBLE);
        } else {
            tvSwitch.setVisibility(View.GONE);
        }
    }

    public static void show(String msg) {
        if (!Kits.Empty.check(msg)) KickLineDialog.msg = msg;
        MainLooper.getInstance().post(() -> new KickLineDialog().exeShow());
    }

    public static void show(String msg, String title, int type) {
        if (!Kits.Empty.check(msg)) KickLineDialog.msg = msg;
        if (!Kits.Empty.check(title)) KickLineDialog.title = title;
        KickLineDialog.type = type;
        MainLooper.getInstance().post(() -> new KickLineDialog().exeShow());
    }

}
