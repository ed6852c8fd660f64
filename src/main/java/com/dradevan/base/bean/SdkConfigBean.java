/*
 * Server initialization template, read on top of the base HTTP result. Its data block groups app
 * and channel settings, a notice, floating-button images, game switches, ranked login methods,
 * branding, two payment channel lists, feature switches, socket addresses and the domain used to
 * build agreement links.
 */
package com.dradevan.base.bean;

import com.dradevan.base.net.BaseHttpResult;

import java.io.Serializable;
import java.util.List;

/**
 * @desc: 服务端初始化模板
 */
public class SdkConfigBean extends BaseHttpResult {


    public DataBean data;

    public static class DataBean implements Serializable {

        public Application application;
        public Channel channel;

        public static class Channel {
            //接口支付延时：delay  广告回调：ad_back
            public String env;//ad_back_type 为 ad_back时ad_back_url才有意义，回调地址为拼接json字符创
            /**
             * Decides whether the ad_back_url mentioned above has any meaning; only the value
             * ad_back does.
             */
            public String ad_back_type;
        }

        public static class Application {
            public String wx_app_id;
        }

        public Notice notice;

        public static class Notice {
            public String title;
            public String content;
            public int type;
        }

        /**
         * Image addresses for the left, middle and right parts of the floating button, with
         * position and style codes.
         */
        public Floatx float_conf;

        public static class Floatx {
            public String left_img;
            public String mid_img;
            public String right_img;
            public int position;
            public int style_type;
        }

        public GameBasic game_basic;

        /**
         * Fields are boxed Integer, so a setting can be null and stays distinct from 0; unboxing a
         * null one into an int throws NullPointerException.
         */
        public static class GameBasic {

            /*是否横竖屏 1 横屏 2竖屏*/
            public Integer is_float;
            public Integer is_fast_login;// 是否展示一键快捷登录
            public Integer is_name_auth; // 是否实名登录
            public Integer is_bind_mobile; // 是否绑定手机号
            public Integer is_privacy;
            public Integer anti_addiction_version;// 1:提示版 2:防沉迷版
            public String sdk_key;//用户设置 sdk_key - BeaconConfig.ApiConst.AppKey

            public Integer name_auth_plugin_id;// 实名插件id 1明文 2加密

            /*绑定手机天数 days_after_reg_bind 如果该参数为0，立刻提示去绑定  如果该参数不为0 注册天数大于等于days_after_reg_bind才开始提示*/

            public Integer days_after_reg_bind;

            public Integer docking_status;

        }


        /**
         * Sort, not list position, ranks login methods: an entry with sort 1 is used before one
         * with sort 3.
         */
        public List<Login> login;

        public static class Login {
            // 123456789  手机，微信，支付宝，facebook，google，人脸  sort小的优先使用
            public Integer sort;
            //3微信 4支付宝
            public String login_type;

            public String ext_app_id;
            //登录级别 1最高级别4最低级别
            public Integer level;

        }

        public Master master;

        public static class Master {
            public String name;
            public String logo;
        }

        public List<Pay> pay;

        /**
         * Uses the same Pay shape as pay but is a separate list.
         */
        public List<Pay> code_pay;

        public static class Pay implements Serializable {
            public String pay_channel_name;
            public Integer pay_channel;
            public String pay_h5_url;
            public String h5_link;
            public String ext_app_id;
            /**
             * The only Pay field with a setter.
             */
            public boolean isCheck;

            public void setCheck(boolean check) {
                isCheck = check;
            }

        }

        /**
         * Typed as Object, so readers must check or cast it before use.
         */
        public Object privacy;

        public SwitchList switchList;

        public static class SwitchList {
            /**
             * Boxed like the GameBasic switches, so each can be null as well as hold a number.
             */
            public Integer simulator_qr_pay;//模拟器扫码支付
            public Integer sdk_log;//sdk大于日志
            public Integer alert_company_logo;//会跳界面是否展示营销厂商logo
        }

        /*sdk 相关的域名在用户协议、隐私协议、第三方平台协议到时候用{domain}拼接*/
        public String privacy_domain = "https://www.baidu.com";

        /**
         * Socket addresses as plain strings; the list is null until it is assigned.
         */
        public List<String> sockets;

        public boolean localShowPrivacy;
    }
}
