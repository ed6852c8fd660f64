/*
 * Shows the current user's alias, ID, bound phone and password state, and sends each tapped row to
 * the matching follow-up dialog. It reports an event id when the panel opens and on every click.
 * showUI first closes any earlier dialog and receiver, builds the dialog, looks up its views and
 * then fills them through refreshUserInfo. The views, isSetPwd and localBindPhone are written by
 * refreshUserInfo and read by the click handlers. An event-bus receiver re-runs refreshUserInfo
 * whenever event 700 is posted, and dismiss unregisters it.
 */
package com.dradevan.sdk.ui.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradevan.base.PowerBase;
import com.dradevan.base.bean.LoginResultBean;
import com.dradevan.base.callback.EventReceiver;
import com.dradevan.base.callback.Subscribe;
import com.dradevan.base.present.PowerReportPresent;
import com.dradevan.base.util.Kits;
import com.dradevan.base.util.LogTool;
import com.dradevan.base.util.MMKVUtils;
import com.dradevan.base.util.ResourceUtil;
import com.dradevan.base.util.ToastUtil;

//用户中心
public class AccountCenterDialog {

    /**
     * The dialog built by the latest showUI call on this instance; each showUI call replaces it.
     */
    private BaseDialog accountCenterDialog;
    private TextView tvAccount;
    private TextView tvId;
    private TextView tvPassword;
    private TextView tvBindPhone;
    private ImageView ivSetAlias;


    /**
     * Copied from is_set_pwd by refreshUserInfo; it decides whether the password row opens a reset
     * dialog or the set-password dialog.
     */
    private boolean isSetPwd;
    /**
     * Non-null only while the receiver is registered on the event bus; dismiss clears it, so a
     * second dismiss does not unregister it again.
     */
    private EventReceiver eventReceiver;
    /**
     * Bound mobile number from the last refresh, or an empty string when there is none; the phone
     * and password handlers branch on whether it is empty.
     */
    private String localBindPhone;


    /**
     * Both steps are null-guarded, so this can run before anything was shown; unregistering first
     * stops a closed panel from reacting to refresh events.
     */
    private void dismiss() {
        if (eventReceiver != null) {
            PowerBase.poweEventBus.unregister(eventReceiver);
            eventReceiver = null;
        }
        if (accountCenterDialog != null) {
            accountCenterDialog.dismiss();
        }
    }

    private void refreshUserInfo() {
        // The stored user is read again on every call, so a refresh event picks up whatever was
        // last saved; with no stored user every view keeps its previous text.
        LoginResultBean.DataBean userInfo = MMKVUtils.getUserInfo();
        if (userInfo != null) {
            //手机号
            if (!Kits.Empty.check(userInfo.mobile)) {
                localBindPhone = userInfo.mobile;
                tvBindPhone.setText(localBindPhone);
            } else {
                // Reset to empty so the click handlers treat the account as unbound even if an
                // earlier refresh had found a number.
                localBindPhone = "";
                tvBindPhone.setText(ResourceUtil.getString("dradevan_go_bind"));
            }
            //设置别名
            if (!Kits.Empty.check(userInfo.show_account)) {
                // The alias overwrites the account view only when present; otherwise the existing
                // text stays.
                tvAccount.setText(userInfo.show_account);
            }
            tvId.setText(String.valueOf(userInfo.account));
            //已经设置了别名或绑定了手机 隐藏设置别名图标
            ivSetAlias.setVisibility(userInfo.is_bind_mobile==1 || userInfo.is_set_alias==1? View.GONE : View.VISIBLE);
            isSetPwd = userInfo.is_set_pwd == 1;
            if (isSetPwd) {
                tvPassword.setText(ResourceUtil.getString("dradevan_alter_pw"));
            } else {
                tvPassword.setText(ResourceUtil.getString("dradevan_set_passowrd"));
            }
        }
    }

    private void report(String eventid) {
        PowerReportPresent.reportToSdk(null, eventid);
    }


    public AccountCenterDialog() {
    }

