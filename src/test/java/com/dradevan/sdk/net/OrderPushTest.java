package com.dradevan.sdk.net;

import static com.dradevan.base.socket.SocketSession.until;
import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONObject;
import com.dradevan.base.socket.SocketSession;
import com.pelvotec.unity3d.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OrderPushTest {
    /** The server takes an order's confirm once: a repeated push tells the game nothing new; a cancel is a cancel. */
    @Test
    public void orderPushesTellTheGameOnce() throws Exception {
        SocketSession s = new SocketSession();
        JSONObject paid = s.order(2);
        s.server.push(s.account.mobile, 2005, new Object[]{paid});
        s.server.push(s.account.mobile, 2005, new Object[]{paid, s.order(4)});
        Start.await("OnAwPayCancel", 5000);
        until(() -> s.frames(2006) == 2);
        Start.settle();
        assertEquals(1, Start.lines.stream().filter(l -> l.contains("OnAwPaySuccess")).count());
        s.logout();
    }
}
