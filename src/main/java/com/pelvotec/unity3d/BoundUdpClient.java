/*
 * Measures round-trip time over one transport while it is up: onStateChanged opens a bound
 * datagram socket on Ok and closes it otherwise, and one thread per socket sends a timestamp
 * probe, waits for its echo and reports the delay to Unity. The thread runs only while isOpen
 * finds its socket still current, so closing or replacing the socket ends it.
 */
package com.pelvotec.unity3d;

import android.net.Network;
import android.util.Log;

import org.json.JSONObject;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;

// 绑定到某个传输通道的UDP客户端：向 ip:port 发探测包并把往返时间(ms)报给Unity
public class BoundUdpClient implements AdapterStateChangeListener {
    /**
     * Both the receive timeout and the pause between probes, in ms.
     */
    private static final int PROBE_INTERVAL = 1000;
    private TransportType _type;
    private String _ip;
    private short _port;
    private DatagramSocket _socket;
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

    @Override
    public synchronized void onStateChanged(TransportType type, NetworkState newState, Network network) {
        if (type != _type || _stopped) return;
        if (newState == NetworkState.Ok && network != null) {
            if (_socket == null) open(network);
        } else {
            close();
        }
    }

    private void open(Network network) {
        try {
            // If binding or setting the timeout fails, the socket is closed and _socket stays
            // null, so the next Ok state tries again.
            final DatagramSocket socket = new DatagramSocket();
            try {
                network.bindSocket(socket);
                socket.setSoTimeout(PROBE_INTERVAL);
            } catch (Exception e) {
                socket.close();
                throw e;
            }
            _socket = socket;
            new Thread(() -> probe(socket), "BoundUdpClient-" + _type).start();
        } catch (Exception e) {
            Log.e(MainActivity.TAG, "[Network]BoundUdpClient.open: " + e.getMessage());
        }
    }

    private void close() {
        if (_socket == null) return;
        // A probe thread blocked in receive fails on this close and then finds isOpen false.
        _socket.close();
        _socket = null;
    }

    private synchronized boolean isOpen(DatagramSocket socket) {
        return _socket == socket;
    }

    private void probe(DatagramSocket socket) {
        try {
            InetAddress address = null;
            byte[] in = new byte[64];
            while (isOpen(socket)) {
                // A timeout is itself an IOException, so its catch has to stay before the
                // IOException one.
                try {
                    // Resolved once per socket and reused; a failed lookup is tried again on the
                    // next round.
                    if (address == null) address = InetAddress.getByName(_ip);
                    long sent = System.nanoTime();
                    // The probe carries its own send time as 8 bytes, which the echo must return
                    // unchanged.
                    byte[] out = ByteBuffer.allocate(8).putLong(sent).array();
                    socket.send(new DatagramPacket(out, out.length, address, _port & 0xFFFF));
                    DatagramPacket reply = new DatagramPacket(in, in.length);
                    // Only the echo of this probe counts; a late echo of an earlier one is skipped.
                    do {
                        socket.receive(reply);
                    } while (reply.getLength() < 8 || ByteBuffer.wrap(in).getLong() != sent);
                    // Nanoseconds to whole ms: 23,400,000 ns gives 23.
                    long rtt = (System.nanoTime() - sent) / 1000000;
                    JSONObject data = new JSONObject();
                    data.put("netType", _type.ordinal());
                    data.put("rtt", rtt);
                    synchronized (this) {
                        // Skipped if the socket was closed or replaced during this round.
                        if (_socket == socket) MainActivity.SendToUnityAndroidMessage("OnRtt", data);
                    }
                    // Waits a full interval after an echo; a timeout skips this pause, so the next
                    // probe follows at once.
                    Thread.sleep(PROBE_INTERVAL);
                } catch (SocketTimeoutException e) {
                    // no echo within the interval: probe again
                } catch (IOException e) {
                    // a failed lookup or send (e.g. a transient network error): probe again after
                    // the interval; a socket closed by stop or a state change ends the loop
                    if (!isOpen(socket)) return;
                    Log.e(MainActivity.TAG, "[Network]BoundUdpClient.probe: " + e.getMessage());
                    Thread.sleep(PROBE_INTERVAL);
                }
            }
        } catch (Exception e) {
            // Any other failure, such as an interrupted sleep, ends the thread and closes the
            // socket if still current, so the next Ok state opens a new one.
            synchronized (this) {
                if (_socket != socket) return;
                close();
            }
            Log.e(MainActivity.TAG, "[Network]BoundUdpClient.probe: " + e.getMessage());
        }
    }
}
