package com.dradevan.sdk.bean;

import com.dradevan.base.net.BaseHttpResult;

import java.io.Serializable;

public class MsgUnreadBean extends BaseHttpResult {


	/*
			community	int	论坛	帖子消息(所有帖子)
gift	int	礼包	领取礼包后消息数-1，后端主动push
activity	int	活动
red_packet	int	红包	领取红包后消息数-1，后端主动push
wallet	int	钱包余额变更	用户充值、退款、赠送、提现后
feedback	int	反馈
account	int	账号
	*/

	public DataBean data;

	/**
	 * Unread counts per category; gift and red_packet drop by one after claiming, pushed from the
	 * server.
	 */
	public static class DataBean implements Serializable {
		public int community;
		public int gift;
		public int activity;
		public int red_packet;
		public int wallet;
		public int feedback;
		public int account;
	}
}
