/*
 * Shows a confirmation dialog for paying with coins and starts the payment. show() builds a
 * back-key-proof dialog with close and pay buttons and reports the view with the order details. It
 * shows the amount times ten as the coin count. The pay button passes a fast-click guard, reports
 * the submit, then startPayIndent() closes the dialog and sends the order to
 * HttpClient.getPayResult with the channel-792 pay entry from Constants.PAY_TYPE_LIST.
 */
package com.dradevan.sdk.ui.dialog;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.TextView;

import com.dradevan.base.Constants;
import com.dradevan.base.PowerBase;
import com.dradevan.base.bean.PayData;
import com.dradevan.base.bean.SdkConfigBean;
import com.dradevan.base.present.PowerReportPresent;
import com.dradevan.base.util.ClickUtils;
import com.dradevan.base.util.ResourceUtil;
import com.dradevan.sdk.net.HttpClient;

import java.util.HashMap;

public class CoinConfirmDialog {
    private BaseDialog coinConfirmDialog;
    private TextView tvCoinNum;

    private void dismiss() {
        if (null != coinConfirmDialog) coinConfirmDialog.dismiss();
    }

    /**
     * Both the view and submit events send the same four order fields from payData.
     */
    private static void reportEvent(PayData payData, String event) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("goods_name", payData.goods_name);
        map.put("goods", payData.goods_id);
        map.put("amount", payData.getAmountDouble());
        map.put("order_id", payData.order_num);
        PowerReportPresent.reportToSdk(map, event);
    }

    public void show(PayData payData) {
        Activity activity = PowerBase.mActivity;
        dismiss();
        coinConfirmDialog = new BaseDialog.Builder(activity, "ps_coin_confirm", getClass().getName())
                .widthDp(280)
                .addViewOnclick(ResourceUtil.getId(activity, "iv_close"), view -> {
                    PowerReportPresent.reportToSdk(null, "app_account_logoff_verify_close");
                    dismiss();
                }).addViewOnclick(ResourceUtil.getId(activity, "tv_pay"), view -> {
                    // Repeated taps that ClickUtils treats as fast are dropped, so a quick double
                    // tap does not start a second payment.
                    if (ClickUtils.isFastClick(view)) return;
                    reportEvent(payData, "app_pay_icoins_submit");
                    startPayIndent(payData);
                }).build();
        coinConfirmDialog.show();
        reportEvent(payData, "app_pay_icoins");
        coinConfirmDialog.setOnKeyListener((dialogInterface, i, keyEvent) -> i == KeyEvent.KEYCODE_BACK);
        tvCoinNum = coinConfirmDialog.findViewById(ResourceUtil.getId(activity, "tv_coin_num"));
        // amount is parsed as a double, multiplied by 10 and truncated toward zero. For example,
        // "6.00" shows 60 and "0.99" gives 9.9, shown as 9. A null or non-numeric amount throws
        // here.
        tvCoinNum.setText(String.valueOf((int) (Double.parseDouble(payData.amount) * 10)));
    }

    public void startPayIndent(PayData pData) {
        dismiss();

        SdkConfigBean.DataBean.Pay payType = new SdkConfigBean.DataBean.Pay();
        // The loop does not stop at the first match, so the last entry with channel 792 wins. If
        // none matches, a default-constructed Pay is passed on.
        for (SdkConfigBean.DataBean.Pay type : Constants.PAY_TYPE_LIST) if (type.pay_channel == 792) payType = type;

        HttpClient.getPayResult(payType, pData);
    }
}
