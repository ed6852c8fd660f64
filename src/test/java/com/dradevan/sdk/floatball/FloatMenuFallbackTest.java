/*
 * Makes the server's getFloatMenu call fail with 500 before InitSDK, then logs in by quick game.
 * It checks that the float ball opens the SDK's own menu of exactly two rows and that 账号 opens the
 * account centre. It then checks that a 2007 push with one unread account item still produces the
 * unread notify log line.
 */
package com.dradevan.sdk.floatball;

import static com.dradevan.sdk.floatball.FloatBallTest.rows;
import static com.dradevan.sdk.floatball.FloatBallTest.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.pelvotec.unity3d.MainActivity;
import com.pelvotec.unity3d.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;

import server.SdkServer;

/** When the server gives no float menu, the SDK's own menu (账号, 客服) still works. */
@RunWith(RobolectricTestRunner.class)
public class FloatMenuFallbackTest {

    @Test
    public void withoutTheServersMenuItsOwnMenuStillOpensTheAccountCentreAndTakesUnreadCounts() throws Exception {
        Start.launch();
        // Registered before InitSDK and login, so every getFloatMenu request in this test meets
        // the failure.
        Start.server.api("getFloatMenu", SdkServer.Sign.APP_KEY, c -> {
            throw new SdkServer.Fail(500, "菜单暂不可用");
        });
        Start.activity.InitSDK();
        Start.settle();
        run("tap tv_agree", "sdk startLogin", "tap iv_select", "tap 快速游戏");
        String login = Start.await("OnAwLoginSuccess,", 0);
        String name = JSON.parseObject(login.substring(login.indexOf(',') + 1)).getString("account");
        run("tap float_ball");
        // Two rows means the fallback menu, not an empty or a server menu.
        assertEquals(2, rows(Start.top(), new ArrayList<>()).size());
        run("tap 账号");
        Start.await("dialog com.dradevan.sdk.ui.dialog.AccountCenterDialog", 0);
        run("tap iv_close");

        Start.server.account(name).unread.put("account", 1);
        assertTrue(Start.server.push(name, 2007, null) > 0);
        Start.settle();
        // The SDK still logs the unread notify although it has no server menu.
        assertTrue(ShadowLog.getLogsForTag(MainActivity.TAG).stream()
                .anyMatch(l -> l.msg.equals("DRADEVAN_UNREAD_MSG_NOTIFY: true")));
    }
}
