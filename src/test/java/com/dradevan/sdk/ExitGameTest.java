/*
 * Calls exit and cancels it, then waits for the cancel callback sent to GameEngine. It then
 * presses back twice in quick succession, counting the ExitGameDialog lines printed, and confirms
 * to get the success callback.
 */
package com.dradevan.sdk;

import static org.junit.Assert.assertEquals;

import android.view.KeyEvent;

import com.pelvotec.unity3d.MainActivity;
import com.pelvotec.unity3d.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** exit() asks the player; cancel tells the game 303, and a double back press then confirm 302. */
@RunWith(RobolectricTestRunner.class)
public class ExitGameTest {

    @Test
    public void cancelThenDoubleBackAndConfirm() throws Exception {
        MainActivity activity = Start.launch();
        activity.InitSDK();
        Start.settle();

        Start.command("sdk exit");
        Start.settle();
        Start.command("tap tv_cancel");
        // The callback reaches object GameEngine, method OnNorviTorCallback, with the event name
        // before the comma.
        Start.await("UnitySendMessage GameEngine OnNorviTorCallback OnAwExitGameCancel,", 2000);

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back); // a single press only arms the exit
        Start.step(100);
        // The count of 1 comes from the exit() call above; it is unchanged, so the first press
        // opened nothing.
        assertEquals(1, exitDialogs());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        Start.settle();
        // A second press 100 ms after the first opens the dialog again.
        assertEquals(2, exitDialogs());
        Start.command("tap tv_confirm");
        Start.await("UnitySendMessage GameEngine OnNorviTorCallback OnAwExitGameSuccess,", 2000);
    }

    /**
     * Counts every printed ExitGameDialog line, including those printed earlier in the test.
     */
    private static long exitDialogs() {
        return Start.lines.stream().filter(l -> l.startsWith("dialog com.dradevan.sdk.ui.dialog.ExitGameDialog")).count();
    }
}
