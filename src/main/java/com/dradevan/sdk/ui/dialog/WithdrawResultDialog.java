/*
 * Shows a withdraw result message chosen by is_approve and closes itself after two seconds. Unlike
 * the other dialogs here, show does not post to the main looper, so it runs on the caller's
 * thread, which must be the UI thread.
 */
package com.dradevan.sdk.ui.dialog;

import android.app.Activity;
import android.widget.TextView;

import com.dradevan.base.PowerBase;
import com.dradevan.base.util.MainLooper;
import com.dradevan.base.util.ResourceUtil;

/**
 * 提现结果弹窗
 */
public class WithdrawResultDialog {

    private BaseDialog withdrawResultDialog;

    public void show(int is_approve) {
        Activity activity = PowerBase.mActivity;
        withdrawResultDialog = new BaseDialog.Builder(activity, "ps_withdraw_result", getClass().getName())
                .build();
        withdrawResultDialog.show();

        TextView tvWithdrawMessage = withdrawResultDialog.findViewById(ResourceUtil.getId(activity, "tv_withdraw_message"));
        if (tvWithdrawMessage != null) {
            // is_approve 1 selects the waiting-for-approval string; any other value, such as 0,
            // selects the success string.
            String message = is_approve == 1 ? 
                ResourceUtil.getString("dradevan_red_pocket_withdraw_waiting_approve") : 
                ResourceUtil.getString("dradevan_red_pocket_withdraw_success");
            tvWithdrawMessage.setText(message);
        }

        // dismiss runs 2000 ms later and nulls the field, so any later call does nothing.
        MainLooper.getInstance().postDelayed(this::dismiss, 2000L);
    }

    private void dismiss() {
        if (withdrawResultDialog != null) {
            withdrawResultDialog.dismiss();
            withdrawResultDialog = null;
        }
    }

}
