/*
 * Bans a logged-in account on the server and checks that both later login paths are refused with
 * the disable dialog. The first path is the token login at the next start; the second is the saved
 * account's login after confirming. Each dialog must show the ban reason and the unban time, and
 * no login success may be printed.
 */
package com.dradevan.sdk.ui.present;

import static com.dradevan.sdk.ui.present.LoginSteps.*;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pelvotec.unity3d.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountBanTest {
    @Test
    public void bannedAccountGetsDisableDialogOnTokenAndPasswordLogin() throws Exception {
        startAndOpenLogin();
        String name = serverAccount("pw123456");
        passwordLogin(name, "pw123456");
        loginEvent();
        Start.server.ban(name, "使用外挂", 24);
        // The unban time is read after the ban so that it matches what the dialogs must show.
        String until = Start.server.account(name).unBanTime;

        // The next start logs in with the stored token: the server answers 410.
        LoginPresent.isLogged = false;
        Start.lines.clear();
        run("sdk startLogin");
        String dialog = Start.await("dialog com.dradevan.sdk.ui.dialog.AccountDisableDialog", 1000);
        // The dialog line is the failure message, so a mismatch shows what was printed.
        assertTrue(dialog, dialog.contains("使用外挂") && dialog.contains(until));

        // Confirm logs out; the saved account's login is refused the same way.
        run("tap tv_confirm");
        Start.lines.clear();
        run("tap tv_login");
        dialog = Start.await("dialog com.dradevan.sdk.ui.dialog.AccountDisableDialog", 1000);
        assertTrue(dialog, dialog.contains("使用外挂") && dialog.contains(until));
        assertFalse(printed("OnAwLoginSuccess"));
    }
}
