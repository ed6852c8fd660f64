/*
 * Response wrapper for a list of coin entries; each DetailBean carries a type, an item name, an
 * integer amount and its creation time as text.
 */
package com.dradevan.sdk.bean;

import com.dradevan.base.net.BaseHttpResult;

import java.io.Serializable;
import java.util.List;

public class CoinDetailBean extends BaseHttpResult {


	/**
	 "list": [
	 {
	 "type":1,    //1 获得。2消费
	 "item_name": "微信充值",	//获得或者消耗的方式（ष्णु：微信充值）
	 "num": 12,	//获得或消耗的金额
	 "create_time": "2017-12-15 12:24:55"	//生成订单的时间
	 }
	 ]
	 */
	public DataBean data;

	public static class DataBean implements Serializable {
		public List<DetailBean> list;

		public static class DetailBean {
			/**
			 * Per the sample above, 1 means gained and 2 means spent.
			 */
			public int type;
			public String item_name;
			public int num;
			public String create_time;
		}
	}
}
