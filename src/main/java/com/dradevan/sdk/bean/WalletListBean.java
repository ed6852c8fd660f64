/*
 * Response wrapper for wallet entries: data holds a list of ItemBean, each with a float balance, a
 * type code, a count and a nested integer list.
 */
package com.dradevan.sdk.bean;

import com.dradevan.base.net.BaseHttpResult;

import java.io.Serializable;
import java.util.List;

public class WalletListBean extends BaseHttpResult {

	/**
	 *
	 * "items": [
		 {
		 "balance": 0,	//余额
		 "type": 0,	//类型 0-礼券，1-活动券，2-论坛币
		 "items":array()
		 "num":number,//数量
		 }
	 ],
	 */


	public DataBean data;

	public static class DataBean implements Serializable {
		public List<ItemBean> items;


		public static class ItemBean implements Serializable {
			public float balance;
			/**
			 * Per the sample, 0 is gift voucher, 1 activity voucher, 2 forum coin.
			 */
			public int type;
			public List<Integer> items;
			public int num;

		}
	}
}
