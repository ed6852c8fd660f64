/*
 * Parsed form of each incoming socket text frame: msg_id identifies the message, the inherited
 * code resets the heartbeat counter, and data stays raw text.
 */
package com.dradevan.base.socket;

import com.dradevan.base.net.BaseHttpResult;

import java.io.Serializable;

public class SocketReceiverBean extends BaseHttpResult {

    public int msg_id;
    public String data;

    public static class DataBean implements Serializable {

        public String title;
        public String content;
        public String reason;
        public String un_ban_time;
    }
}
