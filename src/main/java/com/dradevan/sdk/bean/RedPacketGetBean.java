/*
 * Response wrapper with the same paged shape as the exchange records: page, page size, total and a
 * list of entries with amount, status and remark.
 */
package com.dradevan.sdk.bean;

import com.dradevan.base.net.BaseHttpResult;

import java.io.Serializable;
import java.util.List;

public class RedPacketGetBean extends BaseHttpResult {
    public DataBean data;

    public static class DataBean implements Serializable {
        public int page;
        public int page_size;
        public int total;
        public List<DetailBean> list;

        public static class DetailBean {
            public int exchange_id;
            public int withdraw_id;
            public String withdraw_name;
            /**
             * Amount is a double, so fractional values are kept.
             */
            public double amount;
            public int status;
            public String status_name;
            public String create_time;
            public String remark;
        }
    }
}
