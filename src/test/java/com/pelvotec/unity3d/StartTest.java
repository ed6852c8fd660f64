/*
 * Runs the app's start path: the application class, SDK init, the first-start dialog across
 * background and foreground, player consent, then the exit dialog's cancel. Commands go through
 * Start, and settle lets posted work run before each check.
 */
package com.pelvotec.unity3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.dradevan.base.PowerBase;
import com.tencent.bugly.crashreport.CrashReport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void startsAndSdkEventsReachUnity() throws Exception {
        MainActivity activity = Start.launch();
        assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);
        activity.InitSDK();
        Start.settle();
        // InitSDK hands the activity to the SDK base, which later dialogs and callbacks rely on.
        assertSame(activity, PowerBase.mActivity);
        View agree = Start.find("tv_agree");
        Start.command("background"); // the open dialog hides while the game is away and is back with it
        Start.settle();
        assertFalse(agree.isShown());
        Start.command("foreground");
        Start.settle();
        assertTrue(agree.isShown());
        Start.command("tap tv_agree"); // FirstStartDialog: the player agrees, the SDK gets ready (300)
        Start.settle();
        assertTrue(activity.IsSdkInitialized());
        // The Bugly app id comes from the app's configuration, and the CrashReport stub records
        // whatever id initCrashReport received.
        assertEquals("YOUR_BUGLY_APP_ID", CrashReport.initAppId);

        // exitGame shows a confirm dialog, and tapping its cancel view should send
        // OnAwExitGameCancel to the engine.
        activity.exitGame();
        Start.settle();
        Start.command("tap tv_cancel");
        Start.await("UnitySendMessage GameEngine OnNorviTorCallback OnAwExitGameCancel,", 2000);
    }
}
