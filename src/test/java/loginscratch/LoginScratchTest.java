package loginscratch;

import com.alibaba.fastjson.JSONObject;
import com.dradevan.base.Constants;
import com.dradevan.base.util.Kits;
import com.dradevan.sdk.ui.present.LoginPresent;
import com.pelvotec.unity3d.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginScratchTest {
    static void run(String... cmds) {
        for (String c : cmds) {
            System.out.println("> " + c);
            try { Start.command(c); } catch (Throwable e) { System.out.println("ERR " + e); }
            Start.settle();
        }
    }
    @Test
    public void t() throws Exception {
        server.SdkServer s = server.SdkServer.shared(Kits.getAppMetaData("AW_APP_ID"));
        for (Object o : s.app(Kits.getAppMetaData("AW_APP_ID")).config.getJSONArray("login")) {
            JSONObject l = (JSONObject) o;
            if (l.getString("login_type").equals("LOGIN_PHONE")) l.put("level", 1);
            if (l.getString("login_type").equals("LOGIN_USER")) l.put("level", 0);
        }
        Start.launch().InitSDK();
        Start.settle();
        String mobile = "137" + (10000000 + System.nanoTime() % 89999999);
        run("tap tv_agree", "sdk startLogin", "screen", "tap rl_login_type", "screen", "type et_phone " + mobile, "tap iv_select", "tap get_code");
        String code = Start.server.lastCode(mobile);
        run("type et_phone_code 000000", "tap tv_login", "type et_phone_code " + code, "tap tv_login", "sdk logout");
        Constants.CHANNEL_TYPE = "license";
        run("tap tv_add", "screen", "tap tv_register", "screen");
    }
}
