/*
 * Response wrapper for share settings: data holds two app id strings and a nested weibo_share_info
 * object with app key, scope and redirect url.
 */
package com.dradevan.sdk.bean;

import com.dradevan.base.net.BaseHttpResult;

import java.io.Serializable;

public class ShareConfigBean extends BaseHttpResult {

	/**
	 *
	 *
	 *{
	 "weixin_appid":"YOUR_WEIXIN_APPID",        //微信appid
	 "qq_appid":"YOUR_QQ_APPID", //qq appid
	 "weibo_share_info":{
	 "app_key":"sdsd",
	 "scope":"xxx",
	 "redirect_url":"..."
	 }
	 }
	 */

	public DataBean data;

	public static class DataBean implements Serializable {
		public String weixin_appid;
		public String qq_appid;
		/**
		 * Nested object whose fields mirror the weibo_share_info keys in the sample above.
		 */
		public SinaBean weibo_share_info;

		public static class SinaBean implements Serializable {
			public String app_key;
			public String scope;
			public String redirect_url;
		}
	}
}
