/*
 * Logs in by quick play, opens the account centre from the float ball and changes the alias,
 * password and bound phone there. After each change it checks both the server's account record and
 * the text the screen shows. Its own run does not settle between commands; runUntil clears the
 * printed lines and waits for one result line. sendCode waits for the send button's countdown and
 * then reads the code the server issued. Password changes come three ways: first set with no old
 * password, change with the old one, and reset through the bound phone's code.
 */
package com.dradevan.sdk.ui.dialog;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pelvotec.unity3d.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.SdkServer;
import server.State;

@RunWith(RobolectricTestRunner.class)
public class AccountSecurityTest {

    /** Runs host commands that act at once (typing, opening a screen). */
    static void run(String... commands) throws Exception {
        // Unlike SupportSteps.run, this does not settle after each command, so it only suits
        // commands whose effect needs no waiting.
        for (String command : commands) Start.command(command);
    }

    /** Runs a host command, then lets the program run until it prints a line with this text. */
    static void runUntil(String command, String text) throws Exception {
        // Clearing first keeps an earlier line with the same text from ending the wait.
        Start.lines.clear();
        Start.command(command);
        Start.await(text, 5000);
    }

    /** Taps send on the screen, lets the program run until its countdown runs and returns the code sent to phone. */
    static String sendCode(String phone) throws Exception {
        Start.command("tap tv_send");
        // The loop checks the countdown before each 50 ms step and gives up once t passes 5000,
        // which is after 101 steps, about five seconds of program time.
        for (int t = 0; !counting(); t += 50) {
            if (t > 5000) throw new AssertionError("no code sent to " + phone);
            Start.step(50);
        }
        return Start.server.lastCode(phone);
    }

    static boolean counting() {
        try {
            // A send label that ends in "s" is taken as the countdown having started, which means
            // the server has issued a code.
            return shown("tv_send").endsWith("s");
        } catch (IllegalArgumentException e) {
            return false; // the loading screen is on top
        }
    }

    static String shown(String id) {
        return ((TextView) Start.find(id)).getText().toString();
    }

    @Test
    public void aliasPasswordAndPhoneChangesAreKeptAndShown() throws Exception {
        // n stays below 89,999,999, so 10,000,000 + n always has eight digits; with a three-digit
        // prefix each phone number has 11 digits.
        long n = System.nanoTime() % 89_999_999L;
        String alias = "as" + n, oldPhone = "134" + (10_000_000 + n), newPhone = "133" + (10_000_000 + n);
        String success = "dialog " + SetSuccessDialog.class.getName();
        Start.launch().InitSDK();
        Start.settle();
        run("tap tv_agree", "sdk startLogin");
        Start.settle();
        run("tap iv_select", "tap 快速游戏");
        Start.settle();
        String login = Start.await("OnAwLoginSuccess,", 0);
        // The success line's text after its first comma is JSON whose "account" field names the
        // server-side account that the later asserts read.
        State.Account account = Start.server.account(JSON.parseObject(login.substring(login.indexOf(',') + 1)).getString("account"));
        runUntil("unity showFloatBallFunction account", "dialog " + AccountCenterDialog.class.getName());

        run("tap iv_edit", "type et_account_alias " + alias);
        runUntil("tap tv_set_account", "toast 账号设置成功");
        Start.settle();
        assertEquals(alias, account.alias);
        assertEquals(alias, shown("tv_account"));

        run("tap rl_password", "type et_new_pw abc12345", "type et_again_pw abc12345");
        // The quick-play account gets its first password without an old one; afterwards the row
        // reads 修改密码 and asks for the old password.
        runUntil("tap tv_set_passowrd", success);
        run("tap tv_confirm");
        assertEquals(SdkServer.md5("abc12345"), account.pwdMd5);
        assertEquals("修改密码", shown("tv_password"));
        // A wrong old password is refused with a toast and leaves the stored hash at the first
        // password.
        run("tap rl_password", "type et_old_pw abc99999", "type et_new_pw abc23456", "type et_again_pw abc23456");
        runUntil("tap tv_set_passowrd", "toast 原密码错误");
        assertEquals(SdkServer.md5("abc12345"), account.pwdMd5);
        run("type et_old_pw abc12345");
        runUntil("tap tv_set_passowrd", success);
        run("tap tv_confirm");
        assertEquals(SdkServer.md5("abc23456"), account.pwdMd5);

        run("tap rl_phone", "type et_phone " + oldPhone);
        run("type et_verify " + sendCode(oldPhone));
        runUntil("tap tv_bind", success);
        run("tap tv_confirm");
        assertEquals(oldPhone, account.mobile);
        assertEquals(oldPhone, shown("tv_phone_bind"));

        // With a phone bound, the password row asks for that phone's code and then opens
        // ResetPasswordDialog, where no old password is needed.
        run("tap rl_password");
        run("type et_verify " + sendCode(oldPhone));
        runUntil("tap tv_modify_phone", "dialog " + ResetPasswordDialog.class.getName());
        run("type et_new_pw abc34567", "type et_again_pw abc34567");
        runUntil("tap tv_set_passowrd", success);
        run("tap tv_confirm");
        assertEquals(SdkServer.md5("abc34567"), account.pwdMd5);

        // Changing the phone first proves the old phone by its code; only then does
        // ModifyBindPhoneDialog take the new phone and its own code.
        run("tap rl_phone", "tap tv_modify_phone");
        run("type et_verify " + sendCode(oldPhone));
        runUntil("tap tv_modify_phone", "dialog " + ModifyBindPhoneDialog.class.getName());
        run("type et_phone " + newPhone);
        run("type et_verify " + sendCode(newPhone));
        runUntil("tap tv_modify", success);
        run("tap tv_confirm");
        assertEquals(newPhone, account.mobile);
        assertEquals(newPhone, shown("tv_phone_bind"));
    }
}
