/*
 * Static bridge between a host game's Activity and the SDK: the game forwards its Activity
 * lifecycle and result callbacks here, and calls the static login, pay, report, ad, share and
 * float-ball entry points, most of which delegate to presenters or HttpClient. The shared state
 * lives outside the class, in PowerBase.mActivity, DradeVan.parentLayout and many Constants
 * fields, which init, onCreate and resetActivity overwrite with the current Activity. init must
 * run first: it calls initApplication (MMKV root, channel metadata, lifecycle callbacks), binds
 * the Activity, registers the event-bus receiver for WeChat, Alipay and pay-confirm events, and
 * starts HTTP and plugin loading 2000 ms later. Many UI calls are posted to MainLooper, so they
 * run on the main thread after the caller returns.
 */
package com.dradevan.sdk;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.tencent.mmkv.MMKV;
import com.dradevan.base.Constants;
import com.dradevan.base.PowerBase;
import com.dradevan.base.DradeVanNotifier;
import com.dradevan.base.bean.GameReportCustomData;
import com.dradevan.base.bean.GameReportData;
import com.dradevan.base.bean.LoginResultBean;
import com.dradevan.base.bean.PayData;
import com.dradevan.base.bean.PayResultBean;
import com.dradevan.base.bean.PayResultData;
import com.dradevan.base.bean.SdkConfigBean;
import com.dradevan.base.bean.ShareInfoBean;
import com.dradevan.base.callback.EventReceiver;
import com.dradevan.base.callback.SoftKeyBoardListener;
import com.dradevan.base.callback.Subscribe;
import com.dradevan.base.net.ApiManage;
import com.dradevan.base.net.BaseHttpListener;
import com.dradevan.base.net.BaseHttpResult;
import com.dradevan.base.net.frame.NetError;
import com.dradevan.base.present.PowerAdPresent;
import com.dradevan.base.present.PowerChannelReportPresent;
import com.dradevan.base.present.PowerOpenInstallPresent;
import com.dradevan.base.present.PowerReportPresent;
import com.dradevan.base.present.PowerScanPresent;
import com.dradevan.base.present.PowerSinaSharePresent;
import com.dradevan.base.present.PowerWaPresent;
import com.dradevan.base.ui.recycler.AWActivityLifecycleCallbacks;
import com.dradevan.base.util.ChannelUtils;
import com.dradevan.base.util.ContextUtil;
import com.dradevan.base.util.CrashHandler;
import com.dradevan.base.util.Kits;
import com.dradevan.base.util.LogTool;
import com.dradevan.base.util.MMKVUtils;
import com.dradevan.base.util.MainLooper;
import com.dradevan.base.util.ProgressDialogUtil;
import com.dradevan.base.util.ResourceUtil;
import com.dradevan.base.util.ToastUtil;
import com.dradevan.base.util.download.InstallApkUtil;
import com.dradevan.base.util.permissions.OnPermission;
import com.dradevan.base.util.permissions.XXPermissions;
import com.dradevan.sdk.floatball.FloatBallHelper;
import com.dradevan.sdk.net.HttpClient;
import com.dradevan.sdk.net.SocketPresent;
import com.dradevan.sdk.ui.dialog.AccountCenterDialog;
import com.dradevan.sdk.ui.dialog.AgreementDialog;
import com.dradevan.sdk.ui.dialog.DeleteAccountTipDialog;
import com.dradevan.sdk.ui.dialog.DialogManage;
import com.dradevan.sdk.ui.dialog.ExitGameDialog;
import com.dradevan.sdk.ui.dialog.FirstStartDialog;
import com.dradevan.sdk.ui.dialog.RegainPayConfigDialog;
import com.dradevan.sdk.ui.dialog.SupportCenterDialog;
import com.dradevan.sdk.ui.dialog.SystemBarUtil;
import com.dradevan.sdk.ui.dialog.VersionUpdateDialog;
import com.dradevan.sdk.ui.present.DeviceCodePresent;
import com.dradevan.sdk.ui.present.LoginPresent;
import com.dradevan.sdk.ui.present.QueryPayIndentPresent;
import com.dradevan.sdk.ui.present.SDKConfigPresent;
import com.dradevan.sdk.ui.present.SharePresent;
import com.dradevan.sdk.ui.present.WebViewServicePresent;
import com.dradevan.sdk.ui.view.DockingView;
import com.snail.antifake.jni.EmulatorDetectUtil;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;

/**
 * Every member is static, so there is one SDK state per process and callers never create an
 * instance.
 */
public class DradeVanImpl {
    /**
     * Pending file-chooser callback, assigned outside this class; onActivityResult for request
     * code 111 hands it the picked URIs (or null) once and then clears it, so each callback
     * receives at most one value.
     */
    public static ValueCallback<Uri[]> uploadMessageAboveL;


    /**
     * Set before any setup work, so a second or re-entrant call to init returns at once and the
     * setup body runs at most once per process.
     */
    private static volatile boolean isInitialized = false;

    /**
     * Separate guard for initApplication, which can be reached from init or directly from an
     * Application; onDestroy never resets it.
     */
    private static volatile boolean isInitializedApplication = false;

