/*
 * Checks the activity's device queries against shadowed system services. The network type follows
 * the active network, the carrier name follows the SIM operator code, and the SDK app id comes
 * from the manifest.
 */
package com.pelvotec.unity3d;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {
    @Test
    public void answersFromDeviceAndManifest() throws Exception {
        MainActivity activity = Start.launch();
        ConnectivityManager cm = activity.getSystemService(ConnectivityManager.class);
        // A connected Wi-Fi network reports "WIFI"; a mobile network of subtype LTE reports "4G";
        // no active network reports "unknow".
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals("WIFI", activity.GetNetworkType());
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
        assertEquals("4G", activity.GetNetworkType());
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals("unknow", activity.GetNetworkType());

        // Operator code 46001 must map to the expected carrier name, while 31026 has no mapping
        // and falls back to "unknow".
        shadowOf(activity.getSystemService(TelephonyManager.class)).setSimOperator("46001");
        assertEquals("中国联通", activity.getProvidersName());
        shadowOf(activity.getSystemService(TelephonyManager.class)).setSimOperator("31026");
        assertEquals("unknow", activity.getProvidersName());

        // Both getters must return the same id, the one read from the manifest.
        assertEquals("pelvotec_unity3d", activity.GetSDKAppId());
        assertEquals("pelvotec_unity3d", activity.GetSDKAppIdWithManifest());
    }
}
