package com.dradevan.sdk.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dradevan.base.callback.EventReceiver;
import com.dradevan.base.callback.Subscribe;
import com.dradevan.base.util.Kits;
import com.dradevan.base.util.download.DownloadDbHelper;
import com.dradevan.base.util.download.InstallApkUtil;
import com.dradevan.external.DradeVan;
import com.pelvotec.unity3d.MainActivity;
import com.pelvotec.unity3d.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Properties;

/** A forced update offered at startup is downloaded and handed to the installer. */
@RunWith(RobolectricTestRunner.class)
public class VersionUpdateTest {

    /** The build's own aapt-made package: an apk the package manager can read. */
    static byte[] apk() throws Exception {
        // The build puts test_config.properties on the test classpath, and its
        // android_resource_apk entry names the processed resource package on disk.
        Properties p = new Properties();
        try (InputStream in = VersionUpdateTest.class.getResourceAsStream("/com/android/tools/test_config.properties")) {
            p.load(in);
        }
        return Files.readAllBytes(Paths.get(p.getProperty("android_resource_apk")));
    }

    @Test
    public void forcedUpdateDownloadsAndInstalls() throws Exception {
        MainActivity activity = Start.launch();
        String[] version = new String[1];
        // The receiver stores the JSON of event 315 so that the fields of the offered version can
        // be checked after the dialog opens.
        DradeVan.getInstance().registerSdkEventReceiver(new EventReceiver() {
            @Subscribe(315)
            public void onVersion(String json) {
                version[0] = json;
            }
        });
        byte[] apk = apk();
        // The true flag makes the version forced, which the event reports as is_force 1.
        Start.server.publishVersion(Kits.getAppMetaData("AW_APP_ID"), "1.0.1", "修复若干问题", true, apk);
        activity.InitSDK();
        Start.await("dialog com.dradevan.sdk.ui.dialog.FirstStartDialog", 8000);
        Start.command("tap tv_agree");
        Start.await("dialog com.dradevan.sdk.ui.dialog.VersionUpdateDialog", 8000);
        JSONObject data = JSON.parseObject(version[0]);
        assertEquals("1.0.1", data.getString("max_version"));
        assertEquals(1, data.getIntValue("is_force"));
        // The dialog shows the version name with a "v" prefix.
        assertEquals("v1.0.1", ((TextView) Start.find("tv_version_name")).getText().toString());

        Start.command("tap tv_update");
        Start.await("dialog com.dradevan.sdk.ui.dialog.PermissionExplain", 2000);
        Start.command("tap tv_confirm");
        // The progress layout is visible right after confirming, before any settling lets the
        // download finish.
        assertEquals(View.VISIBLE, Start.find("layout_percent").getVisibility()); // progress shown
        Start.settle();

        // downloaded in full and handed to the installer, which first asks for the install-unknown-apps right
        File file = new File(InstallApkUtil.APK_FILE_PATH);
        assertEquals("game_1.0.1.apk", file.getName());
        // The saved progress equals the apk's length only after a full download.
        assertEquals(apk.length, new DownloadDbHelper(activity).findProgressByFileName(file.getName()).getProgress());
        assertEquals("立即安装", ((TextView) Start.find("tv_update")).getText().toString());
        assertTrue(activity.getPackageManager().canRequestPackageInstalls()); // the device user allowed it
        // The installer line ends with the downloaded file's name, so the URI points at that file.
        assertTrue(Start.await("installer content://", 1000).endsWith("/" + file.getName()));

        // a forced update can't be skipped: the other button opens the support centre over it and the SDK stays not ready
        View update = Start.find("tv_update");
        Start.command("tap tv_cancel_or_service");
        Start.await("dialog com.dradevan.sdk.ui.dialog.SupportCenterDialog", 8000);
        // The update button is still shown under the support centre, so the update dialog stayed
        // open.
        assertTrue(update.isShown());
        assertFalse(activity.IsSdkInitialized());
    }
}
