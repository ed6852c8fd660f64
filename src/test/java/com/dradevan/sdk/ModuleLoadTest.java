package com.dradevan.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;

import com.dradevan.base.Constants;
import com.dradevan.base.net.Api;
import com.dradevan.base.util.ResourceUtil;
import com.dradevan.external.DradeVan;
import com.dradevan.sdk.ui.dialog.DialogManage;
import com.dradevan.sdk.ui.dialog.FirstStartDialog;
import com.dradevan.sdk.ui.dialog.MainLoginDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.time.Duration;

import server.SdkServer;

/**
 * With com.dradevan.sdk in the build, the game's calls through com.dradevan.external.DradeVan
 * reach DradeVanImpl (no validator mode), and startLogin goes on through LoginPresent to the login
 * screen once the SDK has started against the stand-in server. The game's own calls are made here,
 * so the plain Application is used.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ModuleLoadTest {

    @Test
    public void sdkModuleLoadsAndStartLoginOpensTheLoginScreen() throws Exception {
        // The validator probe runs afresh here (another test may have cached its answer).
        Field probe = DradeVan.class.getDeclaredField("testMode");
        probe.setAccessible(true);
        probe.set(null, null);
        DradeVan sdk = DradeVan.getInstance();
        Application app = RuntimeEnvironment.getApplication();

        sdk.initApplication(app);
        Api.DRADEVAN_DOMAIN = SdkServer.shared(Constants.APP_ID).url();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        sdk.init(activity);

        assertEquals(false, probe.get(null));
        assertSame(activity.getWindow().getDecorView(), com.dradevan.sdk.DradeVan.parentLayout);
        assertEquals(ModuleInfo.VERSION_NAME, Constants.COMMON_VERSION_NAME);

        sdk.startLogin();
        // The first start asks for the privacy agreement; agreeing lets the start-up finish.
        Dialog first = waitForDialog(FirstStartDialog.class.getName());
        first.findViewById(ResourceUtil.getId(activity, "tv_agree")).performClick();
        waitForDialog(MainLoginDialog.class.getName());
        assertTrue(DialogManage.isShowDialog(MainLoginDialog.class.getName()));
    }

    private static Dialog waitForDialog(String className) throws Exception {
        for (int i = 0; i < 200; i++) {
            Thread.sleep(50);
            ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(50));
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && className.equals(d.getClass().getField("className").get(d))) return d;
            }
        }
        throw new AssertionError("no " + className + " shown");
    }
}
