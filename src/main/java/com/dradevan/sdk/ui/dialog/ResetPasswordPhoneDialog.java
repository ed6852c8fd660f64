/*
 * Verifies the user's bound phone with a code before a password reset. The send button requests a
 * code and the verify button submits the typed one; on success this dialog closes and a
 * ResetPasswordDialog opens. showUI reads the bound mobile from the stored user info into
 * localBindPhone, which both network actions check first. It also builds the SendVerifyCodeUtil
 * around the send button.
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
import com.dradevan.sdk.net.HttpClient;

public class ResetPasswordPhoneDialog {

    private BaseDialog         resetPasswordPhoneDialog;
    /**
     * Stays null when the stored user info has no mobile number; it goes into the prompt text and
     * is checked before each request.
     */
    private String             localBindPhone;
    private TextView           tvAccount;
    private EditText           etVerifyCode;
    private SendVerifyCodeUtil sendVerifyCodeUtil;

    private void dismiss() {
        if (resetPasswordPhoneDialog != null) {
            resetPasswordPhoneDialog.dismiss();
        }
    }

    /**
     * The request carries only the token and the scene "editPwd", not the phone number; the phone
     * only decides whether the request is made.
     */
    private void sendVerify() {
        if (Kits.checkPhone(localBindPhone)) {
            HttpClient.sendVerifyCode(PowerBase.mActivity, MMKVUtils.getToken(), "editPwd", new BaseHttpListener<BaseHttpResult>() {
                @Override
                public void onFail(NetError error) {
                    // Failures go through handleFail with true rather than the default onFail
                    // path.
                    super.handleFail(error, true);
                }

                @Override
                public void onNext(BaseHttpResult o) {
                    super.onNext(o);
                    // sendVerifyCodeUtil is used only after a successful send, on the send button
                    // it was built around.
                    sendVerifyCodeUtil.send();
                    ToastUtil.toast(ResourceUtil.getString("dradevan_verify_is_send"));
                }
            });
        }
    }

    private void verifyPhone(Activity activity) {
        String verifyNum = etVerifyCode.getText().toString();
        // Nothing is sent unless both the bound phone and the typed code pass the Kits checks.
        if (Kits.checkPhone(localBindPhone) && Kits.checkVerifyCode(verifyNum)) {
            // Uses the same "editPwd" scene as sendVerify.
            HttpClient.verifyCode(activity, MMKVUtils.getToken(), "editPwd", verifyNum, new BaseHttpListener<BaseHttpResult>() {
                        @Override
                        public void onFail(NetError error) {
                            super.onFail(error);
                        }

                        @Override
                        public void onNext(BaseHttpResult o) {
                            super.onNext(o);
                            // This dialog is closed before the reset form opens, so only one of
                            // the two is on screen.
                            dismiss();
                            new ResetPasswordDialog().show(activity);
                        }
                    });
        }
    }

    public void show(Activity activity) {
        showUI(activity);
    }

    public void showUI(Activity activity) {
        dismiss();

        resetPasswordPhoneDialog = new BaseDialog.Builder(activity, "ps_reset_password_phone_dialog", this.getClass().getName())
                .widthDp(340)
                .addViewOnclick(ResourceUtil.getId(activity, "iv_back"), view -> {
                    dismiss();
                })
                .addViewOnclick(ResourceUtil.getId(activity, "tv_service"), view -> {
                    PowerReportPresent.reportToSdk(null, "app_account_verify_phone_resetpassword_cs");
                    SupportCenterDialog.show(activity, null);
                })
                .addViewOnclick(ResourceUtil.getId(activity, "tv_modify_phone"), view -> {
                    PowerReportPresent.reportToSdk(null, "app_account_verify_phone_resetpassword_verify");
                    verifyPhone(activity);
                })
                .addViewOnclick(ResourceUtil.getId(activity, "tv_send"), view -> {
                    PowerReportPresent.reportToSdk(null, "app_account_verify_phone_resetpassword_captcha");
                    sendVerify();
                })
                .build();
        resetPasswordPhoneDialog.show();
        PowerReportPresent.reportToSdk(null, "app_account_verify_phone_resetpassword");

        // Without a stored mobile, localBindPhone keeps its earlier value, which is null on a new
        // instance.
        LoginResultBean.DataBean userInfo = MMKVUtils.getUserInfo();
        if (userInfo != null && !Kits.Empty.check(userInfo.mobile)) {
            this.localBindPhone = userInfo.mobile;
        }

        etVerifyCode = resetPasswordPhoneDialog.findViewById(ResourceUtil.getId(activity, "et_verify"));
        TextView textView = resetPasswordPhoneDialog.findViewById(ResourceUtil.getId(activity, "tv_send"));
        // Built after show() so the send button can be found; the send callback reads this field
        // only after a successful response.
        sendVerifyCodeUtil = new SendVerifyCodeUtil(textView);

        TextView tvTip = resetPasswordPhoneDialog.findViewById(ResourceUtil.getId(activity, "tv_reset_tip"));
        // Puts localBindPhone into the prompt text.
        String s = "将向" + localBindPhone + "发送验证码，请输入验证";
        tvTip.setText(s);
    }
}
