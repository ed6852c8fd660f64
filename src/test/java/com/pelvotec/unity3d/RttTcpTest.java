/*
 * Exercises round-trip checks and TCP connections bound to the Wi-Fi network. A UDP echo server on
 * loopback answers RTT probes until an OnRtt event for netType 1 appears. A loopback TCP listener
 * then takes two startTcp connections on the same transport. The test checks that the second
 * replaces the first, that stopTcp with the older socketId leaves the newer one open, and that the
 * current id closes it and clears _wifiTcp. At the end the shadowed Wi-Fi Network must show three
 * bound sockets over the whole test.
 */
package com.pelvotec.unity3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Network;

import com.pelvotec.unity3d.AdapterStateChangeListener.TransportType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;

@RunWith(RobolectricTestRunner.class)
public class RttTcpTest {
    @Test
    public void rttAndTcpOverTheWifiNetwork() throws Exception {
        MainActivity activity = Start.launch();
        activity.startMonitor();
        Start.settle(); // the device's Wi-Fi, on at start
        Network wifi = Start.wifi;
        int wifiType = TransportType.Wifi.ordinal();

        // Port 0 lets the system pick a free port, and binding to loopback keeps the echo local.
        DatagramSocket echo = new DatagramSocket(0, InetAddress.getLoopbackAddress());
        // The loop ends only when close() at the end of the RTT part makes receive throw, which
        // lets the thread finish.
        Thread echoing = new Thread(() -> {
            try {
                DatagramPacket p = new DatagramPacket(new byte[64], 64);
                while (true) {
                    // receive stores the sender's address and port in the packet, so send returns
                    // the same bytes to the prober.
                    echo.receive(p);
                    echo.send(p);
                }
            } catch (Exception closed) {
                // echo socket closed at the end
            }
        });
        echoing.start();
        activity.startRttCheck("127.0.0.1", (short) echo.getLocalPort());
        // await is expected to give null if no line with this prefix arrives within 5000 ms, which
        // fails the assertion.
        assertTrue(Start.await("{\"event\":\"OnRtt\",\"data\":{\"netType\":1,\"rtt\":", 5000) != null);
        activity.stopRttCheck();
        echo.close();

        ServerSocket listener = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
        // Without this timeout, accept would block forever if the app never connected; with it,
        // accept throws after 5 seconds.
        listener.setSoTimeout(5000);
        short port = (short) listener.getLocalPort();
        activity.startTcp("127.0.0.1", port, wifiType);
        Socket first = listener.accept();
        long firstId = activity._wifiTcp.getSocketId();
        // Waits for the report carrying this socketId before starting the second connection, so
        // the two connections don't overlap in setup.
        Start.await("\"socketId\":" + firstId + ",\"fd\":", 2000);
        activity.startTcp("127.0.0.1", port, wifiType);
        Socket second = listener.accept();
        long secondId = activity._wifiTcp.getSocketId();
        // Getting -1 (end of stream) shows the app closed the first connection when the second one
        // started on the same transport.
        assertEquals(-1, first.getInputStream().read());

        activity.stopTcp(wifiType, firstId);
        assertNotNull(activity._wifiTcp);
        // A read that times out proves the connection is open and idle, because a closed one would
        // return -1 at once.
        second.setSoTimeout(300);
        try {
            second.getInputStream().read();
            throw new AssertionError("the newer connection was closed by a stale socketId");
        } catch (SocketTimeoutException open) {
            // still open
        }
        activity.stopTcp(wifiType, secondId);
        assertNull(activity._wifiTcp);
        assertEquals(-1, second.getInputStream().read());
        // Three sockets in all: the RTT probe socket and the two TCP connections, each bound to
        // the Wi-Fi Network.
        assertEquals(3, shadowOf(wifi).boundSocketCount());
        listener.close();
    }
}
