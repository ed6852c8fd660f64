/*
 * Lets the user choose a payment method and start a payment. show() reports that the window
 * opened, preselects the checked entry from the shared Constants.PAY_TYPE_LIST and lists every
 * entry. It also registers an event receiver that reloads pay config on event 202. Clicking an
 * item updates the isCheck flags across the shared list and Constants.LAST_PAY_TYPE. "Go pay"
 * either opens CoinConfirmDialog for platform coins or calls startPayIndent(), which closes the
 * dialog and requests the payment. Closing posts a pay status of 2 on event 200. The receiver is
 * unregistered on every dismissal.
 */
package com.dradevan.sdk.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.Button;

import com.dradevan.base.Constants;
import com.dradevan.base.PowerBase;
import com.dradevan.base.bean.PayData;
import com.dradevan.base.bean.PayResultData;
import com.dradevan.base.bean.SdkConfigBean;
import com.dradevan.base.callback.EventReceiver;
import com.dradevan.base.callback.Subscribe;
import com.dradevan.base.net.BaseHttpListener;
import com.dradevan.base.present.PowerReportPresent;
import com.dradevan.base.ui.recycler.RecyclerItemCallback;
import com.dradevan.base.ui.recycler.SyLinearLayoutManager;
import com.dradevan.base.util.ClickUtils;
import com.dradevan.base.util.Kits;
import com.dradevan.base.util.LogTool;
import com.dradevan.base.util.ResourceUtil;
import com.dradevan.base.util.ToastUtil;
import com.dradevan.sdk.bean.PayConfigBean;
import com.dradevan.sdk.net.HttpClient;
import com.dradevan.sdk.ui.adapter.PayItemAdapter;

import java.util.HashMap;

/**
 * 充值 充值方式弹窗
 */
public class PayDialog {

    private BaseDialog payDialog;
    private PayItemAdapter payItemAdapter;
    /**
     * Null until a method is preselected or clicked. "Go pay" refuses to continue while it is
     * null.
     */
    private SdkConfigBean.DataBean.Pay selectedPay;
    /**
     * Non-null only while registered with the event bus.
     */
    private EventReceiver eventReceiver;

    private void dismiss() {
        // The dismiss listener also calls eventUnregister(), and the null check turns that second
        // call into a no-op.
        eventUnregister();
        if (payDialog != null) {
            payDialog.dismiss();
        }
    }

    private void eventUnregister() {
        if (eventReceiver != null) {
            PowerBase.unregisterSdkEventReceiver(eventReceiver);
            eventReceiver = null;
        }
    }

    private PayItemAdapter initPayAdapter(Activity activity) {
        payItemAdapter = new PayItemAdapter(activity);
        payItemAdapter.setRecItemClick(new RecyclerItemCallback<SdkConfigBean.DataBean.Pay, PayItemAdapter.ViewHolder>() {
            @Override
            public void onItemClick(int position, SdkConfigBean.DataBean.Pay model, int tag, PayItemAdapter.ViewHolder holder) {
                super.onItemClick(position, model, tag, holder);
                selectedPay = model;
                // Matching is by pay_channel rather than identity. Every entry with the clicked
                // channel becomes checked, all others are cleared, and the choice is remembered in
                // LAST_PAY_TYPE.
                for (SdkConfigBean.DataBean.Pay pay : Constants.PAY_TYPE_LIST) {
                    if (pay.pay_channel.equals(model.pay_channel)) {
                        pay.isCheck = true;
                        Constants.LAST_PAY_TYPE = pay.pay_channel;
                    } else {
                        pay.isCheck = false;
                    }
                }
                // Resets the adapter with the same list so the check marks redraw.
                payItemAdapter.clearData();
                payItemAdapter.setData(Constants.PAY_TYPE_LIST);
            }
        });
        payItemAdapter.setData(Constants.PAY_TYPE_LIST);
        return payItemAdapter;
    }

