/*
 * Picks one of two optional ad modules by class name, creates its instance and forwards every ad
 * call to that instance by reflection. ComponentInit must run first: it reads the app id and
 * advertiser from Constants, sets adPlatform, loads the matching class, stores the instance in a
 * shared static field and then starts initialization through init and initAndLoad. Each forwarding
 * method checks that shared instance and returns without doing anything when it is empty, so calls
 * made before ComponentInit, or after it stopped early, have no effect. Each call looks up its
 * target method again by exact name and parameter types, and logs the checked reflection
 * exceptions instead of throwing them.
 */
package com.dradevan.base.present;

import android.app.Activity;

import com.dradevan.base.Constants;
import com.dradevan.base.util.ComponentFactory;
import com.dradevan.base.util.Kits;
import com.dradevan.base.util.LogTool;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Objects;

/**
 * 广告
 */
@SuppressWarnings("unchecked, JavaReflectionInvocation")
public class PowerAdPresent {

    //0 GroMore  1，Sigmob
    public static int adPlatform;

    /**
     * Class returned by ComponentFactory for the chosen module; it stays unset when ComponentInit
     * returns before the lookup, and the forwarding methods use it only after the instance check
     * passes.
     */
    public static Class<?> powerAdClass;
    /**
     * Object from ComponentFactory.getMethod for powerAdClass; every forwarding method tests it
     * with Kits.Empty.check and returns early when it is empty.
     */
    public static Object powerAdClassInstance;
    /**
     * When true, initAndLoad skips platform initialization and only calls callInitSuccess on the
     * module; nothing in this class sets it.
     */
    public static boolean AD_INIT_IS_SUCCESS = false;
    /**
     * Copied from Constants.ad_app_id by ComponentInit and passed as the last argument to
     * initGromore and initToBid, so it is unset if ComponentInit never ran.
     */
    private static String channelAdAppId;

    public static void ComponentInit() {
        // The id is checked before any module lookup, so a missing id stops all ad setup; the
        // string "0" counts as unset, just like a value Kits.Empty.check reports as empty.
        channelAdAppId = Constants.ad_app_id;
        if (Kits.Empty.check(channelAdAppId) || channelAdAppId.equals("0")) {
            LogTool.e("未配置AppId,不进行广告初始化");
            return;
        }
        if (Kits.Empty.check(Constants.advertiser)) {
            LogTool.e("未配置广告商,不进行广告初始化");
            return;
        }
        // Only the exact string "gromore" gives 0; any other non-empty advertiser, for example
        // "sigmob", gives 1. initAndLoad later uses the same number to choose which method name to
        // invoke, so it has to agree with the class loaded below.
        adPlatform = Objects.equals(Constants.advertiser, "gromore") ? 0 : 1;
        LogTool.e("adPlatform:" + adPlatform);
        if (adPlatform == 0) {
            powerAdClass = ComponentFactory.getInstance().getComponent("com.dradevan.ad.gromore.GromoreAdPresent");
        } else {
            powerAdClass = ComponentFactory.getInstance().getComponent("com.dradevan.ad.sigmob.SigmobAdPresent");
        }
        // When the module is not packaged, getComponent gives an empty result and setup stops
        // here, so the instance is never created and later calls do nothing.
        if (Kits.Empty.check(powerAdClass)) {
            LogTool.e("未依赖广告模块");
            return;
        }
        // The instance has to exist before init, because the initGromore and initToBid wrappers
        // return immediately without it.
        getInstance();
        init();
    }

    private static void getInstance() {
        powerAdClassInstance = ComponentFactory.getInstance().getMethod(powerAdClass);
    }

    /**
     * 初始化广告
     */
    public static void init() {
        LogTool.e("广告初始化");
        // Initializes with no player context: a null activity, empty uid, role id, role name and
        // vip, isLevel false and event 0.
        initAndLoad(null, "", "", false, "", "", 0);
    }

