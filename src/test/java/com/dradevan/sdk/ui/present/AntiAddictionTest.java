/*
 * Marks the app as needing real names and makes a certified 14-year-old account. It then moves the
 * server clock to show three anti-addiction refusals. A night login at 21:00 is refused, and
 * switching account logs out. A daytime login succeeds but with a minor's notice, and a pay of 60
 * is refused without logging out. The next start's token login is refused once today's play time
 * is used up. The server's clock and play time are set before the login each case tests.
 */
package com.dradevan.sdk.ui.present;

import static com.dradevan.sdk.ui.present.LoginSteps.*;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dradevan.base.util.Kits;
import com.pelvotec.unity3d.MainActivity;
import com.pelvotec.unity3d.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;

import server.State;

/** A certified minor is stopped at login by night (353), when paying too much (354) and with no play time left (411). */
@RunWith(RobolectricTestRunner.class)
public class AntiAddictionTest {
    private static final String HINT = "dialog com.dradevan.sdk.ui.dialog.IndulgeHintDialog";

    @Test
    public void minorHitsLoginPayAndPlayTimeLimits() throws Exception {
        MainActivity activity = Start.launch();
        // Setting is_name_auth to 1 in the app's basic settings makes certification count at
        // login; it is set before InitSDK.
        Start.server.app(Kits.getAppMetaData("AW_APP_ID")).gameBasic.put("is_name_auth", 1);
        activity.InitSDK();
        Start.settle();
        run("tap tv_agree", "sdk startLogin");
        String name = serverAccount("pw123456");
        synchronized (Start.server.state) {
            State.Account minor = Start.server.account(name);
            minor.cert = true;
            // A birthday exactly 14 years before today makes the account 14 years old, which is
            // under the 16 the pay limit names.
            minor.birthday = LocalDate.now().minusYears(14).toString();
        }

        // 21:00 falls in the 20:00 to 08:00 window that the hint names.
        Start.server.clock("21:00");
        passwordLogin(name, "pw123456");
        String hint = Start.await(HINT, 2000);
        assertTrue(hint, hint.contains("未成年人禁止登录时段") && hint.contains("20:00至次日08:00"));
        run("tap tv_switch_account");
        Start.await("OnAwLogout,{\"logoutType\":3}", 1000);
        assertFalse(printed("OnAwLoginSuccess"));

        // 10:00 is outside that window, so this login goes through with a minor's notice.
        Start.server.clock("10:00");
        passwordLogin(name, "pw123456");
        Start.await("OnAwUserAuth,{\"isAdult\":2", 5000);
        Start.await(HINT + " [未成年人提示", 2000);
        run("tap tv_confirm");
        Start.lines.clear();
        // A pay of 60 exceeds the 50 single-payment limit shown for under-16 players.
        run("unity pay 60 钻石 gem60 CNY http://127.0.0.1/notify CP1 钻石 s1 r1 ext", "tap bt_gopay");
        hint = Start.await(HINT, 2000);
        assertTrue(hint, hint.contains("未满16周岁的用户单笔充值不得超过50元") && hint.contains("单笔充值限额50元，本月累计充值限额200元"));
        run("tap tv_confirm");
        assertFalse(printed("OnAwLogout"));

        // the next start's token login: today's play time is used up
        Start.server.played(name, 3600);
        LoginPresent.isLogged = false;
        Start.lines.clear();
        run("sdk startLogin");
        hint = Start.await(HINT, 2000);
        assertTrue(hint, hint.contains("您今日的游戏时间已用完"));
        assertFalse(printed("OnAwLoginSuccess") || printed("OnAwLogout")); // kept out, not logged out (its confirm quits)
    }
}
