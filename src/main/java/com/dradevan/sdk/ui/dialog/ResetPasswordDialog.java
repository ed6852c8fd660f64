/*
 * Shows a password-change form, checks that the two new-password entries match, and sends the
 * change with the session token. After that it refreshes the stored user info and opens a success
 * dialog. showUI builds the dialog, wires its click handlers, looks up the views and picks one of
 * two modes from whether the stored user info has a mobile number. The mode is kept in tip and
 * later chooses the success text and the reported event names. The eye icons flip isNewShow or
 * isAgainShow and pass that state to setShowModel, which masks or reveals one field.
 */
package com.dradevan.sdk.ui.dialog;

import android.app.Activity;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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

public class ResetPasswordDialog {

    private BaseDialog                 resetPasswordDialog;
    /**
     * Captured from PowerBase when the object is built; the request, the icon lookup and the
     * success dialog use this field, not the activity passed to showUI.
     */
    private final Activity             activity    = PowerBase.mActivity;
    private final HideReturnsTransformationMethod showMethod    = HideReturnsTransformationMethod.getInstance();
    private final TransformationMethod            hintMethod    = PasswordTransformationMethod.getInstance();
    private       ImageView                       ivNewShow;
    private       ImageView                       ivAgainShow;
    private       EditText                        etNewPW;
    private       EditText                        etAgainPW;
    private       EditText                        etOldPW;
    private       boolean                         isNewShow;
    private       boolean                         isAgainShow;
    /**
     * 1 when a mobile number is on file, which hides the old-password row; 2 otherwise. It is set
     * in showUI and read by the submit handler and the success callback.
     */
    private       int                             tip;

    private void dismiss() {
        if (resetPasswordDialog != null) {
            resetPasswordDialog.dismiss();
        }
    }

    private void resetPassword() {
        String newPW   = etNewPW.getText().toString();
        String againPW = etAgainPW.getText().toString();
        String oldPW   = etOldPW.getText().toString();

        // Nothing is sent unless Kits.checkPW accepts both entries. A mismatch then shows a toast
        // and stops, so againPW equals newPW whenever the request goes out.
        if (Kits.checkPW(newPW) && Kits.checkPW(againPW)) {
            if (!newPW.equals(againPW)) {
                ToastUtil.toast(ResourceUtil.getString("dradevan_pw_disagree_hint"));
                return;
            }
            // In mode 1 the old-password row is hidden and this field stays empty, so the stored
            // password from MMKVUtils is sent instead; with no stored user info an empty string is
            // sent.
            if (Kits.Empty.check(oldPW)) {
                if (MMKVUtils.getUserInfo() != null)
                    oldPW = MMKVUtils.getUserInfo().password;
                else {
                    oldPW = "";
                }
            }

            // The success path is nested: the form closes and the success dialog opens only after
            // refreshUserInfo delivers onNext, so a failure in either call leaves this form open.
            HttpClient.editPassWord(activity, MMKVUtils.getToken(), againPW, oldPW, new BaseHttpListener<BaseHttpResult>() {
                @Override
                public void onFail(NetError error) {
                    super.onFail(error);
                }

                @Override
                public void onNext(BaseHttpResult o) {
                    super.onNext(o);
                    LoginPresent.refreshUserInfo(new BaseHttpListener<LoginResultBean>() {
                        @Override
                        public void onNext(LoginResultBean o) {
                            dismiss();
                            String tip1;
                            // Mode 1 picks the tip1 text and the phone event name; any other value
                            // picks tip2 and the plain event name.
                            if (ResetPasswordDialog.this.tip == 1) {
                                tip1 = ResourceUtil.getString("dradevan_set_password_success_tip1");
                                PowerReportPresent.reportToSdk(null, "app_account_phone_resetpassword_success");
                            } else {
                                tip1 = ResourceUtil.getString("dradevan_set_password_success_tip2");
                                PowerReportPresent.reportToSdk(null, "app_account_resetpassword_success");
                            }
                            new SetSuccessDialog().show(activity, ResourceUtil.getString("dradevan_reset_password_success"), "", tip1);
                        }
                    });
                }
            });
        }
    }

