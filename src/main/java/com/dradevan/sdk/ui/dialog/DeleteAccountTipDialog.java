/*
 * First step of account deletion, showing the notice text. Cancel closes it, and next closes it
 * and opens DeleteAccountTipSecondDialog. The back key is swallowed, and a SendVerifyCodeUtil is
 * bound to the next button when the dialog opens.
 */
package com.dradevan.sdk.ui.dialog;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.TextView;

import com.dradevan.base.PowerBase;
import com.dradevan.base.present.PowerReportPresent;
import com.dradevan.base.util.ResourceUtil;
import com.dradevan.base.util.SendVerifyCodeUtil;

public class DeleteAccountTipDialog {

    private BaseDialog deleteAccountDialog;
    private SendVerifyCodeUtil sendVerifyCodeUtil;

    public DeleteAccountTipDialog() {
    }

    public void show() {
        Activity activity = PowerBase.mActivity;
        dismiss();
        deleteAccountDialog = new BaseDialog.Builder(activity, "ps_delete_account_tip_dialog", getClass().getName())
                .widthDp(340)
                .heightDp(280)
                .addViewOnclick(ResourceUtil.getId(activity, "tv_cancel"), v1 -> {
                    PowerReportPresent.reportToSdk(null, "app_account_logoff_protocol_cancel");
                    // Cancelling only closes this step; no later dialog is opened.
                    dismiss();
                })
                .addViewOnclick(ResourceUtil.getId(activity, "tv_next"), v1 -> {
                    dismiss();
                    PowerReportPresent.reportToSdk(null, "app_account_logoff_protocol_next");
                    new DeleteAccountTipSecondDialog().show();
                })
                .build();
        deleteAccountDialog.show();
        PowerReportPresent.reportToSdk(null, "app_account_logoff_protocol");
        // Returning true only for the back key keeps the notice open until a button is used.
        deleteAccountDialog.setOnKeyListener((dialog, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);
        TextView tvNext = deleteAccountDialog.findViewById(ResourceUtil.getId(activity, "tv_next"));
        sendVerifyCodeUtil = new SendVerifyCodeUtil(tvNext);
        // The next button is handed to SendVerifyCodeUtil with its label plus "(", the plain label
        // and 31.
        sendVerifyCodeUtil.send(ResourceUtil.getString("dradevan_cancellation_button") + "(", ResourceUtil.getString("dradevan_cancellation_button"), 31);
    }
    private void dismiss() {
        if (deleteAccountDialog != null) {
            deleteAccountDialog.dismiss();
        }
    }
}
