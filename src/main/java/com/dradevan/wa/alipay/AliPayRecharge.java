/*
 * Runs an Alipay payment on a background thread and reports its outcome through the event bus.
 * recharge stores the order and pay record in static fields, then starts a thread that calls
 * PayTask.payV2 with the order string. That thread hands the returned map to a Handler, which
 * marks the stored record with pay status 1, saves it, and posts event 203 with the record, the
 * result status and the order.
 */
package com.dradevan.wa.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.dradevan.base.PowerBase;
import com.dradevan.base.bean.PayData;
import com.dradevan.base.bean.PayResultBean;
import com.dradevan.base.util.LogTool;
import com.dradevan.base.util.MMKVUtils;

import java.util.Map;

/**
 * 支付宝充值
 */
public class AliPayRecharge {
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
    /**
     * Written by recharge and read by the handler when the result arrives; a second recharge
     * before the first result replaces both.
     */
    private static volatile PayResultBean.DataBean mDataBean;
    private static volatile PayData mPayData;

    /**
     * The no-Looper Handler constructor binds to the Looper of the thread that first initializes
     * this class, so results posted from the pay thread are handled on that thread.
     */
    private static final Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {

            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);

                    String resultStatus = payResult.getResultStatus();
                    // Status 1 is set for every result; the result status string is what separates
                    // success from failure for the event's receiver.
                    mPayData.setPayStatus(1);
                    MMKVUtils.savePayIndent(mPayData);
                    PowerBase.getPoweEventBus().post(203,mPayData,resultStatus,mDataBean);
                    break;
                }
                default:
                    break;
            }
            return true;
        }
    });

    /**
     * 调用 支付宝充值
     *
     */
    public static void recharge(Activity activity,PayResultBean.DataBean dataBean,PayData payData) {
        mDataBean = dataBean;
        mPayData = payData;
        Runnable payRunnable = () -> {
            // 构造PayTask 对象
            PayTask alipay = new PayTask(activity);
            // 调用支付接口，获取支付结果
            LogTool.d("拉支付宝response："+dataBean.order_str);
            // payV2 blocks until the Alipay flow ends, which is why it runs on its own thread.
            Map<String, String> result = alipay.payV2(dataBean.order_str, true);

            Message msg = new Message();
            msg.what = SDK_PAY_FLAG;
            msg.obj = result;
            mHandler.sendMessage(msg);

        };

        // 在子线程中调用支付接口
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }



}
