/*
 * Drives one live socket session through a chain of server pushes and checks what each one does.
 * An unread count reaches the game's log as a notify line. A pay push becomes the game's
 * pay-success event and gets exactly one answering frame that confirms the order. An ad-back push
 * updates the same order. A ban push opens the disable dialog. A kick push opens its dialog, and
 * confirming it logs out and takes the account offline. Each step waits for the previous result,
 * so the pushes must keep this order.
 */
package com.dradevan.sdk.net;

import static com.dradevan.base.socket.SocketSession.until;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dradevan.base.socket.SocketSession;
import com.pelvotec.unity3d.MainActivity;
import com.pelvotec.unity3d.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Each server push reaches the game (or the player) and its answer the server. */
@RunWith(RobolectricTestRunner.class)
public class ServerPushTest {
    @Test
    public void pushesReachTheGameAndTheServer() throws Exception {
        SocketSession s = new SocketSession();
        String name = s.account.mobile;

        // The unread count is written under the server state's lock before the push that announces
        // it.
        synchronized (s.server.state) {
            s.account.unread.put("gift", 2);
        }
        s.server.push(name, 2007, null);
        until(() -> ShadowLog.getLogsForTag(MainActivity.TAG).stream()
                .anyMatch(l -> l.msg.equals("DRADEVAN_UNREAD_MSG_NOTIFY: true")));

        JSONObject order = s.order(2);
        s.server.push(name, 2005, new Object[]{order});
        // The pay event must carry both ids of the very order pushed: out_trade_no as cpOrderId
        // and order_no as sdkOrderId.
        Start.await("OnAwPaySuccess,{\"cpOrderId\":\"" + order.getString("out_trade_no") + "\",\"sdkOrderId\":\""
                + order.getString("order_no") + "\"", 5000);
        // Exactly one 2006 frame is expected back; a second answer would move the count past 1 and
        // the condition would never hold.
        until(() -> s.frames(2006) == 1);
        assertTrue(order.getBooleanValue("confirmed"));

        s.server.push(name, 2008, new Object[]{JSON.parseObject("{\"order_no\":\"" + order.getString("order_no")
                + "\",\"item_id\":\"gem60\",\"amount\":6,\"ad_back_amount\":\"1\"}")});
        until(() -> order.getIntValue("ad_back_status") == 2);

        // The ban is stored first, so the unBanTime read for the push holds the end that this ban
        // set.
        s.server.ban(name, "恶意刷单", 24);
        s.server.push(name, 2001, JSON.parseObject("{\"reason\":\"恶意刷单\",\"un_ban_time\":\"" + s.account.unBanTime + "\"}"));
        assertTrue(Start.await("dialog com.dradevan.sdk.ui.dialog.AccountDisableDialog", 5000).contains("封停原因：恶意刷单"));

        s.server.push(name, 2002, JSON.parseObject("{\"title\":\"下线通知\",\"content\":\"账号已在其他设备登录\",\"type\":0}"));
        assertTrue(Start.await("dialog com.dradevan.sdk.ui.dialog.KickLineDialog", 5000).contains("账号已在其他设备登录"));
        Start.command("tap tv_confirm");
        Start.await("OnAwLogout,{\"logoutType\":3}", 5000);
        until(() -> !s.server.sockets.online(s.account.uid));
    }
}
