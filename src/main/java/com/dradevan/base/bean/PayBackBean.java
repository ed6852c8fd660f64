/*
 * Lists the ad rebates for payments; each entry pairs an order's ids, item and integer amount with
 * its rebate, which is kept as a string.
 */
package com.dradevan.base.bean;

import java.io.Serializable;
import java.util.List;

/**
 * @desc: 支付时广告的返利信息
 */
public class PayBackBean implements Serializable {

    public List<DataBean> data;

    public static class DataBean implements Serializable {
        public String item_id;/*所需上报的订单id*/
        public String order_no;
        public String item_name;
        public int amount;
        public String out_trade_no;
        public String channel;
        public String ad_back_amount; // 广告返利柠檬币
    }
}
