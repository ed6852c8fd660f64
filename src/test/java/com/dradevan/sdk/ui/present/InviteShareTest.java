/*
 * After a password login, a text share with no text of its own makes the fake server create an
 * invite. The test checks that the invite text goes to both the clipboard and WeChat and that the
 * game is told the share succeeded. When the friend opens the invite link, the extra "room42"
 * given with the share comes back to the game as event 307.
 */
package com.dradevan.sdk.ui.present;

import static com.dradevan.sdk.ui.present.LoginSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dradevan.base.util.Kits;
import com.pelvotec.unity3d.Start;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InviteShareTest {
    @Test
    public void inviteTextGoesToClipboardAndItsLinkBringsTheExtraBack() throws Exception {
        startAndOpenLogin();
        String name = serverAccount("pw123456");
        passwordLogin(name, "pw123456");
        loginEvent();

        // The last argument, room42, is the extra that the invite link must carry back at the end
        // of the test.
        run("unity shareText 0 null 0 null null null room42"); // no text of its own: the server's invite
        String line = Start.await("[server] invite share by " + name + ": ", 1000);
        // The link is whatever follows ": " in the server's log line, so it is compared by value
        // rather than built here.
        String link = line.substring(line.indexOf(": ") + 2);
        String clip = Kits.App.getClipboardContent(Start.activity);
        // The clipboard text begins with the sharer's name and ends with the invite link.
        assertTrue(clip, clip.startsWith(name + "邀请你一起玩") && clip.endsWith(link));
        SendMessageToWX.Req toWeChat = (SendMessageToWX.Req) WXAPIFactory.sentReqs.get(WXAPIFactory.sentReqs.size() - 1);
        assertEquals(clip, ((WXTextObject) toWeChat.message.mediaObject).text);
        Start.await("OnShareAPIListener,1", 1000);

        run("open " + link); // the friend opens the invite
        Start.await("event 307 room42", 1000);
    }
}
