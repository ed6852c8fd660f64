package walletscratch;

import com.pelvotec.unity3d.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WalletScratchTest {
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
        String m = "137" + server.SdkServer.randomDigits(8);
        run("tap tv_agree", "sdk startLogin", "type et_phone " + m, "tap iv_select", "tap get_code");
        run("type et_phone_code " + Start.server.lastCode(m), "tap tv_login");
        run("server giveCoins " + m + " 15 12", "server giveRedPacket " + m + " 新手红包 3.5");
        run("tap float_ball", "tap 钱包", "screen", "tap 15", "screen");
        run("tap tv_coin_detail", "screen");
        run("tap iv_back", "tap 60 i币", "screen", "tap bt_gopay", "screen");
        System.out.println("XX orders " + Start.server.state.orders.values());
    }
}
