/*
 * Logging out and switching account both end the session. The test checks that each reports its
 * logoutType to the game, that the server clears the account's token, and that the fast-login
 * dialog comes back; tapping that dialog's login logs in again between the two cases.
 */
package com.dradevan.sdk.ui.present;

import static com.dradevan.sdk.ui.present.LoginSteps.*;
import static org.junit.Assert.assertNull;

import com.pelvotec.unity3d.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LogoutSwitchAccountTest {
    @Test
    public void logoutAndSwitchAccountReopenLogin() throws Exception {
        startAndOpenLogin();
        String name = serverAccount("pw123456");
        passwordLogin(name, "pw123456");
        loginEvent();

        // Cleared so the checks below see only what follows the logout, not the earlier login's
        // output.
        Start.lines.clear();
        run("sdk logout");
        Start.await("OnAwLogout,{\"logoutType\":4}", 1000);
        assertNull(Start.server.account(name).token);
        Start.await("dialog com.dradevan.sdk.ui.dialog.AccountFastLoginDialog", 1000);

        run("tap tv_login");
        loginEvent();
        Start.lines.clear();
        // Switching needs both the dialog and its confirm tap; the switch is expected to report
        // logoutType 1, while a plain logout reports 4.
        run("sdk showSwitchAccountDialog", "tap tv_confirm");
        Start.await("OnAwLogout,{\"logoutType\":1}", 1000);
        assertNull(Start.server.account(name).token);
        Start.await("dialog com.dradevan.sdk.ui.dialog.AccountFastLoginDialog", 1000);
    }
}
