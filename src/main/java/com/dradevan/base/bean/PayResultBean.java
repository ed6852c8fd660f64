package com.dradevan.base.bean;

import com.dradevan.base.net.BaseHttpResult;

import java.io.Serializable;

public class PayResultBean extends BaseHttpResult {


    public DataBean data;

    public static class DataBean implements Serializable{

        /**
         * 0 is the default when absent and matches none of the listed channels.
         */
        public int channel;//  支付渠道，10-微信订单，20-支付宝，30-云闪付
        public String account;//  用户账号
        public String amount;//    支付金额
        public String item_id;//   商品id
        public String order_no;//  订单号
        public String item_name;//     商品名称
        public float real_pay_amount; //真实支付金额

        /**
         * package is a Java keyword, so the field cannot use that name.
         */
        public String package_str; //package  暂命名为package_str
        public String notify_url;
        public String wx_code;

        public String QRCODE_IMG_URL;
        public String jump_url;
        public boolean IS_COIN;

        public String order_str;
        public String ali_code;

        /**  Cp_info  cp 订单信息 pc 使用  other*/
        public Cp_info cp_info;
        public static class Cp_info{
            public String cp_user_id;//	 cp_user_id	string	用户cpID
            public String cp_app_id;//	 cp_app_id	string	CPID
            public String cp_order_id ;//	 cp_order_id	string	cp订单号
            public String cp_product_name;//	cp_product_name	string	商品名称
            public String cp_product_desc;//	cp_product_desc	string	商品描述
            public String cp_ext ;//	cp_ext	string	cp回调透传参数
            /**
             * The same launch amount comes in three types, int, string and float; read the one you
             * need, since nothing here converts between them.
             */
            public int cp_f_amount ;//	cp_f_amount	int	拉起支付金额（分）
            public String cp_s_amount ;//	cp_s_amount	int	拉起支付金额（分）
            public float cp_y_amount ;//	cp_y_amount	int	拉起支付金额（分）
            public String cp_notify_url;//	 cp回调地址	cp_notify_url
            public String cp_sign;//	 cp回调签名	cp_sign
            public String cp_sign_type;//	 cp回调签名算法类型             参考cp回调签名算法	cp_sign_type
        }
        // =================微信订单返回=======================
        public String prepay_id;
        public String partner_id;
        public String wx_app_id;
        public String nonce_str;
        public String sign;
        public String timestamp;
    }
}