    /**
     * 请求广告接口
     *
     * @param activity
     * @param uid      请求广告APIuid
     * @param roleId   角色id
     * @param roleName 角色昵称
     * @param isLevel  是否是升级后请求的
     */
    public static void initAndLoad(Activity activity, String uid, String roleId, boolean isLevel, final String roleName, final String roleVip, final int iEvent) {
        // Once success has been recorded, the module is only told to run its success callback
        // again instead of being initialized a second time.
        if (AD_INIT_IS_SUCCESS) {
            callInitSuccess();
            return;
        }
        // adPlatform defaults to 0, so if ComponentInit stopped early this goes to initGromore,
        // which then returns because no instance exists.
        if (adPlatform == 0) {
            initGromore(activity, uid, roleId, isLevel, roleName, roleVip, iEvent, channelAdAppId);
        } else {
            initToBid(activity, uid, roleId, isLevel, roleName, roleVip, iEvent, channelAdAppId);
        }
    }

    /**
     * Invokes the module's no-argument callInitSuccess. getDeclaredMethod finds only methods
     * declared on the module class itself, not inherited ones.
     */
    public static void callInitSuccess() {
        if (Kits.Empty.check(powerAdClassInstance)) {
            return;
        }
        // Only the three checked reflection exceptions are caught and logged; runtime exceptions
        // from invoke, such as IllegalArgumentException, reach the caller.
        try {
            Method initMethod = powerAdClass.getDeclaredMethod("callInitSuccess");
            initMethod.invoke(powerAdClassInstance);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
            LogTool.e(e.getMessage());
        }
    }

    /**
     * GroMore广告请求
     *
     * @param activity
     * @param uid
     * @param roleId
     * @param isLevel
     * @param roleName
     * @param roleVip
     * @param iEvent
     * @param channelAdAppId
     */
    public static void initGromore(Activity activity, String uid, String roleId, boolean isLevel, final String roleName, final String roleVip, final int iEvent, String channelAdAppId) {
        if (Kits.Empty.check(powerAdClassInstance)) {
            return;
        }
        try {
            // The parameter types must match the module's declaration exactly, including primitive
            // boolean and int; using Boolean.class or Integer.class here would raise
            // NoSuchMethodException.
            Method gromoreMethod = powerAdClass.getDeclaredMethod("initGromore", Activity.class, String.class, String.class, boolean.class,
                    String.class, String.class, int.class, String.class);
            // invoke unboxes isLevel and iEvent to the primitive parameters. An exception thrown
            // inside the module arrives wrapped in InvocationTargetException and is only logged.
            gromoreMethod.invoke(powerAdClassInstance, activity, uid, roleId, isLevel, roleName, roleVip, iEvent, channelAdAppId);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
            LogTool.e(e.getMessage());
        }
    }

    /**
     * ToBid广告请求
     *
     * @param activity
     * @param uid
     * @param roleId
     * @param isLevel
     * @param roleName
     * @param roleVip
     * @param iEvent
     * @param channelAdAppId
     */
    public static void initToBid(Activity activity, String uid, String roleId, boolean isLevel, final String roleName, final String roleVip, final int iEvent, String channelAdAppId) {
        if (Kits.Empty.check(powerAdClassInstance)) {
            return;
        }
        try {
            // Same eight-parameter signature as initGromore but looked up under the name
            // initToBid, so it resolves only on a class that declares that method, such as the one
            // loaded for adPlatform 1.
            Method sigmobMethod = powerAdClass.getDeclaredMethod("initToBid", Activity.class, String.class, String.class, boolean.class,
                    String.class, String.class, int.class, String.class);
            sigmobMethod.invoke(powerAdClassInstance, activity, uid, roleId, isLevel, roleName, roleVip, iEvent, channelAdAppId);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
            LogTool.e(e.getMessage());
        }
    }

    //激励视频加载
    public static void loadAd(Activity activity, String pangolinAdId, String pangolinAdKey, String act) {
        if (Kits.Empty.check(powerAdClassInstance)) {
            return;
        }
        try {
            // Passes the activity, both ad id strings and act through unchanged; any value the
            // module method returns is discarded.
            Method loadAdMethod = powerAdClass.getDeclaredMethod("loadAd", Activity.class, String.class, String.class, String.class);
            loadAdMethod.invoke(powerAdClassInstance, activity, pangolinAdId, pangolinAdKey, act);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
            LogTool.e(e.getMessage());
        }
    }

