/*
 * Response wrapper whose data holds a bind result and extra info, both as strings.
 */
package com.dradevan.sdk.bean;

import com.dradevan.base.net.BaseHttpResult;

import java.io.Serializable;

public class BindInfoBean extends BaseHttpResult {

	public DataBean data;

	public static class DataBean implements Serializable {
		public String bind_result;
		public String extra_info;
	}


}
