/*
 * Gives the account coins (the wallet then shows 180 i币), opens the wallet from the float ball and
 * buys the 60-i币 level for ￥6. The test finds the new server order by uid, checks it is an
 * awItemPtb order at status 1, and marks it paid; the reopened wallet then shows 240. Last, the
 * coin detail list is paged.
 */
package com.dradevan.sdk;

import static com.dradevan.sdk.PaySteps.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.pelvotec.unity3d.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.State;

/** The wallet shows the balance and levels, a level's recharge is a pay order, the coin detail pages. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    @Test
    public void balanceRechargeAndCoinDetail() throws Exception {
        State.Account a = GameServices.login();
        Start.settle();
        Start.server.giveCoins(a.mobile, 9, 20);
        run("tap float_ball", "tap 钱包");
        Start.await("dialog com.dradevan.sdk.ui.dialog.WalletDialog [我的钱包, i币, 180, 充值, 红包, ￥0.00, 提现]", 1000);
        run("tap 充值");
        Start.await("CoinRechargeDialog [i币充值, i币明细, 60 i币, ￥ 6, 300 i币, ￥ 30, 680 i币", 1000);

        run("tap 60 i币", "tap bt_gopay");
        JSONObject order = null;
        // Keeps the last order of this account that the loop meets; this account places only one
        // order here.
        for (JSONObject o : Start.server.state.orders.values()) if (o.getIntValue("uid") == a.uid) order = o;
        assertEquals("awItemPtb", order.getString("item_id"));
        assertEquals(6.0, order.getDoubleValue("amount"), 0);
        assertEquals(1, order.getIntValue("status")); // the WeChat stand-in answers unpaid
        PaySteps.payOrder(order.getString("order_no"));
        run("tap iv_back", "tap iv_close", "tap float_ball", "tap 钱包");
        // 240 is the 180 shown before plus the 60 just paid.
        Start.await("WalletDialog [我的钱包, i币, 240, 充值", 1000);

        run("tap 充值", "tap tv_coin_detail");
        assertTrue(Start.await("CoinDetailDialog [i币明细, 微信充值", 1000).contains("+60"));
        RecyclerView list = (RecyclerView) Start.find("recyclerView");
        assertEquals(11, list.getAdapter().getItemCount()); // page 1 (10 of 21 records) and the footer
        run("scroll recyclerView");
        // Each count is the records loaded plus one footer row: 10 + 1, then 20 + 1, and the third
        // scroll loads the last record, giving 21 + 1.
        assertEquals(21, list.getAdapter().getItemCount());
        run("scroll recyclerView");
        assertEquals(22, list.getAdapter().getItemCount());
    }
}
