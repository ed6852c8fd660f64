/*
 * Builds the verify dialog in showUI, reads the bound number from the saved user info and wires
 * four buttons: back restores the caller's dialog, service opens the support center, send asks for
 * a code, and verify checks the typed one. Both requests carry the saved token and the scene
 * "editPwd"; the number itself is only checked with Kits.checkPhone and shown in the tip. The
 * fields are filled after build, which works because the handlers read them only once a button is
 * tapped.
 */
package com.dradevan.sdk.ui.dialog;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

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

/**
 * First step of changing the bound phone: a code sent to the phone bound now proves the owner
 * (scene "editPwd", 验证原手机号), then ModifyBindPhoneDialog binds the new one. It takes the place
 * of the dialog that opened it, and back brings that one back.
 */
public class VerifyBindPhoneDialog {

    /**
     * Replaced on each showUI; dismiss acts on the dialog built last, and this one is handed to
     * ModifyBindPhoneDialog as the dialog to return to.
     */
    private BaseDialog verifyBindPhoneDialog;
    /**
     * Stays null when the saved user info has no mobile; both requests are gated on
     * Kits.checkPhone of this value.
     */
    private String localBindPhone;
    private EditText etVerifyCode;
    private SendVerifyCodeUtil sendVerifyCodeUtil;

    private void dismiss() {
        if (verifyBindPhoneDialog != null) verifyBindPhoneDialog.dismiss();
    }

    /**
     * Only after the server accepts the request does the send button start its SendVerifyCodeUtil
     * cycle and the toast appear, so on a failure neither happens.
     */
    private void sendVerify(Activity activity) {
        if (!Kits.checkPhone(localBindPhone)) return;
        HttpClient.sendVerifyCode(activity, MMKVUtils.getToken(), "editPwd", new BaseHttpListener<BaseHttpResult>() {
            @Override
            public void onFail(NetError error) {
                super.handleFail(error, true);
            }

            @Override
            public void onNext(BaseHttpResult o) {
                super.onNext(o);
                sendVerifyCodeUtil.send();
                ToastUtil.toast(ResourceUtil.getString("dradevan_verify_is_send"));
            }
        });
    }

    private void verifyPhone(Activity activity) {
        String verifyNum = etVerifyCode.getText().toString();
        // Nothing is sent unless both the bound number and the typed code pass the Kits checks.
        if (!Kits.checkPhone(localBindPhone) || !Kits.checkVerifyCode(verifyNum)) return;
        HttpClient.verifyCode(activity, MMKVUtils.getToken(), "editPwd", verifyNum, new BaseHttpListener<BaseHttpResult>() {
            @Override
            public void onNext(BaseHttpResult o) {
                super.onNext(o);
                // The modify dialog hides this one once it is up, and its back shows it again.
                new ModifyBindPhoneDialog().show(activity, verifyBindPhoneDialog);
            }
        });
    }

    public void show(Activity activity, BaseDialog previousDialog) {
        showUI(activity, previousDialog);
    }

    public void showUI(Activity activity, BaseDialog previousDialog) {
        // Drops a dialog left from an earlier showUI on this instance before a new one is built.
        dismiss();
        verifyBindPhoneDialog = new BaseDialog.Builder(activity, "ps_verify_bind_phone_dialog", getClass().getName())
                .widthDp(340)
                .addViewOnclick(ResourceUtil.getId(activity, "iv_back"), v -> {
                    dismiss();
                    if (previousDialog != null) previousDialog.show();
                })
                .addViewOnclick(ResourceUtil.getId(activity, "tv_service"), v -> {
                    PowerReportPresent.reportToSdk(null, "app_account_verify_phone_cs");
                    SupportCenterDialog.show(activity, null);
                })
                .addViewOnclick(ResourceUtil.getId(activity, "tv_send"), v -> {
                    PowerReportPresent.reportToSdk(null, "app_account_verify_phone_captcha");
                    sendVerify(activity);
                })
                .addViewOnclick(ResourceUtil.getId(activity, "tv_modify_phone"), v -> {
                    PowerReportPresent.reportToSdk(null, "app_account_verify_phone_verify");
                    verifyPhone(activity);
                })
                .build();
        verifyBindPhoneDialog.show();
        PowerReportPresent.reportToSdk(null, "app_account_verify_phone");
        // The caller's dialog is hidden only once this one is up, and iv_back shows it again.
        if (previousDialog != null) previousDialog.dismiss();

        LoginResultBean.DataBean userInfo = MMKVUtils.getUserInfo();
        // An empty or missing saved mobile leaves localBindPhone as it was.
        if (userInfo != null && !Kits.Empty.check(userInfo.mobile)) localBindPhone = userInfo.mobile;

        etVerifyCode = verifyBindPhoneDialog.findViewById(ResourceUtil.getId(activity, "et_verify"));
        TextView tvSend = verifyBindPhoneDialog.findViewById(ResourceUtil.getId(activity, "tv_send"));
        // Built over the send button, which the success handler in sendVerify drives.
        sendVerifyCodeUtil = new SendVerifyCodeUtil(tvSend);
        TextView tvTip = verifyBindPhoneDialog.findViewById(ResourceUtil.getId(activity, "tv_reset_tip"));
        // The tip says a code will be sent to this number and asks for it to be entered.
        tvTip.setText("将向" + localBindPhone + "发送验证码，请输入验证");
    }
}
