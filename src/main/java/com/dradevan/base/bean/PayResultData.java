/*
 * Payment outcome the game syncs back to the server: it links the game's order id to the SDK order
 * id, with an error message, payment type, status and coin flag. Strings start empty and status
 * starts at 0, the in-between state, so an object sent before its setters run reports a pending
 * payment.
 */
package com.dradevan.base.bean;

import java.io.Serializable;

/**
 * @desc: 支付结果的参数 -- 用于游戏同步支付状态给服务端
 * 支付方式、支付渠道
 */
public class PayResultData implements Serializable {


    public String cp_order_id = "";
    public String sdk_order_id = "";
    public String err_msg = "";
    public String pay_type = "";
    public int pay_status = 0;//0 中间态 -1 支付失败 1 支付成功
    /**
     * Has no setter, so callers assign this field directly.
     */
    public int is_coin = 0;//0 不使用代币支付的订单 1 使用代币支付的订单

    public void setCp_order_id(String cp_order_id) {
        this.cp_order_id = cp_order_id;
    }

    public void setSdk_order_id(String sdk_order_id) {
        this.sdk_order_id = sdk_order_id;
    }

    public void setErr_msg(String err_msg) {
        this.err_msg = err_msg;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    public void setPay_status(int pay_status) {
        this.pay_status = pay_status;
    }
}
