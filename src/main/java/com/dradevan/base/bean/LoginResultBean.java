/*
 * Login response: the base HTTP result plus one data block that describes the account, its token,
 * adult and certification state, mobile binding, remaining play time and account deletion state.
 */
package com.dradevan.base.bean;

import com.dradevan.base.net.BaseHttpResult;

public class LoginResultBean extends BaseHttpResult {
    public DataBean data;

    public static class DataBean {
        public String account;
        public String show_account;
        public String token;
        public String login_type;
        public String alias;
        public int err_code;
        public int uid;
        public String reg_channel_id;
        public int reg_time; // 用户注册时间，格式：时间戳
        /**
         * Unlike a boolean flag, 2 means no here, and 0 matches neither value.
         */
        public int is_adult;//是否成年人 1是 2否
        public String birthday;// 用户生日 YYYY-DD
        public String err_msg;
        public int is_last_login; // 是否最近登录
        public String mobile;
        public int is_bind_mobile; // 是否绑定手机号
        public int is_set_alias;
        public int is_cert;
        public String password;// 密码用于生成密码登陆保留的账户信息
        public int is_set_pwd;
        /**
         * In seconds, so 3600 leaves one hour of play and 0 leaves none.
         */
        public int left_play_time; // 未成年防沉迷剩余可游玩时间(s)
        public int new_game_user;//==1 当前是否是新游戏中的新用户，即游戏第一次从渠道应用启动里进入游戏,统计计费率一天内只会上报一次-已注册
        /**
         * When this is 1, apply_delete_time and exec_delete_time give the request and execution
         * times as yyyy-MM-dd HH:mm:ss strings.
         */
        public int is_apply_delete;///==1 是否处在注销中
        public String exec_delete_time;// (数据类型：String；字符类型：yyyy-MM-dd HH:mm:ss)
        public String apply_delete_time;// 注销申请时间(数据类型：String；字符类型：yyyy-MM-dd HH:mm:ss)
    }
}
