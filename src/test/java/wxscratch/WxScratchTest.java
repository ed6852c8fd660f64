package wxscratch;

import com.dradevan.base.util.Kits;
import com.pelvotec.unity3d.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.WeChatRoutes;

@RunWith(RobolectricTestRunner.class)
public class WxScratchTest {
    static void run(String... cmds) {
        for (String c : cmds) {
            System.out.println("> " + c);
            try { Start.command(c); } catch (Throwable e) { System.out.println("ERR " + e); }
            Start.settle();
        }
    }
    static void item(int i) {
        android.support.v7.widget.RecyclerView rv = (android.support.v7.widget.RecyclerView) Start.find("recyclerView");
        System.out.println("> item " + i + " of " + rv.getChildCount());
        rv.getChildAt(i).performClick();
        Start.settle();
    }
    @Test
    public void t() throws Exception {
        Start.launch();
        WeChatRoutes.enableLogin(Start.server.app(Kits.getAppMetaData("AW_APP_ID")), "LOGIN_WEIXIN");
        Start.activity.InitSDK();
        Start.settle();
        run("tap tv_agree", "sdk startLogin");
        item(2);
        run("tap tv_agree", "screen", "tap iv_back");
        server.State.Account a = Start.server.account(Start.server.state.accounts.isEmpty() ? "x" : "x");
        synchronized (Start.server.state) {
            a = Start.server.state.newAccount("LOGIN_PHONE", "13900001111", null, "0");
            a.mobile = "13900001111";
            a.openId = com.tencent.mm.opensdk.openapi.WXAPIFactory.openId;
        }
        item(2);
        run("screen", "sdk startMiniProgram gh_abc pages/index 2");
        System.out.println("reqs " + com.tencent.mm.opensdk.openapi.WXAPIFactory.sentReqs);
    }
}
