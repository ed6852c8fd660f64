/*
 * The WeChat routes are enabled on the fake server, a receiver for event 104 is registered, and
 * the user logs in by one-key login and binds WeChat. The test checks that event 104 delivers the
 * stub's openid and that the server stores it on the account. It then checks that a mini-program
 * launch passes on the id, the path with the app id and account appended, and the type.
 */
package com.dradevan.wa;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;
import com.dradevan.base.Constants;
import com.dradevan.base.callback.EventReceiver;
import com.dradevan.base.callback.Subscribe;
import com.dradevan.base.util.Kits;
import com.dradevan.external.DradeVan;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.pelvotec.unity3d.MainActivity;
import com.pelvotec.unity3d.Start;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.WeChatRoutes;

/** A logged-in user binds WeChat (bindWX, event 104) and opens a WeChat mini program. */
@RunWith(RobolectricTestRunner.class)
public class BindWeChatTest {

    @Test
    public void bindWeChatThenMiniProgram() throws Exception {
        MainActivity activity = Start.launch();
        WeChatRoutes.enableLogin(Start.server.app(Kits.getAppMetaData("AW_APP_ID")), "LOGIN_ONEKEY");
        // A one-element array so the anonymous receiver can hand back the JSON it receives.
        String[] info = new String[1];
        DradeVan.getInstance().registerSdkEventReceiver(new EventReceiver() {
            @Subscribe(104)
            public void onBindWeChat(String weixinInfo) {
                info[0] = weixinInfo;
            }
        });
        activity.InitSDK();
        // The test waits for the first-start dialog before tapping, since tv_agree belongs to that
        // dialog.
        Start.await("dialog com.dradevan.sdk.ui.dialog.FirstStartDialog", 8000);
        Start.command("tap tv_agree");
        Start.settle();
        Start.command("sdk startLogin");
        Start.settle();
        Start.command("tap 本机号码一键登录");
        // The one-key login uses the stubbed PhoneNumberAuthHelper, whose phoneNumber is later
        // used to look up the server account.
        Start.await("OnAwLoginSuccess", 8000);

        Start.command("sdk bindWeChat");
        Start.settle();
        // The settle after bindWeChat lets the 104 event arrive before info[0] is read.
        assertEquals(WXAPIFactory.openId, JSON.parseObject(info[0]).getString("openid"));
        assertEquals(WXAPIFactory.openId, Start.server.account(PhoneNumberAuthHelper.phoneNumber).openId);

        Start.command("sdk startMiniProgram gh_5d2a1c9e pages/shop 2");
        WXLaunchMiniProgram.Req req = (WXLaunchMiniProgram.Req) WXAPIFactory.sentReqs.get(WXAPIFactory.sentReqs.size() - 1);
        assertEquals("gh_5d2a1c9e", req.userName);
        // The path is the given path with import_app_id and import_account query parameters
        // appended; the account is the server's name for the one-key user.
        assertEquals("pages/shop?import_app_id=" + Constants.APP_ID + "&import_account="
                + Start.server.account(PhoneNumberAuthHelper.phoneNumber).account, req.path);
        assertEquals(2, req.miniprogramType);
    }
}
