package com.dradevan.sdk;

import static com.dradevan.sdk.PaySteps.run;

import com.dradevan.base.util.Kits;
import com.pelvotec.unity3d.Start;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.State;

/** A WeChat withdrawal the player collects in WeChat (rp_version v2) closes the dialog and refreshes the list. */
@RunWith(RobolectricTestRunner.class)
public class WeChatCollectTest {

    @Test
    public void collectedWithdrawalClosesAndRefreshes() throws Exception {
        State.Account a = GameServices.login();
        Start.server.app(Kits.getAppMetaData("AW_APP_ID")).rpVersion = "v2";
        WXAPIFactory.paid = true; // the player collects the transfer in WeChat
        Start.server.giveRedPacket(a.mobile, "新手红包", "5");
        run("sdk bindWeChat", "tap float_ball", "tap 钱包", "tap 提现", "tap 新手红包", "tap ￥ 1.0", "tap ll_wechat_btn");
        Start.await("toast 收款成功", 1000);
        Start.find("￥4.00"); // the withdraw dialog is closed and the red packets show the new balance
    }
}
