/*
 * Starts the game with an Events receiver registered before the privacy agreement. It checks that
 * the device's OAID reached that receiver as event 304, was stored by the server for a device, and
 * is what the game's getOAID prints. It also checks the emulator answer and that the channel id
 * and channel type come from the manifest meta-data.
 */
package com.dradevan.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dradevan.base.Constants;
import com.dradevan.base.util.Kits;
import com.dradevan.external.DradeVan;
import com.pelvotec.unity3d.MainActivity;
import com.pelvotec.unity3d.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The device's OAID reaches the game (304, getOAID) and the server; emulator and channel answers. */
@RunWith(RobolectricTestRunner.class)
public class OaidDeviceTest {

    @Test
    public void oaidReachesGameAndServerChannelIsTheManifests() throws Exception {
        MainActivity activity = Start.launch();
        activity.InitSDK();
        // The receiver is registered before agreeing, so the 304 event sent during start-up is
        // caught.
        GameServices.Events game = new GameServices.Events();
        Start.settle();
        Start.command("tap tv_agree");
        Start.settle();

        String oaid = Constants.OAID;
        assertFalse(oaid.startsWith("norvitor")); // not the random stand-in id made while none is known
        assertTrue(game.got.contains("304 " + oaid));
        assertTrue(Start.server.state.deviceOaids.containsValue(oaid));
        Start.command("unity getOAID");
        // getOAID's return value is printed as a line beginning "-> ".
        assertTrue(Start.lines.contains("-> " + oaid));

        DradeVan sdk = DradeVan.getInstance();
        assertFalse(sdk.isEmulator(activity));
        // getRealChannelId must return the AW_CHANNEL_ID meta-data unchanged.
        assertEquals(Kits.getAppMetaData("AW_CHANNEL_ID"), sdk.getRealChannelId());
        assertEquals("0", Kits.getAppMetaData("AW_SDK_CHANNEL_TYPE"));
        assertEquals("", sdk.getChannelType()); // type "0": no channel SDK
    }
}
