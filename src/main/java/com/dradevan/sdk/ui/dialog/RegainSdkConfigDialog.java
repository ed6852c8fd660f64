/*
 * Shows a retry dialog for the SDK configuration. show posts construction to the main looper, and
 * a tap on tv_regain goes through regainRequest.
 */
package com.dradevan.sdk.ui.dialog;

import android.app.Activity;
import android.view.KeyEvent;

import com.dradevan.base.PowerBase;
import com.dradevan.base.util.MainLooper;
import com.dradevan.base.util.ProgressDialogUtil;
import com.dradevan.base.util.ResourceUtil;
import com.dradevan.sdk.ui.present.SDKConfigPresent;

public class RegainSdkConfigDialog {

    private BaseDialog regainSdkConfigDialog;

    private void dismiss(){
        if (null != regainSdkConfigDialog){
            regainSdkConfigDialog.dismiss();
        }
    }

    private void exeShow(){
        dismiss();
        Activity currentActivity = PowerBase.mActivity;

        regainSdkConfigDialog = new BaseDialog.Builder(currentActivity, "ps_dialog_regain_sdk_config", this.getClass().getName())
                .widthDp(320)
                .addViewOnclick(ResourceUtil.getId(currentActivity,"tv_regain"), v -> regainRequest())
                .build();
        regainSdkConfigDialog.show();
        // Returning true for KEYCODE_BACK consumes the key, so the user can only leave through the
        // retry button.
        regainSdkConfigDialog.setOnKeyListener((dialog, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);
    }

    /**
     * Closes the dialog first, then shows the progress dialog, then asks
     * SDKConfigPresent.httpPlugin to fetch the configuration again.
     */
    private void regainRequest() {
        dismiss();
        ProgressDialogUtil.getInstance().show(PowerBase.mActivity);
        SDKConfigPresent.httpPlugin();
    }

    // 以下是对外统一暴露方法
    public static void show() {
        MainLooper.getInstance().post(()->{
            RegainSdkConfigDialog dialog = new RegainSdkConfigDialog();
            dialog.exeShow();
        });
    }

}
