/*
 * Exposes the SDK to the host game as one eagerly created singleton. A few methods do work of
 * their own before or instead of delegating: pay drops rapid repeat calls, and each share method
 * refuses to run until the API domain is set. startLogin and fastLogin raise the LoginPresent
 * ready flag first. The channel and version getters answer from constants or literals without
 * touching DradeVanImpl. No state is kept here apart from the singleton and the public
 * parentLayout field.
 */
package com.dradevan.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.ViewGroup;

import com.dradevan.base.Constants;
import com.dradevan.base.bean.GameReportCustomData;
import com.dradevan.base.bean.GameReportData;
import com.dradevan.base.bean.PayData;
import com.dradevan.base.bean.ShareInfoBean;
import com.dradevan.base.callback.EventReceiver;
import com.dradevan.base.net.Api;
import com.dradevan.base.util.ClickUtils;
import com.dradevan.base.util.Kits;
import com.dradevan.base.util.LogTool;
import com.dradevan.sdk.ui.dialog.SwitchAccountDialog;
import com.dradevan.sdk.ui.present.LoginPresent;

/**
 * Public entry point for the host game. Most methods forward unchanged to DradeVanImpl; the
 * exceptions are noted on each.
 */
public class DradeVan {

    /**
     * Public and mutable; nothing in this class assigns or reads it, so its value is whatever
     * other code last stored.
     */
    public static ViewGroup parentLayout;

    /**
     * Created during class initialization, so getInstance never returns null and needs no locking.
     */
    private static final DradeVan M_AW_SDK = new DradeVan();

    /**
     * Private, so getInstance is the only way to reach the methods below.
     */
    private DradeVan() {
    }

    public static DradeVan getInstance() {
        return M_AW_SDK;
    }

    /**
     * 初始化应用
     *
     * @param application 传给SDK的application
     */
    public void initApplication(Application application) {
        // Takes the Application rather than an Activity; Activity-level setup is the separate init
        // call.
        DradeVanImpl.initApplication(application);
    }

    /**
     * 初始化activity
     *
     * @param activity 传给SDK的activity
     */
    public void init(Activity activity) {
        DradeVanImpl.init(activity);
    }

    /**
     * 重置activity
     *
     * @param activity 传给SDK的activity
     */
    public void resetActivity(Activity activity) {
        DradeVanImpl.resetActivity(activity);
    }

    /**
     * 隐私协议弹窗
     */
    public void showAgreementDialog(String aserviceurl) {
        DradeVanImpl.showAgreementDialog(aserviceurl);
    }

    public void showPrivacyDialog() {
        DradeVanImpl.showPrivacyDialog();
    }

    public void showSwitchAccountDialog() {
        // This is the only call here that opens a dialog directly rather than going through
        // DradeVanImpl.
        SwitchAccountDialog.show();
    }

    /**
     * 注册原生API的事件回调监听
     *
     * @param receiver EventReceiver
     */
    public void registerSdkEventReceiver(EventReceiver receiver) {
        // Both registration and removal are delegated, so whether duplicate receivers are allowed
        // is decided in DradeVanImpl.
        DradeVanImpl.registerSdkEventReceiver(receiver);
    }

    /**
     * 注销原生API的事件回调监听
     *
     * @param receiver 监听对象
     */
    public void unregisterSdkEventReceiver(EventReceiver receiver) {
        DradeVanImpl.unregisterSdkEventReceiver(receiver);
    }

    /**
     * 扫码登录
     */
    public void scanLogin() {
        // Unlike startLogin, this does not touch LoginPresent.GAME_IS_READY_LOGIN.
        DradeVanImpl.scanLogin();
    }

    /**
     * 开始登录
     */
    public void startLogin() {
        // The flag is set before delegating, so DradeVanImpl.startLogin already sees the game as
        // ready.
        LoginPresent.GAME_IS_READY_LOGIN = true;
        DradeVanImpl.startLogin();
    }

    /**
     * 快速登录
     */
    public void fastLogin() {
        // Identical to startLogin: it sets the same flag and calls DradeVanImpl.startLogin, so
        // this class has no separate fast path.
        LoginPresent.GAME_IS_READY_LOGIN = true;
        DradeVanImpl.startLogin();
    }

    /**
     * 绑定微信
     */
    public void bindWeChat() {
        DradeVanImpl.bindWeChat();
    }

    public void termination(String luckInfo) {
        DradeVanImpl.termination(luckInfo);
    }

