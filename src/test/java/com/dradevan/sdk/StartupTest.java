package com.dradevan.sdk;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dradevan.base.net.Api;
import com.pelvotec.unity3d.MainActivity;
import com.pelvotec.unity3d.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;

/** Startup with a failed and retried config fetch, the privacy agreement, then 300 (and 301). */
@RunWith(RobolectricTestRunner.class)
public class StartupTest {

    @Test
    public void retriedConfigThenAgreeReachesGame() throws Exception {
        MainActivity activity = Start.launch();
        activity.InitSDK();
        String live = Api.DRADEVAN_DOMAIN;
        try (ServerSocket closed = new ServerSocket(0)) {
            Api.DRADEVAN_DOMAIN = "http://127.0.0.1:" + closed.getLocalPort() + "/"; // the server is down
        }
        Start.await("dialog com.dradevan.sdk.ui.dialog.RegainSdkConfigDialog", 8000);

        Api.DRADEVAN_DOMAIN = live; // the server is back
        Start.command("tap tv_regain");
        Start.await("dialog com.dradevan.sdk.ui.dialog.FirstStartDialog", 8000);
        Start.command("tap tv_reject");
        Start.await("dialog com.dradevan.sdk.ui.dialog.RejectTipDialog", 2000);
        Start.command("tap tv_agree"); // back to the agreement
        Start.command("tap tv_agree");
        Start.settle();
        assertTrue(activity.IsSdkInitialized());
        assertTrue(Start.server.reports().stream().anyMatch(r -> "sys.startup".equals(r.getString("event_id"))));

        // refusing the agreement (reopened from the game) tells the game at once: 301
        Start.command("sdk showPrivacyDialog");
        Start.settle();
        Start.command("tap tv_reject");
        Start.step(50);
        Start.command("tap tv_reject"); // RejectTipDialog: exit (the process ends 2 s later)
        assertFalse(activity.IsSdkInitialized());
    }
}
