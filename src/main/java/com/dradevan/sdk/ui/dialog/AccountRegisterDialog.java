/*
 * Builds and shows the account registration dialog and wires its clicks: password visibility, the
 * agreement checkbox, the agreement links and the register button. showUI first closes any earlier
 * dialog and its event subscription, then builds and shows the new dialog, closes the caller's old
 * dialog, looks up the input views and restores the saved agreement state. The register button
 * stops at a privacy tip while the checkbox is unselected. An event with code 704 tagged "reg"
 * then syncs the checkbox and retries register(). The bus subscription lasts until the dialog is
 * dismissed.
 */
package com.dradevan.sdk.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.widget.EditText;
import android.widget.ImageView;

import com.dradevan.base.Constants;
import com.dradevan.base.PowerBase;
import com.dradevan.base.callback.EventReceiver;
import com.dradevan.base.callback.Subscribe;
import com.dradevan.base.present.PowerReportPresent;
import com.dradevan.base.util.ClickUtils;
import com.dradevan.base.util.DeviceUtil;
import com.dradevan.base.util.Kits;
import com.dradevan.base.util.LogTool;
import com.dradevan.base.util.MMKVUtils;
import com.dradevan.base.util.ResourceUtil;
import com.dradevan.sdk.ui.present.LoginPresent;

import java.util.HashMap;
import java.util.Map;

/**
 * 账号注册Dialog
 */
public class AccountRegisterDialog {

    /**
     * The register dialog currently built by this object, despite its name; showUI replaces it
     * after dismissing the previous one.
     */
    private BaseDialog accountLoginDialog;
    /**
     * View references are only filled in after build(), so the click handlers can read them only
     * once showUI has passed its lookups.
     */
    private ImageView ivSelect, ivShow;
    private EditText etAccount, etPW;
    /**
     * Shared framework singletons; switching between these two shows the password as plain text or
     * masks it.
     */
    private final HideReturnsTransformationMethod showMethod = HideReturnsTransformationMethod.getInstance();
    private final TransformationMethod hintMethod = PasswordTransformationMethod.getInstance();
    /**
     * True while the password is in plain text; it starts false, which matches the masked method
     * set in showUI.
     */
    private boolean isShow;
    /**
     * Static, so it is shared by all instances: once set, later checkbox clicks in any register
     * dialog send no further agreement report.
     */
    private static boolean isReport;
    /**
     * Receiver registered on the SDK event bus for this dialog; null when nothing is registered.
     */
    private EventReceiver eventReceiver;


    /**
     * All show overloads delegate to showUI; the empty entryAccount leaves the account field
     * blank.
     */
    public void show(Activity activity) {
        showUI(activity, null, "");
    }

    public void show(Activity activity, Dialog oldDialog) {
        showUI(activity, oldDialog, "");
    }

    public void show(Activity activity, Dialog oldDialog, String entryAccount) {
        showUI(activity, oldDialog, entryAccount);
    }