    /**
     * 支付
     *
     * @param payData 支付参数数据
     */
    public void pay(PayData payData) {
        // ClickUtils throttles under the key "pay" with a 1000 ms window. A call judged too soon
        // after the previous one is logged and returns without reaching DradeVanImpl, and this
        // method gives the caller no sign of it.
        if (ClickUtils.isFastClick("pay", 1000)) {
            LogTool.w("支付防爆点击");
            return;
        }
        DradeVanImpl.pay(payData);
    }

    /**
     * 发起交易查询
     */
    public void queryGameIndent(String chargeApp) {
        DradeVanImpl.queryGameIndent(chargeApp);
    }

    /**
     * 用户上报数据
     */
    public void userSet(GameReportData gameData) {
        // userSet, createRole and enterGameMain all take the same GameReportData type and differ
        // only in which DradeVanImpl method receives it.
        DradeVanImpl.userSet(gameData);
    }

    /**
     * 创建角色
     */
    public void createRole(GameReportData gameData) {
        DradeVanImpl.createRole(gameData);
    }

    /**
     * 进入游戏主页数据
     */
    public void enterGameMain(GameReportData gameData) {
        DradeVanImpl.enterGameMain(gameData);
    }

    /**
     * 通用上报
     */
    public void customReport(GameReportCustomData gameData) {
        // Takes GameReportCustomData instead of GameReportData; the object is passed on as it is.
        DradeVanImpl.customReport(gameData);
    }


    /**
     * 获取渠道id
     */
    public String getChannelId() {
        // Always returns the same literal, whatever the build; getRealChannelId below is the
        // method that reads Constants.CHANNEL_ID.
        String channelId = "aw";
        return channelId;
    }

    /**
     * 退出登陆
     */
    public void logout() {
        DradeVanImpl.logout();
    }

    /**
     * Each lifecycle method passes the host's callback argument straight to the DradeVanImpl
     * method of the same name, with no filtering.
     */
    public void onStart(Activity activity) {
        DradeVanImpl.onStart(activity);
    }

    public void onRestart(Activity activity) {
        DradeVanImpl.onRestart(activity);
    }

    public void onResume(Activity activity) {
        DradeVanImpl.onResume(activity);
    }

    public void onPause(Activity activity) {
        DradeVanImpl.onPause(activity);
    }

    public void onStop(Activity activity) {
        DradeVanImpl.onStop(activity);
    }

    public void onDestroy(Activity activity) {
        DradeVanImpl.onDestroy(activity);
    }

    public void onCreate(Activity activity) {
        DradeVanImpl.onCreate(activity);
    }

