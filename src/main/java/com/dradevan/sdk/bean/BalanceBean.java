/*
 * Response wrapper for a balance query; its data carries the order's remaining amount to pay and
 * the platform coin balance, both as ints.
 */
package com.dradevan.sdk.bean;

import com.dradevan.base.net.BaseHttpResult;

import java.io.Serializable;

public class BalanceBean extends BaseHttpResult {

	//			"need_coin": "0",	            // 订单剩余待支付金额
	//            "platform_balance": "1000",     //平台币余额
	public DataBean data;

	public static class DataBean implements Serializable {
		public int need_coin;
		public int platform_balance;
	}
}
