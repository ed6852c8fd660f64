package com.dradevan.sdk.ui.dialog;

import android.app.Activity;

import com.dradevan.base.Constants;
import com.dradevan.base.PowerBase;
import com.dradevan.base.present.PowerReportPresent;
import com.dradevan.base.util.ContextUtil;
import com.dradevan.base.util.MainLooper;
import com.dradevan.base.util.ResourceUtil;
import com.dradevan.sdk.net.HttpClient;

/**
 * Asks whether to switch accounts. Confirm logs the account out (server and local, reason
 * SWITCH_ACCOUNT), which closes the SDK dialogs and opens the login again.
 */
public class SwitchAccountDialog {

    private BaseDialog switchAccountDialog;

    private void dismiss() {
        if (switchAccountDialog != null) switchAccountDialog.dismiss();
    }

    /**
     * Callable from any thread; the dialog is built on the main looper over PowerBase.mActivity.
     */
    public static void show() {
        MainLooper.getInstance().post(() -> new SwitchAccountDialog().exeShow());
    }

    private void exeShow() {
        Activity activity = PowerBase.mActivity;
        if (ContextUtil.isDestroy(activity)) return;
        switchAccountDialog = new BaseDialog.Builder(activity, "ps_dialog_switch_account", getClass().getName())
                .widthDp(300)
                .addViewOnclick(ResourceUtil.getId(activity, "tv_cancel"), v -> {
                    PowerReportPresent.reportToSdk(null, "app_switch_account_cancel");
                    dismiss();
                })
                .addViewOnclick(ResourceUtil.getId(activity, "tv_confirm"), v -> {
                    PowerReportPresent.reportToSdk(null, "app_switch_account_yes");
                    dismiss();
                    HttpClient.logout(Constants.LogoutType.SWITCH_ACCOUNT);
                })
                .build();
        switchAccountDialog.show();
        PowerReportPresent.reportToSdk(null, "app_switch_account");
    }
}
