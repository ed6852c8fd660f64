/*
 * Offers two password-recovery paths: one opens FindPasswordAuthDialog, the other
 * FindPasswordPayDialog, each with its own title string. Each path reports its event and closes
 * this dialog before opening the next. The back icon closes it and asks DialogManage for the
 * previous dialog. Showing reports the option event and pushes the dialog onto DialogManage's
 * stack.
 */
package com.dradevan.sdk.ui.dialog;

import android.app.Activity;

import com.dradevan.base.present.PowerReportPresent;
import com.dradevan.base.util.ResourceUtil;

/**
 * Description: 忘记密码弹窗
 */
public class ForgetPasswordDialog {

    private BaseDialog forgetPasswordDialog;

    private void dismiss() {
        if (null != forgetPasswordDialog) {
            forgetPasswordDialog.dismiss();
        }
    }

    public void show(Activity activity) {
        showUI(activity);
    }

    public void showUI(Activity activity) {
        // Any dialog this instance showed before is closed first, so repeated calls keep a single
        // open copy.
        dismiss();
        forgetPasswordDialog = new BaseDialog.Builder(activity, "ps_forget_password_dialog", this.getClass().getName())
                .widthDp(340)
                .addViewOnclick(ResourceUtil.getId(activity, "iv_back"), v -> {
                    dismiss();
                    DialogManage.showPreviousDialog();
                })
                .addViewOnclick(ResourceUtil.getId(activity, "rl_way_auth"), v -> {
                    PowerReportPresent.reportToSdk(null, "app_cs_forgot_password_realname");
                    dismiss();
                    new FindPasswordAuthDialog().show(activity, ResourceUtil.getString("dradevan_find_ps_auth_title"));
                })
                .addViewOnclick(ResourceUtil.getId(activity, "rl_way_pay"), v -> {
                    PowerReportPresent.reportToSdk(null, "app_cs_forgot_password_order");
                    dismiss();
                    new FindPasswordPayDialog().show(activity, ResourceUtil.getString("dradevan_find_ps_pay_title"));
                }).build();
        forgetPasswordDialog.show();

        PowerReportPresent.reportToSdk(null, "app_cs_forgot_password_option");
        // Added to DialogManage's stack only after it is shown and the option event is reported.
        DialogManage.addDialogToStack(forgetPasswordDialog);
    }
}
