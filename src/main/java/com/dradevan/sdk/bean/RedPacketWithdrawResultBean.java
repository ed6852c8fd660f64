package com.dradevan.sdk.bean;

import com.dradevan.base.net.BaseHttpResult;

import java.io.Serializable;

public class RedPacketWithdrawResultBean extends BaseHttpResult {
	public DataBean data;

	/**
	 * is_approve is 0 while under review, 1 on success and 2 on failure; rp_version names the RSA
	 * signing version.
	 */
	public static class DataBean implements Serializable {

		/*
		type	string	兑换类型
	mch_id	int	微信商户id
	wx_app_id	string	微信appid
	package_info	array	微信package_info
	rp_version	string	rsa验签版本
	order_no	string	订单号
	deal_no	int	兑换id 商品用
	is_approve	int	审核状态 0审核中1成功2失败
*/

		public String type;
		public String mch_id;
		public String wx_app_id;
		public String package_info;
		public String rp_version;
		public String order_no;
		public int is_approve;
		public String deal_no;
	}
}
