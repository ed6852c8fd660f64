package com.pelvotec.unity3d;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import com.pelvotec.unity3d.AdapterStateChangeListener.NetworkState;
import com.pelvotec.unity3d.AdapterStateChangeListener.TransportType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NetworkMonitorTest {
    static final String CHANGED = "UnitySendMessage GameEngine OnNorviTorCallback OnConnectionChanged,";

    /** A network coming (with internet) or going (without) through the ConnectivityManager shadow. */
    static Network wifi(MainActivity activity, boolean internet) {
        Network wifi = ShadowNetwork.newInstance(7);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_RESTRICTED);
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_TRUSTED);
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VPN);
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VCN_MANAGED);
        if (internet) shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setNetworkCapabilities(wifi, caps);
        Start.settle();
        return wifi;
    }

    @Test
    public void monitorSendsConnectionChanges() throws Exception {
        MainActivity activity = Start.launch();
        activity.startMonitor();
        Start.lines.clear();
        wifi(activity, true);
        assertEquals(NetworkState.Ok.ordinal(), activity.getNetState(TransportType.Wifi.ordinal()));
        assertEquals(NetworkState.Closed.ordinal(), activity.getNetState(TransportType.Cell.ordinal()));
        wifi(activity, false);
        assertEquals(NetworkState.Closed.ordinal(), activity.getNetState(TransportType.Wifi.ordinal()));
        activity.stopMonitor();

        List<String> changes = new ArrayList<>();
        for (String line : Start.lines) if (line.startsWith(CHANGED)) changes.add(line.substring(CHANGED.length()));
        assertEquals("[{\"netType\": 1, \"state\": 2}, {\"netType\": 1, \"state\": 1}, "
                + "{\"netType\": 2, \"state\": 1}, {\"netType\": 1, \"state\": 1}]", changes.toString());
        assertEquals(NetworkState.Closed.ordinal(), activity.getNetState(TransportType.Wifi.ordinal()));
    }
}