    //激励视频展示
    public static void showAd(Activity activity, String pangolinAdId, String pangolinAdKey, String act) {
        if (Kits.Empty.check(powerAdClassInstance)) {
            return;
        }
        try {
            // Same four-argument shape as loadAd. This class does not check that loadAd ran before
            // showAd, so the module decides what happens when nothing is loaded.
            Method shwoAdMethod = powerAdClass.getDeclaredMethod("showAd", Activity.class, String.class, String.class, String.class);
            shwoAdMethod.invoke(powerAdClassInstance, activity, pangolinAdId, pangolinAdKey, act);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
            LogTool.e(e.getMessage());
        }
    }

    /**
     * 插屏广告请求
     *
     * @param activity
     * @param pangolinAdId
     * @param pangolinAdKey
     */
    public static void loadFullScreenAd(Activity activity, String pangolinAdId, String pangolinAdKey) {
        if (Kits.Empty.check(powerAdClassInstance)) {
            return;
        }
        try {
            // Three-argument signature with no act string; this lookup would not find a
            // four-parameter version.
            Method loadFullScreenAdMethod = powerAdClass.getDeclaredMethod("loadFullScreenAd", Activity.class, String.class, String.class);
            loadFullScreenAdMethod.invoke(powerAdClassInstance, activity, pangolinAdId, pangolinAdKey);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
            LogTool.e(e.getMessage());
        }
    }

    /**
     * 插屏广告显示
     *
     * @param activity
     * @param pangolinAdId
     * @param pangolinAdKey
     */
    public static void showFullScreenAd(Activity activity, String pangolinAdId, String pangolinAdKey) {
        if (Kits.Empty.check(powerAdClassInstance)) {
            return;
        }
        try {
            // Uses the same three parameter types as loadFullScreenAd, under the name
            // showFullScreenAd.
            Method showFullScreenAdMethod = powerAdClass.getDeclaredMethod("showFullScreenAd", Activity.class, String.class, String.class);
            showFullScreenAdMethod.invoke(powerAdClassInstance, activity, pangolinAdId, pangolinAdKey);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
            LogTool.e(e.getMessage());
        }
    }

    /**
     * banner广告
     *
     * @param activity
     * @param pangolinAdId
     * @param pangolinAdKey
     */
    public static void showBannerAd(Activity activity, String pangolinAdId, String pangolinAdKey) {
        if (Kits.Empty.check(powerAdClassInstance)) {
            return;
        }
        try {
            // Banner display needs only the activity and the two id strings; there is no separate
            // load step in this class.
            Method shwoBannerAdMethod = powerAdClass.getDeclaredMethod("showBannerAd", Activity.class, String.class, String.class);
            shwoBannerAdMethod.invoke(powerAdClassInstance, activity, pangolinAdId, pangolinAdKey);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
            LogTool.e(e.getMessage());
        }
    }

    /**
     * 移除banner广告
     *
     */
    public static void removeBannerAd() {
        if (Kits.Empty.check(powerAdClassInstance)) {
            return;
        }
        try {
            // No-argument lookup. Removing and hiding the banner go to two separate module
            // methods, removeBannerAd and hideBannerAd.
            Method removeBannerAdMethod = powerAdClass.getDeclaredMethod("removeBannerAd");
            removeBannerAdMethod.invoke(powerAdClassInstance);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
            LogTool.e(e.getMessage());
        }
    }

    /**
     * 隐藏banner广告
     *
     */
    public static void hideBannerAd() {
        if (Kits.Empty.check(powerAdClassInstance)) {
            return;
        }
        try {
            // Same no-argument pattern as removeBannerAd; what hiding means, compared with
            // removing, is decided by the module.
            Method hideBannerAdMethod = powerAdClass.getDeclaredMethod("hideBannerAd");
            hideBannerAdMethod.invoke(powerAdClassInstance);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
            LogTool.e(e.getMessage());
        }
    }
}
