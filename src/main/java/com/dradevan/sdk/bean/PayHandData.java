/*
 * Pairs a payment option from the SDK config with its pay data; the constructor stores both
 * references as given.
 */
package com.dradevan.sdk.bean;

import com.dradevan.base.bean.PayData;
import com.dradevan.base.bean.SdkConfigBean;

import java.io.Serializable;

public class PayHandData implements Serializable {
    public SdkConfigBean.DataBean.Pay pay;
    public PayData payData;

    public PayHandData(SdkConfigBean.DataBean.Pay pay, PayData payData) {
        this.pay = pay;
        this.payData = payData;
    }
}
