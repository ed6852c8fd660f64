/*
 * Lets the user pick how to repair a phone number. rl_way_auth opens FindPasswordAuthDialog and
 * rl_way_pay opens FindPasswordPayDialog, each with its own title string and report event. The
 * back icon closes this dialog and asks DialogManage to show the previous one. show is an instance
 * method that builds on the calling thread.
 */
package com.dradevan.sdk.ui.dialog;

import android.app.Activity;

import com.dradevan.base.present.PowerReportPresent;
import com.dradevan.base.util.ResourceUtil;

/**
 * @description 修复手机号方式选择弹窗
 */
public class RepairPhoneDialog {

    private BaseDialog repairPhoneDialog;

    private void dismiss(){
        if (null != repairPhoneDialog){
            repairPhoneDialog.dismiss();
        }
    }

    public void show(Activity activity) {
        showUI(activity);
    }

    public void showUI(Activity currentActivity){
        dismiss();
        repairPhoneDialog = new BaseDialog.Builder(currentActivity, "ps_repair_phone_dialog", this.getClass().getName())
                .widthDp(340)
                .addViewOnclick(ResourceUtil.getId(currentActivity, "iv_back"), v -> {
                    dismiss();
                    // Back returns to whatever DialogManage holds as the previous dialog, instead
                    // of simply closing.
                    DialogManage.showPreviousDialog();
                })
                .addViewOnclick(ResourceUtil.getId(currentActivity, "rl_way_auth"), v -> {
                    dismiss();
                    PowerReportPresent.reportToSdk(null,"app_cs_repair_phone_realname");
                    FindPasswordAuthDialog authDialog = new FindPasswordAuthDialog();
                    authDialog.show(currentActivity,ResourceUtil.getString("dradevan_find_ps_auth_title3"));
                })
                .addViewOnclick(ResourceUtil.getId(currentActivity, "rl_way_pay"), v -> {
                    dismiss();
                    PowerReportPresent.reportToSdk(null,"app_cs_repair_phone_order");
                    FindPasswordPayDialog payDialog = new FindPasswordPayDialog();
                    payDialog.show(currentActivity,ResourceUtil.getString("dradevan_find_ps_pay_title3"));
                })
                .build();
        repairPhoneDialog.show();

        PowerReportPresent.reportToSdk(null,"app_cs_repair_phone_option");
        // Pushed onto DialogManage's stack after showing, so later dialogs can return here. The
        // option report fires on every show.
        DialogManage.addDialogToStack(repairPhoneDialog);
    }



}
