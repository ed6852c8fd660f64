/*
 * Callbacks WebSocketHelper uses: server text frames with their msg_id, and each locally sent
 * message once queued.
 */
package com.dradevan.base.socket;

public interface WebSocketListener {
    /**
     * 服务端回调消息
     */
    void handleServerPush(int msgId, String data);

    /**
     * 本地回调消息
     */
    void upCallbackMessage(int msgId, String data);
}
