/*
 * Shows the dialog that asks again after the privacy agreement was refused. Rejecting notifies
 * DradeVanNotifier with false, reports the exit event, stores the refusal through MMKVUtils and
 * ends the process two seconds later. Agreeing only closes the dialog and reports. Unlike the
 * sibling dialogs, show builds on the calling thread without posting to the main looper.
 */
package com.dradevan.sdk.ui.dialog;

import android.app.Activity;
import android.view.KeyEvent;

import com.dradevan.base.PowerBase;
import com.dradevan.base.DradeVanNotifier;
import com.dradevan.base.present.PowerReportPresent;
import com.dradevan.base.util.DeviceUtil;
import com.dradevan.base.util.LogTool;
import com.dradevan.base.util.MMKVUtils;
import com.dradevan.base.util.MainLooper;
import com.dradevan.base.util.ResourceUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * @description 拒绝提示弹窗
 */
public class RejectTipDialog {

    private BaseDialog TipDialog;

    private void dismiss(){
        if (null != TipDialog){
            TipDialog.dismiss();
        }
    }

    private void reportEvent(String event){
        // Every report from this dialog carries the device MAC under "mac".
        Map<String, Object> params = new HashMap<>();
        params.put("mac", DeviceUtil.getMac());
        PowerReportPresent.reportToSdk(params, event);
    }

    //显示弹窗
    public static void show(){
        RejectTipDialog dialog = new RejectTipDialog();
        dialog.exeShow();
    }

    public void exeShow(){
        dismiss();

        Activity currentActivity = PowerBase.mActivity;
        TipDialog = new BaseDialog.Builder(currentActivity, "ps_dialog_reject_tip_dialog", this.getClass().getName())
                .widthDp(340)
                .addViewOnclick(ResourceUtil.getId(currentActivity, "tv_reject"), v -> {
                    DradeVanNotifier.notifyAwPrivacy(false);
                    LogTool.isDebug = true;
                    reportEvent("app_agreement_privacy_retain_exit");
                    MMKVUtils.setRejectPrivacy(true);
                    // 延迟关闭app
                    MainLooper.getInstance().postDelayed(()->{
                        System.exit(0);
                    },2000);

                })
                .addViewOnclick(ResourceUtil.getId(currentActivity, "tv_agree"), v -> {
                    dismiss();
                    reportEvent("app_agreement_privacy_retain_goon");

                })
                .build();
        TipDialog.show();

        // Showing is reported once the dialog is up. Back is consumed, so the user must choose one
        // of the two buttons.
        reportEvent("app_show_agreement_privacy_retain");
        TipDialog.setOnKeyListener((dialog, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);
    }
}
