/*
 * Runs a resend countdown on a TextView. Each send call clears queued ticks, resets the count and
 * posts message 1 to the handler. Each tick disables the view, shows the remaining seconds and
 * reposts itself after 1000 ms until the count reaches zero. At zero it restores DEFAULT_DURATION,
 * re-enables the view and shows afterHint or the "dradevan_send" string. The handler binds to the
 * looper of the constructing thread, so build this on the main thread.
 */
package com.dradevan.base.util;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

public class SendVerifyCodeUtil {

    private int recLen;
    private final static int DEFAULT_DURATION = 60;
    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Each tick lowers recLen before showing it. A count of 60 therefore displays 59 at
            // once and reaches 0 after 59 more one-second delays, when the reset branch runs.
            if (msg.what == 1) {
                recLen --;
                tvSendVerity.setEnabled(false);
                if(!Kits.Empty.check(preHint)){
                    tvSendVerity.setText(preHint + recLen + "s)");
                }else{
                    tvSendVerity.setText(recLen + "s");
                }
                if (recLen > 0) {
                    Message message = Message.obtain();
                    message.what = 1;
                    handler.sendMessageDelayed(message, 1000);
                } else {
                    recLen = DEFAULT_DURATION;
                    tvSendVerity.setEnabled(true);
                    String d = ResourceUtil.getString("dradevan_send");
                    if (!Kits.Empty.check(afterHint)) {
                        d = afterHint;
                    }
                    tvSendVerity.setText(d);
                }
            }
            return false;
        }
    });
    private final TextView tvSendVerity;
    /**
     * preHint and afterHint persist across calls, so the no-argument send reuses whatever hints an
     * earlier send set.
     */
    private String preHint;
    private String afterHint;

    /**
     * SendVerifyCode 实例化，需要传入对应的TextView
     * @param tvSendVerity 展示的TextView
     */
    public SendVerifyCodeUtil(TextView tvSendVerity) {
        this.tvSendVerity = tvSendVerity;
    }

    /**
     *  60s发送
     */
    public void send() {
        // Ticks already queued are removed first, so only one chain decrements recLen.
        handler.removeMessages(1);
        Message message = Message.obtain();
        message.what = 1;
        this.recLen = DEFAULT_DURATION;
        handler.sendMessage(message);
    }

    /**
     *  倒计时发送
     */
    public void send(String preHint, String afterHint) {
        handler.removeMessages(1);
        Message message = Message.obtain();
        message.what = 1;
        this.recLen = DEFAULT_DURATION;
        this.preHint = preHint;
        this.afterHint = afterHint;
        handler.sendMessage(message);
    }

    /**
     * 倒计时发送
     * @param preHint 提示语
     * @param duration 倒计时时长
     */
    public void send(String preHint, String afterHint, int duration) {
        handler.removeMessages(1);
        Message message = Message.obtain();
        message.what = 1;
        // A duration of 0 or less is lowered again by the first tick and fails the recLen > 0
        // test, so the view is re-enabled on that same tick.
        this.recLen = duration;
        this.preHint = preHint;
        this.afterHint = afterHint;
        handler.sendMessage(message);
    }
}
