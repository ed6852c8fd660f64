/*
 * Registers a receiver for event 206 that records each status it gets, then asks about one CP
 * order three times: once while its WeChat order is unpaid, once after the test marks the server
 * order paid, and once for an order id never placed. The expected 0, 1, 0 shows that only the paid
 * order is reported as paid.
 */
package com.dradevan.sdk;

import static com.dradevan.sdk.PaySteps.pay;
import static com.dradevan.sdk.PaySteps.result;
import static com.dradevan.sdk.PaySteps.run;
import static org.junit.Assert.assertEquals;

import com.dradevan.base.callback.EventReceiver;
import com.dradevan.base.callback.Subscribe;
import com.dradevan.external.DradeVan;
import com.pelvotec.unity3d.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The game asks whether its order is paid (event 206). */
@RunWith(RobolectricTestRunner.class)
public class QueryGameIndentTest {

    @Test
    public void unpaidThenPaidOrder() throws Exception {
        GameServices.login();
        List<Integer> statuses = new CopyOnWriteArrayList<>();
        DradeVan.getInstance().registerSdkEventReceiver(new EventReceiver() {
            @Subscribe(206)
            public void onGameIndent(int status) {
                statuses.add(status);
            }
        });
        pay("6", "gem60", "CPG1", "微信支付"); // left unpaid in WeChat
        String order = result("CPG1").getString("sdkOrderId");
        run("sdk queryGameIndent CPG1");
        // Sets the server order's status to 2; the next query then reports 1 to the game.
        PaySteps.payOrder(order);
        run("sdk queryGameIndent CPG1", "sdk queryGameIndent CPG9");
        assertEquals(java.util.Arrays.asList(0, 1, 0), statuses);
    }
}
