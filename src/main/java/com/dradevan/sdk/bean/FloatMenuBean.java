package com.dradevan.sdk.bean;

import com.dradevan.base.net.BaseHttpResult;

import java.io.Serializable;
import java.util.List;

public class FloatMenuBean extends BaseHttpResult {

	/*
"float_menu": [
	{
		"menu_name": "有个锤子"	//菜单名称
		"icon": "xxx"	//菜单的icon,若为空就用默认的锤子icon
		"url": "xxxxx"	//点击是跳转的url
		"alias": xxxx	//标识，每个菜单唯一
	    },
	],
*/


	public DataBean data;

	public static class DataBean implements Serializable {

		public List<FloatMenu> float_menu;


		/**
		 * alias is unique for each menu entry, and an empty icon means the default icon is used.
		 */
		public static class FloatMenu {
			public String menu_name;
			public String icon;
			public String url;
			public String alias;
			public boolean isShowRedHot;
		}
	}
}
