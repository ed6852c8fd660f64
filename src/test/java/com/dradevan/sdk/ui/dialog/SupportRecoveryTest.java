/*
 * Registers a fresh account and logs out, so the device has a saved account, then opens the
 * support centre from the login screen. The test goes through the FAQ and the
 * find-account-on-this-device path, which must list the new account and fill it in on the login
 * screen. It then sends a find-password request with identity details and a gallery photo, and
 * checks the request the server stored, field by field and down to the photo's bytes.
 */
package com.dradevan.sdk.ui.dialog;

import static com.dradevan.sdk.ui.dialog.SupportSteps.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.BitmapFactory;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pelvotec.unity3d.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

/** The support centre's FAQ, find account on this device, and a find-password request with a photo. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // real image coding: the server gets a real JPEG
public class SupportRecoveryTest {

    @Test
    public void faqFindAccountAndFindPassword() throws Exception {
        String name = "sp" + System.nanoTime() % 100_000_000L;
        Start.launch().InitSDK();
        Start.settle();
        // The second tv_register tap sends the form; logging out and tapping tv_add returns to a
        // login screen where tv_question opens the support centre.
        run("tap tv_agree", "sdk startLogin", "tap rl_login_type", "tap tv_register", "type et_account " + name,
                "type et_pw abc12345", "tap iv_select", "tap tv_register", "sdk logout", "tap tv_add", "tap tv_question");
        Start.await("dialog com.dradevan.sdk.ui.dialog.SupportCenterDialog [客服中心, 常见问题, 忘记密码怎么办？", 1000);

        run("tap rl_forget_account", "tap rl_way_device");
        Start.await("dialog com.dradevan.sdk.ui.dialog.FindAccountDeviceDialog [在玩设备找回, 以下是在本设备上登录过的账号, " + name, 1000);
        run("tap tv_go_login");
        // Going to login from the device list fills the chosen account name into the login field.
        assertEquals(name, ((TextView) Start.find("et_account")).getText().toString());

        // The photo is written to the gallery before rl_pick_photo, so the picker has something to
        // return.
        photoInGallery();
        run("tap tv_forget_account", "tap rl_forget_password", "tap rl_way_auth", "type et_name 张三",
                "type et_idcard 11010519491231002X", "type et_phone 13812345678", "tap rl_pick_photo", "tap tv_submit");
        Start.await("dialog com.dradevan.sdk.ui.dialog.SupportSubmitSuccessDialog", 1000);
        List<JSONObject> requests = Start.server.state.supportRequests;
        JSONObject request = requests.get(requests.size() - 1);
        // The stored request pairs the form's values this way: content holds the phone, phone
        // holds the id card and qq holds the name.
        assertArrayEquals(new Object[]{1, "2", "13812345678", "11010519491231002X", "张三"}, new Object[]{request.get("type"),
                request.get("scene"), request.get("content"), request.get("phone"), request.get("qq")});
        byte[] photo = (byte[]) request.get("file");
        assertNotNull(BitmapFactory.decodeByteArray(photo, 0, photo.length)); // the picked photo, as a JPEG
    }
}
