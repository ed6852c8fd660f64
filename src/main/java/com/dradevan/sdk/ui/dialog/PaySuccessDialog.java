/*
 * Shows a short-lived payment-success dialog on PowerBase.mActivity and can replace its text. It
 * then posts event 316 on the SDK event bus and dismisses itself after 1.5 seconds.
 */
package com.dradevan.sdk.ui.dialog;

import android.app.Activity;
import android.widget.TextView;

import com.dradevan.base.PowerBase;
import com.dradevan.base.util.Kits;
import com.dradevan.base.util.MainLooper;
import com.dradevan.base.util.ResourceUtil;

public class PaySuccessDialog {
    private BaseDialog paySuccessDialog;

    private void dismiss() {
        if (paySuccessDialog != null) paySuccessDialog.dismiss();

    }


    public void show() {
        show("");
    }


    /**
     * An empty msg, as passed by show(), leaves the layout's own text in tv_edit. The delayed
     * dismiss acts on whatever dialog the field holds when it fires.
     */
    public void show(String msg) {
        Activity activity = PowerBase.mActivity;
        paySuccessDialog = new BaseDialog.Builder(activity, "ps_pay_success", getClass().getName()).build();
        paySuccessDialog.show();

        TextView tvEdit = (TextView) paySuccessDialog.findViewById(ResourceUtil.getId(activity, "tv_edit"));
        if (!Kits.Empty.check(msg)) {
            tvEdit.setText(msg);
        }
        PowerBase.getPoweEventBus().post(316);
        MainLooper.getInstance().postDelayed(this::dismiss, 1500L);
    }


}
