package com.dradevan.sdk.bean;

import com.dradevan.base.net.BaseHttpResult;

import java.io.Serializable;
import java.util.List;

public class RedPacketInfoBean extends BaseHttpResult {
	public DataBean data;

	/**
	 * balance and tier amounts are doubles, such as 595.22; is_bind_wx and is_bind_zfb flag
	 * whether each payout account is bound.
	 */
	public static class DataBean implements Serializable {

		/*"balance": 595.22,
	"withdraw_item_rules": [
		{
			"amount": 1,
				"available_times": 1
		},
		{
			"amount": 2,
				"available_times": 1
		},
		{
			"amount": 3,
				"available_times": 1
		},
		{
			"amount": 4,
				"available_times": 1
		},
		{
			"amount": 5,
				"available_times": 1
		},
		],
		"withdraw_type": ["alipay", "wxpay", "exchange"],
		"available_times": 0,
		"withdraw_id": 3,
		"withdraw_name": "兑换商品",
		"is_bind_wx": 1,
		"is_bind_zfb": 1,
		"real_name":"测试",
		"use_rule":"10",
		"zfb_account":"xxx",
		"wx_bind_code":"xxx",
		"wx_official_name":"xxx"*/

		public double balance;
		public String use_rule;
		/**
		 * withdraw_type lists the allowed payout channels, such as alipay, wxpay and exchange.
		 */
		public List<String> withdraw_type;
		public List<DetailBean> withdraw_item_rules;
		public int available_times;
		public int withdraw_id;
		public String withdraw_name;
		public String real_name;
		public String zfb_account;
		public String wx_bind_code;
		public String wx_official_name;
		public int is_bind_wx;
		public int is_bind_zfb;
		public String pool_tag;

		/**
		 * One withdraw tier: an amount with its remaining available_times; isSelect marks the
		 * chosen tier.
		 */
		public static class DetailBean implements Serializable {
			public double amount;
			public int available_times;
			public int isSelect;
		}
	}
}
