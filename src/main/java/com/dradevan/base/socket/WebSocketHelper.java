/*
 * Static entry point that holds at most one WebSocketManager at a time, routes server pushes to
 * PowerBase.webSocketListener, and sends fixed-id JSON messages. init and disconnect pair up:
 * disconnect resets both flags, so a later init builds a fresh manager and connection.
 */
package com.dradevan.base.socket;

import com.dradevan.base.PowerBase;
import com.dradevan.base.util.LogTool;
import com.dradevan.base.util.fastjson.FastJsonUtils;

public class WebSocketHelper {
    private static WebSocketManager webSocketManager;
    /**
     * Written by the WebSocketClient callbacks and read here to decide whether a message may be
     * sent.
     */
    public static volatile boolean isConnected = false;
    public static volatile boolean isInitialized = false;

    public static void init() {
        if (isInitialized) return;
        isInitialized = true;
        webSocketManager = new WebSocketManager();
        // The listener is attached before connecting so the first pushes reach it.
        // PowerBase.webSocketListener is read per message, so it may be set after init.
        webSocketManager.setMessageListener((msgId, message) -> {
            if (PowerBase.webSocketListener != null) {
                PowerBase.webSocketListener.handleServerPush(msgId, message);
            }
        });
        webSocketManager.connectWebSocket();
    }

    public static void disconnect() {
        if (webSocketManager != null) {
            webSocketManager.disconnect();
            webSocketManager = null;
            isInitialized = false;
            isConnected = false;
        }
    }

    public static void sendMessage(int msgId, String message) {
        // Messages sent while disconnected are logged and dropped, not queued for later.
        if (!isConnected) {
            LogTool.d("websocket is not connected, msgId: " + msgId);
            return;
        }
        webSocketManager.sendMessage(message, new WebSocketClient.MessageCallback() {
            @Override
            public void onSuccess() {
                LogTool.d("websocket Send message success: " + message);
                // Fires only after the frame was queued on the socket, with the same id and JSON
                // text.
                if (PowerBase.webSocketListener != null) {
                    PowerBase.webSocketListener.upCallbackMessage(msgId, message);
                }
            }

            @Override
            public void onFailure(Exception e) {
                LogTool.d("websocket Send message failed: " + message);
            }
        });
    }

    public static void stopOnlineTime() {
        SocketSenderBean socketSenderBean = new SocketSenderBean();
        // Sent with message id 2003 and no data; resumeOnlineTime below uses 2004 the same way.
        socketSenderBean.msg_id = 2003;
        String message = FastJsonUtils.toJson(socketSenderBean);
        LogTool.e("切换到后台，停止计时");
        sendMessage(2003, message);
    }

    public static void resumeOnlineTime() {
        SocketSenderBean socketSenderBean = new SocketSenderBean();
        socketSenderBean.msg_id = 2004;
        String message = FastJsonUtils.toJson(socketSenderBean);
        LogTool.e("切换到前台，恢复计时");
        sendMessage(2004, message);
    }

    public static void orderFinish(Object data) {
        SocketSenderBean socketSenderBean = new SocketSenderBean();
        socketSenderBean.msg_id = 2006;
        socketSenderBean.data = data;
        String message = FastJsonUtils.toJson(socketSenderBean);
        LogTool.e("支付订单完成推服务端");
        sendMessage(2006, message);
    }
}
