// Stand-in for the SDK's server: its WebSocket (path "ws", opened with the login token in the query).
// It answers each "ping" with a code-200 message, records the other frames and pushes messages to a user.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;

public class SocketHub {

    private final SdkServer server;
    private final Map<Integer, List<WebSocket>> open = new ConcurrentHashMap<>();
    /** Pings received so far (answered unless silent). */
    public final AtomicInteger pings = new AtomicInteger();
    /** The query of each user's last connect (token, app_id, uuid ... as the client sent them). */
    public final Map<Integer, Map<String, String>> params = new ConcurrentHashMap<>();
    /** Test hook: while true, pings go unanswered (as from a server that stopped answering). */
    public volatile boolean silent;

    SocketHub(SdkServer server) {
        this.server = server;
        server.raw("ws", this::upgrade);
    }

    private Object upgrade(SdkServer.Call call) {
        State.Account user = server.state.byToken(call.param("token"));
        if (user == null) return new MockResponse().setResponseCode(401);
        int uid = user.uid;
        params.put(uid, call.query);
        return new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
            @Override
            public void onOpen(WebSocket socket, Response response) {
                open.computeIfAbsent(uid, k -> new CopyOnWriteArrayList<>()).add(socket);
            }

            @Override
            public void onMessage(WebSocket socket, String text) {
                if (text.equals("ping")) {
                    pings.incrementAndGet();
                    if (!silent) socket.send(message(0, "pong", null));
                } else {
                    server.state.socketMessages.add(State.obj("uid", uid, "text", text));
                }
            }

            @Override
            public void onClosing(WebSocket socket, int code, String reason) {
                socket.close(1000, null);
                gone(socket);
            }

            @Override
            public void onFailure(WebSocket socket, Throwable t, Response response) {
                gone(socket);
            }

            private void gone(WebSocket socket) {
                List<WebSocket> list = open.get(uid);
                if (list != null) list.remove(socket);
            }
        });
    }

    static String message(int msgId, String msg, Object data) {
        JSONObject body = new JSONObject(true);
        body.put("code", 200);
        body.put("msg", msg);
        body.put("msg_id", msgId);
        body.put("data", data);
        return JSON.toJSONString(body, SerializerFeature.WriteMapNullValue);
    }

    /** Sends {code:200, msg_id, data} to every open socket of uid; returns how many sockets took it. */
    public int push(int uid, int msgId, Object data) {
        int sent = 0;
        List<WebSocket> list = open.get(uid);
        if (list != null) {
            for (WebSocket socket : list) {
                if (socket.send(message(msgId, "", data))) sent++;
            }
        }
        return sent;
    }

    /** Whether uid has a socket open now. */
    public boolean online(int uid) {
        List<WebSocket> list = open.get(uid);
        return list != null && !list.isEmpty();
    }

    void closeAll() {
        for (List<WebSocket> list : open.values()) {
            for (WebSocket socket : list) socket.close(1001, "server shutdown");
        }
        open.clear();
    }
}
