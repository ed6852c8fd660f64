/*
 * Registers a new account and checks that the login event's uid and token match the server record.
 * It then logs out and checks that a wrong password is refused with a toast and no success line,
 * while the right password logs in as the same account.
 */
package com.dradevan.sdk.ui.present;

import static com.dradevan.sdk.ui.present.LoginSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.alibaba.fastjson.JSONObject;
import com.pelvotec.unity3d.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.State;

@RunWith(RobolectricTestRunner.class)
public class AccountLoginTest {
    @Test
    public void registerThenLogInWithPassword() throws Exception {
        String name = "reg" + System.nanoTime() % 100_000_000L;
        startAndOpenLogin();
        // Logging in with an empty account field is refused with a toast before anything is sent.
        run("tap rl_login_type", "tap tv_login");
        Start.await("toast 请输入账号/手机号", 1000);

        run("tap tv_register", "type et_account " + name, "type et_pw abc12345", "tap iv_select", "tap tv_register");
        State.Account account = Start.server.account(name);
        JSONObject user = loginEvent();
        assertEquals(account.uid, (int) user.getInteger("uid"));
        assertEquals(account.token, user.getString("token"));

        run("sdk logout", "tap tv_add", "tap rl_login_type");
        // Clearing here limits the success check to this attempt only.
        Start.lines.clear();
        run("type et_account " + name, "type et_pw abc99999", "tap iv_select", "tap tv_login");
        Start.await("toast 账号或密码错误", 1000);
        assertFalse(printed("OnAwLoginSuccess"));

        // Only the password is retyped; the account field keeps the name typed before.
        run("type et_pw abc12345", "tap tv_login");
        user = loginEvent();
        assertEquals(account.uid, (int) user.getInteger("uid"));
        assertEquals(account.token, user.getString("token"));
    }
}
