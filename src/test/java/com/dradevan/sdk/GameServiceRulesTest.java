package com.dradevan.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.KeyEvent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dradevan.base.util.Kits;
import com.dradevan.external.DradeVan;
import com.pelvotec.unity3d.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.SdkServer;

/** The rules and branches the game-service jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class GameServiceRulesTest {

    @Test
    public void redeemOncePerAccountFailuresKeepPlayerLateBackPressAndStrayResult() throws Exception {
        GameServices.login();
        String code = "GIFT" + SdkServer.randomDigits(6);
        Start.server.addRedeemCode(Kits.getAppMetaData("AW_APP_ID"), code, JSON.parseObject("{\"num\":1}"));

        // the SDK's own exchange (SocketPresent) sends the same command; no uId is pending for it
        Start.command("sdk exchangeGameProp " + code + " prop_1");
        JSONObject first = GameCommandTest.result(Start.await("\"uId\":0,", 5000));
        assertEquals(1, first.getIntValue("isSuccess"));
        assertEquals("prop_1", JSON.parseObject(first.getString("successJson")).getJSONObject("data").getString("ext"));
        Start.command("unity exeCmd 3 redeem/exchange {\"code\":\"" + code + "\"}");
        assertEquals("兑换码已使用", GameCommandTest.result(Start.await("\"uId\":3,", 5000)).getString("error"));
        Start.command("unity exeCmd 4 mail/send {}");
        assertEquals("不支持的命令 mail/send", GameCommandTest.result(Start.await("\"uId\":4,", 5000)).getString("error"));
        Start.settle();
        // a failed command is no reason to log the player out
        assertFalse(Start.lines.stream().anyMatch(l -> l.contains("OnAwLogout")));

        // a file-chooser result with no chooser waiting is dropped
        DradeVan.getInstance().onActivityResult(111, 0, null);

        // back presses more than 2 s apart never exit
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        Start.activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        Start.step(2100);
        Start.activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        Start.settle();
        assertFalse(Start.lines.stream().anyMatch(l -> l.startsWith("dialog com.dradevan.sdk.ui.dialog.ExitGameDialog")));
    }
}
