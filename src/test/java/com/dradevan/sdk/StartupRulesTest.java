/*
 * Sets is_privacy to 0 and puts a type-2 notice in the app config before InitSDK. It then checks
 * that the NoticeDialog keeps the SDK uninitialised until its confirm is tapped. Once confirmed,
 * the SDK is initialised, and no FirstStartDialog line was ever recorded, so no agreement was
 * asked.
 */
package com.dradevan.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dradevan.base.util.Kits;
import com.pelvotec.unity3d.MainActivity;
import com.pelvotec.unity3d.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.State;

/** Startup branches: a config that asks no agreement, and a notice that holds startup until confirmed. */
@RunWith(RobolectricTestRunner.class)
public class StartupRulesTest {

    @Test
    public void noticeHoldsStartupWithoutAgreement() throws Exception {
        MainActivity activity = Start.launch();
        State.App app = Start.server.app(Kits.getAppMetaData("AW_APP_ID"));
        // This is set before InitSDK, so the config the SDK fetches already carries it.
        app.gameBasic.put("is_privacy", 0);
        JSONObject notice = new JSONObject();
        notice.put("title", "维护公告");
        notice.put("content", "服务器维护完成，请确认后继续。");
        notice.put("type", 2); // confirm: go on with the permissions
        app.config.put("notice", notice);
        activity.InitSDK();
        Start.await("dialog com.dradevan.sdk.ui.dialog.NoticeDialog", 8000);
        assertEquals("维护公告", ((TextView) Start.find("tv_title")).getText().toString());
        // The notice is waiting, so the SDK is not yet initialised.
        assertFalse(activity.IsSdkInitialized());

        Start.command("tap tv_confirm");
        Start.settle();
        assertTrue(activity.IsSdkInitialized());
        // The recorded lines are searched for any FirstStartDialog, not only the latest one.
        assertFalse(Start.lines.stream().anyMatch(l -> l.startsWith("dialog com.dradevan.sdk.ui.dialog.FirstStartDialog")));
    }
}
