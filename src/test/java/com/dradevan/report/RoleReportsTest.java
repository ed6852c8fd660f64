/*
 * Logs a new player in by phone code, then has the game enter a server, create a role and report a
 * level-up, and runs the activation report as a later start would. The reports received from index
 * from onward are copied from the server's list. only() checks that each expected event id appears
 * exactly once, so a missing or repeated report fails the test.
 */
package com.dradevan.report;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONObject;
import com.dradevan.base.present.PowerReportPresent;
import com.pelvotec.unity3d.MainActivity;
import com.pelvotec.unity3d.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import server.SdkServer;

/** Role reports reach the server as sdk events; the activation report goes once per install. */
@RunWith(RobolectricTestRunner.class)
public class RoleReportsTest {

    @Test
    public void roleReportsReachServerAndActivationGoesOnce() throws Exception {
        MainActivity activity = Start.launch();
        // The server's report list is shared with earlier tests, so its size before InitSDK marks
        // where this test's reports begin.
        int from = Start.server.reports().size();
        activity.InitSDK();
        Start.settle();
        Start.command("tap tv_agree");
        Start.settle();
        String mobile = "137" + SdkServer.randomDigits(8);
        for (String c : new String[]{"sdk startLogin", "type et_phone " + mobile, "tap iv_select", "tap get_code"}) {
            Start.command(c);
            Start.settle();
        }
        Start.command("type et_phone_code " + Start.server.lastCode(mobile));
        Start.command("tap tv_login");
        Start.settle();
        // The token read here must match the one sent with sys.entersvr.
        String token = Start.server.account(mobile).token;

        Start.command("unity enterGameMain s7 r1001");
        Start.command("sdk createRole {\"role_id\":\"r1001\",\"role_name\":\"Knight\",\"server_id\":\"s7\",\"game_level\":3}");
        // The level-up time 1700000000 comes back below as newrole_time in sys.userset.
        Start.command("unity dataReport r1001 levelup 1700000000 {}");
        PowerReportPresent.activeReport(); // as the next start of this install does
        Start.settle();

        // subList is a view of the server's list, so it is copied to fix the set of reports being
        // checked.
        List<JSONObject> got = new ArrayList<>(Start.server.reports().subList(from, Start.server.reports().size()));
        JSONObject enter = only(got, "sys.entersvr"), role = only(got, "sys.newrole"), set = only(got, "sys.userset");
        assertEquals(token, enter.getString("token"));
        assertEquals("s7", enter.getJSONObject("properties").getString("server_id"));
        assertEquals("r1001", enter.getJSONObject("properties").getString("role_id"));
        assertEquals("Knight", role.getJSONObject("properties").getString("role_name"));
        assertEquals(3, role.getJSONObject("properties").getIntValue("game_level"));
        assertEquals(1700000000L, set.getJSONObject("properties").getLongValue("newrole_time"));
        // Even though activeReport ran again after start-up, exactly one sys.activate must be
        // found.
        only(got, "sys.activate");
    }

    /**
     * Collects the reports whose event_id equals eventId. Unless exactly one matched, it fails
     * with a message listing all reports; otherwise it returns that one.
     */
    private static JSONObject only(List<JSONObject> reports, String eventId) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject r : reports) if (eventId.equals(r.getString("event_id"))) found.add(r);
        assertEquals(eventId + " in " + reports, 1, found.size());
        return found.get(0);
    }
}
