/*
 * A second start reuses the token stored by the first login without showing the login dialog.
 * After a logout, the saved-account login logs the same uid back in.
 */
package com.dradevan.sdk.ui.present;

import static com.dradevan.sdk.ui.present.LoginSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.pelvotec.unity3d.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.State;

@RunWith(RobolectricTestRunner.class)
public class SavedAccountLoginTest {
    @Test
    public void nextStartUsesStoredTokenThenSavedList() throws Exception {
        startAndOpenLogin();
        String name = serverAccount("pw123456");
        passwordLogin(name, "pw123456");
        State.Account account = Start.server.account(name);
        String token = loginEvent().getString("token");

        // The next start: the new process is not logged in yet and finds the token it stored.
        LoginPresent.isLogged = false;
        Start.lines.clear();
        run("sdk startLogin");
        assertEquals(token, loginEvent().getString("token"));
        // No LoginDialog line since the clear means the token login needed no dialog.
        assertFalse(printed("LoginDialog"));

        run("sdk logout");
        Start.lines.clear();
        // After logout, tv_login on the dialog that appears logs in from the saved list, and the
        // uid must match the server's account.
        run("tap tv_login");
        assertEquals(account.uid, (int) loginEvent().getInteger("uid"));
    }
}
