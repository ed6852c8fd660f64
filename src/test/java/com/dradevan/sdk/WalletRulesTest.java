/*
 * Gives a 10-yuan packet and withdraws its 1.0 tier to Alipay once, then checks that a second 1.0
 * is refused with the used-up toast. With payouts set to fail, a 2.0 withdrawal fails and so does
 * its retry from the record. The result is two failure toasts and two exchanges, the second still
 * at status 1, and a balance of 10 − 1 − 2 = 7.
 */
package com.dradevan.sdk;

import static com.dradevan.sdk.PaySteps.run;
import static org.junit.Assert.assertEquals;

import com.pelvotec.unity3d.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.State;
import server.WalletRoutes;

/** The red-packet rules: a tier withdrawn its times is refused; a retry that fails again stays retryable. */
@RunWith(RobolectricTestRunner.class)
public class WalletRulesTest {

    @Test
    public void usedTierAndFailedRetry() throws Exception {
        State.Account a = GameServices.login();
        Start.settle();
        int id = Start.server.giveRedPacket(a.mobile, "活动红包", "10");
        WalletRoutes.Wallet wallet = Start.server.state.wallets.get(a.uid);
        run("tap float_ball", "tap 钱包", "tap 提现", "tap 活动红包", "tap ￥ 1.0", "tap ll_alipay_btn",
                "type et_name 李四", "type et_account 13800000000", "tap ll_withdraw");
        run("tap 活动红包", "tap ￥ 1.0");
        Start.await("toast 该档位提现次数已用完", 1000);

        // Set before the 2.0 withdrawal so that both it and its retry from the record fail.
        Start.server.failPayouts(2);
        run("tap ￥ 2.0", "tap ll_alipay_btn", "tap iv_back", "tap tv_coin_detail", "tap 领取");
        assertEquals(2, Start.lines.stream().filter(l -> l.equals("toast 提现失败，可在红包记录中重新领取")).count());
        assertEquals(2, wallet.exchanges.size());
        assertEquals(1, wallet.exchanges.get(1).getIntValue("status"));
        assertEquals(7, wallet.packets.get(id).getDoubleValue("balance"), 0);
        Start.find("领取"); // still offered
    }
}
