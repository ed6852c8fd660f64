/*
 * Keeps a TCP connection over one transport only while it is up: start records the target,
 * onStateChanged opens a socket on Ok and closes it on any other state, and a background thread
 * connects and reports to Unity under the same lock. Each connection gets a new id, so a late
 * report can be told from the current one.
 */
package com.pelvotec.unity3d;

import android.net.Network;
import android.util.Log;

import org.json.JSONObject;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.atomic.AtomicLong;

// 绑定到某个传输通道的TCP连接：连上后把 socketId、fd 和状态报给Unity
public class BoundTcpClient implements AdapterStateChangeListener {
    /**
     * Shared by all instances; the first id is 1, so -1 in _socketId means none yet.
     */
    private static final AtomicLong NEXT_SOCKET_ID = new AtomicLong();
    private static final int CONNECT_TIMEOUT = 5000;
    private TransportType _type;
    private String _ip;
    /**
     * Kept as a short; masking with 0xFFFF turns a stored -15536 back into port 50000.
     */
    private short _port;
    private Socket _socket;
    private long _socketId = -1;
    private boolean _stopped;

    public synchronized void start(TransportType type, String ip, short port) {
        _type = type;
        _ip = ip;
        _port = port;
    }

    public synchronized void stop() {
        _stopped = true;
        close();
    }

    public synchronized long getSocketId() {
        return _socketId;
    }

    @Override
    public synchronized void onStateChanged(TransportType type, NetworkState newState, Network network) {
        if (type != _type || _stopped) return;
        if (newState == NetworkState.Ok && network != null) {
            // _socket is set before the connect finishes, so a repeated Ok while connecting opens
            // nothing new.
            if (_socket == null) open(network);
        } else if (_socket != null) {
            close();
            // Only an existing socket is reported Closed; a pending connect thread then finds
            // _socket changed and reports nothing.
            report(_socketId, -1, NetworkState.Closed);
        }
    }

    private void open(final Network network) {
        final Socket socket = new Socket();
        final long socketId = NEXT_SOCKET_ID.incrementAndGet();
        _socket = socket;
        _socketId = socketId;
        new Thread(() -> {
            boolean connected;
            try {
                network.bindSocket(socket);
                socket.connect(new InetSocketAddress(_ip, _port & 0xFFFF), CONNECT_TIMEOUT);
                connected = true;
            } catch (IOException e) {
                Log.e(MainActivity.TAG, "[Network]BoundTcpClient.connect: " + e.getMessage());
                connected = false;
            }
            // In the lambda this is the client, so this takes the same lock as the synchronized
            // methods; a socket closed or replaced meanwhile is dropped silently.
            synchronized (this) {
                if (_socket != socket) return;
                if (!connected) close();
                report(socketId, connected ? SocketBridge.getSocketFd(socket) : -1,
                        connected ? NetworkState.Ok : NetworkState.Closed);
            }
        }, "BoundTcpClient-" + _type).start();
    }

    private void close() {
        if (_socket == null) return;
        try {
            _socket.close();
        } catch (IOException e) {
            Log.w(MainActivity.TAG, "[Network]BoundTcpClient.close: " + e.getMessage());
        }
        _socket = null;
    }

    private void report(long socketId, int fd, NetworkState state) {
        try {
            JSONObject data = new JSONObject();
            data.put("netType", _type.ordinal());
            data.put("socketId", socketId);
            data.put("fd", fd);
            data.put("state", state.ordinal());
            MainActivity.SendToUnityAndroidMessage("OnTcpState", data);
        } catch (Exception e) {
            Log.e(MainActivity.TAG, "[Network]BoundTcpClient.report: " + e.getMessage());
        }
    }
}