    /**
     * Switches the EditText between plain and masked display and swaps the eye icon to match; a
     * null field or a null icon is skipped.
     */
    private void setShowModel(EditText editText, boolean isShow, ImageView iv) {
        if (editText != null) {
            editText.setTransformationMethod(isShow ? showMethod : hintMethod);
            // Puts the cursor after the last character so it stays at the end once the display
            // mode changes.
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
        // Closes any dialog this instance already shows, so calling showUI twice leaves only one
        // on screen.
        dismiss();

        // The handlers read etNewPW and the other view fields when clicked, not while the dialog
        // is built, so assigning those fields after show() below is in time.
        resetPasswordDialog = new BaseDialog.Builder(activity, "ps_reset_password_dialog", this.getClass().getName())
                .widthDp(340)
                .addViewOnclick(ResourceUtil.getId(activity, "iv_back"), view -> dismiss())
                .addViewOnclick(ResourceUtil.getId(activity, "tv_service"), view -> {
                    PowerReportPresent.reportToSdk(null, "app_account_resetaccount_cs");
                    SupportCenterDialog.show(activity, null);
                })
                .addViewOnclick(ResourceUtil.getId(activity, "iv_close"), view -> dismiss())
                .addViewOnclick(ResourceUtil.getId(activity, "iv_new_show"), view -> {
                    isNewShow = !isNewShow;
                    setShowModel(etNewPW, isNewShow, ivNewShow);
                })
                .addViewOnclick(ResourceUtil.getId(activity, "iv_again_show"), view -> {
                    isAgainShow = !isAgainShow;
                    setShowModel(etAgainPW, isAgainShow, ivAgainShow);
                })
                .addViewOnclick(ResourceUtil.getId(activity, "tv_set_passowrd"), view -> {
                    if (tip == 1) {
                        PowerReportPresent.reportToSdk(null, "app_account_phone_resetpassword_set");
                    } else {
                        PowerReportPresent.reportToSdk(null, "app_account_resetpassword_set");
                    }
                    resetPassword();
                }).build();

        resetPasswordDialog.show();
        // Views are looked up only after show(); the handlers above and the mode setup below
        // depend on these fields.
        ivNewShow       = resetPasswordDialog.findViewById(ResourceUtil.getId(activity, "iv_new_show"));
        ivAgainShow     = resetPasswordDialog.findViewById(ResourceUtil.getId(activity, "iv_again_show"));
        etNewPW         = resetPasswordDialog.findViewById(ResourceUtil.getId(activity, "et_new_pw"));
        etAgainPW       = resetPasswordDialog.findViewById(ResourceUtil.getId(activity, "et_again_pw"));
        etOldPW         = resetPasswordDialog.findViewById(ResourceUtil.getId(activity, "et_old_pw"));
        TextView tvTip         = resetPasswordDialog.findViewById(ResourceUtil.getId(activity, "tv_set_tip"));
        RelativeLayout rlOldPW = resetPasswordDialog.findViewById(ResourceUtil.getId(activity, "rl_old_pw"));
        TextView textView      = resetPasswordDialog.findViewById(ResourceUtil.getId(activity, "tv_service"));

        // Example: stored user info with a non-empty mobile gives tip 1 and hides the old-password
        // row and the service link. No user info, or an empty mobile, gives tip 2 with both shown.
        if (MMKVUtils.getUserInfo() != null && !Kits.Empty.check(MMKVUtils.getUserInfo().mobile)) {
            tvTip.setText(ResourceUtil.getString("dradevan_reset_passowrd_tip"));
            tip = 1;
            rlOldPW.setVisibility(View.GONE);
            textView.setVisibility(View.GONE);
            PowerReportPresent.reportToSdk(null, "app_account_phone_resetpassword");
        } else {
            tvTip.setText(ResourceUtil.getString("dradevan_reset_passowrd_tip2"));
            tip = 2;
            rlOldPW.setVisibility(View.VISIBLE);
            textView.setVisibility(View.VISIBLE);
            PowerReportPresent.reportToSdk(null, "app_account_resetpassword");
        }

        // Both new-password fields start masked, matching isNewShow and isAgainShow starting
        // false.
        etNewPW.setTransformationMethod(hintMethod);
        etAgainPW.setTransformationMethod(hintMethod);
    }
}