    /**
     * The single callbacks instance created in initApplication; onCreate and onDestroy unregister
     * and re-register this same object, so replacing it would leave the old one registered.
     */
    private static AWActivityLifecycleCallbacks awActivityLifecycleCallbacks;

    /**
     * The order matters: the Activity and parent layout are published before anything reads them,
     * initApplication sets MMKV and channel values before the channel checks below, and the DOME_*
     * overrides replace Constants before they are logged.
     */
    public static void init(final Activity mActivity) {
        if (isInitialized) return;
        isInitialized = true;

        PowerBase.mActivity = mActivity;
        DradeVan.parentLayout = (ViewGroup) mActivity.getWindow().getDecorView();
        // Runs the application-level setup only if the Application has not already done it; its
        // own flag makes a repeat call cheap.
        initApplication(mActivity.getApplication());
        DeviceCodePresent.createRandomCustomId();
        ApiManage.registerProvider();

        PowerPermissions.eventStartUpReport();
        // A non-empty PowerBase.DOME_APP_ID overrides the app id, IP-switch flag, orientation and
        // server type in Constants; with an empty one the packaged values stay.
        if (!TextUtils.isEmpty(PowerBase.DOME_APP_ID)) {
            Constants.APP_ID = PowerBase.DOME_APP_ID;
            Constants.IS_SWITCH_IP = PowerBase.DOME_SWITCH_IP;
            Constants.IS_LANDSCAPE = PowerBase.DOME_IS_LANDSCAPE;
            Constants.SERVER_TYPE = PowerBase.DOME_SERVER_TYPE;
        }
        // The server label is 预发布服 for SERVER_TYPE "1", 测试服 for "2", and 正式服 for an empty value or
        // anything else; for example "5" is logged as 正式服.
        LogTool.e((Kits.Empty.check(Constants.SERVER_TYPE) ? "正式服" : (Constants.SERVER_TYPE.equals("1") ? "预发布服" : (Constants.SERVER_TYPE.equals("2") ? "测试服" : "正式服"))) + "，切换IP:" + Constants.IS_SWITCH_IP + "，APP_ID:" + Constants.APP_ID + "，CHANNEL_ID:" + Constants.CHANNEL_ID);
        CrashHandler.getInstance().init();

        // CHANNEL_TYPE was filled by packageInfoInit; UnsatisfiedLinkError is caught along with
        // Exception, so a failing native link during the baidu channel init is only logged and
        // init goes on.
        try {
            if (Constants.CHANNEL_TYPE.equals("baidu")) {
                PowerChannelReportPresent.channelInit();
            }
        } catch (UnsatisfiedLinkError | Exception e) {
            LogTool.e(e);
        }
        // PowerBase.init runs inside reSetActivity, before registerEventBus uses
        // PowerBase.poweEventBus.
        reSetActivity(mActivity);
        registerEventBus();

        // HTTP setup and plugin config are posted 2000 ms after init returns, so callers should
        // not assume HttpClient is ready right after init.
        MainLooper.getInstance().postDelayed(() -> {
            HttpClient.initHttp();
            SDKConfigPresent.getPlugin(mActivity);
        }, 2000);
    }







    /**
     * Forwards pause to channel reporting, then hides every SDK dialog unless Constants.IS_PAYING
     * is set, in which case the pay dialogs are left as they are; onWindowFocusChanged shows them
     * again.
     */
    @SuppressWarnings("weekly asynchronous code")
    public static void onPause(Activity activity) {
        PowerChannelReportPresent.onPause(activity);
        if (!Constants.IS_PAYING)
            DialogManage.hintAllDialog();
    }

    /**
     * Stores the new intent on the bound Activity so later getIntent calls see it, then passes it
     * to the channel and PowerOpenInstallPresent presenters; before an Activity is bound the
     * intent is dropped.
     */
    public static void onNewIntent(Intent intent) {
        if (PowerBase.mActivity != null) {
            PowerBase.mActivity.setIntent(intent);
            PowerChannelReportPresent.onNewIntent(intent);
            PowerOpenInstallPresent.onNewIntent(intent);
        }
    }

    public static void onConfigurationChanged(Configuration newConfig) {

    }

