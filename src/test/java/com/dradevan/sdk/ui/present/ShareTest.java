/*
 * After a password login, pictures, links and texts are shared to QQ (1) and WeChat (0) through
 * the stubbed clients. The recorded Bundles and WeChat requests are checked field by field. A QQ
 * picture waits for storage permission and is written to a file equal to the decoded PNG. Link
 * shares get BACK and their extra appended, while text shares keep their URL bare. The result
 * codes reported to the game are checked in order, and a thumbnail already at WeChat's size still
 * yields thumb data.
 */
package com.dradevan.sdk.ui.present;

import static com.dradevan.sdk.ui.present.LoginSteps.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.pelvotec.unity3d.Start;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // real bitmaps: a scaled bitmap of the same size is the bitmap itself
public class ShareTest {
    /** An 8x8 PNG, as the game hands pictures over. */
    static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAEklEQVR4nGP4z8CAFWEXHbQSACj/P8Fu7N9hAAAAAElFTkSuQmCC";
    /** A 100x100 PNG: the size WeChat's link thumbnail is scaled to. */
    static final String THUMB = "iVBORw0KGgoAAAANSUhEUgAAAGQAAABkCAIAAAD/gAIDAAAAkUlEQVR42u3QMQ0AAAgDsEnHObPAx9OkCprMcqVAlixZsmShQJYsWbJkoUCWLFmyZKFAlixZsmShQJYsWbJkoUCWLFmyZKFAlixZsmShQJYsWbJkoUCWLFmyZKFAlixZsmShQJYsWbJkoUCWLFmyZKFAlixZsmShQJYsWbJkoUCWLFmyZKFAlixZsmShQJasbwVjDnRXCB+fuAAAAABJRU5ErkJggg==";
    static final String NEWS = "http://127.0.0.1/news";
    /**
     * Appended, with the extra after it, to every link share's URL so that the app can be opened
     * from the link and handed the extra, e.g. NEWS + BACK + "e2" for the QQ link below.
     */
    static final String BACK = "?scheme=com.pelvotec.unity3d://main_activity&shareExtra=";

    @Test
    public void textPictureAndLinkReachWeChatAndQQ() throws Exception {
        startAndOpenLogin();
        String name = serverAccount("pw123456");
        passwordLogin(name, "pw123456");
        loginEvent();

        Start.lines.clear();
        // With storage denied, the QQ picture share must record nothing; the same share then goes
        // through once the permission is allowed.
        run("permissions deny", "unity sharePicture 1 " + PNG + " null 0 null"); // QQ (1) asks for storage first
        assertEquals(Collections.emptyList(), Tencent.shares);
        run("permissions allow", "unity sharePicture 1 " + PNG + " null 1 null");
        Bundle picture = Tencent.shares.get(0);
        assertEquals(5, picture.getInt("req_type"));
        assertEquals(1, picture.getInt("cflag"));
        // The shared file must hold exactly the bytes of the PNG the game passed in as Base64.
        assertArrayEquals(Base64.getDecoder().decode(PNG), Files.readAllBytes(Paths.get(picture.getString("imageLocalUrl"))));
        run("unity shareLink 1 " + NEWS + " 新闻 好内容 0 null null e2", "unity shareText 1 快来玩 0 " + NEWS + " 标题 null null");
        Bundle link = Tencent.shares.get(1), text = Tencent.shares.get(2);
        assertEquals("新闻|好内容|" + NEWS + BACK + "e2", link.getString("title") + "|" + link.getString("summary") + "|" + link.getString("targetUrl"));
        // A text share keeps the URL it was given, with no BACK or extra, unlike the link share
        // above it.
        assertEquals("标题|快来玩|" + NEWS, text.getString("title") + "|" + text.getString("summary") + "|" + text.getString("targetUrl"));

        run("unity sharePicture 0 " + PNG + " null 0 null", // WeChat (0)
                "unity shareLink 0 " + NEWS + " 新闻 好内容 1 null null e1",
                "unity shareText 0 快来玩 0 null null null null");
        // Only SendMessageToWX requests are kept, so other kinds of request in sentReqs do not
        // shift the indexes used below.
        List<SendMessageToWX.Req> weChat = WXAPIFactory.sentReqs.stream().filter(r -> r instanceof SendMessageToWX.Req)
                .map(r -> (SendMessageToWX.Req) r).collect(Collectors.toList());
        assertEquals(3, weChat.size());
        assertTrue(((WXImageObject) weChat.get(0).message.mediaObject).imageData.length > 0);
        assertEquals(NEWS + BACK + "e1", ((WXWebpageObject) weChat.get(1).message.mediaObject).webpageUrl);
        // The link share's fifth argument, 1, is expected to reach WeChat as the request's scene.
        assertEquals("新闻|好内容|1", weChat.get(1).message.title + "|" + weChat.get(1).message.description + "|" + weChat.get(1).scene);
        assertEquals("快来玩", ((WXTextObject) weChat.get(2).message.mediaObject).text);

        List<String> told = new ArrayList<>();
        synchronized (Start.lines) {
            for (String l : Start.lines) if (l.contains("OnShareAPIListener,")) told.add(l.substring(l.indexOf(',') + 1));
        }
        // Every OnShareAPIListener result since the clear, in order; there are eight entries, and
        // only the second is 0.
        assertEquals(List.of("1", "0", "1", "1", "1", "1", "1", "1"), told);

        run("unity shareLink 0 " + NEWS + " 新闻 好内容 0 " + THUMB + " null e3"); // a thumbnail already 100x100
        SendMessageToWX.Req thumbed = (SendMessageToWX.Req) WXAPIFactory.sentReqs.get(WXAPIFactory.sentReqs.size() - 1);
        assertEquals(NEWS + BACK + "e3", ((WXWebpageObject) thumbed.message.mediaObject).webpageUrl);
        // Even with no scaling needed, the thumbnail must still come out as non-empty thumb data.
        assertTrue(thumbed.message.thumbData.length > 0);
    }
}
