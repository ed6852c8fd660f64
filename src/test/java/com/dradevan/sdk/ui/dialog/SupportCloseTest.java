package com.dradevan.sdk.ui.dialog;

import static com.dradevan.sdk.ui.dialog.SupportSteps.run;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.pelvotec.unity3d.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Closing the support centre goes back to the login dialog before a login, and to the game after it. */
@RunWith(RobolectricTestRunner.class)
public class SupportCloseTest {

    @Test
    public void closeGoesBackToLoginThenToTheGame() throws Exception {
        Start.launch().InitSDK();
        Start.settle();
        run("tap tv_agree", "sdk startLogin", "tap tv_forget_account", "tap iv_close"); // the support centre closed the login dialog
        assertTrue(Start.find("tv_forget_account").isShown());

        run("tap iv_select", "tap 快速游戏", "tap float_ball", "tap 客服", "tap iv_close");
        Start.await("OnAwLoginSuccess", 0);
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
    }
}
