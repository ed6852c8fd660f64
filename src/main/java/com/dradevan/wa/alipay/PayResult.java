package com.dradevan.wa.alipay;

import java.util.Map;

/**
 * 支付宝支付结果（payV2 返回的 Map）
 */
public class PayResult {
    private String resultStatus;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
    }

    /**
     * "9000" means paid; any other value is a failure or a cancel.
     */
    public String getResultStatus() {
        return resultStatus;
    }
}
