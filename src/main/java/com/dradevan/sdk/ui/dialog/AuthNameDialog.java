/*
 * Runs the real-name verification dialog. The static show posts to the main looper, where a new
 * instance stops if nobody is logged in, or toasts if the stored user is already certified, and
 * otherwise calls showDialog. showDialog sets IS_WAIT_SHOW and returns while the indulge-hint or
 * version-update dialog is up, and refuses a second copy while IS_SHOW is set. The back key is
 * consumed. On submit the name and ID are checked and sent to the server; on success user info is
 * refreshed and a held payment result is fetched.
 */
package com.dradevan.sdk.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.dradevan.base.PowerBase;
import com.dradevan.base.bean.LoginResultBean;
import com.dradevan.base.bean.PayData;
import com.dradevan.base.net.BaseHttpListener;
import com.dradevan.base.net.BaseHttpResult;
import com.dradevan.base.net.frame.NetError;
import com.dradevan.base.present.PowerReportPresent;
import com.dradevan.base.util.ClickUtils;
import com.dradevan.base.util.ContextUtil;
import com.dradevan.base.util.Kits;
import com.dradevan.base.util.LogTool;
import com.dradevan.base.util.MMKVUtils;
import com.dradevan.base.util.MainLooper;
import com.dradevan.base.util.ResourceUtil;
import com.dradevan.base.util.ToastUtil;
import com.dradevan.sdk.PowerCommonSave;
import com.dradevan.sdk.bean.PayHandData;
import com.dradevan.sdk.floatball.FloatBallHelper;
import com.dradevan.sdk.net.HttpClient;
import com.dradevan.sdk.ui.present.AuthNamePresent;
import com.dradevan.sdk.ui.present.LoginPresent;

/**
 * <pre>
 *     desc   : 实名认证Dialog
 * </pre>
 */
public class AuthNameDialog {

    /**
     * Static text copied into tv_msg on every showDialog; a null value leaves the view empty.
     */
    public static String HINT_MSG;//提示的信息
    private BaseDialog authNameDialog;
    /**
     * Filled from the inputs on each submit; the name is normalized before it is sent.
     */
    private String name, idCard;
    private EditText etName, etIdCard;

    /**
     * True from the start of the build until the dismiss listener runs; static and volatile so it
     * is shared across instances and threads.
     */
    public static volatile boolean IS_SHOW = false;
    /**
     * Set when showDialog is blocked by the indulge-hint or version-update dialog; cleared when
     * the dialog actually shows.
     */
    public static volatile boolean IS_WAIT_SHOW = false;
    public static volatile boolean isWaitShow = false;

    /**
     * Static, so pay context outlives the instance; it is overwritten only when isSave is true, so
     * showDialog(data, false) reuses the last saved value.
     */
    private static PayHandData mPayHandData;//支付页弹窗使用


    /**
     * Shows the dialog with no pay context, which clears any saved one because exeShow saves with
     * isSave true.
     */
    public static void show() {
        show(null);
    }

    public static void show(PayHandData data) {
        MainLooper.getInstance().post(() -> {
            AuthNameDialog authNameDialog = new AuthNameDialog();
            authNameDialog.exeShow(data);
        });
    }

    private void exeShow(PayHandData data) {
        isWaitShow = false;
        if (LoginPresent.isNoLogin()) {
            return;
        }
        dismiss();
        LoginResultBean.DataBean dataBean = MMKVUtils.getUserInfo();
        // is_cert == 1 means already certified; missing user info still shows the dialog.
        if (dataBean != null && dataBean.is_cert == 1) {
            ToastUtil.toast(ResourceUtil.getString("dradevan_is_real_name"));
            return;
        }
        showDialog(data, true);
    }

