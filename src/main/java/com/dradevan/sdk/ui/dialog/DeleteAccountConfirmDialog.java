/*
 * Final confirmation step of account deletion, opened by DeleteAccountCheckDialog with the checked
 * name and ID number. Cancel closes this dialog and every dialog tracked by DialogManage. Delete
 * reports the event and calls accountDelete with those values, and the back key cannot close the
 * dialog.
 */
package com.dradevan.sdk.ui.dialog;

import android.app.Activity;
import android.view.KeyEvent;

import com.dradevan.base.PowerBase;
import com.dradevan.base.present.PowerReportPresent;
import com.dradevan.base.util.ResourceUtil;
import com.dradevan.sdk.net.HttpClient;

public class DeleteAccountConfirmDialog {
    private BaseDialog payDialog;

    public void show(String name, String idCard) {
        Activity activity = PowerBase.mActivity;
        dismiss();
        payDialog = new BaseDialog.Builder(activity, "ps_delete_account_confirm_dialog", getClass().getName())
                .widthDp(340)
                .addViewOnclick(ResourceUtil.getId(activity, "tv_cancel"), v -> {
                    PowerReportPresent.reportToSdk(null, "app_account_logoff_final_cancel");
                    dismiss();
                    // Cancelling here ends the whole flow, not just this step.
                    DialogManage.dismissAllDialog();
                })
                .addViewOnclick(ResourceUtil.getId(activity, "tv_delete"), v -> {
                    PowerReportPresent.reportToSdk(null, "app_account_logoff_final_confirm");
                    // The dialog is not closed here after the delete request is sent.
                    HttpClient.accountDelete(name, idCard);
                })
                .build();
        payDialog.show();
        PowerReportPresent.reportToSdk(null, "app_account_logoff_final");
        payDialog.setOnKeyListener((dialog, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);

    }


    private void dismiss() {
        if (payDialog != null) {
            payDialog.dismiss();
        }
    }
}
