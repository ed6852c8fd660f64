/*
 * Gives a 10-yuan packet under rp_version v2 and makes two WeChat withdrawals that the server
 * rejects with different remarks. From the coin detail, the first remark opens in a
 * RedPacketUnCheckDialog. Confirming it must return to the record, where the failed row opens the
 * second remark.
 */
package com.dradevan.sdk;

import static com.dradevan.sdk.PaySteps.run;

import com.dradevan.base.util.Kits;
import com.pelvotec.unity3d.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.State;

/** A rejected withdrawal's remark closes back to the record (the game's window gets focus back), whose failed row opens its own. */
@RunWith(RobolectricTestRunner.class)
public class RedPacketRemarkTest {

    @Test
    public void remarkClosesBackToTheRecord() throws Exception {
        State.Account a = GameServices.login();
        Start.server.app(Kits.getAppMetaData("AW_APP_ID")).rpVersion = "v2";
        Start.server.giveRedPacket(a.mobile, "新手红包", "10");
        run("sdk bindWeChat", "unity showFloatBallFunction wallet", "tap 红包", "tap 新手红包");
        Start.server.rejectPayout(4, "身份信息不完整");
        run("tap ￥ 2.0", "tap ll_wechat_btn", "tap 新手红包");
        Start.server.rejectPayout(5, "收款账户异常");
        run("tap ￥ 5.0", "tap ll_wechat_btn", "tap tv_coin_detail", "tap 审核未通过");
        Start.await("RedPacketUnCheckDialog [审核结果, 身份信息不完整, 我知道了]", 1000);
        // tv_confirm closes the first remark; 提现失败 can only be tapped if the record is showing
        // again.
        run("tap tv_confirm", "tap 提现失败");
        Start.await("RedPacketUnCheckDialog [审核结果, 收款账户异常, 我知道了]", 1000);
    }
}