    /**
     * The WebView presenter sees every result first, then exactly one branch runs by request code:
     * unknown-source APK install, file chooser (111), scan (112), storage-manager permission,
     * photo pick, or the Sina share callback for any other code.
     */
    public static void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        WebViewServicePresent.onActivityResult(requestCode, resultCode, data);
        // Return from the unknown-sources settings screen: the APK path saved in
        // InstallApkUtil.APK_FILE_PATH is checked again before any install.
        if (requestCode == InstallApkUtil.CODE_APPLY_INSTALL_UNKNOWN_APP) {
            Activity activity = PowerBase.mActivity;
            if (ContextUtil.isDestroy(activity)) {
                LogTool.e("activity is null!!!");
                return;
            }
            String apk_file_path = InstallApkUtil.APK_FILE_PATH;
            if (Kits.Empty.check(apk_file_path)) {
                LogTool.e("apk_file_path is null!!!");
                return;
            }
            // Installation goes ahead only if InstallApkUtil.apkIsIntact accepts the file at that
            // path; otherwise the method just returns.
            if (!InstallApkUtil.apkIsIntact(activity, apk_file_path)) {
                return;
            }
            File file = new File(apk_file_path);
            // From Android O installing needs the app's canRequestPackageInstalls grant, so
            // installApk runs only when it is true; older versions install straight away.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                boolean b = activity.getPackageManager().canRequestPackageInstalls();
                if (b) {
                    InstallApkUtil.installApk(activity, file);
                }
                LogTool.e("没有安装未知来源应用权限");
            } else {
                InstallApkUtil.installApk(activity, file);
            }
        } else if (requestCode == 111) {
            Uri[] uri = null;
            if (data != null) {
                String dataString = data.getDataString();
                ClipData clipData = data.getClipData();
                if (clipData != null) {
                    uri = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        uri[i] = item.getUri();
                    }
                }
                if (dataString != null)
                    uri = new Uri[]{Uri.parse(dataString)};
            }
            // The callback is invoked and cleared in that order, so a later result cannot reach an
            // old chooser.
            if (uploadMessageAboveL != null) uploadMessageAboveL.onReceiveValue(uri);
            uploadMessageAboveL = null;
        } else if (requestCode == 112) {
            PowerScanPresent.onActivityResult(requestCode, resultCode, data);
        } else if (requestCode == VersionUpdateDialog.REQUEST_CODE_PERMISSIONS) {
            // 检查权限授予情况
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // On Android R and later the all-files grant is read with isExternalStorageManager
                // and posted on the SDK event bus as 702 when denied or 701 when granted; below R
                // nothing is posted.
                if (!Environment.isExternalStorageManager()) {
                    LogTool.d("权限被拒绝");
                    PowerBase.poweEventBus.post(702);
                } else {
                    LogTool.d("权限被同意");
                    PowerBase.poweEventBus.post(701);
                }
            }
        } else if (requestCode == Constants.REQUEST_PICK_PHOTO) {
            // A null Intent or a missing data URI only logs; otherwise the image is decoded into a
            // Bitmap and posted as event 706, while an IOException while decoding is printed and
            // nothing is posted.
            Uri selectedImage = data != null ? data.getData() : null;
            try {
                if (selectedImage != null) {
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(PowerBase.mActivity.getContentResolver(), selectedImage);
                    LogTool.d("选择了图片");
                    PowerBase.poweEventBus.post(706, bitmap);
                } else {
                    LogTool.d("没有选择图片");
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            // Results for any other request code reach the Sina share presenter only once it
            // reports that it is initialized.
            if (PowerSinaSharePresent.getSinaInit()) {
                PowerSinaSharePresent.setSinaCallBack(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Rebinds a recreated game Activity: PowerBase and the parent layout point at it, the float
     * ball is cleared and built again, the dock hint is shown from the cached SDK config, and the
     * lifecycle callbacks removed by onDestroy are added back. Unregistering first keeps the same
     * instance from being registered twice.
     */
    public static void onCreate(Activity mActivity) {
        PowerBase.mActivity = mActivity;
        DradeVan.parentLayout = (ViewGroup) mActivity.getWindow().getDecorView();
        reSetActivity(mActivity);
        FloatBallHelper.get().floatBall = null;
        FloatBallHelper.get().init();
        DockingView.showDockHint(MMKVUtils.getSdkConfig());
        if (awActivityLifecycleCallbacks != null) {
            mActivity.getApplication().unregisterActivityLifecycleCallbacks(awActivityLifecycleCallbacks);
            mActivity.getApplication().registerActivityLifecycleCallbacks(awActivityLifecycleCallbacks);
        }
    }

    public static void onStart(Activity activity) {
    }

    /**
     * Hides the system bars again on every resume, then forwards resume to channel reporting and
     * the share presenter.
     */
    @SuppressWarnings("weekly asynchronous code")
    public static void onResume(Activity activity) {
        SystemBarUtil.hideAllBottomUIMenu(activity);
        PowerChannelReportPresent.onResume(activity);
        SharePresent.onResume(activity);
    }

    public static void onRestart(Activity activity) {

    }



    /**
     * Records that a focus change has been seen; on gaining focus it shows again the dialogs
     * hidden in onPause, unless a payment is in progress, and hides the bottom navigation UI.
     */
    public static void onWindowFocusChanged(boolean hasFocus) {
        Constants.IS_WINDOW_FOCUS_CHANGED = true;
        if (hasFocus) {
            if (!Constants.IS_PAYING)
                DialogManage.showAllDialog();
            SystemBarUtil.hideBottomUIMenu(PowerBase.mActivity);
        }
    }


    public static void onStop(Activity activity) {
    }

    /**
     * Closes the progress dialog and all SDK dialogs, removes the float ball, tells
     * PowerOpenInstallPresent, and unregisters the lifecycle callbacks; an exception while
     * unregistering is logged rather than thrown.
     */
    public static void onDestroy(Activity activity) {
        ProgressDialogUtil.getInstance().close();
        DialogManage.dismissAllDialog();
        FloatBallHelper.get().finishFloatBall();
        PowerOpenInstallPresent.onDestroy();
        try {
            if (PowerBase.mApplication != null) {
                // isInitializedApplication stays true after this, so initApplication will not
                // register the lifecycle callbacks again; onCreate registers them again instead.
                PowerBase.mApplication.unregisterActivityLifecycleCallbacks(awActivityLifecycleCallbacks);
            }
        } catch (Exception e) {
            LogTool.e(e);
        }
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    /**
     * 创建角色上报
     *
     * @param gameReportData /
     */
    public static void createRole(final GameReportData gameReportData) {
        // Each game-report method stamps its own action_type (sys.newrole, sys.entersvr or
        // sys.userset) before delegating; a null payload is still passed on to
        // PowerReportPresent.gameReport, just without a type.
        if (gameReportData != null) gameReportData.action_type = "sys.newrole";
        PowerReportPresent.gameReport(gameReportData);
    }

    /**
     * 进入游戏主界面上报
     *
     * @param gameReportData /
     */
    public static void enterGameMain(final GameReportData gameReportData) {
        if (gameReportData != null) gameReportData.action_type = "sys.entersvr";
        PowerReportPresent.gameReport(gameReportData);
    }

    /**
     * 用户自行配置上报
     *
     * @param gameReportData /
     */
    public static void userSet(final GameReportData gameReportData) {
        if (gameReportData != null) gameReportData.action_type = "sys.userset";
        PowerReportPresent.gameReport(gameReportData);
    }

    /**
     * 自定义上报
     *
     * @param gameReportCustomData /
     */
    public static void customReport(final GameReportCustomData gameReportCustomData) {
        PowerReportPresent.customReport(gameReportCustomData);
    }

    /**
     * 获取游戏存档
     */
    public static void getGameData(String account) {
        HttpClient.getGameData(account);
    }

    /**
     * 保存游戏存档
     */
    public static void saveGameData(String account, String data) {
        HttpClient.saveUserData(account, data);
    }

    /**
     * 登陆
     */
    public static void startLogin() {
        // With a logged-in state and a user cached in MMKV, the cached user goes to listeners with
        // code 0 and no login UI opens; when not logged in, or logged in with no cached user, the
        // login flow is posted to the main looper.
        if (LoginPresent.isLogged) {
            LoginResultBean.DataBean userInfo = MMKVUtils.getUserInfo();
            if (userInfo != null) {
                DradeVanNotifier.notifyUserInfo(userInfo, 0);
                return;
            }
        }
        MainLooper.getInstance().post(() -> {
            LoginPresent.startLogin();
        });
    }

    public static void scanLogin() {
        PowerScanPresent.startScan();
    }

    /**
     * 唤起支付
     *
     * @param payData /
     */
    public static void pay(final PayData payData) {
        // Runs on the main looper and stops silently when isNoLogin says no one is logged in. The
        // "license" channel skips pay config and asks HttpClient for a pay result with channel
        // 1002; otherwise an empty PAY_TYPE_LIST opens RegainPayConfigDialog to fetch it again,
        // and a filled list requests pay config for this order.
        MainLooper.getInstance().post(() -> {
            if (LoginPresent.isNoLogin()) return;
            if (Constants.CHANNEL_TYPE.equals("license")) {
                SdkConfigBean.DataBean.Pay pay = new SdkConfigBean.DataBean.Pay();
                pay.pay_channel = 1002;
                pay.pay_channel_name = "License";
                HttpClient.getPayResult(pay, payData);
                return;
            }
            if (Kits.Empty.check(Constants.PAY_TYPE_LIST)) {
                RegainPayConfigDialog.show(payData);
            } else {
                HttpClient.getPayConfig(payData, null);
            }
        });
    }

    /**
     * 查询游戏订单
     *
     * @param orderNum 游戏订单
     */
    public static void queryGameIndent(final String orderNum) {
        HttpClient.queryGameIndent(orderNum);
    }

    /**
     * 退出登录
     */
    public static void logout() {
        HttpClient.logout(4);
    }

    /**
     * 注销账号
     */
    public static void accountDelete() {
        // The login check runs on the calling thread before posting; only the confirmation dialog
        // is shown on the main looper.
        if (LoginPresent.isNoLogin()) return;
        MainLooper.getInstance().post(() -> {
            new DeleteAccountTipDialog().show();
        });
    }

    /**
     * 绑定微信
     */
    public static void bindWeChat() {
        if (LoginPresent.isNoLogin()) return;
        PowerWaPresent.startWeChatAuthorize();
    }

    /**
     * 退出游戏
     */
    public static void exit() {
        MainLooper.getInstance().post(() -> {
            new ExitGameDialog().show();
        });
    }

    /**
     * 终止游戏
     */
    public static void termination(String extendsData) {

    }

    /**
     * Uses the SDK config cached in MMKV and does nothing if none is stored; localShowPrivacy is
     * set on that loaded bean before it is passed to FirstStartDialog.
     */
    public static void showPrivacyDialog() {
        MainLooper.getInstance().post(() -> {
            SdkConfigBean.DataBean sdkConfig = MMKVUtils.getSdkConfig();
            if (Kits.Empty.check(sdkConfig)) return;
            sdkConfig.localShowPrivacy = true;
            FirstStartDialog.show(PowerBase.mActivity, sdkConfig);
        });
    }

    public static void registerSdkEventReceiver(final EventReceiver eventReceiver) {
        PowerBase.registerSdkEventReceiver(eventReceiver);
    }

    public static void unregisterSdkEventReceiver(final EventReceiver eventReceiver) {
        PowerBase.unregisterSdkEventReceiver(eventReceiver);
    }

    /**
     * 执行命令行
     *
     * @param account  游戏自己的唯一账号id(如游戏未授权使用游戏的唯一默认id)
     * @param execData 后台/后台获取的需要执行的命令字符串
     */
    public static void exeCmd(final String account, final String execData) {
        HttpClient.exeCmd(account, execData);
    }

    /**
     * 插入/消耗游戏道具
     *
     * @param account  游戏自己的唯一账号id(如游戏未授权使用游戏的唯一默认id)
     * @param prop_key 道具配置的key/扣除的key
     */
    public static void exchangeGameProp(final String account, final String prop_key) {
        SocketPresent.getGameDownDropData(account, prop_key);
    }


    /**
     * 调用全屏广告
     */
    public static void loadFullScreenAd(Activity activity, String account, String scenes_id) {
        PowerAdPresent.loadFullScreenAd(activity, account, scenes_id);
    }

    /**
     * 加载广告
     */
    public static void loadAd(Activity activity, String account, String adSdk, String adId) {
        PowerAdPresent.loadAd(activity, account, adSdk, adId);
    }

    /**
     * 广告加载(callBack返回进行广告显示)
     */
    public static void showAd(Activity activity, String account, String adSdk, String adId) {
        PowerAdPresent.showAd(activity, account, adSdk, adId);
    }

    /**
     * 调用全屏广告
     */
    public static void showFullScreenAd(Activity activity, String account, String scenes_id) {
        PowerAdPresent.showFullScreenAd(activity, account, scenes_id);
    }

    /**
     * 调用banner广告
     */
    public static void showBannerAd(Activity activity, String account, String scenes_id) {
        PowerAdPresent.showBannerAd(activity, account, scenes_id);
    }

    /**
     * 调用隐藏banner广告
     */
    public static void hideBannerAd() {
        PowerAdPresent.hideBannerAd();
    }

    public static void removeBannerAd() {
        PowerAdPresent.removeBannerAd();
    }


    private static void registerEventBus() {
        EventReceiver subscribe = new EventReceiver() {

            // errCode 0 is a WeChat authorization result: with isOk the code is used to bind
            // WeChat, otherwise to log in. errCode 1 is a WeChat pay result. Any other errCode
            // does nothing.
            @Subscribe(708)
            public void WxCallBack(int errCode, String resultCode, boolean isOk, final PayData mPayData, PayResultBean.DataBean PayOrderBean) {
                if (errCode == 0) {//登录
                    if (isOk) {//绑定
                        HttpClient.bindWX(resultCode);
                        return;
                    }
                    LoginPresent.login(resultCode, "LOGIN_WEIXIN", "");
                }


                if (errCode == 1) {//微信支付
                    // Payment counts as successful only when resultCode parses to 0; a non-numeric
                    // resultCode makes Integer.parseInt throw NumberFormatException here.
                    boolean isPaySuccess = Integer.parseInt(resultCode) == 0;

                    // The same params map feeds both the success and failure reports; the failure
                    // path adds err_msg to it.
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("goods_name", mPayData.goods_name);
                    params.put("goods", mPayData.goods_id);
                    params.put("amount", mPayData.getAmountDouble());
                    params.put("pay_type", "微信");
                    // On success: report app_pay_ok, close the pay dialog, set pay type 431, and
                    // for coin recharges clear the saved pay indent and post 202, then query the
                    // order. On failure: report app_pay_failed, toast for coin recharges, and
                    // notify listeners with status 3 and both order numbers.
                    if (isPaySuccess) {
                        PowerReportPresent.reportToSdk(params, "app_pay_ok");
                        DialogManage.closePayDialog(mPayData.isCoin());
                        mPayData.setPayType(431);
                        if (mPayData.isCoin()) {
                            MMKVUtils.savePayIndent(null);
                            PowerBase.getPoweEventBus().post(202);
                        }
                        QueryPayIndentPresent.queryPayIndent(mPayData, false, false);
                    } else {
                        String error = ResourceUtil.getString("dradevan_wechat_pay_error");
                        params.put("err_msg", error);
                        PowerReportPresent.reportToSdk(params, "app_pay_failed");
                        if (mPayData.isCoin()) {
                            ToastUtil.toast("充值平台币失败");
                        }

                        DradeVanNotifier.payResultListener(3, mPayData.order_num, PayOrderBean.order_no, "微信", error);
                    }

                }
            }

            // Only resultStatus "9000" takes the success path; any other value, including null,
            // counts as failure. The flow matches the WeChat pay branch with pay type 265 and the
            // Alipay labels, but on failure the params map holds only err_msg, since the goods
            // fields are added only on success.
            @Subscribe(203)
            public void alipayCallBack(final PayData mPayData, String resultStatus, PayResultBean.DataBean PayOrderBean) {
                HashMap<String, Object> params = new HashMap<>();
                if (TextUtils.equals(resultStatus, "9000")) {
                    params.put("goods_name", mPayData.goods_name);
                    params.put("goods", mPayData.goods_id);
                    params.put("amount", mPayData.getAmountDouble());
                    params.put("pay_type", "支付宝");
                    PowerReportPresent.reportToSdk(params, "app_pay_ok");

                    mPayData.setPayType(265);
                    DialogManage.closePayDialog(mPayData.isCoin());
                    if (mPayData.isCoin()) {
                        MMKVUtils.savePayIndent(null);
                        PowerBase.getPoweEventBus().post(202);
                    }
                    QueryPayIndentPresent.queryPayIndent(mPayData, false, false);
                } else {
                    String error = ResourceUtil.getString("dradevan_alipay_error");
                    params.put("err_msg", error);
                    PowerReportPresent.reportToSdk(params, "app_pay_failed");

                    if (mPayData.isCoin()) {
                        ToastUtil.toast(ResourceUtil.getString("dradevan_coin_recharge_fail"));
                    }
                    DradeVanNotifier.payResultListener(3, mPayData.order_num, PayOrderBean.order_no, "支付宝", error);
                }
            }

            // Null data is ignored. For non-coin payments (is_coin 0), event 200 with the same
            // data is posted after a successful confirm, after a failure whose type is not 400, or
            // at once when sdk_order_id is empty; coin payments never post 200 from here.
            @Subscribe(201)
            public void payConfirm(final PayResultData payResultData) {
                if (payResultData == null) return;
                if (!Kits.Empty.check(payResultData.sdk_order_id)) {
                    HttpClient.orderConfirm(payResultData.sdk_order_id, new BaseHttpListener<BaseHttpResult>() {
                        @Override
                        public void onFail(final NetError e) {
                            super.handleFail(e, false);
                            if (e.getType() != 400) {
                                if (payResultData.is_coin == 0) {
                                    PowerBase.getPoweEventBus().post(200, payResultData);

                                }
                            }
                        }

                        @Override
                        public void onNext(final BaseHttpResult baseResult) {
                            super.onNext(baseResult);

                            LogTool.d("支付流程结束回调");
                            if (payResultData.is_coin == 0) {
                                PowerBase.getPoweEventBus().post(200, payResultData);
                            }
                        }
                    });
                } else {
                    if (payResultData.is_coin == 0) {
                        PowerBase.getPoweEventBus().post(200, payResultData);
                    }
                }
            }
        };
        PowerBase.poweEventBus.register(subscribe);
        LogTool.e("注册回调receiver：");
    }


    /**
     * Public rebind for a new game Activity: unlike onCreate it does not call PowerBase.init or
     * touch the lifecycle callbacks, but it also runs PowerWaPresent.payInit with WX_APP_ID before
     * rebuilding the float ball and dock hint.
     */
    public static void resetActivity(Activity mActivity) {
        PowerBase.mActivity = mActivity;
        DradeVan.parentLayout = (ViewGroup) mActivity.getWindow().getDecorView();
        DockingView.showServerTypeHint();
        PowerWaPresent.payInit(mActivity, Constants.WX_APP_ID);
        SoftKeyBoardListener.setListener(mActivity, height -> SystemBarUtil.hideAllBottomUIMenu(mActivity));
        FloatBallHelper.get().floatBall = null;
        FloatBallHelper.get().init();
        DockingView.showDockHint(MMKVUtils.getSdkConfig());
    }


    /**
     * 获取悬浮按钮布局
     */
    public static ViewGroup.MarginLayoutParams getFloatBallLayoutParams() {
        return FloatBallHelper.get().getLayoutParams();
    }

    /**
     * 显示悬浮按钮
     */
    public static void showFloatBall() {
        // isGameClose is set to false here and to true in hintFloatBall, each inside the posted
        // task, right before the ball is shown or hidden.
        MainLooper.getInstance().post(() -> {
            FloatBallHelper.isGameClose = false;
            FloatBallHelper.get().showFloatBall();
        });
    }

    /**
     * 隐藏悬浮按钮
     */
    public static void hintFloatBall() {
        MainLooper.getInstance().post(() -> {
            FloatBallHelper.isGameClose = true;
            FloatBallHelper.get().hideFloatBall();
        });

    }

    /**
     * 查看文件夹是否存在
     */
    public static boolean doesDirectoryExist(String directoryPath) {
        // Checks existence only, so a plain file at the path also yields true.
        File directory = new File(directoryPath);
        return directory.exists();
    }

    /**
     * 显示用户协议等内容
     */
    public static void showAgreementDialog(String type) {
        // Only the exact uppercase keys PRIVACY, AGREEMENT and CHILDREN open a dialog, each with
        // its URL from Constants; null, empty or any other value does nothing.
        MainLooper.getInstance().post(() -> {
            if (!Kits.Empty.check(type)) {
                switch (type) {
                    case "PRIVACY":
                        AgreementDialog.show(PowerBase.mActivity, Constants.PRIVACY_URL);
                        break;
                    case "AGREEMENT":
                        AgreementDialog.show(PowerBase.mActivity, Constants.AGREEMENT_URL);
                        break;
                    case "CHILDREN":
                        AgreementDialog.show(PowerBase.mActivity, Constants.CHILDREN_URL);
                        break;
                }
            }
        });

    }

    /**
     * Reads channel values from the app metadata. REG_CHANNEL_ID starts equal to CHANNEL_ID, and a
     * "0" for channel type or app id becomes an empty string, so a metadata channel type of "0"
     * leaves CHANNEL_TYPE as "" and the later baidu and license checks fail.
     */
    private static void packageInfoInit() {
        Constants.CHANNEL_ID = ChannelUtils.getChannelId("AW_CHANNEL_ID");
        Constants.REG_CHANNEL_ID = Constants.CHANNEL_ID;
        Constants.CHANNEL_TYPE = ChannelUtils.getChannelId("AW_SDK_CHANNEL_TYPE");
        if (Constants.CHANNEL_TYPE.equals("0")) {
            Constants.CHANNEL_TYPE = "";
        }
        Constants.appId = ChannelUtils.getChannelId("AW_CHANNEL_APP_ID");
        if (Constants.appId.equals("0")) {
            Constants.appId = "";
        }
        Constants.appName = ChannelUtils.getChannelId("AW_USER_ACTION_SET_ID");
    }


    /**
     * Handles "account", "feedback" and "wallet" on the main looper, and any other string does
     * nothing; a null type throws NullPointerException inside the posted task, because a switch on
     * a null String does.
     */
    public static void showFloatBallFunction(String type) {
        MainLooper.getInstance().post(() -> {
            switch (type) {
                case "account":
                    new AccountCenterDialog().show(PowerBase.mActivity);
                    break;
                case "feedback":
                    SupportCenterDialog.show(PowerBase.mActivity, null);
                    break;
                case "wallet":
                    HttpClient.getWallet(false, null);
                    break;
            }
        });

    }

    /**
     * A null or empty bean, or type 0, is logged and returns without sharing; the same two checks
     * guard sharePicture, shareMultiPic, shareVideo and shareSuperGroup.
     */
    public static void shareUrl(final Activity activity, final ShareInfoBean ShareInfoBean) {
        if (Kits.Empty.check(ShareInfoBean)) {
            LogTool.e("shareInfoBean不能为空！");
            return;
        }
        if (ShareInfoBean.type == 0) {
            LogTool.e("type不能为空！");
            return;
        }
        SharePresent.shareUrl(activity, ShareInfoBean);
    }

    public static void shareText(final Activity activity, final ShareInfoBean ShareInfoBean) {
        SharePresent.shareText(activity, ShareInfoBean);
    }

    public static void sharePicture(final Activity activity, final ShareInfoBean ShareInfoBean) {
        if (Kits.Empty.check(ShareInfoBean)) {
            LogTool.e("shareInfoBean不能为空！");
            return;
        }
        if (ShareInfoBean.type == 0) {
            LogTool.e("type不能为空！");
            return;
        }
        // With neither a bitmap nor a file the picture is shared by URL; if either one is set, the
        // local-image path is used.
        if (ShareInfoBean.bmp == null && ShareInfoBean.file == null) {
            SharePresent.sharePictureUrl(activity, ShareInfoBean);
        } else {
            SharePresent.sharePicture(activity, ShareInfoBean);
        }
    }

    public static void shareMultiPic(final Activity activity, final ShareInfoBean ShareInfoBean) {
        if (Kits.Empty.check(ShareInfoBean)) {
            LogTool.e("shareInfoBean不能为空！");
            return;
        }
        if (ShareInfoBean.type == 0) {
            LogTool.e("type不能为空！");
            return;
        }
        // WRITE_EXTERNAL_STORAGE is requested first; hasPermission shares whatever the all flag
        // says, and a denial only notifies listeners with notifyShareIsApi(0).
        XXPermissions.with(activity)
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .request(new OnPermission() {

                    @Override
                    public void hasPermission(List<String> granted, boolean all) {
                        SharePresent.shareMultiPic(activity, ShareInfoBean);
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                        DradeVanNotifier.notifyShareIsApi(0);
                    }
                });
    }


    public static void shareVideo(final Activity activity, final ShareInfoBean ShareInfoBean) {
        if (Kits.Empty.check(ShareInfoBean)) {
            LogTool.e("shareInfoBean不能为空！");
            return;
        }
        if (ShareInfoBean.type == 0) {
            LogTool.e("type不能为空！");
            return;
        }
        // Same permission gate and denial notice as shareMultiPic, ending in the video share.
        XXPermissions.with(activity)
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .request(new OnPermission() {

                    @Override
                    public void hasPermission(List<String> granted, boolean all) {
                        SharePresent.shareVideo(activity, ShareInfoBean);
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                        DradeVanNotifier.notifyShareIsApi(0);
                    }
                });
    }

    public static void shareSuperGroup(final Activity activity, final ShareInfoBean ShareInfoBean) {
        if (Kits.Empty.check(ShareInfoBean)) {
            LogTool.e("shareInfoBean不能为空！");
            return;
        }
        if (ShareInfoBean.type == 0) {
            LogTool.e("type不能为空！");
            return;
        }
        // Same permission gate and denial notice as shareMultiPic, ending in the super-group
        // share.
        XXPermissions.with(activity)
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .request(new OnPermission() {

                    @Override
                    public void hasPermission(List<String> granted, boolean all) {
                        SharePresent.shareSuperGroup(activity, ShareInfoBean);
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                        DradeVanNotifier.notifyShareIsApi(0);
                    }
                });
    }

    /**
     * 启动小程序
     */
    public static void startMiniProgram(String userName, String path, int miniProgramType) {

        PowerWaPresent.startMiniProgram(userName, path, miniProgramType);
    }

    /**
     * On API 28 and later, Application.getProcessName is returned when it is non-null; an
     * exception or a null result falls back to Kits.Package.getProcessName, which is also the only
     * path below 28.
     */
    private static String getProcessNameSafe(Application app) {
        if (Build.VERSION.SDK_INT >= 28) {
            try {
                String name = Application.getProcessName();
                if (name != null) return name;
            } catch (Exception ignored) {
            }
        }
        // 兜底：系统 API
        return Kits.Package.getProcessName(app);
    }

    /**
     * WebView.setDataDirectorySuffix exists from API 28 and has to be set before the process uses
     * a WebView, so it is applied only in processes other than the main package process, where a
     * shared data directory would clash.
     */
    private static void setupWebViewMultiProcessIfNeed(Application app) {
        if (Build.VERSION.SDK_INT < 28) return;

        final String processName = getProcessNameSafe(app);
        final String main = app.getPackageName();
        // 只要不是主进程：就必须隔离一次（仅一次）
        if (processName != null && !main.equals(processName)) {
            try {
                // ':' and '/' become '_' to give a valid suffix; for example process
                // "com.example:web" gives "com.example_web".
                final String suffix = processName.replace(":", "_").replace("/", "_");
                WebView.setDataDirectorySuffix(suffix);
                LogTool.d("WebView 多进程数据目录已隔离: " + suffix + " (process=" + processName + ")");
            } catch (Exception e) {
                LogTool.e("WebView setDataDirectorySuffix 失败（可能已被调用过）: " + e);
            }
        }
    }

    /**
     * Shared by init and onCreate: initializes PowerBase with the Activity and makes each keyboard
     * height change hide the system bars again.
     */
    private static void reSetActivity(Activity activity) {
        PowerBase.init(activity);
        DockingView.showServerTypeHint();
        SoftKeyBoardListener.setListener(activity, height -> SystemBarUtil.hideAllBottomUIMenu(activity));
    }


    /**
     * The WebView step runs before the guard, so it runs on every call; MMKV, channel metadata,
     * the lifecycle callbacks and the PowerOpenInstallPresent application hook run once per
     * process, with MMKV set up first so that later MMKV reads have a root.
     */
    public static void initApplication(Application application) {
        setupWebViewMultiProcessIfNeed(application);
        if (isInitializedApplication) return;
        isInitializedApplication = true;
        LogTool.d("初始化mmkv");
        initializeMMKV(application);
        LogTool.d("初始化mmkv成功");
        packageInfoInit();
        awActivityLifecycleCallbacks = new AWActivityLifecycleCallbacks(application);
        application.registerActivityLifecycleCallbacks(awActivityLifecycleCallbacks);
        PowerOpenInstallPresent.applicationCreate(application);
    }

    /**
     * Picks the MMKV root: a placeholder AW_APP_ID always uses files/aw/mmkv; otherwise an
     * existing files/mmkv is kept, else files/aw/mmkv. For a real app id with files/mmkv present
     * the result is files/mmkv, and without it files/aw/mmkv.
     */
    private static void initializeMMKV(Application application) {
        boolean exists;
        String mmkvOrigin = application.getFilesDir().getAbsolutePath() + "/mmkv";
        exists = doesDirectoryExist(mmkvOrigin);
        LogTool.e("mmkvOrigin:" + mmkvOrigin + "，exists:" + exists);
        String mmkvRoot = application.getFilesDir().getAbsolutePath() + "/aw/mmkv";
        LogTool.e("mmkvRoot:" + mmkvRoot + "，exists:" + doesDirectoryExist(mmkvRoot));
        String appId = Kits.getAppMetaData("AW_APP_ID");
        LogTool.e("appId:" + appId);
        String realMmkv = appId.equals("AW_APP_ID_PLACEHOLDER") ? mmkvRoot : (exists ? mmkvOrigin : mmkvRoot);
        MMKV.initialize(realMmkv);
        // Read only after MMKV.initialize has set the root chosen above.
        Constants.OLD_DEVICE = MMKVUtils.getOldRandomOaId();
        LogTool.e("老的设备ID:" + Constants.OLD_DEVICE);
    }

    public static boolean isEmulator(Activity activity) {
        return EmulatorDetectUtil.isEmulator(activity);
    }
}
