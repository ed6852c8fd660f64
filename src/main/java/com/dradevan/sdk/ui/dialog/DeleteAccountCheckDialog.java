/*
 * Identity check step of account deletion, reached from DeleteAccountTipSecondDialog. show()
 * builds a name and ID card form that the back key cannot close, with close, support and confirm
 * actions. Confirm runs certificationCheck, which validates locally, normalizes the name's dot
 * characters and asks the server. Only on success does it close this dialog and pass the same name
 * and ID to DeleteAccountConfirmDialog.
 */
package com.dradevan.sdk.ui.dialog;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.EditText;

import com.dradevan.base.PowerBase;
import com.dradevan.base.net.BaseHttpListener;
import com.dradevan.base.net.BaseHttpResult;
import com.dradevan.base.net.frame.NetError;
import com.dradevan.base.present.PowerReportPresent;
import com.dradevan.base.util.ClickUtils;
import com.dradevan.base.util.Kits;
import com.dradevan.base.util.ResourceUtil;
import com.dradevan.base.util.ToastUtil;
import com.dradevan.sdk.net.HttpClient;

public class DeleteAccountCheckDialog {
    private BaseDialog deleteCheckDialog;
    private EditText etName;
    private EditText etIdCard;
    /**
     * Set by certificationCheck and read later by the server callback, so the confirm dialog gets
     * the normalized values.
     */
    private String name;
    private String idCard;

    public void show() {
        Activity activity = PowerBase.mActivity;
        dismiss();
        deleteCheckDialog = new BaseDialog.Builder(activity, "ps_delete_account_check_dialog", getClass().getName())
                .widthDp(340)
                .addViewOnclick(ResourceUtil.getId(activity, "iv_close"), v -> {
                    PowerReportPresent.reportToSdk(null, "app_account_logoff_verify_close");
                    dismiss();
                })
                .addViewOnclick(ResourceUtil.getId(activity, "tv_certification"), v -> {
                    if (ClickUtils.isFastClick(v)) {
                        return;
                    }
                    PowerReportPresent.reportToSdk(null, "app_account_logoff_verify_confirm");
                    certificationCheck();
                })
                .addViewOnclick(ResourceUtil.getId(activity, "tv_service"), v -> {
                    PowerReportPresent.reportToSdk(null, "app_account_logoff_verify_cs");
                    // Support opens on top; this dialog stays open.
                    SupportCenterDialog.show(activity, null);
                })
                .build();
        deleteCheckDialog.show();
        PowerReportPresent.reportToSdk(null, "app_account_logoff_verify");
        // Returning true only for the back key swallows it, so the dialog closes only through its
        // own buttons; other keys pass through.
        deleteCheckDialog.setOnKeyListener((dialog, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);
        etName = deleteCheckDialog.findViewById(ResourceUtil.getId(activity, "et_name"));
        etIdCard = deleteCheckDialog.findViewById(ResourceUtil.getId(activity, "et_idcard"));
    }

    private void certificationCheck() {
        name = etName.getText().toString().trim();
        // The name is trimmed but the ID number is used exactly as typed.
        idCard = etIdCard.getText().toString();
        // Only the first problem is reported; when both fields are empty the name message is
        // shown.
        if (Kits.Empty.check(name) && Kits.Empty.check(idCard)) {
            ToastUtil.toast(ResourceUtil.getString("dradevan_please_input_name"));
            return;
        }
        if (Kits.Empty.check(name)) {
            ToastUtil.toast(ResourceUtil.getString("dradevan_please_input_name"));
            return;
        }
        if (Kits.Empty.check(idCard)) {
            ToastUtil.toast(ResourceUtil.getString("dradevan_please_input_idcard_number"));
            return;
        }
        // A failed ID check returns without a toast of its own here.
        if (!Kits.checkIdCard(idCard, true)) {
            return;
        }
        // Dot variants become the middle dot before validation, e.g. "A.B" and "A。B" both become
        // "A·B", and this form is what is sent.
        name = name.replace("•", "·").replace(".", "·").replace("。", "·");
        if (!Kits.checkName(name)) {
            ToastUtil.toast(ResourceUtil.getString("dradevan_check_input_name"));
            return;
        }
        HttpClient.accountDeleteQuery(name, idCard, new BaseHttpListener<BaseHttpResult>() {
            @Override
            public void onFail(NetError error) {
                super.onFail(error);
            }

            @Override
            public void onNext(BaseHttpResult baseHttpResult) {
                super.onNext(baseHttpResult);
                // The check dialog closes only after the server accepts; on failure it stays open
                // for correction.
                DeleteAccountCheckDialog.this.dismiss();
                DeleteAccountConfirmDialog dialog = new DeleteAccountConfirmDialog();
                dialog.show(name, idCard);
            }
        });
    }

    /**
     * The field is kept after dismissing, so a repeated call dismisses the same dialog again.
     */
    private void dismiss() {
        if (deleteCheckDialog != null) {
            deleteCheckDialog.dismiss();
        }
    }
}
