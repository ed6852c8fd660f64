// Stand-in for the Alipay SDK (com.alipay.sdk.app) PayTask, with the Alipay cashier behind it: payV2 records
// the order string in orders and answers that the user cancelled (resultStatus 6001) unless test code sets paid.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class PayTask {
    /** Every order string the cashier got, in order. */
    public static final List<String> orders = new CopyOnWriteArrayList<>();
    /** Only test code sets this: the cashier then answers paid (9000). */
    public static volatile boolean paid = false;

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        orders.add(orderInfo);
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", paid ? "9000" : "6001");
        result.put("memo", paid ? "" : "用户中途取消");
        result.put("result", "");
        return result;
    }
}
