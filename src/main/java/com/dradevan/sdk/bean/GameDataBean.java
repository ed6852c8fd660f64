/*
 * Response wrapper whose data carries a single value string for game data.
 */
package com.dradevan.sdk.bean;

import com.dradevan.base.net.BaseHttpResult;

import java.io.Serializable;

public class GameDataBean extends BaseHttpResult {

	/**
	 value	数据
	 */
	public DataBean data;

	public static class DataBean implements Serializable {
		public String value;
	}
}
