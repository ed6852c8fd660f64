package com.dradevan.sdk.bean;

import com.dradevan.base.net.BaseHttpResult;

import java.io.Serializable;

public class AuthNameBean extends BaseHttpResult {

	/**
	 msg	string	提示语
	 is_adult	int	是否成年：0-未成年 1-成年
	 sex	int	性别：0-未知 1-男 2-女
	 age	int	年龄：未成年则需要肉眼确认估算范围，默认0
	 birth_date	string	出生日期
	 left_play_time	int	剩余游戏时间单位秒，无限则为-1
	 */

	public DataBean data;

	/**
	 * left_play_time counts seconds, with -1 meaning unlimited play; age defaults to 0 when not
	 * known.
	 */
	public static class DataBean implements Serializable {
		public String msg;//提示，比如，请在未满18岁前不要进行游戏
		public int is_adult;//是否成年：0-未成年 1-成年
		public int sex;//性别：0-未知 1-男 2-女
		public int age;//年龄
		public String birth_date;//出生日期
		public int left_play_time;//剩余游戏时间，-1无限
	}
}
