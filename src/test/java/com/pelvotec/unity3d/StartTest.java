package com.pelvotec.unity3d;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.dradevan.base.PowerBase;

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
        assertSame(activity, PowerBase.mActivity);

        activity.exitGame();
        Start.settle();
        Start.command("tap tv_cancel");
        Start.await("UnitySendMessage GameEngine OnNorviTorCallback OnAwExitGameCancel,", 2000);
    }
}
