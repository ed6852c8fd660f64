/*
 * Confirms payment status for SDK orders with the server and reports the outcome to the host
 * through DradeVanNotifier, using code 1 for paid and 3 for failed. queryPayIndent makes a single
 * query. querySubscriptIndent starts a retrying poll that doQuerySubscriptIndent repeats every
 * 1500 ms until the order is paid or the retry limit is hit. Two concurrent maps keyed by SDK
 * order number hold the poll state, one counting retries and one marking orders being polled, and
 * both entries are cleared when a poll ends.
 */
package com.dradevan.sdk.ui.present;

import com.dradevan.base.PowerBase;
import com.dradevan.base.DradeVanNotifier;
import com.dradevan.base.bean.PayData;
import com.dradevan.base.net.BaseHttpListener;
import com.dradevan.base.net.frame.NetError;
import com.dradevan.base.util.LogTool;
import com.dradevan.base.util.MainLooper;
import com.dradevan.base.util.ResourceUtil;
import com.dradevan.base.util.ToastUtil;
import com.dradevan.sdk.bean.IndentStatusBean;
import com.dradevan.sdk.net.HttpClient;
import com.dradevan.sdk.ui.dialog.DialogManage;

import java.util.concurrent.ConcurrentHashMap;

public class QueryPayIndentPresent {

    /**
     * Failed-query count per order; an absent entry means no failure yet.
     */
    private static final ConcurrentHashMap<String, Integer> retryCountMap = new ConcurrentHashMap<>();

    // 当前正在轮询的订单(避免重复发起轮询查询)
    private static final ConcurrentHashMap<String, Boolean> pollingOrders = new ConcurrentHashMap<>();

    private static void doQuerySubscriptIndent(PayData payData) {
        String finalPayName = getPayName(payData);
        String orderKey = payData.getSdkOrderNum(); // 订单唯一标识
        HttpClient.querySdkIndent(orderKey, new BaseHttpListener<IndentStatusBean>() {
            @Override
            public void onFail(NetError e) {
                queryFail();
            }

            @Override
            public void onNext(final IndentStatusBean indentBean) {
                super.onNext(indentBean);
                // 0=未支付，非0=已支付
                if (indentBean.data != null && indentBean.data.status != 0) {
                    DradeVanNotifier.payResultListener(1,
                            payData.order_num, payData.getSdkOrderNum(), finalPayName, "");
                    ToastUtil.toast(ResourceUtil.getString("dradevan_pay_success"));
                    retryCountMap.remove(orderKey);
                    pollingOrders.remove(orderKey);
                    return;
                }
                queryFail();

            }

            // Network errors and unpaid status both count as failures. The first failure finds no
            // count, so 0 becomes 1 and a retry follows, and failures 2 to 4 raise it to 4. The
            // fifth failure finds 4 > 3 and reports code 3, so an order gets at most five queries.
            public void queryFail() {
                // 增加重试次数
                Integer retryCount = retryCountMap.get(orderKey);
                if (retryCount == null) retryCount = 0;

                if (retryCount > 3) {
                    DradeVanNotifier.payResultListener(3,
                            payData.order_num, payData.getSdkOrderNum(), finalPayName, "");
                    retryCountMap.remove(orderKey);
                    pollingOrders.remove(orderKey);
                    return;
                }
                final Integer finalRetryCount = retryCount + 1;
                retryCountMap.put(orderKey, finalRetryCount);

                MainLooper.getInstance().postDelayed(() ->
                        doQuerySubscriptIndent(payData), 1500);
            }
        });
    }

    /**
     * Maps the three WeChat and three Alipay pay type codes to their display names; any other type
     * uses the core pay channel as its name.
     */
    private static String getPayName(PayData payData) {
        if (payData.getPayType() == 431 || payData.getPayType() == 759 ||
                payData.getPayType() == 773) {
            return "微信";
        } else if (payData.getPayType() == 265 || payData.getPayType() == 774 ||
                payData.getPayType() == 822) {
            return "支付宝";
        } else {
            return payData.getCorePayChannel();
        }
    }

    /**
     * One query with no retry. A network error or unpaid status reports code 3. A paid coin order
     * also shows a success toast, and for H5 or QR payments it posts event 202 and closes the coin
     * pay dialog.
     */
    public static void queryPayIndent(final PayData payData, boolean isH5Pay, boolean isQR) {
        LogTool.e("这是queryPayIndent的查询");
        String finalPayName = getPayName(payData);
        HttpClient.querySdkIndent(payData.getSdkOrderNum(), new BaseHttpListener<IndentStatusBean>() {
            @Override
            public void onFail(NetError e) {
                handleFail(e, false);
                DradeVanNotifier.payResultListener(3, payData.order_num, payData.getSdkOrderNum(), finalPayName, "");
            }

            @Override
            public void onNext(final IndentStatusBean indentBean) {
                super.onNext(indentBean);
                if (indentBean.data != null && indentBean.data.status != 0) {
                    DradeVanNotifier.payResultListener(1, payData.order_num, payData.getSdkOrderNum(), finalPayName, "");
                    if (payData.isCoin()) {
                        if (isH5Pay || isQR) {
                            PowerBase.getPoweEventBus().post(202);
                            DialogManage.closePayDialog(payData.isCoin());
                        }
                        ToastUtil.toast(ResourceUtil.getString("dradevan_pay_success"));
                    }
                } else {
                    DradeVanNotifier.payResultListener(3, payData.order_num, payData.getSdkOrderNum(), finalPayName, "支付失败");
                }
            }
        });
    }

    /**
     * 订阅查单(带防重复机制)
     *
     * @param payData 订单数据
     */
    public static void querySubscriptIndent(PayData payData) {
        String orderId = payData.getSdkOrderNum();

        // 如果订单已在轮询中，忽略重复调用
        if (pollingOrders.putIfAbsent(orderId, true) != null) {
            LogTool.e("订单 " + orderId + " 已在轮询中，忽略重复调用");
            return;
        }
        doQuerySubscriptIndent(payData);
    }
}
