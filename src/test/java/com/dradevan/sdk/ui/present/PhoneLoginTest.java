/*
 * A phone login: a code is sent to a fresh number, typed back and accepted. The login event must
 * carry that mobile and the token the server holds.
 */
package com.dradevan.sdk.ui.present;

import static com.dradevan.sdk.ui.present.LoginSteps.*;
import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONObject;
import com.pelvotec.unity3d.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PhoneLoginTest {
    @Test
    public void codeSentTypedAndLoggedIn() throws Exception {
        // The number starts with 139 followed by an eight-digit time-based suffix (for
        // non-negative nanoTime), so each run uses a number new to the server.
        String mobile = "139" + (10_000_000 + System.nanoTime() % 89_999_999L);
        startAndOpenLogin();
        // iv_select ticks the agreement before the code is requested.
        run("type et_phone " + mobile, "tap iv_select", "tap get_code");
        Start.await("toast 验证码已发送", 1000);
        run("type et_phone_code " + Start.server.lastCode(mobile), "tap tv_login");
        JSONObject user = loginEvent();
        assertEquals(mobile, user.getString("mobile"));
        assertEquals(Start.server.account(mobile).token, user.getString("token"));
    }
}
