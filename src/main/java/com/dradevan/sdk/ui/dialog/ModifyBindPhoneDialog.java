/*
 * Lets a logged-in user rebind the account's phone number. showUI() builds the dialog, dismisses
 * the authentication dialog that opened it, and captures the two inputs and the send button for
 * SendVerifyCodeUtil. The send button runs sendVerify(), which validates the phone and requests a
 * "rebindPhone" code. The modify button runs modifyPhone(), which validates both inputs, calls
 * rebindPhone with the stored token and then refreshes user info. After that refresh it shows a
 * success dialog with the new number, closes this dialog and reloads the float ball web view. Each
 * button reports its own analytics event.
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

public class ModifyBindPhoneDialog {
    /**
     * Used by sendVerify(). showUI() and modifyPhone() use the activity passed to them instead.
     */
    private final Activity activity = PowerBase.mActivity;

    private BaseDialog modifyBindPhoneDialog;

    /**
     * Created in showUI(). sendVerify() depends on it, so showUI() must run first.
     */
    private SendVerifyCodeUtil sendVerifyCodeUtil;

    private EditText etPhone;
    private EditText etVerifyCode;

    private void dismiss() {
        if (modifyBindPhoneDialog != null) modifyBindPhoneDialog.dismiss();
    }

    /**
     * An invalid phone or code returns before any request is sent.
     */
    private void modifyPhone(Activity activity) {
        String phone = etPhone.getText().toString();
        String verifyCode = etVerifyCode.getText().toString();
        if (!Kits.checkPhone(phone)) return;
        if (!Kits.checkVerifyCode(verifyCode)) return;
        // The request is authorised with the token stored in MMKV.
        HttpClient.rebindPhone(activity, phone, verifyCode, MMKVUtils.getToken(), new BaseHttpListener<BaseHttpResult>() {
            @Override
            public void onNext(BaseHttpResult baseHttpResult) {
                super.onNext(baseHttpResult);
                // The success dialog waits for the refreshed user info, so the number it shows is
                // the server's stored mobile.
                LoginPresent.refreshUserInfo(new BaseHttpListener<LoginResultBean>() {
                    @Override
                    public void onNext(LoginResultBean loginResultBean) {
                        PowerReportPresent.reportToSdk(null, "app_account_modify_phone_success");
                        new SetSuccessDialog().show(activity, ResourceUtil.getString("dradevan_modify_success"), loginResultBean.data.mobile, ResourceUtil.getString("dradevan_use_phone_login"));
                        ModifyBindPhoneDialog.this.dismiss();
                        FloatBallHelper.get().webViewReLoad();
                    }
                });
            }

            @Override
            public void onFail(NetError error) {
                super.onFail(error);
                // A 401 failure closes the dialog. Other failures leave it open for another try
                // after the base handling.
                if (error.getType() == 401) {
                    ModifyBindPhoneDialog.this.dismiss();
                }
            }
        });
    }

    private void sendVerify() {
        String phone = etPhone.getText().toString();
        if (!Kits.checkPhone(phone)) return;
        HttpClient.sendVerifyCodePhone(activity, phone, "rebindPhone", new BaseHttpListener<BaseHttpResult>() {
            @Override
            public void onNext(BaseHttpResult baseHttpResult) {
                super.onNext(baseHttpResult);
                // The countdown starts only after the server accepts the send, so a failed request
                // leaves the button usable.
                sendVerifyCodeUtil.send();
                ToastUtil.toast(ResourceUtil.getString("dradevan_verify_is_send"));
            }

            @Override
            public void onFail(NetError error) {
                super.handleFail(error, true);
            }
        });
    }

    public void show(Activity context,BaseDialog authenticationDialog) {
        showUI(context,authenticationDialog);
    }

    public void showUI(Activity activity, BaseDialog authenticationDialog) {
        // Closes any dialog this instance already built before a new one replaces the reference.
        dismiss();
        (modifyBindPhoneDialog = new BaseDialog.Builder(activity, "ps_modify_bind_phone_dialog", getClass().getName())
                .widthDp(340)
                .addViewOnclick(ResourceUtil.getId(activity, "iv_back"), v -> {
                    dismiss();
                    // The authentication dialog was only dismissed below, so back can show it
                    // again.
                    if (authenticationDialog!=null){
                        authenticationDialog.show();
                    }
                })
                .addViewOnclick(ResourceUtil.getId(activity, "iv_close"), v -> dismiss())
                .addViewOnclick(ResourceUtil.getId(activity, "tv_send"), v -> {
                    PowerReportPresent.reportToSdk(null, "app_account_modify_phone_captcha");
                    sendVerify();
                })
                .addViewOnclick(ResourceUtil.getId(activity, "tv_modify"), v -> {
                    PowerReportPresent.reportToSdk(null, "app_account_modify_phone_modify");
                    modifyPhone(activity);
                })
                .addViewOnclick(ResourceUtil.getId(activity, "tv_service"), v -> {
                    PowerReportPresent.reportToSdk(null, "app_account_modify_phone_cs");
                    SupportCenterDialog.show(activity, null);
                })
                .build()).show();
        PowerReportPresent.reportToSdk(null, "app_account_modify_phone");
        // The previous dialog is hidden only after this one is shown.
        if (authenticationDialog!=null){
            //关闭上一个弹窗
            authenticationDialog.dismiss();
        }
        // These lookups need the dialog's views, so they must come after show().
        etPhone = (EditText) modifyBindPhoneDialog.findViewById(ResourceUtil.getId(activity, "et_phone"));
        etVerifyCode = (EditText) modifyBindPhoneDialog.findViewById(ResourceUtil.getId(activity, "et_verify"));
        TextView tvSend = (TextView) modifyBindPhoneDialog.findViewById(ResourceUtil.getId(activity, "tv_send"));
        // Drives the send button's countdown state.
        sendVerifyCodeUtil = new SendVerifyCodeUtil(tvSend);

    }

}
