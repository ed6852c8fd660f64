package com.dradevan.sdk.bean;

import com.dradevan.base.bean.SdkConfigBean;
import com.dradevan.base.net.BaseHttpResult;

import java.io.Serializable;
import java.util.List;

public class PayConfigBean extends BaseHttpResult {
	/**
	 {
	 "ptb_balance":100,     //平台币余额
	 "pay": [
	 {
	 "title":"微信支付",	//取的客户端配置的
	 "type":"wx",		//给客户端通过这个去找配置里面的pay_type匹配出来显示
	 "tip": "推荐"		//显示内容，不为空就显示不为空就不显示
	 }
	 ],
	 "code_pay": [
	 {
	 "title":"微信支付", //取的客户端配置的
	 "type":"wx_h5",		//给客户端通过这个去找配置里面的pay_type匹配出来显示
	 "tip": "推荐"		//显示内容，不为空就显示不为空就不显示
	 }
	 ],
	 }
	 */
	public DataBean data;

	/**
	 * pay and code_pay entries reuse the config Pay type; type is matched against the configured
	 * pay_type, and a non-empty tip is shown.
	 */
	public static class DataBean implements Serializable {
		public int ptb_balance;
		public String h5_link;
		public List<SdkConfigBean.DataBean.Pay> pay;
		public List<SdkConfigBean.DataBean.Pay> code_pay;
	}
}
