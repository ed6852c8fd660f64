package com.dradevan.sdk.ui.dialog;

import android.app.Activity;

import com.dradevan.base.util.ResourceUtil;

/**
 * Told after a find-account / find-password / repair-phone request was uploaded: customer
 * service will handle it. Confirm closes it.
 */
public class SupportSubmitSuccessDialog {

    private BaseDialog submitSuccessDialog;

    private void dismiss() {
        if (submitSuccessDialog != null) submitSuccessDialog.dismiss();
    }

    public static void show(Activity activity) {
        new SupportSubmitSuccessDialog().showUI(activity);
    }

    private void showUI(Activity activity) {
        submitSuccessDialog = new BaseDialog.Builder(activity, "ps_support_submit_success_dialog", getClass().getName())
                .widthDp(300)
                .addViewOnclick(ResourceUtil.getId(activity, "tv_confirm"), v -> dismiss())
                .build();
        submitSuccessDialog.show();
    }
}
