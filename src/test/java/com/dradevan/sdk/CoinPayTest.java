/*
 * Logs a player in, gives their mobile 100 coins and pays a gem60 order priced 6 with i币; the
 * confirm dialog must show 60. After the test pays the order on the server, the wallet shows 40
 * left and the coin detail lists -60.
 */
package com.dradevan.sdk;

import static com.dradevan.sdk.PaySteps.pay;
import static com.dradevan.sdk.PaySteps.result;
import static com.dradevan.sdk.PaySteps.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.pelvotec.unity3d.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.State;

/** Pay with i币 (channel 792) through PayDialog; once the order is paid its coins leave the balance. */
@RunWith(RobolectricTestRunner.class)
public class CoinPayTest {

    @Test
    public void coinPay() throws Exception {
        State.Account a = GameServices.login();
        Start.settle();
        // After 100 coins are given, paying 60 leaves 40, the balance the wallet must show below.
        Start.server.giveCoins(a.mobile, 100, 1);
        pay("6", "gem60", "CPI1", "i币支付");
        // The await matches the printed line of the dialog's class and its texts in order.
        Start.await("CoinConfirmDialog [i币支付, 本次支付, 60, i币, 确认支付]", 1000);
        run("tap tv_pay");
        Start.await("dialog com.dradevan.sdk.ui.dialog.PaySuccessDialog", 1000);
        JSONObject event = result("CPI1");
        assertEquals("OnAwPaySuccess", event.getString("method"));
        // The coins are taken only once the order is marked paid here, which is why the wallet
        // check comes after this call.
        PaySteps.payOrder(event.getString("sdkOrderId")); // the coins pay it (test code alone pays)

        run("tap float_ball", "tap 钱包");
        Start.await("WalletDialog [我的钱包, i币, 40, 充值", 1000);
        run("tap 充值", "tap tv_coin_detail");
        assertTrue(Start.await("CoinDetailDialog [i币明细, 钻石", 1000).contains("-60"));
    }
}
