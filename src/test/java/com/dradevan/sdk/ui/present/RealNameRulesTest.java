/*
 * Turns on real-name checks and logs in, then runs the identity form against the server's rules.
 * Invalid and future birth dates are refused, leaving the account uncertified. A birth date one
 * day short of 18 is accepted and reported as a minor, with a minors' hint. A seeded order then
 * pushes a 20-yuan payment past that minor's month limit, and the limit dialog must appear. The
 * idCard helper builds each number with a valid check digit, so only the date decides the outcome.
 */
package com.dradevan.sdk.ui.present;

import static com.dradevan.sdk.ui.present.LoginSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.dradevan.base.util.Kits;
import com.pelvotec.unity3d.MainActivity;
import com.pelvotec.unity3d.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;


/** The server's rules: id cards with no real or a future birth date are refused; one day short of 18 is a minor; a 16-18 minor's month limit. */
@RunWith(RobolectricTestRunner.class)
public class RealNameRulesTest {
    @Test
    public void idCardDatesAgeAndMonthLimit() throws Exception {
        MainActivity activity = Start.launch();
        Start.server.app(Kits.getAppMetaData("AW_APP_ID")).gameBasic.put("is_name_auth", 1);
        activity.InitSDK();
        Start.settle();
        run("tap tv_agree", "sdk startLogin");
        String name = serverAccount("pw123456");
        passwordLogin(name, "pw123456");
        Start.await("dialog com.dradevan.sdk.ui.dialog.AuthNameDialog", 5000);

        Start.server.clock("10:00"); // the minors' hours
        run("type et_name 王五");
        // February 30 is not a real date, and tomorrow is a future date; both cards carry a
        // correct check digit, so only the date can cause the refusal.
        for (String birth : new String[]{"20070230", LocalDate.now().plusDays(1).format(DateTimeFormatter.BASIC_ISO_DATE)}) {
            Start.lines.clear();
            run("type et_idcard " + idCard(birth), "tap tv_certification");
            Start.await("toast 身份证号码有误", 2000);
        }
        assertFalse(Start.server.account(name).cert);

        // Turning 18 tomorrow means still 17 today, so the server must report isAdult 2 (a minor),
        // where RealNameTest's adult gets 1.
        LocalDate birth = LocalDate.now().minusYears(18).plusDays(1);
        run("type et_idcard " + idCard(birth.format(DateTimeFormatter.BASIC_ISO_DATE)), "tap tv_certification");
        Start.await("OnAwUserAuth,{\"isAdult\":2", 2000);
        assertEquals(birth.toString(), Start.server.account(name).birthday);
        Start.await("dialog com.dradevan.sdk.ui.dialog.IndulgeHintDialog [未成年人提示", 2000);
        run("tap tv_confirm");

        // 390 yuan already paid this month: 20 more is over the 400 a month of 16 to 18
        JSONObject paid = new JSONObject();
        // The order is seeded on the server with this uid, status and a create_time of today, so
        // it counts toward this month's total: 390 + 20 = 410, which is over 400.
        paid.put("uid", Start.server.account(name).uid);
        paid.put("status", 2);
        paid.put("amount", 390);
        paid.put("create_time", LocalDate.now() + " 00:00:00");
        synchronized (Start.server.state) {
            Start.server.state.orders.put("SO-RN1", paid);
        }
        Start.lines.clear();
        run("unity pay 20 钻石 gem20 CNY http://127.0.0.1/notify CP2 钻石 s1 r1 ext", "tap bt_gopay");
        String hint = Start.await("dialog com.dradevan.sdk.ui.dialog.IndulgeHintDialog", 2000);
        assertTrue(hint, hint.contains("每月累计充值不得超过400元") && hint.contains("单笔充值限额100元，本月累计充值限额400元"));
    }

    /** An id card of this birth date (yyyyMMdd) with its right check digit. */
    private static String idCard(String birth) {
        // The body is a fixed area code, the birth date and the fixed sequence 123, which makes 17
        // digits in all.
        String body = "110101" + birth + "123";
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (body.charAt(i) - '0') * weights[i];
        // This is the standard resident-ID check: the weighted sum of the 17 digits mod 11 picks
        // the check character. For birth 19900307 the sum is 174; 174 mod 11 = 9, and index 9 is
        // '3', which gives RealNameTest's valid 110101199003071233.
        return body + "10X98765432".charAt(sum % 11);
    }
}
