/*
 * Drives three ways a pay ends without paying. First, closing the pay dialog reports OnAwPayCancel
 * with pay_status 2. Second, an empty pay-channel list in the app config brings up the regain
 * dialog; once the saved list is restored, regain opens the pay dialog, and closing that also
 * cancels. Third, after logout, a pay is answered with a login toast and the login dialog.
 */
package com.dradevan.sdk;

import static com.dradevan.sdk.PaySteps.result;
import static com.dradevan.sdk.PaySteps.run;
import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dradevan.base.Constants;
import com.pelvotec.unity3d.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The player closes the pay dialog; the app offers no pay channel; a pay before login. */
@RunWith(RobolectricTestRunner.class)
public class PayCancelTest {
    /**
     * Common start of the pay command, up to the CP order id; each use appends the order id and
     * the remaining fields, which is why it ends in a space.
     */
    private static final String PAY = "unity pay 6 钻石 gem60 CNY http://127.0.0.1/notify ";

    @Test
    public void closeEmptyConfigAndNoLogin() throws Exception {
        GameServices.login();
        run(PAY + "CPC1 钻石 s1 r1 ext", "tap iv_close");
        JSONObject cancel = result("CPC1");
        assertEquals("OnAwPayCancel", cancel.getString("method"));
        assertEquals(2, cancel.getIntValue("pay_status"));

        JSONObject config = Start.server.app(Constants.APP_ID).config;
        // put returns the previous channel list, which is kept so it can be put back before the
        // regain tap.
        Object channels = config.put("pay", new JSONArray());
        run(PAY + "CPC2 钻石 s1 r1 ext");
        Start.await("dialog com.dradevan.sdk.ui.dialog.RegainPayConfigDialog", 1000);
        config.put("pay", channels);
        run("tap tv_regain"); // asks again: now the channels come
        Start.await("dialog com.dradevan.sdk.ui.dialog.PayDialog [选择支付方式, 微信支付", 1000);
        run("tap iv_close");
        assertEquals("OnAwPayCancel", result("CPC2").getString("method"));

        run("sdk logout");
        // The recorded lines are cleared so the awaits below cannot match a LoginDialog line left
        // from the earlier login.
        Start.lines.clear();
        run(PAY + "CPC3 钻石 s1 r1 ext");
        Start.await("toast 请先登录", 1000);
        Start.await("LoginDialog", 1000);
    }
}
