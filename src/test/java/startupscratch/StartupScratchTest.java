package startupscratch;

import com.pelvotec.unity3d.Start;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartupScratchTest {
    @Test
    public void t() throws Exception {
        Start.launch();
        com.dradevan.sdk.ui.dialog.PrivacyTipDialog.show("", "account");
        Start.settle();
        Start.command("screen");
        Start.command("tap tv_reject");
        com.dradevan.sdk.ui.dialog.PhotoPermissionTipDialog.show();
        Start.settle();
        Start.command("screen");
    }
}
