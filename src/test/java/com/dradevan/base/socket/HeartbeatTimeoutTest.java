package com.dradevan.base.socket;

import static com.dradevan.base.socket.SocketSession.until;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HeartbeatTimeoutTest {
    /** A server that stops answering: the sixth missed ping closes, the client reconnects and counts anew. */
    @Test
    public void unansweredPingsCloseAndTheReconnectCountsAnew() throws Exception {
        SocketSession s = new SocketSession();
        s.server.sockets.silent = true;
        s.beats(6);
        until(() -> !s.server.sockets.online(s.account.uid));
        until(() -> s.server.sockets.online(s.account.uid)); // reconnects after 5 s
        s.beats(1);
        assertTrue(s.server.sockets.online(s.account.uid));
        s.logout();
    }
}
