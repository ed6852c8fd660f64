package com.dradevan.sdk.bean;

import com.dradevan.base.net.BaseHttpResult;

import java.io.Serializable;

public class ShareResultBean extends BaseHttpResult {

	/**
	 content		string
	 title		string	分享的标题
	 desc		string	分享的描述
	 link		string	分享的链接
	 */

	public DataBean data;

	/**
	 * Text and link used to build one share: title, description and target link.
	 */
	public static class DataBean implements Serializable {
		public String content;
		public String title;
		public String desc;
		public String link;
	}
}
