/*
 * Checks how the custom-event upload treats the stored list of per-user pending events once it
 * holds more than 50 users. After SDK init and a saved logged-in user, the test writes 51 old
 * entries straight into storage. It fires a customReport tagged with a random value, then steps
 * the clock in 100 ms steps until the mock server gets the batch holding that tag. The batch's
 * size, its first entry and its last entry show what was dropped and what was added.
 */
package pwr.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dradevan.base.bean.LoginResultBean;
import com.dradevan.base.util.MMKVUtils;
import com.dradevan.report.bean.EventV3Data;
import com.pelvotec.unity3d.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import server.SdkServer;

/** The pending-event rules the custom-event upload rests on. */
@RunWith(RobolectricTestRunner.class)
public class PendingEventsTest {

    /** With more than 50 stored users the oldest five go, and the new event is still stored and uploaded. */
    @Test
    public void pastFiftyUsersTheEventIsKept() throws Exception {
        Start.launch().InitSDK();
        Start.settle();
        LoginResultBean.DataBean user = new LoginResultBean.DataBean();
        user.uid = 7;
        // Random account and token keep this user distinct from any user saved by other tests.
        user.account = "aw" + SdkServer.randomDigits(9);
        user.token = SdkServer.randomHex(32);
        MMKVUtils.saveUserInfo(user);
        List<EventV3Data> users = new ArrayList<>();
        // 51 entries, old0 to old50, puts the list one past the 50-user limit before the new event
        // arrives.
        for (int i = 0; i < 51; i++) {
            EventV3Data entry = new EventV3Data();
            entry.user_id = "old" + i;
            entry.events = new ArrayList<>();
            users.add(entry);
        }
        // Writing JSON under the storage key makes the SDK read these entries as users that
        // already have pending events.
        MMKVUtils.kv.putString("aw_sdk_sp_user_event_v3", JSON.toJSONString(users));

        String tag = SdkServer.randomHex(8);
        Start.command("sdk customReport {\"event_name\":\"open_shop\",\"event_properties\":{\"tag\":\"" + tag + "\"}}");

        JSONArray sent = null;
        // The loop stops at the first matching batch or after 150 steps (15 seconds of stepped
        // time).
        for (long t = 0; sent == null && t < 15000; t += 100) {
            Start.step(100);
            // The random tag picks out this event's batch and skips any batch uploaded earlier.
            for (Object batch : Start.server.eventBatches()) if (JSON.toJSONString(batch).contains(tag)) sent = (JSONArray) batch;
        }
        assertNotNull("the event was not uploaded", sent);
        // 51 old entries plus the new user make 52; dropping the oldest five (old0 to old4) leaves
        // 47.
        assertEquals(47, sent.size());
        assertEquals("old5", sent.getJSONObject(0).getString("user_id"));
        JSONObject last = sent.getJSONObject(46);
        // The new entry is keyed by the user's account, not by uid 7, and it comes last at index
        // 46.
        assertEquals(user.account, last.getString("user_id"));
        assertEquals("open_shop", last.getJSONArray("events").getJSONObject(0).getString("event_id"));
    }
}
