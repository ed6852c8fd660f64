package com.dradevan.sdk.ui.dialog;

import static com.dradevan.sdk.ui.dialog.SupportSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;

import com.pelvotec.unity3d.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * A refused album permission shows the album tip (and later taps go straight to it); a find-password request
 * without a photo stays on the device; one the server refuses shows why.
 */
@RunWith(RobolectricTestRunner.class)
public class SupportRulesTest {

    @Test
    public void refusedAlbumNoPhotoAndBadPhone() throws Exception {
        Start.launch().InitSDK();
        Start.settle();
        run("tap tv_agree", "sdk startLogin", "tap tv_question", "tap rl_forget_password", "tap rl_way_auth",
                "permissions deny", "tap rl_pick_photo", "tap tv_reject", "tap rl_pick_photo", "tap tv_reject");
        assertEquals(1, count("permission denied")); // once refused, the album tip shows without asking again
        assertEquals(2, count("dialog com.dradevan.sdk.ui.dialog.PhotoPermissionTipDialog"));

        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE); // in the settings
        run("type et_name 张三", "type et_idcard 11010519491231002X", "type et_phone 13812345678", "tap tv_submit");
        run("tap rl_pick_photo", "tap tv_submit"); // the gallery has no photo: the player backs out
        assertEquals(2, count("toast 请上传身份证照片"));

        photoInGallery();
        run("tap rl_pick_photo", "type et_phone 1381234567x", "tap tv_submit"); // eleven characters pass the device's check
        Start.await("toast 手机号格式不正确", 1000);
        assertTrue(Start.server.state.supportRequests.isEmpty());
        assertEquals(0, count("dialog com.dradevan.sdk.ui.dialog.SupportSubmitSuccessDialog"));
    }

    private static long count(String start) {
        synchronized (Start.lines) {
            return Start.lines.stream().filter(l -> l.startsWith(start)).count();
        }
    }
}
