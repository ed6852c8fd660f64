/*
 * Shows the SDK's app-update prompt from a version-check result and drives the update through one
 * of two paths: opening the download link in a browser, or downloading the APK locally with a live
 * progress panel and then handing it to the installer. `exeShow` applies the reminder throttle,
 * builds the dialog and registers an event receiver. That receiver, the click handlers and
 * `checkPermissions` all end in either `havePermissionNext` (local download via `startDownload`)
 * or `rejectPermissionNext` (browser). During a download, a one-second scheduled task reads the
 * latest `ProgressBean` written by the download callbacks, updates the UI on the main looper and
 * restarts the download when progress stalls.
 */
package com.dradevan.sdk.ui.dialog;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradevan.base.PowerBase;
import com.dradevan.base.bean.ProgressBean;
import com.dradevan.base.callback.EventReceiver;
import com.dradevan.base.callback.Subscribe;
import com.dradevan.base.present.PowerReportPresent;
import com.dradevan.base.util.AppExecutors;
import com.dradevan.base.util.BigDecimalUtil;
import com.dradevan.base.util.ClickUtils;
import com.dradevan.base.util.ContextUtil;
import com.dradevan.base.util.DeviceUtil;
import com.dradevan.base.util.Kits;
import com.dradevan.base.util.LogTool;
import com.dradevan.base.util.MMKVUtils;
import com.dradevan.base.util.MainLooper;
import com.dradevan.base.util.ResourceUtil;
import com.dradevan.base.util.ToastUtil;
import com.dradevan.base.util.download.DownloadDbHelper;
import com.dradevan.base.util.download.DownloadManager;
import com.dradevan.base.util.download.InstallApkUtil;
import com.dradevan.base.util.fastjson.FastJsonUtils;
import com.dradevan.base.util.permissions.OnPermission;
import com.dradevan.base.util.permissions.XXPermissions;
import com.dradevan.sdk.PowerCommonSave;
import com.dradevan.sdk.PowerPermissions;
import com.dradevan.sdk.bean.CheckVersionBean;
import com.dradevan.sdk.net.HttpClient;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * des 版本更新弹窗
 */
public class VersionUpdateDialog {
    /**
     * Static flags are shared by every instance, and `show` creates a new instance on each call.
     */
    public static volatile boolean IS_EXE = false;
    public static volatile boolean IS_SHOW = false; //SDK版本更新弹窗，是否显示
    public static boolean isShowService = false;
    public static boolean IS_JUMP_BROWSER = true; //默认在浏览器直接下载

    private static final String GO_DOWNLOAD = ResourceUtil.getString("dradevan_promptly_update");
    private static final String CONTINUE_DOWNLOAD = ResourceUtil.getString("dradevan_continue_update");
    private static final String GO_INSTALL = ResourceUtil.getString("dradevan_go_install");
    /**
     * Measured in seconds because it is compared against timestamps taken as `currentTimeMillis()
     * / 1000`.
     */
    private static final long A_DAY_TIME = 86400; //一天秒数
    private EventReceiver eventReceiver;
    private BaseDialog dialog;
    private TextView tvSpeed, tvPercent, tvUpdate;
    private LinearLayout layoutButton;
    private RelativeLayout layoutPercent;
    private DownloadManager manager;
    /**
     * Written on the main looper and read on the scheduler thread, hence `volatile`; it holds the
     * downloaded megabytes at the previous tick so the next tick can compute a per-second delta.
     */
    private volatile double oldProgressMB = 0;  // 记录下载M进度，判断是否有变化来重连
    /**
     * Counts ticks with no progress (a null bean or a zero delta) since the last `exeDownLoad`;
     * `reConnect` restarts the download at 5.
     */
    private volatile int count = 0;  // 判断下载是否卡死
    private ProgressBar pbDownload;
    private String updateUrl, installPath;
    private boolean isForceUpdate, isFirstLocal;
    private File file;
    private String apkName;
    private ScheduledFuture<?> speedScheduledFuture;
    private ProgressBean mProgressBean;

    public static int REQUEST_CODE_PERMISSIONS = 800;

