/*
 * Checks that a wrong phone code and a taken account name are each refused with the server's
 * toast, and that no login event follows either one.
 */
package com.dradevan.sdk.ui.present;

import static com.dradevan.sdk.ui.present.LoginSteps.*;
import static org.junit.Assert.assertFalse;

import com.pelvotec.unity3d.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginRulesTest {
    @Test
    public void wrongCodeAndTakenNameAreRefusedWithServerMessage() throws Exception {
        String mobile = "138" + (10_000_000 + System.nanoTime() % 89_999_999L);
        startAndOpenLogin();
        String taken = serverAccount("pw123456");
        // Clearing the printed lines makes the final printed check look only at output from here
        // on, not at earlier startup lines.
        Start.lines.clear();
        run("type et_phone " + mobile, "tap iv_select", "tap get_code");
        // Picks whichever of the two codes differs from the one actually sent, so the typed code
        // is wrong for certain.
        String wrong = Start.server.lastCode(mobile).equals("000000") ? "111111" : "000000";
        run("type et_phone_code " + wrong, "tap tv_login");
        Start.await("toast 验证码错误或已过期", 1000);

        run("tap rl_login_type", "tap tv_register", "type et_account " + taken, "type et_pw abc12345", "tap tv_register");
        Start.await("toast 账号已存在", 1000);
        assertFalse(printed("OnAwLoginSuccess"));
    }
}