    public void onNewIntent(Intent intent) {
        // Only the Intent is forwarded; no Activity goes with it.
        DradeVanImpl.onNewIntent(intent);
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        DradeVanImpl.onWindowFocusChanged(hasFocus);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // All three values go through unchanged, so request codes are matched in DradeVanImpl.
        DradeVanImpl.onActivityResult(requestCode, resultCode, data);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        DradeVanImpl.onConfigurationChanged(newConfig);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        DradeVanImpl.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void showBannerAd(Activity activity, String adId, String gravity) {
        // The position is given as a string named gravity and is not parsed or checked here.
        DradeVanImpl.showBannerAd(activity, adId, gravity);
    }

    public void hideBannerAd() {
        DradeVanImpl.hideBannerAd();
    }

    public void removeBannerAd() {
        DradeVanImpl.removeBannerAd();
    }

    public void loadAd(Activity activity, String adId, String adType, String info) {
        // loadAd and showAd take the same four arguments; this class does not check that a show
        // follows a load.
        DradeVanImpl.loadAd(activity, adId, adType, info);
    }

    public void showAd(Activity activity, String adId, String adType, String info) {
        DradeVanImpl.showAd(activity, adId, adType, info);
    }

    //分享图片
    public void sharePicture(Activity activity, ShareInfoBean shareInfo) {
        LogTool.w("aw_method");
        // Share calls need Api.DRADEVAN_DOMAIN to be non-empty. Until it is set, each one only
        // logs and returns, so the share is dropped rather than queued.
        if (Kits.Empty.check(Api.DRADEVAN_DOMAIN)) {
            LogTool.w("Api待初始化！");
            return;
        }
        DradeVanImpl.sharePicture(activity, shareInfo);
    }

    //分享多图
    public void shareMultiPic(Activity activity, ShareInfoBean shareInfo) {
        LogTool.w("aw_method");
        // Same domain guard as sharePicture; the log line before it is written on every call,
        // dropped ones included.
        if (Kits.Empty.check(Api.DRADEVAN_DOMAIN)) {
            LogTool.w("Api待初始化！");
            return;
        }
        DradeVanImpl.shareMultiPic(activity, shareInfo);
    }

    public void shareUrl(Activity activity, ShareInfoBean shareInfo) {
        LogTool.w("aw_method");
        if (Kits.Empty.check(Api.DRADEVAN_DOMAIN)) {
            LogTool.w("Api待初始化！");
            return;
        }
        DradeVanImpl.shareUrl(activity, shareInfo);
    }

    public void shareText(Activity activity, ShareInfoBean shareInfo) {
        LogTool.w("aw_method");
        if (Kits.Empty.check(Api.DRADEVAN_DOMAIN)) {
            LogTool.w("Api待初始化");
            return;
        }
        DradeVanImpl.shareText(activity, shareInfo);
    }

    public void shareVideo(Activity activity, ShareInfoBean shareInfo) {
        LogTool.w("aw_method");
        if (Kits.Empty.check(Api.DRADEVAN_DOMAIN)) {
            LogTool.w("Api待初始化！");
            return;
        }
        DradeVanImpl.shareVideo(activity, shareInfo);
    }

    public void shareSuperGroup(Activity activity, ShareInfoBean shareInfo) {
        LogTool.w("aw_method");
        if (Kits.Empty.check(Api.DRADEVAN_DOMAIN)) {
            LogTool.w("Api待初始化！");
            return;
        }
        DradeVanImpl.shareSuperGroup(activity, shareInfo);
    }

    public void showFloatBallFunction(String functionName) {
        // The function name string is forwarded without any check.
        DradeVanImpl.showFloatBallFunction(functionName);
    }

    // 获取common版本
    public String getCommonVersion() {
        // Returns an empty string on every call; no version lookup happens.
        String commonVersion = "";
        return commonVersion;
    }

    // 加载全屏广告
    public void loadFullScreenAd(Activity activity, String adtype, String callback) {
        // The callback is a String that is passed through as given; how it is used is decided in
        // DradeVanImpl.
        DradeVanImpl.loadFullScreenAd(activity, adtype, callback);
    }

    //显示全屏广告
    public void showFullScreenAd(Activity activity, String adtype, String callback) {
        DradeVanImpl.showFullScreenAd(activity, adtype, callback);
    }

    /**
     * 显示悬浮球
     */
    public void showFloatBall() {
        DradeVanImpl.showFloatBall();
    }

    /**
     * 获取悬浮球布局参数
     */
    public ViewGroup.MarginLayoutParams getFloatBallLayoutParams() {
        // Returns DradeVanImpl's value directly, with no copy or null check here.
        return DradeVanImpl.getFloatBallLayoutParams();
    }

    /**
     * 隐藏悬浮球
     */
    public void hintFloatBall() {
        DradeVanImpl.hintFloatBall();
    }

    /**
     * 获取真实渠道id
     */
    public String getRealChannelId() {
        // Reads Constants.CHANNEL_ID on each call, so it reflects any later change to that field.
        String realChannelId = Constants.CHANNEL_ID;
        return realChannelId;
    }

    /**
     * 获取渠道标识
     */
    public String getChannelType() {
        // Constants.CHANNEL_TYPE is the same value PowerPermissions switches on when it chooses
        // permissions and channel setup.
        String channelType = Constants.CHANNEL_TYPE;
        return channelType;
    }

    // 判断是否是模拟器
    public boolean isEmulator(Activity mActivity) {
        // The result comes straight from DradeVanImpl with no caching here, so each call asks
        // again.
        boolean isEmulator = DradeVanImpl.isEmulator(mActivity);
        return isEmulator;
    }

    // 账号删除接口
    public void accountDelete() {
        DradeVanImpl.accountDelete();
    }

    public void exchangeGameProp(String idCard, String name) {
        // Both identity arguments are forwarded unchanged; neither has its format checked here.
        DradeVanImpl.exchangeGameProp(idCard, name);
    }

    // 打开小程序
    public void startMiniProgram(String id, String path, int type) {
        DradeVanImpl.startMiniProgram(id, path, type);
    }

    // 获取游戏数据
    public void getGameData(String data) {
        DradeVanImpl.getGameData(data);
    }

    // 保存游戏数据
    public void saveGameData(String gameData, String realName) {
        DradeVanImpl.saveGameData(gameData, realName);
    }

    // 执行命令
    public void exeCmd(String patch_md5, String pluginPath) {
        // Both strings go through unchanged; nothing in this class checks the MD5 against the
        // path.
        DradeVanImpl.exeCmd(patch_md5, pluginPath);
    }

    // 退出游戏
    public void exit() {
        // Exit is delegated in full; this class does no cleanup of its own first.
        DradeVanImpl.exit();
    }
}
