/*
 * Adds a redeem code on the server, then sends exeCmd redeem/exchange from the game, with uId 7
 * for that code and uId 8 for an unknown one. Each reply is found by its uId in a printed line and
 * parsed by result(). The success reply carries the gift and the ext; the failure carries the
 * server's error text.
 */
package com.dradevan.sdk;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dradevan.base.util.Kits;
import com.pelvotec.unity3d.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.SdkServer;

/** The game's commands (exeCmd redeem/exchange) reach it as OnExeCmd with its uId. */
@RunWith(RobolectricTestRunner.class)
public class GameCommandTest {

    @Test
    public void knownRedeemCodeSucceedsUnknownFailsWithServerMessage() throws Exception {
        GameServices.login();
        String code = "GIFT" + SdkServer.randomDigits(6);
        Start.server.addRedeemCode(Kits.getAppMetaData("AW_APP_ID"), code, JSON.parseObject("{\"item\":\"钻石\",\"num\":100}"));

        Start.command("unity exeCmd 7 redeem/exchange {\"code\":\"" + code + "\",\"ext\":\"e1\"}");
        // Waiting for "uId":7 picks out this command's reply even when other OnExeCmd lines are
        // printed.
        JSONObject ok = result(Start.await("\"uId\":7,", 5000));
        assertEquals(1, ok.getIntValue("isSuccess"));
        // successJson is a JSON string inside the result, so it is parsed a second time to reach
        // data.
        JSONObject data = JSON.parseObject(ok.getString("successJson")).getJSONObject("data");
        assertEquals(100, data.getJSONObject("gift").getIntValue("num"));
        assertEquals("e1", data.getString("ext"));

        // Prefixing NO gives a code the server was never given.
        Start.command("unity exeCmd 8 redeem/exchange {\"code\":\"NO" + code + "\"}");
        JSONObject bad = result(Start.await("\"uId\":8,", 5000));
        assertEquals(0, bad.getIntValue("isSuccess"));
        assertEquals("兑换码不存在", bad.getString("error"));
    }

    /**
     * Parses the text after the first "OnExeCmd,"; for example, "… OnExeCmd,{"uId":7,…}" gives the
     * object with uId 7.
     */
    static JSONObject result(String line) {
        return JSON.parseObject(line.substring(line.indexOf("OnExeCmd,") + "OnExeCmd,".length()));
    }
}
