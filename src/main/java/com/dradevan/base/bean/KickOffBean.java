/*
 * Server notice that forces the user offline; besides the base HTTP result it carries a message id
 * and a data block with title, content, reason, type and unban time.
 */
package com.dradevan.base.bean;

import com.dradevan.base.net.BaseHttpResult;

import java.io.Serializable;

/**
 * @desc: 踢下线对象
 */
public class KickOffBean extends BaseHttpResult {

    public int msg_id;
    public DataBean data;

    public static class DataBean implements Serializable {
        public String content;
        public String title;
        public String reason;
        public int type;
        public String un_ban_time;
    }
}
