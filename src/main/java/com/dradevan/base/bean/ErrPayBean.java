/*
 * Text for a payment error prompt, with the single and monthly amounts as strings.
 */
package com.dradevan.base.bean;

import java.io.Serializable;

/**
 * @desc: 支付错误时的提示
 */
public class ErrPayBean implements Serializable {

    public String title;
    public String msg;
    public String amount;
    public String month_amount;
}
