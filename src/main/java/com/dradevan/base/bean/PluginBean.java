package com.dradevan.base.bean;

import com.dradevan.base.net.BaseHttpResult;

import java.io.Serializable;

public class PluginBean extends BaseHttpResult {


    /**
     * plugin_1 --appsflyer
     * "product_alias": "xxx",
     * "product_secret": "xxx"
     * plugin_2 --实名
     * "child_age_limit_msg": "暂不支持7岁以下儿童登录!",
     * "child_limit_time_msg": "您累计已经玩游戏差不多2小时，游戏收益和体验大幅降低。请您卸载游戏，合理安排学习及娱乐时间。",
     * "child_16_single_charge": 50,
     * "child_16_month_charge": 200,
     * "child_18_single_charge": 100,
     * "child_18_month_charge": 400,
     * <p>
     * "chlid_disable_login": false,
     * "child_offline_msg": "平台未成年禁止登录游戏时间(20:00~08:00),距离20点时间不足1小时,请及时下线",
     * <p>
     * "child_msg":"要求未成年人的父母或其他监护人对处理未成年人个人信息有疑问的，可通过下列方式与我们联系",
     * "name_auth_msg": "个人信息仅用于游戏防沉迷系统。我们会采取技术措施和其他必要措施确保您的个人信息安全，防止信息泄露，篡改或丢失。"
     * child_privacy_agreement_url
     * <p>
     * plugin_3 --广告
     * "app_id": "xxx",
     * "app_key": "xxx",
     * "app_secret": "xxx"
     * <p>
     * plugin_4 --账号系统上报
     * "app_id": "xxx"
     * plugin_5 --数数
     * "app_key": "xxx"
     * plugin_6 --facebook
     * "app_id": "xxx"
     * plugin_13 -- google
     * "app_id": "xxx"
     */


    public Data data;

    /**
     * Only the plugin keys listed here are mapped; plugin_7 to plugin_12 have no field and are not
     * read.
     */
    public static class Data {

        public Plugin1 plugin_1;

        public Plugin2 plugin_2;

        public Plugin3 plugin_3;

        public Plugin4 plugin_4;

        public Plugin5 plugin_5;

        public Plugin6 plugin_6;

        public Plugin13 plugin_13;

        public Ad ad;

        public Agreement agreement;


        public static class Plugin1 implements Serializable {
            public String product_alias;// 产品唯一标识  -->CDKEY
            public String product_secret;//产品密钥  -->appsFlyer appid
            public String host;//地址 Odin通道地址
        }

        public static class Plugin2 implements Serializable {
            public String child_age_limit_msg;
            public String child_limit_time_msg;
            /**
             * The charge limits are strings even though the sample reply shows numbers; parse them
             * before comparing amounts.
             */
            public String child_16_single_charge;
            public String child_16_month_charge;
            public String child_18_single_charge;
            public String child_18_month_charge;
            /**
             * Also a string, though the sample shows false, so compare text, not a boolean. The
             * spelling chlid must match the reply key shown above; renaming the field breaks the
             * mapping.
             */
            public String chlid_disable_login;
            public String child_offline_msg;
            public String child_msg;
            public String name_auth_msg;
        }

        public static class Plugin3 implements Serializable {
            public String app_id;
            public String app_key;
            public String app_secret;
        }

        public static class Plugin4 implements Serializable {
            public String app_id;
        }

        public static class Plugin5 implements Serializable {
            public String app_key;
        }

        public static class Plugin6 implements Serializable {
            public String app_id;
        }

        public static class Plugin13 implements Serializable {
            public String app_id;
        }

        public static class Ad implements Serializable {
            public String ad_app_id; //ios mtg 加上 ios_001_00_01
            public String incentive; //激励视频广告位id
            public String interstitial;  //插屏广告位id
            public String splash;  //开屏广告位id;
            public String banner;  //banner广告位id;
            public String advertiser;

        }

        /**
         * Each document comes as a pair, a name field and a matching _url field.
         */
        public static class Agreement implements Serializable {
            /**
             * privacy_policy_url	隐私政策地址
             * user_agreement_url	用户协议地址
             * third_share_list_url	个人信息收集及第三方共享清单地址
             * child_privacy_agreement_url	儿童隐私保护地址
             */
            public String privacy_policy;
            public String privacy_policy_url;
            public String user_agreement;
            public String user_agreement_url;
            public String third_share_list;
            public String third_share_list_url;
            public String child_privacy_agreement;
            public String child_privacy_agreement_url;

        }

    }
}
