/*
 * Handles account-and-password login: it checks both fields and the agreement checkbox, then logs
 * in with the MD5 of the password. showUI builds and stacks the dialog, looks up its views and
 * switches the register, child-privacy, back and question sections on whether the channel type is
 * "license". It also restores the checkbox from storage and fills in a passed account. When the
 * box is unchecked, login opens the privacy prompt tagged "account". The event-bus receiver waits
 * for event 704 with that tag, re-reads the stored agreement and retries login, and it is removed
 * when the dialog is dismissed.
 */
package com.dradevan.sdk.ui.dialog;

import android.app.Activity;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradevan.base.Constants;
import com.dradevan.base.PowerBase;
import com.dradevan.base.callback.EventReceiver;
import com.dradevan.base.callback.Subscribe;
import com.dradevan.base.net.BaseHttpListener;
import com.dradevan.base.present.PowerReportPresent;
import com.dradevan.base.util.ClickUtils;
import com.dradevan.base.util.DeviceUtil;
import com.dradevan.base.util.Kits;
import com.dradevan.base.util.LogTool;
import com.dradevan.base.util.MD5Util;
import com.dradevan.base.util.MMKVUtils;
import com.dradevan.base.util.ResourceUtil;
import com.dradevan.base.util.ToastUtil;
import com.dradevan.sdk.bean.FaqBean;
import com.dradevan.sdk.ui.present.LoginPresent;

import java.util.HashMap;

/**
 * 账号登录页面
 */
public class AccountLoginDialog {
    private BaseDialog accountLoginDialog;
    /**
     * Static, so it is shared across instances; showUI resets it from the stored agreement state,
     * so the agree-click report is sent only if agreement was not already stored.
     */
    private static boolean isReport; //是否发送过同意隐私政策上报
    private ImageView ivSelect;
    private EditText etAccount, etPW;
    private ImageView ivShow;
    /**
     * Starts false to match the masked transformation set in showUI; the eye icon handler flips
     * it.
     */
    private boolean isShow; //是否显示密码
    //显示密码转换
    private final HideReturnsTransformationMethod showMethod = HideReturnsTransformationMethod.getInstance();
    private final TransformationMethod hintMethod = PasswordTransformationMethod.getInstance();

    private EventReceiver eventReceiver;


    /**
     * Checks run in order: account, then password, then agreement, and the first failure returns;
     * for example an empty account with the box unchecked shows only the account toast.
     */
    private void accountLogin() {
        String account = etAccount.getText().toString();
        String pw = etPW.getText().toString();
        if (Kits.Empty.check(account)) {
            ToastUtil.toast(ResourceUtil.getString("dradevan_please_input_account_phone"));
            return;
        }
        if (Kits.Empty.check(pw)) {
            ToastUtil.toast(ResourceUtil.getString("dradevan_hint_input_pw"));
            return;
        }
        // If the layout has no checkbox, the agreement check is skipped.
        if (ivSelect != null && !ivSelect.isSelected()) {
            //强弹协议
            PrivacyTipDialog.show("","account");
            return;
        }
        clickReport("app_login_account_confirm");
        // Only the MD5 digest of the password is passed to LoginPresent, under type "LOGIN_USER".
        LoginPresent.login(account, "LOGIN_USER", MD5Util.md5Encode(pw));
    }

