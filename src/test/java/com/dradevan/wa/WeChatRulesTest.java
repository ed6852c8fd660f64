/*
 * Binding WeChat is refused in two ways. Before login it only shows a toast and sends nothing to
 * WeChat. After a one-key login, if the stub's openid is already bound to another server account,
 * the server's message is shown, no 104 event fires, and the current account stays unbound.
 */
package com.dradevan.wa;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dradevan.base.callback.EventReceiver;
import com.dradevan.base.callback.Subscribe;
import com.dradevan.base.util.Kits;
import com.dradevan.external.DradeVan;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.pelvotec.unity3d.MainActivity;
import com.pelvotec.unity3d.Start;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.WeChatRoutes;

/** Binding WeChat: refused before login (no WeChat request), and a server refusal gives its message and no 104. */
@RunWith(RobolectricTestRunner.class)
public class WeChatRulesTest {

    @Test
    public void bindWeChatRefusals() throws Exception {
        MainActivity activity = Start.launch();
        WeChatRoutes.enableLogin(Start.server.app(Kits.getAppMetaData("AW_APP_ID")), "LOGIN_ONEKEY");
        // Stays null unless event 104 fires, so the null check below proves no bind event was
        // sent.
        String[] info = new String[1];
        DradeVan.getInstance().registerSdkEventReceiver(new EventReceiver() {
            @Subscribe(104)
            public void onBindWeChat(String weixinInfo) {
                info[0] = weixinInfo;
            }
        });
        activity.InitSDK();
        Start.await("dialog com.dradevan.sdk.ui.dialog.FirstStartDialog", 8000);
        Start.command("tap tv_agree");
        Start.settle();

        // Called before any login, so the refusal must come before any WeChat request.
        Start.command("sdk bindWeChat"); // not logged in
        Start.await("toast 请先登录", 2000);
        assertTrue(WXAPIFactory.sentReqs.isEmpty());

        Start.command("tap 本机号码一键登录"); // the login screen it opened: one-key login
        Start.await("OnAwLoginSuccess", 8000);
        // A second account holding the same openid makes the server refuse the bind for the
        // current user.
        synchronized (Start.server.state) { // this WeChat user is bound to another account
            Start.server.state.newAccount("LOGIN_PHONE", "13600002222", null, "0").openId = WXAPIFactory.openId;
        }
        Start.command("sdk bindWeChat");
        Start.await("toast 该微信已绑定其他账号", 8000);
        assertNull(info[0]);
        // The current one-key account must keep no openid after the refusal.
        assertNull(Start.server.account(PhoneNumberAuthHelper.phoneNumber).openId);
    }
}
