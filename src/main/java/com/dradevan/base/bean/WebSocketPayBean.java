package com.dradevan.base.bean;

import com.dradevan.base.net.BaseHttpResult;

import java.io.Serializable;
import java.util.List;

public class WebSocketPayBean extends BaseHttpResult {

    public List<DataBean> data;

    public static class DataBean implements Serializable{

        /**
         * order_no    = "订单号",
         * out_trade_no    = "外部订单号(cp 发起)",
         * create_time    = "创建时间  time.Time",
         * deal_no    = "交易订单号",
         * status    = "交易状态 1-未付款，2-付款成功,3-付款失败，4取消支付,5超时，6退款中,7退款完成",
         * channel    = "支付渠道 1-民糖,10微信,20支付宝",
         * item_id    = "商品id",
         * item_name    = "商品名称",
         * amount    = "金额（元）",
         * real_pay_amount    = "真实支付金额（元）",
         * ad_back_amount    = "广告返利金额（元）",
         * ad_back_status    = "广告返利状态  1-待发放，2-已发放"
         */

        public String  order_no ;
        public String out_trade_no ;
        public String create_time ;
        public String deal_no ;
        /**
         * status and channel are codes from the table above; the default 0 matches none of them.
         */
        public int status ;
        public int channel ;
        public String item_id ;
        public String item_name ;
        /**
         * Amounts here are doubles in yuan, unlike PayBackBean.DataBean, which uses an int and a
         * string.
         */
        public double amount ;
        public double real_pay_amount ;
        public double ad_back_amount ;
        public int ad_back_status ;
    }
}
