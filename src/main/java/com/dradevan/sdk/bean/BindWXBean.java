/*
 * Response wrapper whose data carries a single weixin_info string.
 */
package com.dradevan.sdk.bean;

import com.dradevan.base.net.BaseHttpResult;

import java.io.Serializable;

public class BindWXBean extends BaseHttpResult {
	public DataBean data;

	public static class DataBean implements Serializable {
		public String weixin_info;
	}
}
