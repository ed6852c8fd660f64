/*
 * Shows a retry dialog for fetching pay configuration. show posts construction to the main looper,
 * and the tv_regain button closes the dialog and requests the pay config again with the same
 * PayData.
 */
package com.dradevan.sdk.ui.dialog;

import android.app.Activity;
import android.view.KeyEvent;

import com.dradevan.base.PowerBase;
import com.dradevan.base.bean.PayData;
import com.dradevan.base.util.MainLooper;
import com.dradevan.base.util.ResourceUtil;
import com.dradevan.sdk.net.HttpClient;

public class RegainPayConfigDialog {

    private BaseDialog regainSdkConfigDialog;

    private void dismiss(){
        if (null != regainSdkConfigDialog){
            regainSdkConfigDialog.dismiss();
        }
    }

    private void exeShow(PayData payData){
        dismiss();
        Activity currentActivity = PowerBase.mActivity;

        regainSdkConfigDialog = new BaseDialog.Builder(currentActivity, "ps_dialog_regain_pay_config", this.getClass().getName())
                .widthDp(320)
                .addViewOnclick(ResourceUtil.getId(currentActivity,"tv_regain"), v -> {
                    dismiss();
                    regainRequest(payData);
                })
                .build();
        regainSdkConfigDialog.show();
        // Returning true for KEYCODE_BACK consumes the key, so only the retry button closes the
        // dialog.
        regainSdkConfigDialog.setOnKeyListener((dialog, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);
    }

    private void regainRequest(PayData payData) {
        // Passes a null listener, so this dialog does nothing with the response.
        HttpClient.getPayConfig(payData, null);
    }

    // 以下是对外统一暴露方法
    public static void show(PayData payData) {
        MainLooper.getInstance().post(()->{
            RegainPayConfigDialog dialog = new RegainPayConfigDialog();
            dialog.exeShow(payData);
        });
    }

}
