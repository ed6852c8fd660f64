/*
 * Confirms a WeChat withdrawal of a given amount from a pool: show posts to the main looper,
 * creates a new instance and builds a dialog that displays the amount. The withdraw button,
 * guarded against fast repeat taps, reports a click, shows a progress dialog and calls the
 * withdraw API with channel "weixin" and no name or account. The response decides the ending: a
 * toast for v2 responses with is_approve 0, and otherwise a success dialog whose text depends on
 * is_approve, after which the red-packet dialog is closed too.
 */
package com.dradevan.sdk.ui.dialog;

import android.app.Activity;
import android.widget.TextView;

import com.dradevan.base.PowerBase;
import com.dradevan.base.net.BaseHttpListener;
import com.dradevan.base.present.PowerReportPresent;
import com.dradevan.base.util.ClickUtils;
import com.dradevan.base.util.MainLooper;
import com.dradevan.base.util.ProgressDialogUtil;
import com.dradevan.base.util.ResourceUtil;
import com.dradevan.base.util.ToastUtil;
import com.dradevan.sdk.bean.RedPacketWithdrawResultBean;
import com.dradevan.sdk.net.HttpClient;

import java.util.HashMap;

/**
 * 微信提现确认弹窗
 */
public class WeChatWithdrawConfirmDialog {

    private BaseDialog wechatWithdrawConfirmDialog;
    private int poolId;
    private double amount;

    public static void show(int poolId, double amount) {
        MainLooper.getInstance().post(() -> {
            WeChatWithdrawConfirmDialog dialog = new WeChatWithdrawConfirmDialog();
            dialog.exeShow(poolId, amount);
        });
    }

    private void exeShow(int poolId, double amount) {
        // Each show() creates a new instance, so this finds no dialog to close.
        dismiss();
        this.poolId = poolId;
        this.amount = amount;
        Activity activity = PowerBase.mActivity;

        // 创建弹窗
        wechatWithdrawConfirmDialog = new BaseDialog.Builder(activity, "ps_wechat_withdraw_confirm", getClass().getName())
                .widthDp(280)
                .heightDp(240)
                .addViewOnclick(ResourceUtil.getId(PowerBase.mActivity, "iv_close"), view -> {
                    dismiss();
                })
                .addViewOnclick(ResourceUtil.getId(PowerBase.mActivity, "ll_withdraw"), view -> {
                    if (ClickUtils.isFastClick(view)) {
                        return;
                    }
                    startWithdraw();
                })
                .build();
        wechatWithdrawConfirmDialog.show();

        reportEvent("app_float_ball_wallet_redpacket_out_account");

        TextView tvAmount = wechatWithdrawConfirmDialog.findViewById(ResourceUtil.getId(activity, "tv_amount"));
        if (tvAmount != null) {
            // Two decimal places in the default locale, e.g. 5.5 becomes ¥5.50.
            tvAmount.setText(String.format("¥%.2f", amount));
        }
    }

    private void dismiss() {
        if (wechatWithdrawConfirmDialog != null) {
            wechatWithdrawConfirmDialog.dismiss();
            wechatWithdrawConfirmDialog = null;
        }
    }

    private void startWithdraw() {
        reportEvent("app_float_ball_wallet_redpacket_out_account_click");
        ProgressDialogUtil.getInstance().show(PowerBase.mActivity);
        HttpClient.redPacketWithdraw(poolId, amount, "weixin", null, null, new BaseHttpListener<RedPacketWithdrawResultBean>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // The progress dialog opened in startWithdraw is closed on both the error path and
                // the response path.
                ProgressDialogUtil.getInstance().close();
                ToastUtil.toast("提现失败：" + e.getMessage());
            }

            @Override
            public void onNext(RedPacketWithdrawResultBean o) {
                super.onNext(o);
                ProgressDialogUtil.getInstance().close();

                // A null data payload ends here with an error toast and leaves this dialog open,
                // so the button can be tapped again.
                if (o.data == null) {
                    ToastUtil.toast("提现失败：返回数据异常");
                    return;
                }

                // For example, rp_version "v2" with is_approve 0 gives the toast and a close only;
                // "v2" with is_approve 1, or any other version, takes the success path.
                boolean showQrCodeDialog = "v2".equals(o.data.rp_version) && o.data.is_approve == 0;

                if (showQrCodeDialog) {
                    ToastUtil.toast("微信收款码功能即将上线，敬请期待");
                    dismiss();
                } else {
                    dismiss();
                    reportEvent("app_float_ball_wallet_redpacket_out_success");
                    // is_approve 1 shows the submitted-awaiting-review text; any other value shows
                    // the dradevan_red_pocket_withdraw_success string.
                    if (o.data.is_approve == 1) {
                        new PaySuccessDialog().show("提现申请已提交，请等待审核");
                    } else {
                        new PaySuccessDialog().show(ResourceUtil.getString("dradevan_red_pocket_withdraw_success"));
                    }
                    DialogManage.closeRedPacketDialog();
                }
            }
        });
    }

    private static void reportEvent(String eventId) {
        HashMap<String, String> extMap = new HashMap<>();
        PowerReportPresent.reportToSdk(extMap, eventId);
    }
}