    public void showDialog(PayHandData data, boolean isSave) {
        // Reported before the blocking checks, so it is sent even when the dialog is deferred or
        // already showing.
        PowerReportPresent.reportToSdk(null, "app_realname_open");
        if (isSave) {
            mPayHandData = data;
        }
        if (IndulgeHintDialog.IS_SHOW) {
            IS_WAIT_SHOW = true;
            return;
        }
        if (VersionUpdateDialog.IS_SHOW) {
            IS_WAIT_SHOW = true;
            return;
        }
        if (IS_SHOW) {
            LogTool.e("正在显示实名弹窗");
            return;
        }
        IS_SHOW = true;
        IS_WAIT_SHOW = false;
        Activity activity = PowerBase.mActivity;
        // Resets the flag so a later call can try again once an activity is available.
        if (ContextUtil.isDestroy(activity)) {
            IS_SHOW = false;
            return;
        }
        authNameDialog = new BaseDialog.Builder(activity, "ps_dialog_auth_name", getClass().getName())
                .widthDp(340)
                .addViewOnclick(ResourceUtil.getId(activity, "tv_certification"), v -> {
                    if (ClickUtils.isFastClick(v)) {
                        return;
                    }
                    // Uses the static pay data rather than a captured parameter, so a deferred
                    // show keeps the pay context saved earlier.
                    startCertification(mPayHandData);
                })
                .addViewOnclick(ResourceUtil.getId(activity, "contact_service"), v -> {
                    PowerReportPresent.reportToSdk(null, "app_realname_cs");
                    SupportCenterDialog.show(activity, null);
                })
                .addViewOnclick(ResourceUtil.getId(activity, "tv_switch_account"), v -> {
                    PowerReportPresent.reportToSdk(null, "app_realname_switch");
                    SwitchAccountDialog.show();
                })
                .build();
        authNameDialog.show();
        authNameDialog.setOnKeyListener((dialog, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                return true;
            }
            return false;
        });
        // Any dismissal clears IS_SHOW, which lets the next showDialog build a new dialog.
        authNameDialog.setOnDismissListener(dialog -> IS_SHOW = false);
        TextView tvService = authNameDialog.findViewById(ResourceUtil.getId(activity, "contact_service"));
        TextView tvMsg = authNameDialog.findViewById(ResourceUtil.getId(activity, "tv_msg"));
        tvMsg.setText(HINT_MSG);
        etName = authNameDialog.findViewById(ResourceUtil.getId(activity, "et_name"));
        etIdCard = authNameDialog.findViewById(ResourceUtil.getId(activity, "et_idcard"));
    }

    private void startCertification(PayHandData payHandData) {
        // The name is trimmed but the ID text is not.
        name = etName.getText().toString().trim();
        idCard = etIdCard.getText().toString();
        // Both empty gives one combined toast; an empty ID alone falls through to checkIdCard.
        if (Kits.Empty.check(name) && Kits.Empty.check(idCard)) {
            ToastUtil.toast(ResourceUtil.getString("dradevan_please_input_idcard_and_name"));
            return;
        }
        if (Kits.Empty.check(name)) {
            ToastUtil.toast(ResourceUtil.getString("dradevan_please_input_name"));
            return;
        }
        //转换中文输入法下的特殊点符号
        name = name.replace("•", "·")
                .replace(".","·")
                .replace("。","·")
                ;
        // Checks the normalized name, so for example "A.B" becomes "A·B" before checkName runs.
        if (!Kits.checkName(name)) {
            ToastUtil.toast(ResourceUtil.getString("dradevan_check_input_name"));
            return;
        }
        if (!Kits.checkIdCard(idCard, true)) {
            return;
        }
        PowerReportPresent.reportToSdk(null, "app_realname_start");
        HttpClient.certification(PowerBase.mActivity, name, idCard, new BaseHttpListener<BaseHttpResult>() {
            @Override
            public void onNext(BaseHttpResult bean) {
                super.onNext(bean);
                // A successful certification closes the dialog and turns off the auth-name toast
                // flag before the user refresh starts.
                AuthNameDialog.this.dismiss();
                PowerCommonSave.setShowAuthNameToast(false);
                LoginPresent.refreshUserInfo(new BaseHttpListener<LoginResultBean>() {
                    @Override
                    public void onFail(NetError netError) {
                        // Refresh failures go to handleFail with false; the dialog is already
                        // closed at this point.
                        super.handleFail(netError, false);
                    }

                    @Override
                    public void onNext(LoginResultBean bean) {
                        // Saves the refreshed info before checking first-user info, and stops
                        // quietly if that is missing.
                        MMKVUtils.saveUserInfo(bean.data);
                        if (MMKVUtils.getFirstUserInfo() == null) {
                            return;
                        }
                        AuthNamePresent.handleAlreadyAuthName();
                        FloatBallHelper.get().webViewReLoad();
                        ToastUtil.toast(ResourceUtil.getString("dradevan_auth_success"));
                        // Fetches the pay result only when pay context with pay data was saved,
                        // which resumes the payment that triggered verification.
                        if (payHandData != null && payHandData.payData != null) {
                            HttpClient.getPayResult(payHandData.pay, payHandData.payData);
                        }
                    }
                });
            }
        });
    }

    /**
     * Hides the soft keyboard for both fields before closing, and does nothing if no dialog was
     * built.
     */
    private void dismiss() {
        if (authNameDialog != null) {
            if (etName != null) {
                InputMethodManager imm = (InputMethodManager) etName.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(etName.getWindowToken(), 0);
                }
            }
            if (etIdCard != null) {
                InputMethodManager imm = (InputMethodManager) etIdCard.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(etIdCard.getWindowToken(), 0);
                }
            }
            authNameDialog.dismiss();
        }
    }
}
