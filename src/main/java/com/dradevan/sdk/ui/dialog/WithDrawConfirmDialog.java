/*
 * Collects an Alipay account and name, then submits a red-packet withdrawal for a given pool and
 * amount. show posts to the main looper and creates a new instance; exeShow builds the dialog and
 * looks up the two input fields, which the withdraw button reads when it is tapped. The button
 * checks the account, then the name, then fast repeat taps, before startWithdraw reports a click,
 * shows a progress dialog and calls the withdraw API with channel "alipay". On a response it
 * reports success, shows the success dialog and closes the red-packet dialog.
 */
package com.dradevan.sdk.ui.dialog;

import android.app.Activity;
import android.widget.EditText;

import com.dradevan.base.PowerBase;
import com.dradevan.base.net.BaseHttpListener;
import com.dradevan.base.present.PowerReportPresent;
import com.dradevan.base.util.ClickUtils;
import com.dradevan.base.util.Kits;
import com.dradevan.base.util.MainLooper;
import com.dradevan.base.util.ProgressDialogUtil;
import com.dradevan.base.util.ResourceUtil;
import com.dradevan.base.util.ToastUtil;
import com.dradevan.sdk.bean.RedPacketWithdrawResultBean;
import com.dradevan.sdk.net.HttpClient;
import com.dradevan.sdk.ui.adapter.RedPacketAdapter;

import java.util.HashMap;

/**
 * 提现弹窗
 */

public class WithDrawConfirmDialog {

    private BaseDialog withDrawConfirmDialog;
    private RedPacketAdapter adapter;
    private EditText etAccount;
    private EditText etName;


    public static void show(int poolId ,double amount) {
        MainLooper.getInstance().post(() -> {
            WithDrawConfirmDialog withDrawConfirmDialog = new WithDrawConfirmDialog();
            withDrawConfirmDialog.exeShow(poolId, amount);
        });
    }

    private void exeShow(int poolId , double amount) {
        // The instance is new, so there is no earlier dialog to close here.
        dismiss();
        Activity activity = PowerBase.mActivity;
        // 创建弹窗
        withDrawConfirmDialog = new BaseDialog.Builder(activity, "ps_withdraw_confirm", getClass().getName())
                .widthDp(280)
                .heightDp(240)
                .addViewOnclick(ResourceUtil.getId(PowerBase.mActivity, "iv_close"), view -> {
                    dismiss();
                })
                .addViewOnclick(ResourceUtil.getId(PowerBase.mActivity, "ll_withdraw"), view -> {
                    // Both fields are checked after trimming, so input of only spaces counts as
                    // empty; the account is checked before the name, and both before the
                    // fast-click guard.
                    if(Kits.Empty.check(etAccount.getText().toString().trim())){
                        ToastUtil.toast(ResourceUtil.getString("dradevan_red_pocket_withdraw_alipay_submit"));
                        return;
                    }
                    if(Kits.Empty.check(etName.getText().toString().trim())){
                        ToastUtil.toast(ResourceUtil.getString("dradevan_red_pocket_withdraw_alipay_submit2"));
                        return;
                    }
                    if (ClickUtils.isFastClick(view)) {
                        return;
                    }
                    // poolId and amount are the values captured when exeShow ran.
                    startWithdraw( poolId ,  amount);
                })
                .build();
        withDrawConfirmDialog.show();

        reportEvent("app_float_ball_wallet_redpacket_out_account");

        // Assigned after the dialog is built; the button handler reads them only when tapped, so
        // by then they are set.
        etAccount = withDrawConfirmDialog.findViewById(ResourceUtil.getId(activity, "et_account"));
        etName = withDrawConfirmDialog.findViewById(ResourceUtil.getId(activity, "et_name"));

    }

    private void dismiss() {
        if (withDrawConfirmDialog != null) {
            withDrawConfirmDialog.dismiss();
            withDrawConfirmDialog = null;
        }
    }

    /**
     * exeShow must have run first, because both input fields are read here; the name is passed
     * before the account in the API arguments.
     */
    public void startWithdraw( int poolId, double amount) {
        reportEvent("app_float_ball_wallet_redpacket_out_account_click");
        ProgressDialogUtil.getInstance().show(PowerBase.mActivity);
        HttpClient.redPacketWithdraw(poolId, amount, "alipay", etName.getText().toString().trim(), etAccount.getText().toString().trim(), new BaseHttpListener<RedPacketWithdrawResultBean>() {
            @Override
            public void onNext(RedPacketWithdrawResultBean redPacketWithdrawResultBean) {
                super.onNext(redPacketWithdrawResultBean);
                reportEvent("app_float_ball_wallet_redpacket_out_success");
                new PaySuccessDialog().show(ResourceUtil.getString("dradevan_red_pocket_withdraw_success"));
                DialogManage.closeRedPacketDialog();
            }
        });
    }

    private static void reportEvent(String showGame_dialog_redpacket_pay) {
        HashMap<String, String> extMap = new HashMap<>();
        PowerReportPresent.reportToSdk(extMap, showGame_dialog_redpacket_pay);
    }
}
