/*
 * Runs the start-up sequence after the SDK config arrives. initPermission either opens a notice
 * dialog or goes on to the runtime permission request, and every branch of getPermission ends in
 * startSplash. startSplash sets global values in Constants, starts the device ID, ad, login and
 * channel components, schedules activation reports one second later and starts the version check.
 * sdkReady is a separate one-shot step that marks the SDK ready and starts login. Shared state
 * lives in static fields such as PERMISSIONS_ALL, Constants and the LoginPresent flags, plus flags
 * saved through MMKVUtils.
 */
package com.dradevan.sdk;

import android.app.Activity;

import com.dradevan.base.Constants;
import com.dradevan.base.PowerBase;
import com.dradevan.base.DradeVanNotifier;
import com.dradevan.base.bean.SdkConfigBean;
import com.dradevan.base.present.PowerAdPresent;
import com.dradevan.base.present.PowerChannelReportPresent;
import com.dradevan.base.present.PowerOneKeyLoginPresent;
import com.dradevan.base.present.PowerOpenInstallPresent;
import com.dradevan.base.present.PowerReportPresent;
import com.dradevan.base.util.AdvertisingIdUtil;
import com.dradevan.base.util.AppExecutors;
import com.dradevan.base.util.AssetsUtil;
import com.dradevan.base.util.Kits;
import com.dradevan.base.util.LogTool;
import com.dradevan.base.util.MMKVUtils;
import com.dradevan.base.util.MainLooper;
import com.dradevan.base.util.permissions.OnPermission;
import com.dradevan.base.util.permissions.XXPermissions;
import com.dradevan.sdk.ui.dialog.NoticeDialog;
import com.dradevan.sdk.ui.dialog.VersionUpdateDialog;
import com.dradevan.sdk.ui.present.DeviceCodePresent;
import com.dradevan.sdk.ui.present.LoginPresent;

import java.util.HashMap;
import java.util.List;

public class PowerPermissions {
    /**
     * Starts empty and is replaced in getPermission for two channel types only; for any other type
     * it stays empty and the request is skipped.
     */
    public static String[] PERMISSIONS_ALL = new String[]{};

    /**
     * 上报启动数据
     */
    public static void eventStartUpReport() {
        HashMap<String, Object> hashMap = new HashMap<>();
        // Reports 1 on the first run and 0 afterwards, because the flag is cleared right after the
        // report call.
        int first_startup = MMKVUtils.isNeedFirstStartReport() ? 1 : 0;
        hashMap.put("first_startup", first_startup);
        PowerReportPresent.reportToSdk(hashMap, "sys.startup");
        MMKVUtils.setNoFirstStartReport();
    }

    public static void getPermission(Activity activity) {
        // A saved earlier denial skips the request entirely, so the user is not asked again on
        // later starts.
        if (MMKVUtils.isRejectPermission()) {
            // 已拒绝过权限，直接进入
            startSplash();
            return;
        }
        // 对申请的权限进行切换
        if (Constants.CHANNEL_TYPE.equals("tencent")) {
            PERMISSIONS_ALL = new String[]{"android.permission.READ_PHONE_STATE",
                    "android.permission.WRITE_EXTERNAL_STORAGE"};
        } else if (Constants.CHANNEL_TYPE.equals("baidu")) {
            PERMISSIONS_ALL = new String[]{"android.permission.READ_PHONE_STATE"};
        }

        if (Kits.Empty.check(PERMISSIONS_ALL)) {
            startSplash();
            return;
        }

        // 申请权限，无论结果如何都继续初始化
        XXPermissions.with(activity)
                .permission(PERMISSIONS_ALL)
                .request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean isAll) {
                        startSplash();
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                        // Splash starts before the denial is saved, and a denial leads to the same
                        // start-up as a grant.
                        startSplash();
                        MMKVUtils.setRejectPermission();
                    }
                });
    }

    /**
     * 启动参数权限判断
     */
    public static void initPermission(SdkConfigBean.DataBean dataBean) {
        showNotice(dataBean);
    }


    /**
     * 隐私协议回调
     */

    public static void sdkReady() {
        // The guard turns repeat calls into no-ops. The flag is set before notifying and starting
        // login, so a re-entrant call during those steps also returns early.
        if (LoginPresent.SDK_IS_READY) {
            LogTool.e("sdkReady already called, skip duplicate");
            return;
        }
        LoginPresent.SDK_IS_READY = true;
        DradeVanNotifier.notifyAwPrivacy(true);
        LoginPresent.startLogin();
    }

    /**
     * 先显示公告
     */

    private static void showNotice(SdkConfigBean.DataBean dataBean) {

        // A notice with a non-zero type takes the dialog path, and on that path this method does
        // not call getPermission.
        if (dataBean.notice != null && dataBean.notice.type != 0) {
            // 显示公告
            NoticeDialog noticeDialog = new NoticeDialog();
            noticeDialog.show(dataBean.notice);
        } else {
            getPermission(PowerBase.mActivity);
        }
    }

    /**
     * 初始化欢迎页界面
     */
    public static void startSplash() {
        // Set on every path that reaches here, including the path after a denial.
        Constants.hasPermission = true;
        // 写入媒体渠道ID
        Constants.INVITE_ID = AssetsUtil.getValue(PowerBase.mApplication, "inviteId");
        AppExecutors.getInstance().networkIO().execute(() ->
        {
            String adid = AdvertisingIdUtil.getGoogleAdId(PowerBase.mApplication);
            LogTool.e("adid:" + adid);
            // An empty ID, or one that starts with eight zeros, is stored as an empty string.
            if (Kits.Empty.check(adid) || adid.startsWith("00000000")) {
                adid = "";
            }
            // Written from a network thread, so code that reads Constants.ADID before this task
            // finishes sees the earlier value.
            Constants.ADID = adid;
        });
        DeviceCodePresent.initOAId(PowerBase.mActivity);

        DeviceCodePresent.initAndroidId();

        // 广告初始化
        PowerAdPresent.ComponentInit();

        // 一键登录初始化
        PowerOneKeyLoginPresent.init();
        // openInstall 初始化
        PowerOpenInstallPresent.initSDK(true);

        // 渠道方法初始化
        switch (Constants.CHANNEL_TYPE) {
            // Only these four channel types run channelInit; any other type falls to default and
            // skips it.
            case "kuaishou":
            case "tencent":
            case "toutiao":
            case "dyxsb":
                PowerChannelReportPresent.channelInit();
                break;
            default:
                break;
        }

        // 百度权限处理
        PowerChannelReportPresent.handleBaiduPermission();

        // 延迟1s上报
        MainLooper.getInstance().postDelayed(() -> {
            // 渠道激活上报
            PowerChannelReportPresent.activateReport();
            // 渠道数据上报
            PowerReportPresent.activeReport();
        }, 1000);

        // 检查版本更新
        VersionUpdateDialog.startCheckVersion();
    }
}
