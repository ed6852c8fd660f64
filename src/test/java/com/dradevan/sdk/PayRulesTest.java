package com.dradevan.sdk;

import static com.dradevan.sdk.PaySteps.pay;
import static com.dradevan.sdk.PaySteps.result;
import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONObject;
import com.dradevan.base.Constants;
import com.pelvotec.unity3d.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The server's pay rules: no order for an amount that is no price, nor for a user without real name when the game asks for one. */
@RunWith(RobolectricTestRunner.class)
public class PayRulesTest {

    @Test
    public void refusedOrders() throws Exception {
        GameServices.login();
        pay("abc", "gem60", "CPR1", "微信支付");
        JSONObject bad = result("CPR1");
        assertEquals("OnAwPayFail", bad.getString("method"));
        assertEquals("金额错误", bad.getString("errMsg"));

        Start.server.app(Constants.APP_ID).gameBasic.put("is_name_auth", 1);
        pay("6", "gem60", "CPR2", "微信支付");
        assertEquals("请先完成实名认证", result("CPR2").getString("errMsg"));
        Start.await("dialog com.dradevan.sdk.ui.dialog.AuthNameDialog", 1000);
        assertEquals(0, Start.server.state.orders.size());
    }
}
