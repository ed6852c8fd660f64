/*
 * Checks two rules the version update rests on. The first is that a download resumes from the
 * progress row saved for its file name, but starts over when that file is gone. The second is that
 * a package the platform cannot read as an apk is refused with a toast, and no installer is
 * started. The download helper runs the SDK's DownloadManager directly and waits on its success
 * callback, while the second test goes through the real update dialog.
 */
package com.dradevan.sdk.ui.dialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.TextView;

import com.dradevan.base.bean.ProgressBean;
import com.dradevan.base.util.Kits;
import com.dradevan.base.util.download.DownloadDbHelper;
import com.dradevan.base.util.download.DownloadManager;
import com.pelvotec.unity3d.MainActivity;
import com.pelvotec.unity3d.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import server.SdkServer;

/** Rules the version update rests on: resumed downloads, and a package that isn't an apk. */
@RunWith(RobolectricTestRunner.class)
public class VersionUpdateRulesTest {

    @Test
    public void downloadResumesFromSavedProgress() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // These are real apk bytes, so the fetched file can be compared byte for byte.
        byte[] apk = VersionUpdateTest.apk();
        String url = SdkServer.shared(Kits.getAppMetaData("AW_APP_ID"))
                .publishVersion(Kits.getAppMetaData("AW_APP_ID"), "1.0.2", "", false, apk).getString("down_link");
        // The file name follows game_<version>.apk, which is the name the saved progress row is
        // looked up by.
        File file = new File(app.getCacheDir(), "game_1.0.2.apk");
        // For example, an apk of 10 bytes gives half = 5, and only bytes 5 to 9 should be fetched.
        int half = apk.length / 2;
        Files.write(file.toPath(), new byte[half]); // an earlier run stopped half way (marked with zeros)
        ProgressBean saved = new ProgressBean();
        saved.setFileName(file.getName());
        saved.setPath(file.getPath());
        // The row records half of the full size, which is where the download should pick up again.
        saved.setProgress(half);
        saved.setSize(apk.length);
        new DownloadDbHelper(app).insertOrReplace(saved);

        download(app, url, file);
        byte[] got = Files.readAllBytes(file.toPath()); // only the rest was fetched
        // The first half still being zeros shows it was kept and not downloaded again.
        assertArrayEquals(new byte[half], Arrays.copyOf(got, half));
        assertArrayEquals(Arrays.copyOfRange(apk, half, apk.length), Arrays.copyOfRange(got, half, got.length));
        // On success the row's progress is brought up to the full length.
        assertEquals(apk.length, new DownloadDbHelper(app).findProgressByFileName(file.getName()).getProgress());

        // The file is gone while the row still says half way: the download starts over from byte 0.
        assertTrue(file.delete());
        // The same half-way row is saved again, now with no file behind it.
        new DownloadDbHelper(app).insertOrReplace(saved);
        download(app, url, file);
        // The whole file now matches the apk, so a missing file overrides the row's progress.
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
    }

    /**
     * Waits at most 200 rounds of 25 ms, about five seconds. Each round idles the main looper so
     * callbacks posted there can run. On a timeout it returns silently, and the caller's asserts
     * then fail.
     */
    private static void download(Context app, String url, File file) throws InterruptedException {
        ProgressBean[] done = new ProgressBean[1];
        new DownloadManager(app, new DownloadManager.HttpDownLoad() {
            @Override
            public void onProgress(ProgressBean p) {
            }

            @Override
            public void onSuccess(ProgressBean p) {
                done[0] = p;
            }
        }).downloadGet(url, file, 0);
        for (int i = 0; i < 200 && done[0] == null; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void packageThatIsNoApkIsNotInstalled() throws Exception {
        MainActivity activity = Start.launch();
        Start.server.publishVersion(Kits.getAppMetaData("AW_APP_ID"), "1.0.3", "", false, null); // a plain zip
        activity.InitSDK();
        Start.await("dialog com.dradevan.sdk.ui.dialog.FirstStartDialog", 8000);
        Start.command("tap tv_agree");
        Start.await("dialog com.dradevan.sdk.ui.dialog.VersionUpdateDialog", 8000);
        Start.command("tap tv_update");
        Start.settle();
        Start.command("tap tv_confirm"); // PermissionExplain
        // The refused package leaves the button at 立即更新 and starts no activity for the install.
        Start.await("toast 安装包不完整，请重新下载", 5000);
        assertEquals("立即更新", ((TextView) Start.find("tv_update")).getText().toString());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }
}
