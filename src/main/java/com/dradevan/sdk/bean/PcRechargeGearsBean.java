/*
 * Response wrapper for recharge options: data splits into platform coin settings and coupon
 * availability, each a nested Serializable class.
 */
package com.dradevan.sdk.bean;

import com.dradevan.base.net.BaseHttpResult;

import java.io.Serializable;
import java.util.List;

public class PcRechargeGearsBean extends BaseHttpResult {

	public DataBean data;

	public static class DataBean implements Serializable {

		public PlatformBean platform;
		public Coupon coupon;

		public static class PlatformBean implements Serializable {
			/*        "is_platform_coin": 1, //是否平台币
				"is_pay_platform_coin2": 1,
				"balance": 9838, //平台币余额
				"charge_item": ["1", "2", "3", "4", "5", "6" ], //充值档位
				"notify_url": "...",
						"rate": 10, //平台币兑换人民币率*/
			public int is_platform_coin;
			public int is_pay_platform_coin2;
			public int balance;
			/**
			 * Recharge tiers as strings, for example "1" through "6" in the sample above.
			 */
			public List<String> charge_item;
			public String notify_url;
			/**
			 * Platform coin to currency exchange rate, 10 in the sample above.
			 */
			public int rate;
		}
		public static class Coupon implements Serializable {
			public int num;
			public int is_coupon; //1:有可用代金券；0:无可用代金券
		}
	}


}
