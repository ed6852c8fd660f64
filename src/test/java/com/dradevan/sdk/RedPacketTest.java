package com.dradevan.sdk;

import static com.dradevan.sdk.PaySteps.run;
import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;

import com.pelvotec.unity3d.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.State;
import server.WalletRoutes;

/**
 * The red packets and a packet's info show; an Alipay withdrawal takes the amount off; more than
 * the balance is refused; a failed withdrawal is retried from the records, which page.
 */
@RunWith(RobolectricTestRunner.class)
public class RedPacketTest {

    @Test
    public void withdrawRefuseRetryAndRecords() throws Exception {
        State.Account a = GameServices.login();
        Start.settle();
        int id = Start.server.giveRedPacket(a.mobile, "新手红包", "3.5");
        for (int i = 0; i < 11; i++) Start.server.giveRedPacket(a.mobile, "签到红包", "0.5");
        WalletRoutes.Wallet wallet = Start.server.state.wallets.get(a.uid);
        run("unity showFloatBallFunction wallet", "tap 提现"); // the game opens the wallet by its name
        Start.await("RedPacketDialog [红包, 明细, ￥3.50, 新手红包, ￥5.50, 签到红包]", 1000);
        run("tap 新手红包");
        Start.await("RedPacketWithdrawDialog [红包提现, 提现金额不能超过红包余额, ￥ 1.0, ￥ 2.0, ￥ 5.0", 1000);

        run("tap ￥ 1.0", "tap ll_alipay_btn", "type et_name 张三", "type et_account zs@example.com", "tap ll_withdraw");
        Start.await("PaySuccessDialog [提现成功]", 1000);
        assertEquals(2.5, wallet.packets.get(id).getDoubleValue("balance"), 0);
        assertEquals("zs@example.com", wallet.zfbAccount);

        run("tap 新手红包", "tap ￥ 5.0", "tap ll_alipay_btn"); // Alipay is known now: no account dialog
        Start.await("toast 红包余额不足", 1000);
        Start.server.failPayouts(1);
        run("tap ￥ 2.0", "tap ll_alipay_btn");
        Start.await("toast 提现失败，可在红包记录中重新领取", 1000);
        assertEquals(0.5, wallet.packets.get(id).getDoubleValue("balance"), 0);

        run("tap iv_back", "tap tv_coin_detail", "tap 领取");
        Start.await("WithdrawResultDialog [提现成功]", 1000);
        assertEquals(2, wallet.exchanges.get(1).getIntValue("status"));

        run("tap tv_coin_detail", "tap ll_receive");
        RecyclerView received = (RecyclerView) Start.find("recyclerViewGet");
        assertEquals(11, received.getAdapter().getItemCount()); // page 1 (10 of 12) and the footer
        run("scroll recyclerViewGet");
        assertEquals(13, received.getAdapter().getItemCount());
    }
}
