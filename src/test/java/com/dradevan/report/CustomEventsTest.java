/*
 * Logs a new player in by phone code and makes the server refuse one event upload. It then sends
 * one custom event from the game side and one through the SDK, both tagged with a random hex
 * string. Time then advances in 100 ms steps for up to 20 s while every uploaded batch is scanned
 * for an entry containing the tag. The test checks that both events arrived together, in order,
 * under the logged-in account.
 */
package com.dradevan.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelvotec.unity3d.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.SdkServer;

/** Custom events are stored and uploaded in a batch; a refused upload keeps them for the next. */
@RunWith(RobolectricTestRunner.class)
public class CustomEventsTest {

    @Test
    public void customEventsGoUpInOneBatchAfterARefusedUpload() throws Exception {
        Start.launch().InitSDK();
        Start.settle();
        Start.command("tap tv_agree");
        Start.settle();
        String mobile = "136" + SdkServer.randomDigits(8);
        // Each command settles before the next, since each needs the UI left by the one before;
        // lastCode then reads the code the server issued for this number.
        for (String c : new String[]{"sdk startLogin", "type et_phone " + mobile, "tap iv_select", "tap get_code"}) {
            Start.command(c);
            Start.settle();
        }
        Start.command("type et_phone_code " + Start.server.lastCode(mobile));
        Start.command("tap tv_login");
        Start.settle();

        // One upload is to be refused; the later assertion that this count is back to 0 shows the
        // refusal was used up.
        Start.server.failEventUploads = 1;
        String tag = SdkServer.randomHex(8);
        // The random tag lets the search below pick out only this test's events among batches that
        // other tests left on the same server.
        Start.command("unity dataReport r1 custom 0 {\"event_name\":\"open_shop\",\"event_properties\":{\"tag\":\"" + tag + "\"}}");
        Start.command("sdk customReport {\"event_name\":\"buy_item\",\"event_properties\":{\"tag\":\"" + tag + "\",\"gems\":60}}");

        JSONObject user = null;
        // The loop stops at the first step that finds a matching entry, or after 200 steps; if
        // nothing came, user stays null and the assertion below names the failure.
        for (long t = 0; user == null && t < 20000; t += 100) {
            Start.step(100);
            for (Object batch : Start.server.eventBatches()) {
                for (Object entry : (JSONArray) batch) {
                    if (JSON.toJSONString(entry).contains(tag)) user = (JSONObject) entry;
                }
            }
        }
        assertNotNull("no batch with the events", user);
        assertEquals(0, Start.server.failEventUploads);
        assertEquals(Start.server.account(mobile).account, user.getString("user_id"));
        JSONArray events = user.getJSONArray("events");
        // Two events in one entry, open_shop first, show that the refused upload kept the
        // game-side event and sent it with the SDK one.
        assertEquals(2, events.size());
        assertEquals("open_shop", events.getJSONObject(0).getString("event_id"));
        assertEquals("buy_item", events.getJSONObject(1).getString("event_id"));
        assertEquals(60, events.getJSONObject(1).getJSONObject("properties").getIntValue("gems"));
    }
}
