/*
 * Uses ScanLoginTest's helpers to check two refusals. Calling scanLogin before any login only
 * shows a toast and never opens the scanner. After login, a camera code with no code parameter, or
 * with %25 as its code, is rejected with the invalid-code toast.
 */
package com.dradevan.scan;

import static com.dradevan.scan.ScanLoginTest.*;
import static org.junit.Assert.assertFalse;

import com.pelvotec.unity3d.Start;
import com.yzq.zxinglibrary.android.CaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** ScanPresent's rules: no scanner without a logged-in user; a QR code without app_id and code is no login code. */
@RunWith(RobolectricTestRunner.class)
public class ScanLoginRulesTest {

    @Test
    public void noUserNoScanAndCodeWithoutCodeIsRefused() throws Exception {
        start();
        Start.server.showPcLoginCode(app());
        run("sdk scanLogin");
        Start.await("toast 请先登录", 2000);
        // Since app_show_ScanLogin was never printed, the scanner screen did not open.
        assertFalse(printed("app_show_ScanLogin"));

        logIn();
        CaptureActivity.codeInFront = Start.server.url() + "pc/login?app_id=" + app();
        run("sdk scanLogin");
        Start.await("toast 二维码无效，请扫描正确的二维码", 2000);
        assertFalse(printed("ScanSuccessDialog"));

        // The printed lines are cleared under their lock, so the next await cannot match the toast
        // left by the first rejected code.
        synchronized (Start.lines) { Start.lines.clear(); }
        // A code parameter that is present but encoded as %25 must be refused as well.
        CaptureActivity.codeInFront = Start.server.url() + "pc/login?app_id=" + app() + "&code=%25";
        run("sdk scanLogin");
        Start.await("toast 二维码无效，请扫描正确的二维码", 2000);
    }
}
