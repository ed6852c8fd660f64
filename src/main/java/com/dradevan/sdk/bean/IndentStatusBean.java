/*
 * Response wrapper for an order status: is_report and status are 1/0 flags, and report_amount
 * holds the game coins gained.
 */
package com.dradevan.sdk.bean;

import com.dradevan.base.net.BaseHttpResult;

import java.io.Serializable;

public class IndentStatusBean extends BaseHttpResult {


	/**
	 "is_report": 0	是否上报  1 0
	 "report_amount": 100	获得游戏币
	 "status": 1	是否支付 1 0
	 */
	public DataBean data;

	public static class DataBean implements Serializable {
		public int is_report;
		public float report_amount;
		public int status;
	}
}
