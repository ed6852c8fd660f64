/*
 * Response wrapper for a paged list of red packet exchange records: data carries the page number,
 * page size and total alongside the entries.
 */
package com.dradevan.sdk.bean;

import com.dradevan.base.net.BaseHttpResult;

import java.io.Serializable;
import java.util.List;

public class RedPacketExchangeBean extends BaseHttpResult {
	public DataBean data;

	public static class DataBean implements Serializable {

		/*
			"page":1,
		"page_size":1.36,
		"total":1.5,
		"list": [
				{
					"exchange_id":value,
					"withdraw_id":5,
					"withdraw_name":"红包兑换商品",
					"amount":2,
					"status":1,
					"status_name":"审核中",
					"create_time":"2018-02-28 10:00:00",	//体现时间
					"remark":"审核中" //审核备注
				}
			]
			*/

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
			/**
			 * Numeric status code; status_name holds its display text, for example 1 with a
			 * review-pending name in the sample.
			 */
			public int status;
			public String status_name;
			public String create_time;
			/**
			 * Review remark text for the record.
			 */
			public String remark;
		}
	}
}
