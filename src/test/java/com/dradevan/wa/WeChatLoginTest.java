package com.dradevan.wa;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dradevan.base.util.Kits;
import com.pelvotec.unity3d.MainActivity;
import com.pelvotec.unity3d.Start;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.State;
import server.WeChatRoutes;

/**
 * WeChat login from the login dialog. A new WeChat user must bind a phone (BindPhoneDialog); a
 * WeChat user bound to an account logs in with WeChat's auth code (100).
 */
@RunWith(RobolectricTestRunner.class)
public class WeChatLoginTest {

    @Test
    public void newWeChatUserBindsPhoneBoundOneLogsIn() throws Exception {
        MainActivity activity = Start.launch();
        State.App app = Start.server.app(Kits.getAppMetaData("AW_APP_ID"));
        WeChatRoutes.enableLogin(app, "LOGIN_WEIXIN");
        JSONArray logins = app.config.getJSONArray("login");
        logins.getJSONObject(logins.size() - 1).put("level", 0); // WeChat is the main login
        activity.InitSDK();
        Start.await("dialog com.dradevan.sdk.ui.dialog.FirstStartDialog", 8000);
        Start.command("tap tv_agree");
        Start.settle();
        Start.command("sdk startLogin");
        Start.await("dialog com.dradevan.sdk.ui.dialog.MainLoginDialog", 8000);

        Start.command("tap 微信登录");
        Start.await("dialog com.dradevan.sdk.ui.dialog.PrivacyTipDialog", 2000);
        Start.command("tap tv_agree");
        Start.await("dialog com.dradevan.sdk.ui.dialog.BindPhoneDialog", 8000);
        Start.command("tap iv_back");

        State.Account account;
        synchronized (Start.server.state) { // the WeChat user has an account now
            account = Start.server.state.newAccount("LOGIN_PHONE", "13700001111", null, "0");
            account.mobile = "13700001111";
            account.openId = WXAPIFactory.openId;
        }
        Start.command("tap iv_select"); // the agreement unticked, 进入游戏 asks for it first
        Start.command("tap tv_login");
        Start.await("dialog com.dradevan.sdk.ui.dialog.PrivacyTipDialog", 2000);
        Start.command("tap tv_agree");
        String line = Start.await("OnAwLoginSuccess", 8000);
        JSONObject user = JSON.parseObject(line.substring(line.indexOf('{')));
        assertEquals("LOGIN_WEIXIN", user.getString("login_type"));
        assertEquals(account.uid, user.getIntValue("uid"));
    }
}
