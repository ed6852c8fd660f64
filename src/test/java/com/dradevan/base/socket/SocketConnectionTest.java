/*
 * Logs in through the game, then checks the connect query, that answered heartbeats keep the
 * socket online, that background and foreground each send one frame (2003, then 2004), and that
 * logout closes it and tells the game OnAwLogout.
 */
package com.dradevan.base.socket;

import static com.dradevan.base.socket.SocketSession.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dradevan.base.util.Kits;
import com.pelvotec.unity3d.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** Login connects, pings are answered, background and foreground are reported, logout closes. */
@RunWith(RobolectricTestRunner.class)
public class SocketConnectionTest {
    @Test
    public void loginConnectsPingsAreAnsweredOnlineTimeIsReportedAndLogoutCloses() throws Exception {
        SocketSession s = new SocketSession();
        Map<String, String> query = s.server.sockets.params.get(s.account.uid);
        assertEquals(s.account.token, query.get("token"));
        // The app id is the AW_APP_ID manifest meta-data.
        assertEquals(Kits.getAppMetaData("AW_APP_ID"), query.get("app_id"));

        s.beats(6); // answered: a sixth unanswered ping would close the socket
        assertTrue(s.server.sockets.online(s.account.uid));

        // Counts the 2004 frames already sent, so only the one from foreground is checked.
        int resumed = s.frames(2004);
        Start.command("background");
        until(() -> s.frames(2003) == 1);
        Start.command("foreground");
        until(() -> s.frames(2004) == resumed + 1);

        s.logout();
        Start.await("OnAwLogout", 5000);
    }
}
