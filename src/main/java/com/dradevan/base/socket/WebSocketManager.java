/*
 * Thin wrapper that creates one WebSocketClient for BASE_URL and passes every call through to it.
 */
package com.dradevan.base.socket;

public class WebSocketManager {
    private final WebSocketClient webSocketClient;
    /**
     * Read only in the constructor, so it must be set before WebSocketHelper.init. Later changes
     * do not affect an existing client.
     */
    public static String BASE_URL = "";

    public WebSocketManager() {
        webSocketClient = new WebSocketClient(BASE_URL);
    }

    public void connectWebSocket() {
        webSocketClient.connect();
    }

    public void sendMessage(String text, WebSocketClient.MessageCallback callback) {
        webSocketClient.sendMessage(text, callback);
    }

    public void setMessageListener(WebSocketClient.MessageListener listener) {
        webSocketClient.setMessageListener(listener);
    }

    public void disconnect() {
        webSocketClient.disconnect();
    }
}
