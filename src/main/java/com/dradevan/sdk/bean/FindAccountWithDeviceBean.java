package com.dradevan.sdk.bean;

import com.dradevan.base.net.BaseHttpResult;

import java.io.Serializable;
import java.util.List;

public class FindAccountWithDeviceBean extends BaseHttpResult {

	public List<DataBean> data;

	/**
	 * One account seen on this device; last_login_time holds device info from the last login, not
	 * only a time.
	 */
	public static class DataBean implements Serializable {
		/*
		uid	int	用户uid
		account	string	账号
		alias	string	游戏name
		last_login_time	string	最后一次登陆时的设备信息
		reg_time	string	注册时间
		game_id		游戏id
		**/

		public int uid;
		public String account;
		public String alias;
		public String last_login_time;
		public String reg_time;
		public int game_id;
	}
}
