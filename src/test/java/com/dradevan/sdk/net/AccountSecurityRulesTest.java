/*
 * Calls the client's code and phone endpoints directly against the test server, each through
 * answer, which turns the listener's onNext or onFail into "ok" or the error message. Two accounts
 * are made under the server state's lock with numbers from one nanoTime suffix: one bound and
 * given a token, the other holding the taken phone. The test checks that a rebind needs the bound
 * phone's code verified, that a taken phone is refused, and that a bound account cannot bind
 * again. Afterwards neither account's phone has changed.
 */
package com.dradevan.sdk.net;

import static org.junit.Assert.assertEquals;

import com.dradevan.base.net.BaseHttpListener;
import com.dradevan.base.net.BaseHttpResult;
import com.dradevan.base.net.frame.NetError;
import com.pelvotec.unity3d.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.Consumer;

import server.SdkServer;
import server.State;

/** The server rules that the phone changes of the account centre rest on. */
@RunWith(RobolectricTestRunner.class)
public class AccountSecurityRulesTest {

    /** The answer to one call of the client: "ok", or the refusal's message. */
    static String answer(Consumer<BaseHttpListener<BaseHttpResult>> call) {
        // A one-slot array lets the anonymous listener set the value that the method reads back.
        String[] answer = {null};
        call.accept(new BaseHttpListener<BaseHttpResult>() {
            @Override
            public void onNext(BaseHttpResult result) {
                answer[0] = "ok";
            }

            @Override
            protected void onFail(NetError error) {
                answer[0] = error.getMessage();
            }
        });
        // Steps the clock 50 ms at a time until a callback has set the answer, at most 100 steps;
        // if neither callback fires within 5000 ms, null is returned.
        for (int t = 0; answer[0] == null && t < 5000; t += 50) Start.step(50);
        return answer[0];
    }

    @Test
    public void phoneChangesNeedTheBoundPhoneProvenAndAFreeNewPhone() throws Exception {
        Start.launch().InitSDK();
        Start.settle();
        Start.command("tap tv_agree");
        Start.settle();
        // For non-negative n, 10,000,000 + n has eight digits, so the three phones are 11 digits
        // long and share their last eight; n = 1 gives 13210000001, 13110000001 and 13010000001.
        long n = System.nanoTime() % 89_999_999L;
        String bound = "132" + (10_000_000 + n), taken = "131" + (10_000_000 + n), fresh = "130" + (10_000_000 + n);
        State.Account a, b;
        synchronized (Start.server.state) {
            a = Start.server.state.newAccount("LOGIN_USER", "ra" + n, SdkServer.md5("abc12345"), "");
            a.mobile = bound;
            Start.server.state.issueToken(a);
            b = Start.server.state.newAccount("LOGIN_USER", "rb" + n, SdkServer.md5("abc12345"), "");
            b.mobile = taken;
        }
        // the new phone's code alone does not move the binding
        String code = Start.server.state.sendCode(fresh, "rebindPhone");
        assertEquals("请先验证原手机号", answer(l -> HttpClient.rebindPhone(Start.activity, fresh, code, a.token, l)));
        // a wrong code proves nothing, the bound phone's code does
        assertEquals("ok", answer(l -> HttpClient.sendVerifyCode(Start.activity, a.token, "editPwd", l)));
        String sent = Start.server.lastCode(bound);
        // Only the first digit changes, 1 becoming 2 and any other digit becoming 1, so the wrong
        // code always differs from the one sent.
        String wrong = (sent.charAt(0) == '1' ? "2" : "1") + sent.substring(1);
        assertEquals("验证码错误或已过期", answer(l -> HttpClient.verifyCode(Start.activity, a.token, "editPwd", wrong, l)));
        assertEquals("ok", answer(l -> HttpClient.verifyCode(Start.activity, a.token, "editPwd", sent, l)));
        // another account's phone is not given away; a bound account binds no second phone
        String takenCode = Start.server.state.sendCode(taken, "rebindPhone");
        // The rebind uses a's token, so the phone already held by b must be refused.
        assertEquals("该手机号已绑定账号", answer(l -> HttpClient.rebindPhone(Start.activity, taken, takenCode, a.token, l)));
        String bindCode = Start.server.state.sendCode(fresh, "bindPhone");
        assertEquals("已绑定手机号", answer(l -> HttpClient.bindPhone(Start.activity, fresh, bindCode, a.token, l)));
        assertEquals(bound, a.mobile);
        assertEquals(taken, b.mobile);
    }
}
