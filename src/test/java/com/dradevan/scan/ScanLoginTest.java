/*
 * Scans a PC login code shown by the test server. After the first scan is cancelled, the server's
 * pcLogin for the code still has uid 0; the second scan is confirmed and records the logged-in
 * user's uid. A code the server never issued is refused before any confirm dialog. The static
 * helpers here are also used by ScanLoginRulesTest.
 */
package com.dradevan.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.dradevan.base.util.Kits;
import com.pelvotec.unity3d.Start;
import com.yzq.zxinglibrary.android.CaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.SdkServer;
import server.State;

/** A logged-in user scans a PC client's login code; cancel leaves the PC waiting, confirm logs it in. */
@RunWith(RobolectricTestRunner.class)
public class ScanLoginTest {

    @Test
    public void scanPcCodeThenConfirm() throws Exception {
        start();
        State.Account user = logIn();
        String url = Start.server.showPcLoginCode(app()); // the PC's QR code, in front of the camera
        // The code is everything after "code=", which is 5 characters long; for example,
        // "…&code=ab12" gives "ab12".
        String code = url.substring(url.indexOf("code=") + 5);
        run("sdk scanLogin");
        Start.await("dialog com.dradevan.scan.dialog.ScanSuccessDialog", 2000);
        run("tap tv_cancel_login");
        assertEquals(0, Start.server.pcLogin(code).getIntValue("uid"));

        // The same code is still in front of the camera, so this scan reaches the confirm dialog
        // again.
        run("sdk scanLogin", "tap tv_login");
        Start.await("toast 登录成功", 2000);
        assertEquals(user.uid, Start.server.pcLogin(code).getIntValue("uid"));

        // Thirty-two random hex characters make a code the server never issued.
        CaptureActivity.codeInFront = Start.server.url() + "pc/login?app_id=" + app() + "&code=" + SdkServer.randomHex(32);
        // Old lines are cleared so that printed() only sees output from this scan.
        Start.lines.clear();
        run("sdk scanLogin");
        Start.await("toast 二维码无效，请刷新后重新扫码", 2000);
        assertFalse(printed("ScanSuccessDialog"));
    }

    /** Starts the game and agrees to the first-start privacy dialog. */
    static void start() throws Exception {
        Start.launch().InitSDK();
        Start.settle();
        run("tap tv_agree");
    }

    /** Logs a new account in with its password (account login); returns it. */
    static State.Account logIn() throws Exception {
        // nanoTime modulo 100,000,000 adds up to 8 digits, so repeated runs get new account names
        // on the shared server.
        String name = "scan" + System.nanoTime() % 100_000_000L;
        // The account is created while holding the lock on the server's state object.
        synchronized (Start.server.state) {
            Start.server.state.newAccount("LOGIN_USER", name, SdkServer.md5("abc12345"), "");
        }
        // The plain password typed here has to hash to the MD5 stored above.
        run("sdk startLogin", "tap rl_login_type", "type et_account " + name, "type et_pw abc12345", "tap iv_select", "tap tv_login");
        Start.await("OnAwLoginSuccess", 5000);
        return Start.server.account(name);
    }

    /**
     * Settles after each command, so the next one sees the UI the previous one left.
     */
    static void run(String... commands) throws Exception {
        for (String command : commands) {
            Start.command(command);
            Start.settle();
        }
    }

    static String app() {
        return Kits.getAppMetaData("AW_APP_ID");
    }

    /**
     * Searches the printed lines, while holding their lock, for any line containing text.
     */
    static boolean printed(String text) {
        synchronized (Start.lines) {
            return Start.lines.stream().anyMatch(l -> l.contains(text));
        }
    }
}