    /**
     * Every report from this dialog carries the device MAC under the key "mac".
     */
    private void clickReport(String eventId) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("mac", DeviceUtil.getMac());
        PowerReportPresent.reportToSdk(map, eventId);
    }

    final void dismiss() {
        if (accountLoginDialog != null) {
            accountLoginDialog.dismiss();
        }
    }

    /**
     * Clearing the field after unregistering makes a repeated dismiss a no-op here.
     */
    private void eventUnregister() {
        if (eventReceiver != null) {
            PowerBase.unregisterSdkEventReceiver(eventReceiver);
            eventReceiver = null;
        }
    }

    public AccountLoginDialog() {
    }

    public void show(Activity activity) {
        // An empty account leaves the account field unfilled.
        showUI(activity, "");
    }

    public void show(Activity activity,String account) {
        showUI(activity,account);
    }

    public void showUI(final Activity activity,String account) {
        accountLoginDialog = new BaseDialog.Builder(activity, "ps_dialog_account_login", getClass().getName())
                .widthDp(340)
                .addViewOnclick(ResourceUtil.getId(activity, "iv_back"), v -> { //返回
                    // The previous stacked dialog is shown before this one is dismissed.
                    clickReport("app_login_account_return");
                    DialogManage.showPreviousDialog();
                    dismiss();
                })
                .addViewOnclick(ResourceUtil.getId(activity, "tv_register"), v -> {
                    //注册
                    new AccountRegisterDialog().show(activity);
                })
                .addViewOnclick(ResourceUtil.getId(activity, "iv_show"), v -> { //密码显示切换
                    // Changing the transformation can move the cursor, so it is put back at the
                    // end of the text and the icon is swapped to match.
                    isShow = !isShow;
                    etPW.setTransformationMethod(isShow ? (showMethod) : hintMethod);
                    etPW.setSelection(etPW.getText().length());
                    ivShow.setImageResource(ResourceUtil.getDrawableId(activity, isShow ? "ps_icon_pw_show" : "ps_icon_pw_hint"));
                })
                .addViewOnclick(ResourceUtil.getId(activity, "tv_login"), v -> { //登录
                    //登录防抖
                    if (ClickUtils.isFastClick(v)) {
                        LogTool.e("登录防爆点击");
                        return;
                    }
                    accountLogin();
                })
                .addViewOnclick(ResourceUtil.getId(activity, "tv_forget_account"), v -> { //客服中心
                    clickReport("app_login_account_cs");
                    // This dialog closes only when the support request delivers onNext; it stays
                    // open on any other outcome.
                    SupportCenterDialog.show(activity,new BaseHttpListener<FaqBean>() {
                        @Override
                        public void onNext(FaqBean bean) {
                            super.onNext(bean);
                            AccountLoginDialog.this.dismiss();
                        }
                    });
                })
                .addViewOnclick(ResourceUtil.getId(activity, "tv_service_agreement"), v -> { //服务协议
                    AgreementDialog.show(activity, Constants.AGREEMENT_URL);
                }).addViewOnclick(ResourceUtil.getId(activity, "tv_privacy"), v -> { //隐私政策
                    AgreementDialog.show(activity, Constants.PRIVACY_URL);
                }).addViewOnclick(ResourceUtil.getId(activity, "tv_child_privacy"), v -> { //儿童隐私
                    AgreementDialog.show(activity, Constants.CHILDREN_URL);
                })
                //同意协议
                .addViewOnclick(ResourceUtil.getId(activity, "iv_select"), v -> {
                    // The new state is saved at once, so the 704 handler and later dialogs read
                    // the same value.
                    if (ivSelect != null) {
                        ivSelect.setSelected(!ivSelect.isSelected());
                        MMKVUtils.setCheckAgreeAgreement(ivSelect.isSelected());
                    }
                    // Reports the first agree tap in the process unless showUI found the agreement
                    // already stored.
                    if (!isReport) {
                        isReport = true;
                        clickReport("app_click_agree_agreement_privacy2");
                    }
                })
                .addViewOnclick(ResourceUtil.getId(activity,"rl_register"), v -> {
                    new AccountRegisterDialog().show(activity);
                })
                .build();
        accountLoginDialog.show();
        DialogManage.addDialogToStack(accountLoginDialog);
        //显示上报
        clickReport("app_show_login_account");

        accountLoginDialog.setOnShowListener(dialog -> {
            if (!Kits.Empty.check(account)) {
                etAccount.setText(account);
            }
        });

        // Seeds the report flag from storage, e.g. a stored agreement sets it true and suppresses
        // the agree-click report.
        isReport = MMKVUtils.isCheckAgreeAgreemen();
        ivSelect = accountLoginDialog.findViewById(ResourceUtil.getId(activity, "iv_select"));
        etAccount = accountLoginDialog.findViewById(ResourceUtil.getId(activity, "et_account"));
        etPW = accountLoginDialog.findViewById(ResourceUtil.getId(activity, "et_pw"));
        ivShow = accountLoginDialog.findViewById(ResourceUtil.getId(activity, "iv_show"));
        RelativeLayout rlRegister = accountLoginDialog.findViewById(ResourceUtil.getId(activity,"rl_register"));
        LinearLayout llChild = accountLoginDialog.findViewById(ResourceUtil.getId(activity,"ll_child"));
        ImageView ivBack = accountLoginDialog.findViewById(ResourceUtil.getId(activity,"iv_back"));
        TextView tvAccountTitle = accountLoginDialog.findViewById(ResourceUtil.getId(activity,"tv_account_title"));
        RelativeLayout rlQuestion = accountLoginDialog.findViewById(ResourceUtil.getId(activity,"rl_question"));
        // The "license" channel shows register, child-privacy and title and hides back and
        // question; every other channel does the reverse.
        if(Constants.CHANNEL_TYPE.equals("license")){
            rlRegister.setVisibility(View.VISIBLE);
            llChild.setVisibility(View.VISIBLE);
            tvAccountTitle.setVisibility(View.VISIBLE);
            ivBack.setVisibility(View.GONE);
            rlQuestion.setVisibility(View.GONE);
        }else{
            rlRegister.setVisibility(View.GONE);
            llChild.setVisibility(View.GONE);
            tvAccountTitle.setVisibility(View.GONE);
            ivBack.setVisibility(View.VISIBLE);
            rlQuestion.setVisibility(View.VISIBLE);
        }
        // The checkbox is restored from storage, so a previous agreement carries over to a new
        // dialog.
        ivSelect.setSelected(MMKVUtils.isCheckAgreeAgreemen()); //恢复保存的勾选状态
        //密码选择
        etPW.setTransformationMethod(hintMethod); //默认不显示明文
        //切换过来的重新设置账号
        if (!Kits.Empty.check(account)) {
            etAccount.setText(account);
        }
        // Unregistering on dismiss stops a later 704 event from running a login against a closed
        // dialog.
        accountLoginDialog.setOnDismissListener(dialog -> eventUnregister());
        eventReceiver = new EventReceiver() {
            @Subscribe(704) //隐私协议弹框 哪里启动的回调判断
            public void onPrivacyAgree(String msg1, String msg2) {
                // Only prompts tagged "account", as sent by accountLogin, trigger the retry; the
                // checkbox is re-synced first so the agreement check can pass.
                if (msg2.equals("account")) {
                    ivSelect.setSelected(MMKVUtils.isCheckAgreeAgreemen());
                    accountLogin();
                }
            }
        };

        PowerBase.poweEventBus.register(eventReceiver);

    }
}
