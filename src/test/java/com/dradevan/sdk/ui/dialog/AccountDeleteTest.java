package com.dradevan.sdk.ui.dialog;

import static com.dradevan.sdk.ui.dialog.SupportSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.pelvotec.unity3d.Start;

import io.reactivex.plugins.RxJavaPlugins;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.SdkServer;
import server.State;

/**
 * accountDelete() checks the real name (a wrong id card is refused), the confirm applies the deletion on
 * the server and ends the program; a later login in the cooling-off period offers revoking, which clears it.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountDeleteTest {

    @Test
    public void deleteThenRevokeOnNextLogin() throws Exception {
        String name = "dl" + System.nanoTime() % 100_000_000L;
        Start.launch().InitSDK();
        Start.settle();
        State.Account account;
        synchronized (Start.server.state) { // an account with a certified real name
            account = Start.server.state.newAccount("LOGIN_USER", name, SdkServer.md5("abc12345"), "");
            account.cert = account.adult = true;
            account.birthday = "1949-12-31";
            account.realName = "张三";
            account.cardId = "11010519491231002X";
        }
        run("tap tv_agree", "sdk startLogin", "tap rl_login_type", "type et_account " + name, "type et_pw abc12345",
                "tap iv_select", "tap tv_login", "sdk accountDelete", "tap tv_next");
        Start.await("disabled tv_next", 1000); // not before the notice's countdown ends
        ShadowLooper.shadowMainLooper().idleFor(Duration.ofSeconds(31)); // the notice's countdown
        run("tap tv_next", "tap tv_next", "type et_name 张三", "type et_idcard 110105194912310029", "tap tv_certification");
        Start.await("toast 姓名或身份证号与账号实名信息不符", 1000);
        run("type et_idcard 11010519491231002X", "tap tv_certification");
        Start.await("dialog com.dradevan.sdk.ui.dialog.DeleteAccountConfirmDialog", 1000);

        List<Integer> exits = new ArrayList<>();
        SecurityManager host = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() { // System.exit would end the test's JVM
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                exits.add(status);
                throw new SecurityException("exit " + status);
            }
        });
        // the refused exit ends the request's answer (as the end of the process would), not in the app's crash handler
        RxJavaPlugins.setErrorHandler(e -> {
            if (!(e.getCause() instanceof SecurityException)) throw new RuntimeException(e);
        });
        try {
            run("tap tv_delete");
        } finally {
            System.setSecurityManager(host);
            RxJavaPlugins.setErrorHandler(null);
        }
        assertEquals("[0]", exits.toString());
        assertNotNull(account.execDeleteTime);

        Start.lines.clear();
        run("sdk logout", "tap tv_login"); // the saved account logs in again
        Start.await("dialog com.dradevan.sdk.ui.dialog.RevokeCancellationDialog [账号注销中, 您的账号已申请注销，将于" + account.execDeleteTime, 1000);
        run("tap tv_confirm");
        Start.await("OnAwLoginSuccess,", 2000);
        assertNull(account.applyDeleteTime);
    }
}
