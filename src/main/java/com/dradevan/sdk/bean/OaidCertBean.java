/*
 * Response wrapper whose data holds the certificate content as a single string.
 */
package com.dradevan.sdk.bean;

import com.dradevan.base.net.BaseHttpResult;

import java.io.Serializable;

public class OaidCertBean extends BaseHttpResult {

	/**
	 cert_content	string	证书内容
	 */

	public DataBean data;

	public static class DataBean implements Serializable {
		public String cert_content;
	}
}
