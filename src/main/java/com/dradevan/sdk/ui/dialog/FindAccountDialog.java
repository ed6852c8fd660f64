/*
 * Shows the account-recovery options and routes to one of three flows: verified real-name details,
 * a recent payment, or a device the account was played on. Each option closes this dialog, reports
 * its event through PowerReportPresent and opens the matching dialog. Back closes it and reopens
 * the dialog below it on DialogManage's stack. showUI closes any dialog this instance showed
 * earlier, shows the new one, reports that the options were shown and pushes it onto that stack.
 */
package com.dradevan.sdk.ui.dialog;

import android.app.Activity;

import com.dradevan.base.present.PowerReportPresent;
import com.dradevan.base.util.ResourceUtil;

/**
 * 账号找回选项
 */
public class FindAccountDialog {
    private BaseDialog findAccountDialog;

    private void dismiss() {
        if (findAccountDialog != null) {
            findAccountDialog.dismiss();
        }
    }

    public void show(Activity mActivity) {
        showUI(mActivity);
    }

    public void showUI(final Activity mActivity) {
        dismiss();
        findAccountDialog = new BaseDialog.Builder(mActivity, "ps_find_account_dialog", getClass().getName())
                .widthDp(340)
                .addViewOnclick(ResourceUtil.getId(mActivity, "iv_back"), v -> {//返回
                    dismiss();
                    DialogManage.showPreviousDialog();
                })
                .addViewOnclick(ResourceUtil.getId(mActivity, "rl_way_auth"), v -> {//1.已实名信息找回
                    dismiss();
                    PowerReportPresent.reportToSdk(null, "app_cs_forgot_account_realname");
                    new FindPasswordAuthDialog()
                            .show(mActivity, ResourceUtil.getString("dradevan_find_ps_auth_title2"));
                })
                .addViewOnclick(ResourceUtil.getId(mActivity, "rl_way_pay"), v -> {//2.近期充值找回
                    dismiss();
                    PowerReportPresent.reportToSdk(null, "app_cs_forgot_account_order");
                    new FindPasswordPayDialog()
                            .show(mActivity, ResourceUtil.getString("dradevan_find_ps_pay_title2"));
                })
                .addViewOnclick(ResourceUtil.getId(mActivity, "rl_way_device"), v -> {//3.在玩设备找回
                    dismiss();
                    PowerReportPresent.reportToSdk(null, "app_cs_forgot_account_device");
                    new FindAccountDeviceDialog()
                            .show(mActivity);
                })
                .build();
        findAccountDialog.show();
        PowerReportPresent.reportToSdk(null, "app_cs_forgot_account_option");
        // Pushed after showing, so a later screen's back action can pop back to this one through
        // showPreviousDialog and reshow it.
        DialogManage.addDialogToStack(findAccountDialog);
    }

}
