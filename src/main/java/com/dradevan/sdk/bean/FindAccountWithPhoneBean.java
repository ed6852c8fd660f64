package com.dradevan.sdk.bean;

import com.dradevan.base.net.BaseHttpResult;

import java.io.Serializable;
import java.util.List;

public class FindAccountWithPhoneBean extends BaseHttpResult {

	/*
	bind_phone	string	绑定的手机号账号
	last_login	string	最后一次登陆的账号
	accounts	array	此手机号对应的所有账号
	* */

	public DataBean data;

	/**
	 * accounts lists every account tied to bind_phone; last_login names the account used most
	 * recently.
	 */
	public static class DataBean implements Serializable {
		public String account;
		public String bind_phone;
		public String last_login;
		public List<String> accounts;
	}
}
