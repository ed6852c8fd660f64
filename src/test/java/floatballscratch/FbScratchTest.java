package floatballscratch;

import com.pelvotec.unity3d.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FbScratchTest {
    static void run(String... cs) throws Exception {
        for (String c : cs) {
            System.out.println(">>> " + c);
            try { Start.command(c); } catch (Exception e) { System.out.println("error " + e); }
            Start.settle();
        }
    }
    @Test
    public void t() throws Exception {
        Start.launch().InitSDK();
        Start.settle();
        String m1 = "137" + (10000000 + new java.util.Random().nextInt(89999999));
        String m2 = "136" + (10000000 + new java.util.Random().nextInt(89999999));
        String alias = "al" + System.nanoTime() % 1000000;
        run("tap tv_agree", "sdk startLogin", "screen", "tap iv_select", "tap 快速游戏", "screen");
        run("tap float_ball", "screen", "tap 账号", "screen", "tap iv_edit", "type et_account_alias " + alias, "tap tv_set_account", "screen");
        run("tap rl_password", "type et_new_pw abc12345", "type et_again_pw abc12345", "tap tv_set_passowrd", "screen", "tap tv_confirm", "screen");
        run("tap rl_password", "screen", "type et_old_pw wrong1234", "type et_new_pw abc23456", "type et_again_pw abc23456", "tap tv_set_passowrd", "type et_old_pw abc12345", "tap tv_set_passowrd", "screen", "tap tv_confirm");
        run("tap rl_phone", "type et_phone " + m1, "tap tv_send");
        run("type et_verify " + Start.server.lastCode(m1), "tap tv_bind", "screen", "tap tv_confirm", "screen");
        run("tap rl_password", "screen", "tap tv_send");
        run("type et_verify " + Start.server.lastCode(m1), "tap tv_modify_phone", "screen", "type et_new_pw abc34567", "type et_again_pw abc34567", "tap tv_set_passowrd", "screen", "tap tv_confirm");
        run("tap rl_phone", "screen", "tap tv_modify_phone", "screen", "tap tv_send");
        run("type et_verify " + Start.server.lastCode(m1), "tap tv_modify_phone", "screen", "type et_phone " + m2, "tap tv_send");
        run("type et_verify " + Start.server.lastCode(m2), "tap tv_modify", "screen", "tap tv_confirm", "screen");
        System.out.println("XX server " + com.alibaba.fastjson.JSON.toJSONString(Start.server.account(m2)));
        System.out.println("XX md5 " + server.SdkServer.md5("abc34567"));
    }
}
