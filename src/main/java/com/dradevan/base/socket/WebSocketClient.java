/*
 * Keeps one OkHttp WebSocket to a fixed base URL open and reopens it after it closes or fails,
 * unless disconnect was called. connect appends the current HttpUtil parameters as the query
 * string. onOpen marks WebSocketHelper connected and starts a 10 second ping timer. Incoming
 * frames reset the missed-ping counter when their code is 200 and are passed to the
 * MessageListener. onClosing and onFailure stop the timer and call reconnect.
 */
package com.dradevan.base.socket;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okio.ByteString;
import com.dradevan.base.ui.recycler.AWActivityLifecycleCallbacks;
import com.dradevan.base.util.HttpUtil;
import com.dradevan.base.util.LogTool;
import com.dradevan.base.util.fastjson.FastJsonUtils;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public class WebSocketClient extends okhttp3.WebSocketListener {

    public interface MessageListener {
        void onMessageReceived(int msgId, String message);
    }

    public interface MessageCallback {
        void onSuccess();
        void onFailure(Exception e);
    }

    private final String url;
    private String fullUrl;
    private final OkHttpClient client;
    private WebSocket webSocket;
    private Disposable heartBeatDisposable;
    private MessageListener messageListener;
    //心跳接收
    private int missedHeartbeats = 0;
    /**
     * Six pings in a row without a code-200 reply push the counter to 6, which is over this limit,
     * so the socket is closed after about 60 seconds of silence.
     */
    private final int MAX_MISSED_HEARTBEATS = 5;
    //主动断开，不在重新连接
    private volatile boolean shouldReconnect = true;

    public WebSocketClient(String url) {
        this.url = url;
        client = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS) // 连接超时时间
                .readTimeout(10,TimeUnit.SECONDS)    // 读取数据超时时间
                .build();
    }

    public void connect() {
        // Parameters are read again on every connect, including reconnects, so the query string
        // reflects their values at that moment. Each call replaces the webSocket field with a new
        // socket.
        HashMap<String, Object> params = HttpUtil.getParams();
        fullUrl = HttpUtil.buildUrlWithQueryParams(url, params);

        Request request = new Request.Builder().url(fullUrl).build();
        webSocket = client.newWebSocket(request, this);
    }

    @Override
    public void onOpen(WebSocket webSocket, Response response) {
        LogTool.d("WebSocket 连接成功: " + response);
        // isConnected must be true before startHeartBeat, because the online-time message it sends
        // through WebSocketHelper is dropped while not connected.
        WebSocketHelper.isConnected = true;
        missedHeartbeats = 0;
        startHeartBeat();
    }

    @Override
    public void onMessage(WebSocket webSocket, String text) {
        LogTool.d("WebSocket Received Message: " + text);
        SocketReceiverBean receiverBean = FastJsonUtils.toObj(text, SocketReceiverBean.class);
        if (receiverBean != null) {
            int code = receiverBean.code;
            if (code == 200) {
                missedHeartbeats = 0;
            }
            // The listener receives the raw text, not the parsed bean. setMessageListener must be
            // called before connect, as WebSocketHelper does.
            messageListener.onMessageReceived(receiverBean.msg_id, text);
        }
    }

    @Override
    public void onMessage(WebSocket webSocket, ByteString bytes) {
        // Binary frames are decoded as UTF-8 and then handled exactly like text frames.
        onMessage(webSocket, bytes.string(StandardCharsets.UTF_8));
    }

    @Override
    public void onClosing(WebSocket webSocket, int code, String reason) {
        // Answers the peer's close with normal code 1000. The timer is disposed before reconnect,
        // since heartBeatDisposable only holds the latest timer and the next onOpen starts a new
        // one.
        webSocket.close(1000, null);
        WebSocketHelper.isConnected = false;
        LogTool.d("WebSocket Closing: " + reason);
        stopHeartBeat();
        reconnect();
    }

    @Override
    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
        t.printStackTrace();
        WebSocketHelper.isConnected = false;
        stopHeartBeat();
        reconnect();
    }

    private void startHeartBeat() {
        if (AWActivityLifecycleCallbacks.isFront) WebSocketHelper.resumeOnlineTime();
        else WebSocketHelper.stopOnlineTime();

        // Each tick counts a ping as missed up front; only a code-200 message in onMessage sets
        // the counter back to zero.
        heartBeatDisposable = Observable.interval(10, TimeUnit.SECONDS) // 每10秒发送一次心跳包
                .subscribeOn(Schedulers.io()) // 在I/O线程中执行
                .subscribe(aLong -> {
                    if (webSocket != null) {
                        webSocket.send("ping");
                        missedHeartbeats++;
                        if (missedHeartbeats > MAX_MISSED_HEARTBEATS) {
                            webSocket.close(1000, "Missed too many heartbeats");
                        }
                    }
                });
    }

    private void stopHeartBeat() {
        if (heartBeatDisposable != null && !heartBeatDisposable.isDisposed()) {
            heartBeatDisposable.dispose();
        }
    }

    private void reconnect() {
        if (!shouldReconnect) {
            LogTool.d("websocket已主动断开，不再重连");
            return;
        }
        // 延迟几秒后再尝试连接
        try {
            // The 5 second wait blocks the thread that delivered onClosing or onFailure.
            // shouldReconnect is checked again afterwards so that a disconnect during the wait
            // still stops the retry.
            TimeUnit.SECONDS.sleep(5); // 每5秒尝试重连一次
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (!shouldReconnect) {
            LogTool.d("websocket已主动断开，不再重连");
            return;
        }
        LogTool.d("websocket尝试重连");
        connect();
    }


    public void sendMessage(String text, MessageCallback callback) {
        if (webSocket != null) {
            // send only queues the frame, so true does not mean the server received it. false is
            // returned when the frame cannot be queued, for example once the socket is closing.
            boolean isSend = webSocket.send(text);
            if (callback != null) {
                if (isSend) {
                    callback.onSuccess();
                } else {
                    callback.onFailure(new Exception("Failed to send message"));
                }
            }
        } else {
            if (callback != null) {
                callback.onFailure(new Exception("WebSocket is not connected"));
            }
        }
    }

    public void setMessageListener(MessageListener messageListener) {
        this.messageListener = messageListener;
    }

    public void disconnect() {
        // Cleared before closing so that an onClosing or onFailure caused by this close does not
        // reconnect.
        shouldReconnect = false;
        if (webSocket != null) {
            webSocket.close(1000, "User logged out");
            WebSocketHelper.isConnected = false;
            stopHeartBeat();
            LogTool.d("WebSocket disconnected due to user logout");
        }
    }
}