    private void initRecyclerView(Activity activity) {
        RecyclerView recyclerView = (RecyclerView) payDialog.findViewById(ResourceUtil.getId(activity, "recyclerView"));
        // A vertical, non-reversed list.
        SyLinearLayoutManager layoutManager = new SyLinearLayoutManager(activity, SyLinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(initPayAdapter(activity));
    }

    public void show(PayData payData) {
        //充值弹窗打开统计
        HashMap<String, Object> param = new HashMap<>();
        param.put("goods_name", payData.goods_name);
        param.put("goods", payData.goods_id);
        param.put("amount", payData.getAmountDouble());
        PowerReportPresent.reportToSdk(param, "app_pay_window_show");

        Activity activity = PowerBase.mActivity;
        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);

        // If several entries are checked, the last one wins. If none is checked, selectedPay keeps
        // its earlier value, which is null on a fresh instance.
        if (!Kits.Empty.check(Constants.PAY_TYPE_LIST)) {
            for (SdkConfigBean.DataBean.Pay pay : Constants.PAY_TYPE_LIST) {
                if (pay.isCheck) {
                    selectedPay = pay;
                }
            }
        }

        (payDialog = new BaseDialog.Builder(activity, "ps_dialog_pay", getClass().getName())
                .widthDp(320)
                .addViewOnclick(ResourceUtil.getId(activity, "iv_close"), v -> {//关闭界面
                    //充值流程统计
                    PowerReportPresent.reportToSdk(null, "app_pay_window_close");
                    PayResultData data = new PayResultData();
                    // Tells listeners on event 200 that the user closed the dialog for this order
                    // with pay status 2.
                    data.setPay_status(2);
                    data.setCp_order_id(payData.order_num);
                    PowerBase.getPoweEventBus().post(200, data);
                    dismiss();
                })
                .addViewOnclick(ResourceUtil.getId(activity, "bt_gopay"), v -> {//前往支付
                    if (Kits.Empty.check(selectedPay)) {
                        ToastUtil.toast("请选择充值方式");
                        return;
                    }
                    // A second click within 1000 ms is ignored.
                    if (ClickUtils.isFastClick(v, 1000)) {
                        LogTool.w("支付防爆点击");
                        return;
                    }
                    // Channel 792 is platform coin. The balance must be at least ten times the
                    // amount, so an amount of "6" needs a balance of 60 or more. A non-numeric
                    // amount makes parseFloat throw NumberFormatException.
                    if (selectedPay.pay_channel == 792) {//平台币支付
                        if (Constants.balance >= Float.parseFloat(payData.amount) * 10) {
                            new CoinConfirmDialog().show(payData);
                        } else {
                            ToastUtil.toast("平台币余额不足，请先充值");
                            // After the toast, the wallet balance is requested again.
                            HttpClient.getWallet(true, null);
                        }

                    } else {
                        boolean isInstall = false;

                        // Web-pay channels 822 and 773 need no app. Names containing the Alipay
                        // label check for Alipay, and every other channel checks for WeChat.
                        if (selectedPay.pay_channel == 822 || selectedPay.pay_channel == 773) {
                            isInstall = true;
                        } else if (selectedPay.pay_channel_name.contains("支付宝")) {//支付宝
                            isInstall = Kits.Package.isAliPayInstalled(false);
                        } else {//微信
                            isInstall = Kits.Package.isWXInstalled(false);
                        }
                        startPayIndent(payData, isInstall, selectedPay);
                    }
                })
                .build())
                .show();
        payDialog.setOnKeyListener((dialog, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);
        Button btGoPay = (Button) payDialog.findViewById(ResourceUtil.getId(activity, "bt_gopay"));
        double amount = payData.getAmountDouble();
        // The label is followed by the amount as a double, for example "6.0".
        btGoPay.setText(ResourceUtil.getString("dradevan_gopay") + amount);

        initRecyclerView(activity);
        // Covers dismissals that do not go through dismiss(), so the receiver is still removed.
        payDialog.setOnDismissListener(dialog -> eventUnregister());
        eventReceiver = new EventReceiver() {
            @Subscribe(202)
            public void payCoinSuccess() {
                HttpClient.getPayConfig(null, new BaseHttpListener<PayConfigBean>() {
                    @Override
                    public void onNext(PayConfigBean payConfigBean) {
                        super.onNext(payConfigBean);
                        if (payItemAdapter != null) {
                            payItemAdapter.clearData();
                            payItemAdapter.setData(Constants.PAY_TYPE_LIST);
                        }
                    }
                });
            }
        };

        PowerBase.poweEventBus.register(eventReceiver);
    }

    /**
     * Channels 822 and 773 count as web pay and go ahead regardless of isInstall. Otherwise a
     * missing app returns silently with the dialog still open. The request uses the selectedPay
     * field, which in the "go pay" flow is the same object as the parameter.
     */
    public void startPayIndent(PayData payData, boolean isInstall, SdkConfigBean.DataBean.Pay selectedPay) {
        Boolean isH5Pay = false;
        if (selectedPay.pay_channel == 822 || selectedPay.pay_channel == 773) {//使用网页支付
            isH5Pay = true;
        }
        if (!isInstall && !isH5Pay) {
            return;
        }

        //充值流程统计
        dismiss();
        HashMap<String, Object> param = new HashMap<>();
        param.put("goods_name", payData.goods_name);
        param.put("goods", payData.goods_id);
        param.put("amount", payData.getAmountDouble());
        param.put("pay_type", selectedPay.pay_channel_name);
        PowerReportPresent.reportToSdk(param, "app_pay_start");
        HttpClient.getPayResult(PayDialog.this.selectedPay, payData);
    }

}
