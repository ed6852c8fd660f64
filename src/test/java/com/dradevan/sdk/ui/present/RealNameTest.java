/*
 * Real-name checks are turned on and a password login opens the identity dialog. The test checks
 * three things: the form asks for the id card when only a name is given, a card with a wrong check
 * digit is refused without certifying, and a valid card certifies an adult. It also checks that
 * the birthday the server stores is parsed from the card.
 */
package com.dradevan.sdk.ui.present;

import static com.dradevan.sdk.ui.present.LoginSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dradevan.base.util.Kits;
import com.pelvotec.unity3d.MainActivity;
import com.pelvotec.unity3d.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.State;

/** A user without real name is asked for it after login and certified. */
@RunWith(RobolectricTestRunner.class)
public class RealNameTest {
    @Test
    public void userWithoutRealNameIsCertified() throws Exception {
        MainActivity activity = Start.launch();
        Start.server.app(Kits.getAppMetaData("AW_APP_ID")).gameBasic.put("is_name_auth", 1);
        activity.InitSDK();
        Start.settle();
        run("tap tv_agree", "sdk startLogin");
        String name = serverAccount("pw123456");
        passwordLogin(name, "pw123456");
        Start.await("dialog com.dradevan.sdk.ui.dialog.AuthNameDialog", 5000);

        run("type et_name 张三", "tap tv_certification");
        Start.await("toast 请输入身份证号码", 1000);
        // Only the check digit differs from the valid card below (its weighted sum mod 11 selects
        // 3, not 4), so the date part is valid and only the check digit is tested.
        run("type et_idcard 110101199003071234", "tap tv_certification"); // wrong check digit
        Start.await("toast 身份证号码有误", 2000);
        assertFalse(Start.server.account(name).cert);

        run("type et_idcard 110101199003071233", "tap tv_certification");
        String auth = Start.await("OnAwUserAuth,", 2000);
        assertTrue(auth, auth.contains("\"isAdult\":1"));
        State.Account account = Start.server.account(name);
        assertTrue(account.cert && account.adult);
        // Digits 7 to 14 of the card, 19900307, are stored as the ISO date.
        assertEquals("1990-03-07", account.birthday);
    }
}
