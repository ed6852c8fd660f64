/*
 * A visitor logs in by fast login, is prompted to bind a phone, and binds one with the code the
 * fake server issued. The test then checks two things: the success dialog names the number, and
 * the server's account for that number carries the visitor's uid.
 */
package com.dradevan.sdk.ui.present;

import static com.dradevan.sdk.ui.present.LoginSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dradevan.base.util.Kits;
import com.pelvotec.unity3d.MainActivity;
import com.pelvotec.unity3d.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.State;

/** A visitor the config asks to bind a phone binds one with a code. */
@RunWith(RobolectricTestRunner.class)
public class BindPhoneTest {
    @Test
    public void visitorBindsPhone() throws Exception {
        MainActivity activity = Start.launch();
        State.App app = Start.server.app(Kits.getAppMetaData("AW_APP_ID"));
        // Both flags go into the fake server's app config before InitSDK runs, so they are in
        // place when the SDK starts and logs in.
        app.gameBasic.put("is_bind_mobile", 1);
        app.gameBasic.put("is_fast_login", 1);
        activity.InitSDK();
        Start.settle();
        run("tap tv_agree", "sdk startLogin");
        // No account is typed in: with is_fast_login set, startLogin alone produces the login
        // event, and its uid is kept for the last check.
        int uid = loginEvent().getIntValue("uid");
        Start.await("dialog com.dradevan.sdk.ui.dialog.BindPhoneTipDialog", 5000);

        // For a non-negative nanoTime the suffix lies between 10,000,000 and 99,999,998, which
        // gives an 11-digit number that is unlikely to repeat between runs.
        String mobile = "139" + (10_000_000 + System.nanoTime() % 89_999_999L);
        run("tap tv_bind", "type et_phone " + mobile, "tap tv_send");
        run("type et_verify " + Start.server.lastCode(mobile), "tap tv_bind");
        String done = Start.await("dialog com.dradevan.sdk.ui.dialog.SetSuccessDialog", 2000);
        assertTrue(done, done.contains("绑定成功") && done.contains(mobile));
        // The same uid proves the phone was bound to the visitor's existing account rather than to
        // a new one.
        assertEquals(uid, Start.server.account(mobile).uid);
    }
}
