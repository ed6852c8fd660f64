/*
 * Shows a notice for an account pending deletion, with options to cancel the deletion or switch
 * accounts. The back key cannot close it. The static IS_SHOW flag tracks whether such a notice is
 * on screen. The static show makes a new instance on every call; exeShow closes the login dialog,
 * builds this one and fills in the deletion time.
 */
package com.dradevan.sdk.ui.dialog;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.TextView;

import com.dradevan.base.PowerBase;
import com.dradevan.base.bean.LoginResultBean;
import com.dradevan.base.present.PowerReportPresent;
import com.dradevan.base.util.Kits;
import com.dradevan.base.util.ResourceUtil;
import com.dradevan.sdk.net.HttpClient;

public class RevokeCancellationDialog {

    private BaseDialog dialog;

    private        void              dismiss() {
        IS_SHOW = false;
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private void exeShow(LoginResultBean.DataBean dataBean, boolean isNewLogin) {
        dismiss();
        DialogManage.closeLoginDialog();
        // IS_SHOW is cleared again both by dismiss and by the dismiss listener set below.
        IS_SHOW = true;
        Activity activity = PowerBase.mActivity;
        dialog = new BaseDialog.Builder(activity, "ps_dialog_revoke_cancellation", this.getClass().getName())
                .widthDp(280)
                .addViewOnclick(ResourceUtil.getId(activity, "tv_confirm"), view -> {
                    PowerReportPresent.reportToSdk(null, "app_account_abnormal_cancel");
                    HttpClient.cancelDelete(dataBean, isNewLogin);
                })
                .addViewOnclick(ResourceUtil.getId(activity, "tv_switch_account"), view -> {
                    SwitchAccountDialog.show();
                })
                .build();
        dialog.show();
        PowerReportPresent.reportToSdk(null, "app_account_abnormal");
        // Returns true for the back key, so the key is consumed and cannot close the dialog; other
        // keys pass through.
        dialog.setOnKeyListener((dialog, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);
        dialog.setOnDismissListener(dialog -> {
            IS_SHOW = false;
        });

        TextView textView = dialog.findViewById(ResourceUtil.getId(activity, "tv_msg"));
        // Without an exec_delete_time the message keeps the layout's own text.
        if (dataBean != null && !Kits.Empty.check(dataBean.exec_delete_time)) {
            textView.setText(String.format(ResourceUtil.getString("dradevan_revoke_cancellation_tip"), dataBean.exec_delete_time));
        }
    }

    public static   volatile boolean          IS_SHOW;
    public static void show(LoginResultBean.DataBean dataBean, boolean isNewLogin) {
        (new RevokeCancellationDialog()).exeShow(dataBean, isNewLogin);
    }
}
