/*
 * Logs in, registers an Events receiver, saves level=12, then reads back level and a key that was
 * never saved. It checks the events received, in order, and the value stored on the account.
 */
package com.dradevan.sdk;

import static org.junit.Assert.assertEquals;

import com.pelvotec.unity3d.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import server.State;

/** The game saves a value and reads it back (313, 312); a key never saved reads "". */
@RunWith(RobolectricTestRunner.class)
public class GameDataTest {

    @Test
    public void savedValueReadsBackUnsavedKeyReadsEmpty() throws Exception {
        State.Account player = GameServices.login();
        // The receiver is registered only now, so got holds just the events from the commands
        // below.
        GameServices.Events game = new GameServices.Events();

        Start.command("sdk saveGameData level 12");
        Start.settle();
        Start.command("sdk getGameData level");
        Start.settle();
        Start.command("sdk getGameData never_saved");
        Start.settle();

        // Saving reports 313 with result 1; each read reports 312 as key=value, and the unsaved
        // key gives an empty value.
        assertEquals(Arrays.asList("313 level 1", "312 level=12", "312 never_saved="), game.got);
        assertEquals("12", player.gameData.get("level"));
    }
}
