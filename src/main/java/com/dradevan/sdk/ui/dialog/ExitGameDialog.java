/*
 * Shows a fixed-width exit confirmation on PowerBase.mActivity. Cancel closes it and reports the
 * cancel to DradeVanNotifier; confirm closes it, reports success and then kills the process and
 * task.
 */
package com.dradevan.sdk.ui.dialog;

import android.app.Activity;
import android.view.KeyEvent;

import com.dradevan.base.PowerBase;
import com.dradevan.base.DradeVanNotifier;
import com.dradevan.base.util.Kits;
import com.dradevan.base.util.ResourceUtil;

public class ExitGameDialog {
    private BaseDialog exitGameDialog;
    private void dismiss(){
        if(exitGameDialog != null){
            exitGameDialog.dismiss();
        }
    }

    public void show() {
        // Closes any dialog this instance showed earlier, so repeated show calls leave only one on
        // screen.
        dismiss();
        final Activity mActivity = PowerBase.mActivity;
        exitGameDialog = new BaseDialog.Builder(mActivity, "ps_dialog_exit_game", getClass().getName())
                .widthDp(300)
                .addViewOnclick(ResourceUtil.getId(mActivity, "tv_cancel"), v -> {//取消
                    dismiss();
                    DradeVanNotifier.notifyExitCancel();
                })
                .addViewOnclick(ResourceUtil.getId(mActivity, "tv_confirm"), v -> {//确定
                    dismiss();
                    DradeVanNotifier.notifyExitSuccess();
                    Kits.killProcessAndTask();
                })
                .build();
        exitGameDialog.show();
        // Returning true for KEYCODE_BACK consumes the back key so it cannot close the dialog; all
        // other keys return false and keep default handling.
        exitGameDialog.setOnKeyListener((dialog, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);//防止点击返回关闭dialog
    }
}
