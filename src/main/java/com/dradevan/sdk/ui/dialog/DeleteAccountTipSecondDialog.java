/*
 * Second notice step of account deletion, between DeleteAccountTipDialog and
 * DeleteAccountCheckDialog. Cancel closes it. Next closes it, reports the event and opens the
 * identity check. The back key is swallowed, so only these buttons leave the dialog.
 */
package com.dradevan.sdk.ui.dialog;

import android.app.Activity;
import android.view.KeyEvent;

import com.dradevan.base.PowerBase;
import com.dradevan.base.present.PowerReportPresent;
import com.dradevan.base.util.ResourceUtil;

public class DeleteAccountTipSecondDialog {

    private BaseDialog deleteAccountDialog;

    public DeleteAccountTipSecondDialog() {
    }

    public void show() {
        Activity activity = PowerBase.mActivity;
        dismiss();
        deleteAccountDialog = new BaseDialog.Builder(activity, "ps_delete_account_tip_second_dialog", getClass().getName())
                .widthDp(340)
                .addViewOnclick(ResourceUtil.getId(activity, "tv_cancel"), v1 -> {
                    PowerReportPresent.reportToSdk(null, "app_account_logoff_notice_cancel");
                    dismiss();
                })
                .addViewOnclick(ResourceUtil.getId(activity, "tv_next"), v1 -> {
                    // This step closes before the check dialog is opened, so only one step is
                    // visible at a time.
                    dismiss();
                    PowerReportPresent.reportToSdk(null, "app_account_logoff_notice_next");
                    new DeleteAccountCheckDialog().show();
                })
                .build();
        deleteAccountDialog.show();
        PowerReportPresent.reportToSdk(null, "app_account_logoff_notice");
        // Returning true only for the back key keeps this step open until a button is used.
        deleteAccountDialog.setOnKeyListener((dialog, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);

    }
    private void dismiss() {
        if (deleteAccountDialog != null) {
            deleteAccountDialog.dismiss();
        }
    }
}
