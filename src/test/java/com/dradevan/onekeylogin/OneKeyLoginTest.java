/*
 * Drives one-key login against the test server. Once the first-start dialog is agreed, startLogin
 * shows the one-key page. Its more-login entry opens the list of login types and then account
 * login, and a second startLogin returns to the one-key page, whose button logs in. The success
 * line's JSON is then checked against the number PhoneNumberAuthHelper reports and the server's
 * account for that number.
 */
package com.dradevan.onekeylogin;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dradevan.base.util.Kits;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.pelvotec.unity3d.MainActivity;
import com.pelvotec.unity3d.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.WeChatRoutes;

/** The one-key page logs the SIM's number in (100); its "更多登录" opens the other login types. */
@RunWith(RobolectricTestRunner.class)
public class OneKeyLoginTest {

    @Test
    public void otherLoginTypeThenOneKeyLogin() throws Exception {
        MainActivity activity = Start.launch();
        // LOGIN_ONEKEY is switched on for the app id read from the manifest meta-data before
        // InitSDK runs.
        WeChatRoutes.enableLogin(Start.server.app(Kits.getAppMetaData("AW_APP_ID")), "LOGIN_ONEKEY");
        activity.InitSDK();
        // The privacy dialog has to be agreed before startLogin; the wait gives up after 8 s.
        Start.await("dialog com.dradevan.sdk.ui.dialog.FirstStartDialog", 8000);
        Start.command("tap tv_agree");
        Start.settle();

        Start.command("sdk startLogin");
        Start.settle();
        Start.command("tap 更多登录"); // the login dialog with its list of login types
        Start.await("dialog com.dradevan.sdk.ui.dialog.MainLoginDialog", 8000);
        Start.command("tap 账号登录");
        Start.await("dialog com.dradevan.sdk.ui.dialog.AccountLoginDialog", 2000);

        Start.command("sdk startLogin"); // the one-key page again
        Start.settle();
        Start.command("tap 本机号码一键登录");
        String line = Start.await("OnAwLoginSuccess", 8000);
        // The success line holds the user JSON from its first '{' on, so the text before it is cut
        // off.
        JSONObject user = JSON.parseObject(line.substring(line.indexOf('{')));
        assertEquals("LOGIN_ONEKEY", user.getString("login_type"));
        assertEquals(PhoneNumberAuthHelper.phoneNumber, user.getString("mobile"));
        // The uid must equal that of the account the server holds for the SIM number.
        assertEquals(Start.server.account(PhoneNumberAuthHelper.phoneNumber).uid, user.getIntValue("uid"));
    }
}
