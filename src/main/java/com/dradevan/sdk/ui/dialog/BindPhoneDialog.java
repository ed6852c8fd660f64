/*
 * Shows the phone-binding dialog and runs its two network steps. show() inflates the layout, wires
 * back, send-code, bind and support buttons, then keeps the phone and code fields and a
 * SendVerifyCodeUtil bound to the send button. sendVerify() checks the phone and requests a code,
 * starting the send-button helper on success. bindPhone() checks both fields, calls
 * HttpClient.bindPhone with the stored token, refreshes the user info, then shows SetSuccessDialog
 * with the new mobile, closes itself and reloads the float ball's web view.
 */
package com.dradevan.sdk.ui.dialog;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.dradevan.base.PowerBase;
import com.dradevan.base.bean.LoginResultBean;
import com.dradevan.base.net.BaseHttpListener;
import com.dradevan.base.net.BaseHttpResult;
import com.dradevan.base.net.frame.NetError;
import com.dradevan.base.present.PowerReportPresent;
import com.dradevan.base.util.Kits;
import com.dradevan.base.util.MMKVUtils;
import com.dradevan.base.util.ResourceUtil;
import com.dradevan.base.util.SendVerifyCodeUtil;
import com.dradevan.base.util.ToastUtil;
import com.dradevan.sdk.floatball.FloatBallHelper;
import com.dradevan.sdk.net.HttpClient;
import com.dradevan.sdk.ui.present.LoginPresent;

public class BindPhoneDialog {
    /**
     * Captured once when the object is created; later changes to PowerBase.mActivity do not affect
     * this instance.
     */
    private final Activity activity = PowerBase.mActivity;
    private EditText etPhone, etVerifyCode;
    private SendVerifyCodeUtil sendVerifyCodeUtil;
    private BaseDialog bindPhoneDialog;

    private void bindPhone(Activity activity) {
        String phone = etPhone.getText().toString();
        String verify = etVerifyCode.getText().toString();

        // The binding event is reported before validation, so it is sent even when the phone or
        // code check fails.
        PowerReportPresent.reportToSdk(null, "app_account_bind_phone_binding");

        // If either Kits check returns false, no request is made.
        if (!Kits.checkPhone(phone)) return;
        if (!Kits.checkVerifyCode(verify)) return;

        HttpClient.bindPhone(activity, phone, verify, MMKVUtils.getToken(), new BaseHttpListener<BaseHttpResult>() {
            @Override
            public void onFail(NetError error) {
                super.onFail(error);
            }

            @Override
            public void onNext(BaseHttpResult result) {
                super.onNext(result);
                // The success dialog is shown only after the user info is refreshed, because the
                // bound number it displays comes from the refreshed bean's data.mobile.
                LoginPresent.refreshUserInfo(new BaseHttpListener<LoginResultBean>() {
                    @Override
                    public void onNext(LoginResultBean bean) {
                        PowerReportPresent.reportToSdk(null, "app_account_bind_phone_success");

                        SetSuccessDialog setSuccessDialog = new SetSuccessDialog();
                        String str = ResourceUtil.getString("dradevan_bind_success");
                        String userName = bean.data.mobile;
                        String psw = ResourceUtil.getString("dradevan_use_phone_login");
                        setSuccessDialog.show(activity, str, userName, psw);

                        // Closes this dialog after the success dialog has been opened.
                        BindPhoneDialog.this.dismiss();
                        FloatBallHelper.get().webViewReLoad();
                    }
                });
            }
        });
    }

    private void dismiss() {
        if (null != bindPhoneDialog) bindPhoneDialog.dismiss();
    }

    private void sendVerify() {
        PowerReportPresent.reportToSdk(null, "app_account_bind_phone_captcha");

        String phone = etPhone.getText().toString();
        if (!Kits.checkPhone(phone)) return;
        HttpClient.sendVerifyCodePhone(activity, phone, "bindPhone", new BaseHttpListener<BaseHttpResult>() {
            @Override
            public void onFail(NetError error) {
                // Failure is routed to handleFail with true instead of onFail.
                super.handleFail(error, true);
            }

            @Override
            public void onNext(BaseHttpResult result) {
                super.onNext(result);
                // Runs only after the server accepts the request. sendVerifyCodeUtil is always set
                // by then, because tv_send can only be clicked after show() has created it.
                sendVerifyCodeUtil.send();
                ToastUtil.toast(ResourceUtil.getString("dradevan_verify_is_send"));
            }
        });
    }

    public void show() {
        // Closes a dialog already held by this instance before building a new one.
        dismiss();
        PowerReportPresent.reportToSdk(null, "app_show_bind_phone");
        // getClass().getName() becomes the DialogManage key, so every bind-phone dialog registers
        // under the same name.
        bindPhoneDialog = new BaseDialog.Builder(activity, "ps_dialog_bind_phone", getClass().getName())
                .widthDp(340)
                .addViewOnclick(ResourceUtil.getId(activity, "iv_back"), view -> dismiss())
                .addViewOnclick(ResourceUtil.getId(activity, "tv_send"), view -> sendVerify())
                .addViewOnclick(ResourceUtil.getId(activity, "tv_bind"), view -> bindPhone(activity))
                .addViewOnclick(ResourceUtil.getId(activity, "tv_service"), view -> {
                    PowerReportPresent.reportToSdk(null, "app_account_bind_phone_cs");
                    SupportCenterDialog.show(activity, null);
                })
                .build();
        bindPhoneDialog.show();
        PowerReportPresent.reportToSdk(null, "app_account_bind_phone");

        // These lookups must follow show(): the content view is set in BaseDialog.onCreate, which
        // runs during the first show, and before that findViewById finds nothing.
        etPhone = bindPhoneDialog.findViewById(ResourceUtil.getId(activity, "et_phone"));
        etVerifyCode = bindPhoneDialog.findViewById(ResourceUtil.getId(activity, "et_verify"));
        TextView textView = bindPhoneDialog.findViewById(ResourceUtil.getId(activity, "tv_send"));
        sendVerifyCodeUtil = new SendVerifyCodeUtil(textView);
    }
}
