/*
 * Checks that the network monitor reports transport changes to the game engine. The test starts
 * the monitor and lets the device's Wi-Fi answer. It then turns Wi-Fi off and cellular on and
 * checks the per-transport state read back through getNetState. Finally it compares every
 * OnConnectionChanged message sent after launch with an exact ordered list.
 */
package com.pelvotec.unity3d;

import static org.junit.Assert.assertEquals;

import com.pelvotec.unity3d.AdapterStateChangeListener.NetworkState;
import com.pelvotec.unity3d.AdapterStateChangeListener.TransportType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NetworkMonitorTest {
    /**
     * Each captured engine message starting with this prefix is one connection change, and its
     * JSON argument follows the prefix.
     */
    static final String CHANGED = "UnitySendMessage GameEngine OnNorviTorCallback OnConnectionChanged,";

    @Test
    public void monitorSendsConnectionChanges() throws Exception {
        MainActivity activity = Start.launch();
        // Clearing the lines here leaves out anything captured during launch, so the comparison
        // below counts only changes caused after startMonitor.
        Start.lines.clear();
        activity.startMonitor();
        Start.settle(); // the device's Wi-Fi, on at start, answers the request
        assertEquals(NetworkState.Ok.ordinal(), activity.getNetState(TransportType.Wifi.ordinal()));
        assertEquals(NetworkState.Closed.ordinal(), activity.getNetState(TransportType.Cell.ordinal()));
        Start.command("network wifi off");
        Start.command("network cell on");
        Start.settle();
        assertEquals(NetworkState.Closed.ordinal(), activity.getNetState(TransportType.Wifi.ordinal()));
        assertEquals(NetworkState.Ok.ordinal(), activity.getNetState(TransportType.Cell.ordinal()));
        // The state assertion after this call shows that the last reported Wi-Fi state stays
        // readable once the monitor is stopped.
        activity.stopMonitor();

        List<String> changes = new ArrayList<>();
        // Cutting off the prefix keeps only the JSON payload, in arrival order, so the list can be
        // compared as text.
        for (String line : Start.lines) if (line.startsWith(CHANGED)) changes.add(line.substring(CHANGED.length()));
        // The list's toString must match exactly, so both the number of events (five) and their
        // order matter, not only the final states.
        assertEquals("[{\"netType\": 1, \"state\": 2}, {\"netType\": 1, \"state\": 1}, {\"netType\": 2, \"state\": 2}, "
                + "{\"netType\": 2, \"state\": 1}, {\"netType\": 1, \"state\": 1}]", changes.toString());
        assertEquals(NetworkState.Closed.ordinal(), activity.getNetState(TransportType.Wifi.ordinal()));
    }
}