    public void showUI(Activity activity, Dialog oldDialog, String entryAccount) {
        // Drops the previous dialog and its receiver first, so repeated calls do not leave two
        // receivers on the bus.
        dismiss();
        accountLoginDialog = new BaseDialog.Builder(activity, "ps_dialog_account_register", getClass().getName())
                .widthDp(340)
                .addViewOnclick(ResourceUtil.getId(activity, "tv_go_login"), v -> {
                    // This button only closes this dialog and unsubscribes; it opens nothing by
                    // itself.
                    dismiss();
                })
                .addViewOnclick(ResourceUtil.getId(activity, "iv_show"), v -> {
                    isShow = !isShow;
                    etPW.setTransformationMethod(isShow ? showMethod : hintMethod);
                    // Moves the cursor back to the end after the text is redrawn with the new
                    // transformation.
                    etPW.setSelection(etPW.getText().length());
                    ivShow.setImageResource(ResourceUtil.getDrawableId(activity, isShow ? "ps_icon_pw_show" : "ps_icon_pw_hint"));
                })
                .addViewOnclick(ResourceUtil.getId(activity, "tv_register"), v -> {
                    // A missing checkbox view lets registration go ahead; an unchecked one shows
                    // the tip tagged "reg", which the 704 handler below matches.
                    if (this.ivSelect != null && !this.ivSelect.isSelected()) {
                        PrivacyTipDialog.show("", "reg");
                        return;
                    }
                    // Rapid repeat taps are ignored, so one burst sends only one register request.
                    if (ClickUtils.isFastClick(v)) {
                        LogTool.e("登录防爆点击");
                        return;
                    }
                    register();
                })
                .addViewOnclick(ResourceUtil.getId(activity, "tv_service_agreement"), v -> AgreementDialog.show(activity, Constants.AGREEMENT_URL))
                .addViewOnclick(ResourceUtil.getId(activity, "tv_privacy"), v -> AgreementDialog.show(activity, Constants.PRIVACY_URL))
                .addViewOnclick(ResourceUtil.getId(activity, "tv_child_privacy"), v -> AgreementDialog.show(activity, Constants.CHILDREN_URL))
                .addViewOnclick(ResourceUtil.getId(activity, "iv_select"), v -> {
                    if (this.ivSelect != null) {
                        this.ivSelect.setSelected(!this.ivSelect.isSelected());
                        // Stores the new state so the next showUI restores the checkbox as the
                        // user left it.
                        MMKVUtils.setCheckAgreeAgreement(ivSelect.isSelected());
                    }
                    if (!isReport) {
                        isReport = true;
                        clickReport("app_click_agree_agreement_privacy");
                    }
                })
                .addViewOnclick(ResourceUtil.getId(activity, "rl_login"), v -> {
                    // Opens the login dialog as a separate new object; this register dialog stays
                    // open.
                    AccountLoginDialog accountLoginDialog = new AccountLoginDialog();
                    accountLoginDialog.show(activity);
                })
                .build();
        accountLoginDialog.show();
        // The caller's previous dialog is closed only after this one is on screen.
        if (oldDialog != null) {
            oldDialog.dismiss();
        }
        accountLoginDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (!Kits.Empty.check(entryAccount)) {
                    etAccount.setText(entryAccount);
                }
            }
        });

        // Seeds the report flag from the stored agreement state: already agreed means no
        // agreement-click report will be sent.
        isReport = MMKVUtils.isCheckAgreeAgreemen();
        ivSelect = accountLoginDialog.findViewById(ResourceUtil.getId(activity, "iv_select"));
        etAccount = accountLoginDialog.findViewById(ResourceUtil.getId(activity, "et_account"));
        etPW = accountLoginDialog.findViewById(ResourceUtil.getId(activity, "et_pw"));
        ivShow = accountLoginDialog.findViewById(ResourceUtil.getId(activity, "iv_show"));
        ivSelect.setSelected(MMKVUtils.isCheckAgreeAgreemen());
        // Masked by default, matching isShow being false.
        etPW.setTransformationMethod(hintMethod);
        if (!Kits.Empty.check(entryAccount)) {
            etAccount.setText(entryAccount);
        }
        // Any kind of dismissal removes the bus receiver.
        accountLoginDialog.setOnDismissListener(dialog -> eventUnregister());

        eventReceiver = new EventReceiver() {
            // Handles bus event code 704; the "reg" check keeps privacy tips opened from other
            // entry points from starting a registration here.
            @Subscribe(704)
            public void onPrivacyAgree(String eventCode, String authenName) {
                //注册入口同意协议后，同步勾选状态并继续注册
                if(authenName.equals("reg")){
                    ivSelect.setSelected(MMKVUtils.isCheckAgreeAgreemen());
                    register();
                }
            }
        };
        // Registered directly on poweEventBus, but removed through
        // PowerBase.unregisterSdkEventReceiver in eventUnregister.
        PowerBase.poweEventBus.register(eventReceiver);
    }

    /**
     * Works before anything was shown, since both the dialog and the receiver are null-checked.
     */
    private void dismiss() {
        if (accountLoginDialog != null) {
            accountLoginDialog.dismiss();
        }
        eventUnregister();
    }

    private void eventUnregister(){
        if(eventReceiver !=null){
            // Clearing the field makes a second call a no-op, so dismiss() followed by the dismiss
            // listener unregisters only once.
            PowerBase.unregisterSdkEventReceiver(eventReceiver);
            eventReceiver = null;
        }
    }

    /**
     * Reads both fields, checks the account and then the password with the Kits rules, and returns
     * without a request if either fails; only valid input is reported and passed to
     * LoginPresent.register.
     */
    private void register() {
        String account = etAccount.getText().toString();
        String pw = etPW.getText().toString();
        if (!Kits.checkAccountAlias(account)) {
            return;
        }
        if (!Kits.checkPW(pw)) {
            return;
        }
        // The confirm report is sent before the request, whatever its outcome.
        clickReport("app_login_account_confirm");
        LoginPresent.register(account, pw);
    }

    private void clickReport(String actName) {
        // The report payload holds the single key "mac" with the device value from DeviceUtil.
        Map<String, Object> reportMap = new HashMap<>();
        reportMap.put("mac", DeviceUtil.getMac());
        PowerReportPresent.reportToSdk(reportMap, actName);
    }
}
