/*
 * Response wrapper for red packet withdraw options: data carries an int total balance, a rule
 * string and one DetailBean per option.
 */
package com.dradevan.sdk.bean;

import com.dradevan.base.net.BaseHttpResult;

import java.io.Serializable;
import java.util.List;

public class RedPacketListBean extends BaseHttpResult {
    public DataBean data;

    public static class DataBean implements Serializable {
        public int total_balance;
        public String rule;
        public List<DetailBean> list;

        public static class DetailBean {
            public int withdraw_id; //4
            public String withdraw_name; //兑换商品
            /**
             * A double per option, while the total balance above is an int.
             */
            public double balance; //0
            public int is_big; //1:是大额兑换；0:非大额兑换
            public int big_total_amount; //100
            public int sort; //100
            public String tag; //热门
        }
    }
}