    /**
     * On Android 11 and above, the first request opens the all-files-access settings screen, a
     * later call without that access falls back to the browser, and a call with access goes on to
     * the download; below Android 11, both storage permissions must be granted.
     */
    private void checkPermissions() { //申请读写权限
        String[] strings = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) { //安卓11以上适配
            if (!Environment.isExternalStorageManager() && MMKVUtils.isFirstQuestPermission()) { //第一次向用户请求文件管理访问权限
                Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                Uri uri = Uri.parse("package:" + DeviceUtil.getPackageName());
                intent.setData(uri);
                PowerBase.mActivity.startActivityForResult(intent, REQUEST_CODE_PERMISSIONS);
            } else if (!Environment.isExternalStorageManager() && !MMKVUtils.isFirstQuestPermission()) { //不是第一次，用户拒绝了
                rejectPermissionNext();
            } else {
                havePermissionNext();
            }
        } else { //安卓11以下
            if (ContextCompat.checkSelfPermission(PowerBase.mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(PowerBase.mActivity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                havePermissionNext();
            } else {
                // The flag is persisted by `rejectPermissionNext`, so once the user declines,
                // later attempts skip the system prompt and go straight to the browser.
                if (MMKVUtils.isRejectUpdatePermission()) { //用户已经拒绝过更新所需的读写权限，此处不弹系统申请框
                    rejectPermissionNext();
                    return;
                }
                XXPermissions.with(PowerBase.mActivity).permission(strings).request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean all) {
                        havePermissionNext();
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean never) {
                        rejectPermissionNext();
                    }
                });
            }
        }
    }

    /**
     * Clears the shared `IS_SHOW` flag before dismissing, so other code sees the prompt as gone
     * even when no dialog was built.
     */
    private void dismiss() {
        IS_SHOW = false;  //SDK版本更新弹窗，是否显示
        if (dialog != null) {
            dialog.dismiss();
        }
        eventUnregister();
    }

    private void eventUnregister() {
        if (eventReceiver != null) {
            PowerBase.unregisterSdkEventReceiver(eventReceiver);
            eventReceiver = null;
        }
    }

    /**
     * Does nothing unless both the timer and the manager exist, so it must run after
     * `startDownload` schedules the tick; after `cancelSpeedScheduled`, a pending `reConnect`
     * cannot restart the download.
     */
    private void exeDownLoad() { //执行下载
        count = 0;
        oldProgressMB = 0;
        if (speedScheduledFuture != null && manager != null) {
            manager.downloadGet(updateUrl, file, 0);
        }
    }

    /**
     * Calls `dismiss` first to reset `IS_SHOW`; on the fresh instance made by `show`, no earlier
     * dialog exists yet.
     */
    private void exeShow(final CheckVersionBean.DataBean dataBean) {
        dismiss();
        final Activity mActivity = PowerBase.mActivity;
        updateUrl = dataBean.down_link;
        String max_version = dataBean.max_version;
        isForceUpdate = dataBean.is_force == 1;
        if (Kits.Empty.check(updateUrl)) {
            LogTool.e("updateUrl is null !!!");
            return;
        }
        long showTime = PowerCommonSave.getLastShowVersionDialogTime();  //上次显示版本更新弹窗的时间(秒)
        long currentTime = System.currentTimeMillis() / 1000; //当前时间(秒)
        // Forced updates bypass the reminder throttle and are shown every time.
        if (!isForceUpdate) {
            int alertRate = dataBean.alert_rate; //1 每次都提醒 2 1天提醒一次 3 三天内提醒一次
            // `showTime` of 0 means no earlier showing was saved, so the prompt appears. For
            // example, with `alertRate` 2, `showTime` 1000 and `currentTime` 50000, 1000 + 86400 =
            // 87400 > 50000, so the prompt is skipped and `sdkReady` is signalled instead.
            if (alertRate > 1 && showTime > 0) {
                if (alertRate == 2) {
                    if (showTime + A_DAY_TIME > currentTime) {
                        LogTool.e("更新提醒策略，不在提醒时间内");
                        PowerPermissions.sdkReady();
                        return;
                    }
                } else if (alertRate == 3) {
                    if (showTime + A_DAY_TIME * 3 > currentTime) {
                        LogTool.e("更新提醒策略，不在提醒时间内");
                        PowerPermissions.sdkReady();
                        return;
                    }
                }
            }
        }

        if (ContextUtil.isDestroy(mActivity)) {
            return;
        }
        // The show time is saved only when the dialog is actually built, so a skipped or
        // destroyed-activity case does not restart the throttle window.
        IS_SHOW = true;
        PowerCommonSave.resetShowVersionDialogTime(currentTime); //重置显示版本更新弹窗的时间
        dialog = new BaseDialog
                .Builder(mActivity, "ps_dialog_version_update", this.getClass().getName())
                .widthDp(280)
                .addViewOnclick(ResourceUtil.getId(mActivity, "tv_update"), view -> {
                    if (ClickUtils.isFastClick(view)) return;
                    if (isForceUpdate) {
                        reportEvent("app_forced_update_start");
                    } else {
                        reportEvent("app_update_start");
                    }
                    refreshInstallPath();
                    // Goes to the browser only when no complete local APK is recorded; a finished
                    // download is installed even in browser mode.
                    if (Kits.Empty.check(installPath) && IS_JUMP_BROWSER) { //安装包没下载，直接浏览器下载
                        reportEvent("app_update_download_web");
                        Kits.App.openBrowser(mActivity, updateUrl);
                    } else {
                        // On the first request, an explanation screen is shown instead of
                        // prompting immediately; the receiver registered below continues the flow
                        // through handlers 701–703.
                        if (MMKVUtils.isFirstQuestPermission()) { //第一次，展示权限说明
                            PermissionExplain.show();
                        } else {
                            checkPermissions(); //用户主动点的下载，肯定是要申请权限的
                        }
                    }
                })
                .addViewOnclick(ResourceUtil.getId(mActivity, "tv_cancel_or_service"), view -> {
                    if (dataBean.is_force == 1) { //强制更新，弹渠道客服
                        reportEvent("app_forced_update_cs");
                        SupportCenterDialog.show(mActivity, null);
                    } else { //非强制更新，取消更新
                        reportEvent("app_update_cancel");
                        dismiss();
                    }
                }).build();
        dialog.show();
        if (isForceUpdate) {
            reportEvent("app_forced_update");
        } else {
            reportEvent("app_update_show");
        }
        // Consuming the back key means the dialog can only be closed through its buttons or
        // `dismiss`.
        dialog.setOnKeyListener((dialogInterface, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);
        // Every way of closing, including `dismiss`, stops any running download and the speed
        // timer, drops the receiver and signals `sdkReady`, so SDK startup continues after the
        // prompt.
        dialog.setOnDismissListener(dialog -> {
            IS_SHOW = false; //SDK版本更新弹窗，是否显示
            if (manager != null) {
                manager.cancel(); //下载取消
            }
            cancelSpeedScheduled(); //取消计时器
            eventUnregister();
            PowerPermissions.sdkReady();
        });

        TextView tvVersionName = dialog.findViewById(ResourceUtil.getId(mActivity, "tv_version_name"));
        TextView tvMsg = dialog.findViewById(ResourceUtil.getId(mActivity, "tv_msg"));
        TextView tvCancelOrService = dialog.findViewById(ResourceUtil.getId(mActivity, "tv_cancel_or_service"));
        layoutButton = dialog.findViewById(ResourceUtil.getId(mActivity, "layout_button"));
        layoutPercent = dialog.findViewById(ResourceUtil.getId(mActivity, "layout_percent"));
        tvSpeed = dialog.findViewById(ResourceUtil.getId(mActivity, "tv_speed"));
        tvPercent = dialog.findViewById(ResourceUtil.getId(mActivity, "tv_percent"));
        pbDownload = dialog.findViewById(ResourceUtil.getId(mActivity, "pb_download"));
        tvUpdate = dialog.findViewById(ResourceUtil.getId(mActivity, "tv_update"));

        tvVersionName.setText("v" + max_version);
        tvMsg.setText(dataBean.content);
        tvCancelOrService.setText(ResourceUtil.getString(dataBean.is_force == 1 ? "dradevan_question" : "dradevan_later"));

        // Local files are named after the last URL segment. For example, `.../game_v2.apk` with
        // `max_version` 1.3 gives `game_v2_1.3.apk` under `norvitor/download` on external storage.
        if (!IS_JUMP_BROWSER) { //不跳浏览器时，在本地下载安装包
            String[] name = updateUrl.split("/");
            String[] split = name[name.length - 1].split("\\.");
            apkName = split[0] + "_" + max_version + ".apk";
            file = new File(Environment.getExternalStorageDirectory() + "/norvitor/download", apkName);
            if (file.exists() || file.isFile()) {
                setUpdateText(CONTINUE_DOWNLOAD);
            }
        }
        // The completed-download state from the database takes priority over the file check above.
        // A complete APK shows the install text, a missing file shows the download text, and an
        // existing but incomplete file keeps the continue text.
        refreshInstallPath();
        if (Kits.Empty.check(installPath)) {
            if (file == null || !(file.exists() || file.isFile())) {
                setUpdateText(GO_DOWNLOAD);
            }
        } else {
            setUpdateText(GO_INSTALL);
        }
        // Each handler re-enters the same paths a click would use: 701 starts the download, 702
        // falls back to the browser, and 703 runs the permission check again.
        eventReceiver = new EventReceiver() { //监听权限同意、拒绝、确认事件
            @Subscribe(701)
            public void onPermissionAgree() {
                LogTool.d("用户同意了权限");
                havePermissionNext();
            }

            @Subscribe(702)
            public void onPermissionReject() {
                LogTool.d("用户拒绝了权限");
                rejectPermissionNext();
            }

            @Subscribe(703)
            public void onPermissionConfirm() {
                LogTool.d("用户确认了权限");
                checkPermissions();
            }
        };
        PowerBase.poweEventBus.register(eventReceiver);
    }

    /**
     * The consent event is reported only once, because clearing the first-request flag here also
     * stops the explanation screen from appearing again.
     */
    public void havePermissionNext() { //用户点击下载，且用户具有读写权限后的步骤
        if (MMKVUtils.isFirstQuestPermission()) {
            MMKVUtils.setFirstQuestPermission(false);
            reportEvent("app_update_storage_agree");
        }
        startDownload();
    }

    /**
     * 用户拒绝读写权限后的步骤
     */
    private void rejectPermissionNext() {
        if (MMKVUtils.isFirstQuestPermission()) {
            MMKVUtils.setFirstQuestPermission(false);
            reportEvent("app_update_storage_refuse");
        }
        MMKVUtils.setUpdateRejectPermission(true);
        reportEvent("app_update_download_web");
        Kits.App.openBrowser(PowerBase.mActivity, updateUrl);
    }

    /**
     * Restarts the download through `exeDownLoad`, which also resets `count` and `oldProgressMB`
     * so the next speed delta starts from zero.
     */
    private void reConnect() { //连续5秒无下载进度重连
        if (count >= 5) {
            LogTool.e("连续5秒下载进度为0，重连");
            exeDownLoad();
        }
    }

    /**
     * Treats the download as finished only when the recorded size is nonzero, equals the progress
     * (for example 1000 of 1000 bytes), and the APK passes the integrity check. If `apkName` was
     * never set (browser mode), `installPath` keeps its current value.
     */
    private void refreshInstallPath() {
        if (Kits.Empty.check(apkName)) return;
        Activity mActivity = PowerBase.mActivity;
        DownloadDbHelper dbHelper = new DownloadDbHelper(mActivity);
        ProgressBean byFileName = dbHelper.findProgressByFileName(apkName);
        if (byFileName != null && byFileName.getSize() != 0 && byFileName.getSize() == byFileName.getProgress() && InstallApkUtil.apkIsIntact(mActivity, byFileName.getPath())) { //已下载完毕
            installPath = byFileName.getPath();
        } else {
            installPath = "";
        }
    }

    private void reportEvent(String key) {
        PowerReportPresent.reportToSdk(new HashMap<>(), key);
    }

    private void resPercent() {
        if (tvSpeed != null) {
            tvSpeed.setText("0M/S");
        }
        if (tvPercent != null) {
            tvPercent.setText("");
        }
        if (pbDownload != null) {
            pbDownload.setProgress(0);
        }
    }

    public static void show(final CheckVersionBean.DataBean dataBean) {
        new VersionUpdateDialog().exeShow(dataBean);
    }

    private void showPercent() {
        if (layoutButton != null) {
            layoutButton.setVisibility(View.GONE);
        }
        if (layoutPercent != null) {
            layoutPercent.setVisibility(View.VISIBLE);
        }
        resPercent();
    }

    public static void startCheckVersion() {
        LogTool.e("startCheckVersion");
        HttpClient.checkVersion();
    }

    /**
     * Stops any earlier timer first so two ticks never run against the same fields.
     */
    private void startDownload() {
        cancelSpeedScheduled();
        final Activity mActivity = PowerBase.mActivity;
        if (!Kits.isNetConnected(mActivity)) {
            ToastUtil.toast(ResourceUtil.getString("dradevan_net_fail_hint"));
            return;
        }
        String stage = Environment.getExternalStorageState();
        if (!Environment.MEDIA_MOUNTED.equals(stage)) {
            ToastUtil.toast(ResourceUtil.getString("dradevan_no_storeage_hint"));
            return;
        }
        reportEvent("app_update_download_sdk");
        if (!Kits.Empty.check(installPath)) {
            // Checks integrity again at install time. If the file is no longer intact, the path is
            // dropped and a fresh download starts below.
            if (InstallApkUtil.apkIsIntact(mActivity, installPath)) { //最后再判断包的完整性，不完整则重下载
                InstallApkUtil.checkPermission(mActivity, installPath);
                return;
            } else {
                setUpdateText(GO_DOWNLOAD);
                installPath = "";
            }
        }
        showPercent();

        manager = new DownloadManager(mActivity, new DownloadManager.HttpDownLoad() {
            @Override
            public void onError(Throwable e, int errorCode) {
                LogTool.e(e);
                installPath = "";
                hintPercent();
                setUpdateText(CONTINUE_DOWNLOAD);
                ToastUtil.toast(ResourceUtil.getString("dradevan_install_fail_reinstall_hint"));
            }

            @Override
            public void onProgress(ProgressBean progressBean) {
                // Any progress callback means the file is not yet complete, so a stale install
                // path is cleared.
                installPath = "";
                mProgressBean = progressBean;
                // Marks that this bean includes bytes already on disk, so the next tick does not
                // show that jump as speed.
                if (mProgressBean.isFirstLocal) {
                    isFirstLocal = true;
                }
            }

            @Override
            public void onSuccess(ProgressBean progressBean) { //下载完成后判断包是否完整
                LogTool.e(FastJsonUtils.toJson(progressBean));
                hintPercent();
                if (InstallApkUtil.apkIsIntact(mActivity, progressBean.getPath())) {
                    setUpdateText(GO_INSTALL);
                    installPath = progressBean.getPath();
                    InstallApkUtil.checkPermission(mActivity, installPath);
                } else {
                    setUpdateText(GO_DOWNLOAD);
                    ToastUtil.toast(ResourceUtil.getString("dradevan_apk_fail_hint"));
                }
            }
        });

        // Ticks every second after a one-second delay. The download callbacks only store the bean,
        // and this task turns it into the UI and the stall detection.
        speedScheduledFuture = AppExecutors.getInstance().scheduledExecutor().scheduleWithFixedDelay(() -> {
            // With no bean yet, the tick counts as stalled. Five such ticks in a row trigger a
            // reconnect.
            if (mProgressBean == null) {
                count++;
                LogTool.e("mProgressBean is null!!!");
                MainLooper.getInstance().post(() -> {
                    if (tvSpeed != null) {
                        tvSpeed.setText("0M/S");
                    }
                    reConnect();
                });
                return;
            }
            final long progress = mProgressBean.getProgress();
            final double totalProgressMB = mProgressBean.getSize(); //总数
            // `totalProgressMB` is a double, so the division is not truncated before scaling. For
            // example, 5 MB of 20 MB gives 25.
            int progressInt = (int) (progress / totalProgressMB * 100);
            if (pbDownload != null) {
                pbDownload.setProgress(progressInt);
            }

            // Bytes are converted to megabytes rounded to 2 places. For example, 3,145,728 bytes
            // is 3.0 M, and with 2.5 M at the previous tick the speed shown is 0.5 M/S.
            final double nowProgressMB = BigDecimalUtil.div(progress, 1024 * 1024, 2);
            final double totalMGM = BigDecimalUtil.div(totalProgressMB, 1024 * 1024, 2);
            final double progressMB = BigDecimalUtil.subDouble(nowProgressMB, oldProgressMB);
            MainLooper.getInstance().post(() -> {
                if (tvPercent != null) {
                    tvPercent.setText(nowProgressMB + "M/" + totalMGM + "M");
                }
                LogTool.w("当前每秒下载速度：" + progressMB + "M/S");
                // The flag is cleared after one tick, so only the first delta after resuming from
                // local progress is hidden.
                if (tvSpeed != null && !isFirstLocal) { //含本地已下载进度时不显示速度，计算不准确
                    tvSpeed.setText(progressMB + "M/S");
                }
                isFirstLocal = false;
                oldProgressMB = nowProgressMB;
                // A zero delta adds to the stall count, but a nonzero delta does not reset it;
                // only `exeDownLoad` resets it.
                if (progressMB == 0) {
                    count++;
                }
                reConnect();
            });
        }, 1, 1, TimeUnit.SECONDS);
        exeDownLoad();
    }

    public void cancelSpeedScheduled() {
        if (speedScheduledFuture != null) {
            // Passing `true` interrupts a tick that is currently running.
            speedScheduledFuture.cancel(true);
            speedScheduledFuture = null;
        }
    }

    /**
     * Returns the dialog to its button view and stops the timer, which also blocks any pending
     * reconnect.
     */
    public void hintPercent() {
        if (layoutButton != null) {
            layoutButton.setVisibility(View.VISIBLE);
        }
        if (layoutPercent != null) {
            layoutPercent.setVisibility(View.GONE);
        }
        cancelSpeedScheduled();
        resPercent();
    }

    public void setUpdateText(String content) {
        // Any text other than the download text (continue or install) marks that local progress
        // may exist, so the first speed tick after it is suppressed.
        isFirstLocal = !content.equals(GO_DOWNLOAD);
        if (tvUpdate != null) {
            tvUpdate.setText(content);
        }
    }
}
