/*
 * Before login, an invite text share is refused with a login-expired toast, and nothing reaches
 * the game or WeChat. After login, a link share with a null link gets the server's invite link
 * with the back-link and extra appended. Its title and description come from the game's name and
 * the sharer's name.
 */
package com.dradevan.sdk.ui.present;

import static com.dradevan.sdk.ui.present.LoginSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.pelvotec.unity3d.Start;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Rules the shares rest on: the invite needs a logged-in user; a link share without a link takes the server's invite. */
@RunWith(RobolectricTestRunner.class)
public class ShareRulesTest {
    @Test
    public void inviteNeedsLoginAndFillsAMissingLink() throws Exception {
        startAndOpenLogin();
        Start.lines.clear();
        run("unity shareText 0 快来玩 0 null null null null");
        Start.await("toast 登录已失效，请重新登录", 1000);
        assertFalse(printed("OnShareAPIListener"));
        // No WeChat request was sent, so the refusal happens before any share reaches WeChat.
        assertEquals(0, WXAPIFactory.sentReqs.size());

        String name = serverAccount("pw123456");
        passwordLogin(name, "pw123456");
        loginEvent();
        run("unity shareLink 0 null null null 0 null null e9");
        String line = Start.await("[server] invite share by " + name + ": ", 1000);
        SendMessageToWX.Req toWeChat = (SendMessageToWX.Req) WXAPIFactory.sentReqs.get(WXAPIFactory.sentReqs.size() - 1);
        // Expected URL: the invite link from the server's log line, then BACK, then the extra e9.
        assertEquals(line.substring(line.indexOf(": ") + 2) + ShareTest.BACK + "e9", ((WXWebpageObject) toWeChat.message.mediaObject).webpageUrl);
        // The title is the game's name; the description is the sharer's name, the invite phrase
        // and the game's name in brackets.
        assertEquals("游戏pelvotec_unity3d|" + name + "邀请你一起玩《游戏pelvotec_unity3d》", toWeChat.message.title + "|" + toWeChat.message.description);
    }
}
