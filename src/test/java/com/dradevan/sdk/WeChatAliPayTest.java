/*
 * Pays twice through WeChat and Alipay, first with the channel switches and the server's
 * payNewOrders off, then on. Unpaid channel calls reach the game as OnAwPayFail and paid ones as
 * OnAwPaySuccess. The paid helper reads each result line and looks up the server order named by
 * its sdkOrderId. It then checks that the order belongs to the account, carries the CP order id as
 * out_trade_no, and was confirmed.
 */
package com.dradevan.sdk;

import static com.dradevan.sdk.PaySteps.pay;
import static com.dradevan.sdk.PaySteps.result;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.pelvotec.unity3d.Start;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.State;

/** WeChat Pay and Alipay, first left unpaid in the channel, then paid. */
@RunWith(RobolectricTestRunner.class)
public class WeChatAliPayTest {

    @Test
    public void unpaidThenPaid() throws Exception {
        State.Account account = GameServices.login();
        pay("6", "gem60", "CPW1", "微信支付");
        JSONObject order = paid("CPW1", "OnAwPayFail", account);
        assertEquals("6", order.getString("amount"));
        assertEquals("gem60", order.getString("item_id"));
        pay("30", "gem300", "CPA1", "支付宝");
        // The Alipay order stores pay_channel 265.
        assertEquals(265, paid("CPA1", "OnAwPayFail", account).getIntValue("pay_channel"));
        // Entry 0 of PayTask.orders is the first order string handed to Alipay here, the CPA1
        // order of 30.
        assertTrue(PayTask.orders.get(0).contains("\"total_amount\":\"30\""));

        WXAPIFactory.paid = PayTask.paid = Start.server.payNewOrders = true; // the player pays in the channel
        try {
            pay("6", "gem60", "CPW2", "微信支付");
            paid("CPW2", "OnAwPaySuccess", account);
            pay("30", "gem300", "CPA2", "支付宝");
            paid("CPA2", "OnAwPaySuccess", account);
        } finally {
            // The reset sits in finally so that the class-level channel switches and the server
            // flag are off again even when an assertion above fails.
            WXAPIFactory.paid = PayTask.paid = Start.server.payNewOrders = false;
        }
    }

    /** The game heard method for its order cpOrder, naming the server's order, which the game confirmed; returns that order. */
    private static JSONObject paid(String cpOrder, String method, State.Account account) {
        JSONObject event = result(cpOrder);
        assertEquals(method, event.getString("method"));
        JSONObject order = Start.server.state.orders.get(event.getString("sdkOrderId"));
        assertEquals(account.uid, order.getIntValue("uid"));
        assertEquals(cpOrder, order.getString("out_trade_no"));
        assertTrue(order.getBooleanValue("confirmed"));
        return order;
    }
}
