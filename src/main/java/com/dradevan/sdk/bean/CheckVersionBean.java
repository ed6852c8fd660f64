package com.dradevan.sdk.bean;

import com.dradevan.base.net.BaseHttpResult;

import java.io.Serializable;

public class CheckVersionBean extends BaseHttpResult {
	public DataBean data;

	/**
	 * is_force, is_upd and is_alert use 1 for yes and 0 for no; alert_rate is the channel install
	 * boost rate, such as 80.
	 */
	public static class DataBean implements Serializable {
		//		"content":"123123",           // 升级日志
		//		"max_version":"1.0.2",       // 最新版本号
		//		"down_link":"...",             // 下载连接
		//		"is_force":"1",              // 是否强制更新 1 是 0 否
		//		"is_upd":"0",              // 是否显示更新 1 是 0 否
		//		"is_alert":1,        //  是否需要提升增加安装概率 0不需要，1需要
		//		"alert_rate":80         //渠道提升安装概率

		public String content;
		public String max_version;
		public String down_link;
		public int is_force;
		public int is_upd;
		public int is_alert;
		public int alert_rate;
		public int jump_type;//当jumpType = 2时，即是P站更新没有游戏，更新按钮变为跳转浏览器，jumpType 的值是 1 或 2
	}

}
