package com.dradevan.sdk.bean;

import com.dradevan.base.net.BaseHttpResult;

import java.io.Serializable;
import java.util.List;

/**
 * Response wrapper whose data is a list of coupons rather than a single object; each entry keeps
 * most fields as strings.
 */
public class CouponBean extends BaseHttpResult {
	public List<DataBean> data;

	public static class DataBean implements Serializable {
		public String id;			//优惠券id
		public String coupon_id; 		//优惠券编号
		public String uid;			//兑换的用户id
		public String status;		//优惠券状态
		public String is_enable;		//是否启用
		public String cdkey;		//优惠券码
		public String type; 			//优惠券的类型
		public String expire;		//优惠券的到期时间
		public String reduce;		//优惠额度
		public String full;			//满额额度
		/**
		 * An int selection flag, unlike the string fields around it.
		 */
		public int isSelect;		//是否选中
		public List<String> game;
	}
}
