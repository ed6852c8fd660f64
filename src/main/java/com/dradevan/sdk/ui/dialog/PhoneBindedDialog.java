/*
 * Shows the phone number bound to the signed-in account and routes to customer support or to
 * changing the number. showUI closes any dialog this instance already holds and builds a new one
 * with back, service and modify handlers. It then reports the show and fills tv_phone from the
 * stored user info.
 */
package com.dradevan.sdk.ui.dialog;

import android.app.Activity;
import android.widget.TextView;

import com.dradevan.base.bean.LoginResultBean;
import com.dradevan.base.present.PowerReportPresent;
import com.dradevan.base.util.Kits;
import com.dradevan.base.util.MMKVUtils;
import com.dradevan.base.util.ResourceUtil;

public class PhoneBindedDialog {
    private BaseDialog phoneBindedDialog;

    private void dismiss() {
        if (phoneBindedDialog != null) phoneBindedDialog.dismiss();

    }

    public void show(Activity activity) {
        showUI(activity);
    }

    public void showUI(Activity activity) {
        dismiss();

        phoneBindedDialog = new BaseDialog.Builder(activity, "ps_phone_binded_dialog", getClass().getName())
                .widthDp(340)
                .addViewOnclick(ResourceUtil.getId(activity, "iv_back"), view -> {
                    dismiss();
                })
                .addViewOnclick(ResourceUtil.getId(activity, "tv_service"), view -> {
                    PowerReportPresent.reportToSdk(null, "app_account_bound_phone_cs");
                    SupportCenterDialog.show(activity, null);

                })
                .addViewOnclick(ResourceUtil.getId(activity, "tv_modify_phone"), view -> {
                    PowerReportPresent.reportToSdk(null, "app_account_bound_phone_modify");
                    // The bound-phone dialog is passed along and stays open while the verify
                    // dialog shows, since nothing here dismisses it.
                    VerifyBindPhoneDialog verifyBindPhoneDialog = new VerifyBindPhoneDialog();
                    verifyBindPhoneDialog.show(activity, phoneBindedDialog);
                }).build();
        phoneBindedDialog.show();
        PowerReportPresent.reportToSdk(null, "app_account_bound_phone");
        TextView tvPhone = (TextView) phoneBindedDialog.findViewById(ResourceUtil.getId(activity, "tv_phone"));
        // The number is filled in only when user info is stored and its mobile is non-empty;
        // otherwise tv_phone keeps the layout's text.
        LoginResultBean.DataBean user = MMKVUtils.getUserInfo();
        if (user != null) {
            if (!Kits.Empty.check(user.mobile)) {
                tvPhone.setText(user.mobile);
            }
        }

    }

}