    public void show(Activity activity) {
        showUI(activity);
    }

    public void showUI(final Activity activity) {
        // Tearing down the previous dialog and receiver first keeps at most one receiver
        // registered when showUI runs twice on the same instance.
        dismiss();
        accountCenterDialog = new BaseDialog.Builder(activity, "ps_account_center_dialog", getClass().getName()).widthDp(340).addViewOnclick(ResourceUtil.getId(activity, "iv_close"), v -> {
            report("app_float_ball_account_close");
            dismiss();
        }).addViewOnclick(ResourceUtil.getId(activity, "iv_copy"), v -> { //复制ID
            report("app_float_ball_account_copy");
            // Copies the text currently in the ID view, which is the account value last written by
            // refreshUserInfo.
            Kits.App.copyClipboard(activity, tvId.getText().toString());
            ToastUtil.toast(ResourceUtil.getString("dradevan_clipboard_is_copy"));
        }).addViewOnclick(ResourceUtil.getId(activity, "iv_edit"), v -> { //编辑
            report("app_float_ball_account_alias");
            new SetAccountDialog().show(activity);
        }).addViewOnclick(ResourceUtil.getId(activity, "ll_switch_account"), v -> { //切换账号
            report("app_float_ball_account_switch");
            SwitchAccountDialog.show();
        }).addViewOnclick(ResourceUtil.getId(activity, "rl_phone"), v -> { //手机绑定
            report("app_float_ball_account_phone");
            // An empty local number opens the binding dialog; a stored number opens the
            // already-bound dialog instead.
            if (Kits.Empty.check(localBindPhone)) {
                new BindPhoneDialog().show();
            } else {
                new PhoneBindedDialog().show(activity);
            }
        }).addViewOnclick(ResourceUtil.getId(activity, "rl_password"), v -> { //个人密码
            report("app_float_ball_account_password");
            // With no password set this opens the set-password dialog; with one set, the reset
            // dialog depends on the phone, e.g. password set and no number gives
            // ResetPasswordDialog.
            if (isSetPwd) {
                if (Kits.Empty.check(localBindPhone)) {
                    new ResetPasswordDialog().show(activity);
                } else {
                    new ResetPasswordPhoneDialog().show(activity);
                }
            } else {
                new SetPasswordDialog().show(activity);
            }
        }).addViewOnclick(ResourceUtil.getId(activity, "rl_about"), v -> { //关于我们
            report("app_float_ball_account_about");
            new ProtocolDialog().show(activity);
        }).addViewOnclick(ResourceUtil.getId(activity, "tv_delete_account"), v -> { //注销账号
            report("app_float_ball_account_logoff");
            new DeleteAccountTipDialog().show();
        }).addViewOnclick(ResourceUtil.getId(activity, "tv_service"), v -> { //客服中心
            report("app_float_ball_account_cs");
            SupportCenterDialog.show(activity,null);
        }).build();
        accountCenterDialog.show();
        //上报
        report("app_float_ball_account");
        // The views are looked up after show() and before refreshUserInfo, which writes to them
        // without null checks.
        tvAccount = accountCenterDialog.findViewById(ResourceUtil.getId(activity, "tv_account"));
        tvId = accountCenterDialog.findViewById(ResourceUtil.getId(activity, "tv_id"));
        tvPassword = accountCenterDialog.findViewById(ResourceUtil.getId(activity, "tv_password"));
        tvBindPhone = accountCenterDialog.findViewById(ResourceUtil.getId(activity, "tv_phone_bind"));
        ivSetAlias = accountCenterDialog.findViewById(ResourceUtil.getId(activity, "iv_edit"));
        refreshUserInfo();
        //事件监听
        eventReceiver = new EventReceiver() {
            @Subscribe(700)   //刷新用户数据
            public void onRefresh() {
                LogTool.d("用户中心收到刷新回调");
                refreshUserInfo();
            }
        };
        PowerBase.poweEventBus.register(eventReceiver);
    }
}
