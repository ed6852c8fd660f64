package com.dradevan.sdk.net;

import com.dradevan.base.Constants;
import com.dradevan.base.DradeVanNotifier;
import com.dradevan.base.PowerBase;
import com.dradevan.base.bean.KickOffBean;
import com.dradevan.base.bean.PayBackBean;
import com.dradevan.base.bean.WebSocketPayBean;
import com.dradevan.base.present.PowerChannelReportPresent;
import com.dradevan.base.socket.WebSocketHelper;
import com.dradevan.base.socket.WebSocketListener;
import com.dradevan.base.util.LogTool;
import com.dradevan.base.util.MainLooper;
import com.dradevan.base.util.fastjson.FastJsonUtils;
import com.dradevan.sdk.ui.dialog.AccountDisableDialog;
import com.dradevan.sdk.ui.dialog.KickLineDialog;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Handles what the server pushes over the user's WebSocket (Constants.SocketMsgId): ban, kick,
 * finished orders, unread messages and ad rebates. The connection itself is WebSocketHelper's.
 */
public class SocketPresent {

    /**
     * Installs the push handler; called on login, before WebSocketHelper.init connects.
     */
    public static void init() {
        PowerBase.webSocketListener = new WebSocketListener() {
            @Override
            public void handleServerPush(int msgId, String data) {
                // Pushes arrive on the socket thread; dialogs, events and requests start on main.
                MainLooper.getInstance().post(() -> handle(msgId, data));
            }

            @Override
            public void upCallbackMessage(int msgId, String data) {
                LogTool.d("websocket sent " + msgId);
            }
        };
    }

    private static void handle(int msgId, String data) {
        LogTool.d("websocket push " + msgId + ": " + data);
        switch (msgId) {
            case Constants.SocketMsgId.USER_BAN: {
                KickOffBean bean = FastJsonUtils.toObj(data, KickOffBean.class);
                Constants.IS_BAN_USER = true;
                if (bean != null && bean.data != null) {
                    AccountDisableDialog.show(bean.data.reason, bean.data.un_ban_time, bean.data.content);
                }
                break;
            }
            case Constants.SocketMsgId.KICK_USER_OFFLINE: {
                KickOffBean bean = FastJsonUtils.toObj(data, KickOffBean.class);
                if (bean != null && bean.data != null) {
                    KickLineDialog.show(bean.data.content, bean.data.title, bean.data.type);
                }
                break;
            }
            case Constants.SocketMsgId.RECEIVE_ORDER: {
                WebSocketPayBean bean = FastJsonUtils.toObj(data, WebSocketPayBean.class);
                if (bean == null || bean.data == null) break;
                for (WebSocketPayBean.DataBean order : bean.data) {
                    // status 2 paid; 3 failed, 4 cancelled (the game's cancel, 2), 5 timed out. Others are no result.
                    if (order.status == 2) {
                        DradeVanNotifier.payResultListener(1, order.out_trade_no, order.order_no, payName(order.channel), "");
                    } else if (order.status >= 3 && order.status <= 5) {
                        DradeVanNotifier.payResultListener(order.status == 4 ? 2 : 3, order.out_trade_no, order.order_no, payName(order.channel), "");
                    }
                }
                // Tells the server these orders reached the game (2006).
                WebSocketHelper.orderFinish(bean.data);
                break;
            }
            case Constants.SocketMsgId.RED_HOT:
                HttpClient.getMsgUnread();
                break;
            case Constants.SocketMsgId.AD_BACK: {
                PayBackBean bean = FastJsonUtils.toObj(data, PayBackBean.class);
                if (bean == null || bean.data == null) break;
                for (PayBackBean.DataBean item : bean.data) {
                    // Reported through the channel report module (a no-op without it), then confirmed.
                    PowerChannelReportPresent.payChannelReport(item);
                    HttpClient.adBackConfirm(item.order_no);
                }
                break;
            }
        }
    }

    // channel: 1 民糖, 10 微信, 20 支付宝
    private static String payName(int channel) {
        if (channel == 10) return "微信";
        if (channel == 20) return "支付宝";
        return "";
    }

    /**
     * 兑换游戏道具: the exchange goes to the server as the extension command "redeem/exchange"
     * (code and pass-through ext, as the game's own exchange sends it); the answer reaches the game
     * as the exeCmd result events.
     *
     * @param account the exchange code
     * @param propKey value passed through to the answer
     */
    public static void getGameDownDropData(String account, String propKey) {
        Map<String, String> body = new LinkedHashMap<>();
        body.put("code", account);
        body.put("ext", propKey);
        HttpClient.exeCmd("redeem/exchange", FastJsonUtils.toJson(body));
    }
}
