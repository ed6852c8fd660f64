/*
 * Shows a form for setting a password for the first time. Two new-password entries that must match
 * are sent with the session token; then the stored user info is refreshed and a success dialog
 * replaces this one. showUI builds the dialog, wires the eye toggles and the submit button, and
 * picks tip from whether a mobile number is stored. Here tip only chooses the hint and the success
 * text. Unlike ResetPasswordDialog, it asks for no old password and reports the same events in
 * both modes.
 */
package com.dradevan.sdk.ui.dialog;

import android.app.Activity;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.dradevan.base.util.ToastUtil;
import com.dradevan.sdk.net.HttpClient;
import com.dradevan.sdk.ui.present.LoginPresent;

public class SetPasswordDialog {

    private BaseDialog                  setPasswordDialog;
    /**
     * Taken from PowerBase at construction; the request, the icon lookup and the success dialog
     * use it instead of showUI's argument.
     */
    private final Activity              activity    = PowerBase.mActivity;
    private final HideReturnsTransformationMethod showMethod    = HideReturnsTransformationMethod.getInstance();
    private final TransformationMethod            hintMethod    = PasswordTransformationMethod.getInstance();
    private       ImageView                       ivNewShow;
    private       ImageView                       ivAgainShow;
    private       EditText                        etNewPW;
    private       EditText                        etAgainPW;
    private       boolean                         isNewShow;
    private       boolean                         isAgainShow;
    /**
     * 1 when a non-empty mobile number is stored, 2 otherwise; set in showUI and read in the
     * success callback.
     */
    private       int                             tip;

    private void dismiss() {
        if (setPasswordDialog != null) {
            setPasswordDialog.dismiss();
        }
    }

    private void setPassword() {
        String newPW   = etNewPW.getText().toString();
        String againPW = etAgainPW.getText().toString();

        // Both entries must pass Kits.checkPW. If they differ, a toast is shown and no request is
        // made, so the againPW sent below always equals newPW.
        if (Kits.checkPW(newPW) && Kits.checkPW(againPW)) {
            if (!newPW.equals(againPW)) {
                ToastUtil.toast(ResourceUtil.getString("dradevan_pw_disagree_hint"));
                return;
            }
            // Only the token and the new password are sent; no old password is involved.
            HttpClient.setPassWord(activity, MMKVUtils.getToken(), againPW, new BaseHttpListener<BaseHttpResult>() {
                @Override
                public void onFail(NetError error) {
                    super.onFail(error);
                }

                @Override
                public void onNext(BaseHttpResult o) {
                    super.onNext(o);
                    // The success dialog opens and this one closes only after the refresh
                    // succeeds; a failed set or refresh keeps the form open.
                    LoginPresent.refreshUserInfo(new BaseHttpListener<LoginResultBean>() {
                        @Override
                        public void onNext(LoginResultBean o) {
                            PowerReportPresent.reportToSdk(null, "app_account_setaccount_success");
                            // Example: tip 1 picks dradevan_set_password_success_tip1, and tip 2
                            // picks dradevan_set_password_success_tip2.
                            String tip1 = tip == 1 ? ResourceUtil.getString("dradevan_set_password_success_tip1") : ResourceUtil.getString("dradevan_set_password_success_tip2");
                            new SetSuccessDialog().show(activity, ResourceUtil.getString("dradevan_set_passowrd_success"), "", tip1);
                            dismiss();
                        }
                    });
                }
            });
        }
    }

    /**
     * Switches the field between masked and plain display and swaps the icon, skipping null
     * arguments. It keeps the cursor at the end of the text.
     */
    private void setShowModel(EditText editText, boolean isShow, ImageView iv) {
        if (editText != null) {
            editText.setTransformationMethod(isShow ? showMethod : hintMethod);
            editText.setSelection(editText.getText().length());
        }
        if (iv != null) {
            iv.setImageResource(ResourceUtil.getDrawableId(activity, isShow ? "ps_icon_pw_show" : "ps_icon_pw_hint"));
        }
    }

    public void show(Activity activity) {
        showUI(activity);
    }

    public void showUI(Activity activity) {
        // Closes a dialog this instance already shows before building a new one.
        dismiss();

        // The click handlers read the view fields at click time, so the lookups after show() below
        // are in time.
        setPasswordDialog = new BaseDialog.Builder(activity, "ps_set_password_dialog", this.getClass().getName())
                .widthDp(340)
                .addViewOnclick(ResourceUtil.getId(activity, "iv_back"), view -> dismiss())
                .addViewOnclick(ResourceUtil.getId(activity, "iv_new_show"), view -> {
                    isNewShow = !isNewShow;
                    setShowModel(etNewPW, isNewShow, ivNewShow);
                })
                .addViewOnclick(ResourceUtil.getId(activity, "iv_again_show"), view -> {
                    isAgainShow = !isAgainShow;
                    setShowModel(etAgainPW, isAgainShow, ivAgainShow);
                })
                .addViewOnclick(ResourceUtil.getId(activity, "tv_set_passowrd"), view -> {
                    PowerReportPresent.reportToSdk(null, "app_account_setpassword_set");
                    setPassword();
                }).build();
        setPasswordDialog.show();
        PowerReportPresent.reportToSdk(null, "app_account_setpassword");

        ivNewShow   = setPasswordDialog.findViewById(ResourceUtil.getId(activity, "iv_new_show"));
        ivAgainShow = setPasswordDialog.findViewById(ResourceUtil.getId(activity, "iv_again_show"));
        etNewPW     = setPasswordDialog.findViewById(ResourceUtil.getId(activity, "et_new_pw"));
        etAgainPW   = setPasswordDialog.findViewById(ResourceUtil.getId(activity, "et_again_pw"));
        TextView tvTip     = setPasswordDialog.findViewById(ResourceUtil.getId(activity, "tv_set_tip"));

        // A stored user info whose mobile is non-empty selects tip 1; anything else, including no
        // user info, selects tip 2.
        if (MMKVUtils.getUserInfo() != null && !Kits.Empty.check(MMKVUtils.getUserInfo().mobile)) {
            tvTip.setText(ResourceUtil.getString("dradevan_set_passowrd_tip"));
            tip = 1;
        } else {
            tvTip.setText(ResourceUtil.getString("dradevan_set_passowrd_tip2"));
            tip = 2;
        }
        // Both fields start masked to match isNewShow and isAgainShow starting false.
        etNewPW.setTransformationMethod(hintMethod);
        etAgainPW.setTransformationMethod(hintMethod);

    }
}
