/*
 * Forwards a game's SDK calls to a channel implementation class that is found at runtime by name
 * and reached only through reflection, so this module compiles without it. componentInit picks the
 * class name from Constants, asks ComponentFactory for the class and an instance, and reads the
 * common module's version string; initApplication and init run that load lazily while no instance
 * is stored. Every other public method first checks the shared static instance and, while it is
 * empty, does nothing or returns false, an empty string or null. Otherwise each one looks up a
 * method by the name in its string literal with exact parameter types via getDeclaredMethod,
 * invokes it on the instance, and logs and swallows the three caught reflection exceptions.
 */
package com.dradevan.base.present;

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
import com.dradevan.base.util.ComponentFactory;
import com.dradevan.base.util.Kits;
import com.dradevan.base.util.LogTool;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * des   : 程序表现,反射调用功能
 */
public class DradeVanPresent {
    /**
     * Class chosen by componentInit, on which every forwarder looks up its target;
     * getDeclaredMethod does not search superclasses or interfaces, so each target must be
     * declared on this class itself.
     */
    private static Class<?> powerInterfaceClass;
    /**
     * Object that every forwarder invokes on; it is null until getInstance stores something, and
     * its emptiness is the gate each forwarder checks before it touches powerInterfaceClass.
     */
    private static Object powerInterfaceInstance;

    /**
     * Resolves the channel class and instance, then reads the common version. It is public and has
     * no guard, so each call repeats the lookup and overwrites powerInterfaceClass, and also
     * powerInterfaceInstance when a class comes back; initApplication and init call it only while
     * the instance is empty.
     */
    public static void componentInit() {
        // Both constants must be non-empty for the custom class to be used; if either is empty,
        // the default DradeVan class is loaded. For example, a channel type set with an empty
        // channel class still gets the default.
        String type = (Kits.Empty.check(Constants.CHANNEL_TYPE) || Kits.Empty.check(Constants.AW_SDK_CHANNEL_CLASS))
                ? "com.dradevan.sdk.DradeVan" : Constants.AW_SDK_CHANNEL_CLASS;
        // The log shows the configured type and the class name actually chosen, which is the
        // default name whenever either constant was empty.
        LogTool.i("渠道类型：" + Constants.CHANNEL_TYPE + " 渠道类：" + type);
        // The result decides whether anything below can work; an empty class leaves every
        // forwarder gated off.
        powerInterfaceClass = ComponentFactory.getInstance().getComponent(type);
        // With no class, the early return skips both the instance lookup and the version read and
        // leaves powerInterfaceInstance as it was, which on a first call is null, so every
        // forwarder keeps returning early.
        if (Kits.Empty.check(powerInterfaceClass)) {
            LogTool.e("未依赖PowerSDK主模块");
            return;
        }
        // The instance is fetched before the version read, but the version read does not depend on
        // it and runs even if getMethod yields nothing usable.
        getInstance();
        initCommonVersionName();
    }

    /**
     * Copies the public static VERSION_NAME field of com.dradevan.sdk.ModuleInfo into
     * Constants.COMMON_VERSION_NAME. The broad catch only logs failures such as the class being
     * absent from the build, a missing or non-public field, or a value that is not a String, and
     * in those cases the constant keeps its earlier value.
     */
    private static void initCommonVersionName() {
        try {
            Class<?> clazz = Class.forName("com.dradevan.sdk.ModuleInfo");
            // getField finds only public fields, inherited ones included; get(null) below needs
            // VERSION_NAME to be static, because an instance field would throw
            // NullPointerException, which the catch absorbs.
            Field commonVersionName = clazz.getField("VERSION_NAME");
            Constants.COMMON_VERSION_NAME = (String) commonVersionName.get(null);
            LogTool.i("common模块版本号：" + Constants.COMMON_VERSION_NAME);
        } catch (Exception e) {
            LogTool.e("获取common模块版本号失败：" + e.getMessage());
        }
    }

    /**
     * Returns nothing despite its name: it stores whatever ComponentFactory.getMethod produces for
     * the resolved class as the shared instance, so powerInterfaceClass must already be set when
     * it runs.
     */
    private static void getInstance() {
        powerInterfaceInstance = ComponentFactory.getInstance().getMethod(powerInterfaceClass);
    }

    /**
     * When no instance exists yet, this call first runs componentInit and then forwards the
     * application if the instance was set by that load.
     */
    public static void initApplication(Application application) {
        // The first emptiness check triggers the load, and the second, after it, catches a load
        // that found no class or produced no instance, so the reflective call below never runs on
        // a null class.
        if (Kits.Empty.check(powerInterfaceInstance)) {
            componentInit();
        }
        if (Kits.Empty.check(powerInterfaceInstance)) {
            return;
        }
        try {
            // getDeclaredMethod matches exact parameter types, so the channel class must declare
            // initApplication(Application) itself. setAccessible is never called, so a target this
            // class cannot access fails with IllegalAccessException and is only logged.
            Method initApplication = powerInterfaceClass.getDeclaredMethod("initApplication", Application.class);
            initApplication.invoke(powerInterfaceInstance, application);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
            LogTool.e(e.getMessage());
        }
    }

    /**
     * Same lazy rule as initApplication: the first call with no instance loads the component and
     * then forwards the activity if loading set the instance.
     */
    public static void init(Activity activity) {
        // Same two-step gate as initApplication, so whichever of the two runs first performs the
        // load and the other reuses the stored instance.
        if (Kits.Empty.check(powerInterfaceInstance)) {
            componentInit();
        }
        if (Kits.Empty.check(powerInterfaceInstance)) {
            return;
        }
        try {
            // The Method is looked up again on every call and nothing caches it, so each forwarder
            // does a fresh reflective lookup every time it runs.
            Method init = powerInterfaceClass.getDeclaredMethod("init", Activity.class);
            init.invoke(powerInterfaceInstance, activity);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
            LogTool.e(e.getMessage());
        }
    }

    /**
     * Like every forwarder after init, this never triggers componentInit: until initApplication or
     * init has produced an instance it silently does nothing and logs nothing.
     */
    public static void startLogin() {
        if (Kits.Empty.check(powerInterfaceInstance)) {
            return;
        }
        try {
            Method startLogin = powerInterfaceClass.getDeclaredMethod("startLogin");
            startLogin.invoke(powerInterfaceInstance);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
            LogTool.e(e.getMessage());
        }
    }

    /**
     * Forwards to the channel's scanLogin method, the same target that scanLogin() at the end of
     * this class uses, so the two public entry points behave identically.
     */
    public static void startScan() {
        if (Kits.Empty.check(powerInterfaceInstance)) {
            return;
        }
        try {
            Method scanLogin = powerInterfaceClass.getDeclaredMethod("scanLogin");
            scanLogin.invoke(powerInterfaceInstance);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
            LogTool.e(e.getMessage());
        }
    }

    /**
     * The report object is passed through untouched, and any null or field checks are left to the
     * channel's userSet.
     */
    public static void userSet(GameReportData reportData) {
        if (Kits.Empty.check(powerInterfaceInstance)) {
            return;
        }
        try {
            // The lookup uses GameReportData.class exactly, so a channel method declared with a
            // subtype or supertype parameter would not match and would end in a logged
            // NoSuchMethodException.
            Method userSet = powerInterfaceClass.getDeclaredMethod("userSet", GameReportData.class);
            userSet.invoke(powerInterfaceInstance, reportData);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
            LogTool.e(e.getMessage());
        }
    }

    /**
     * Shares userSet's parameter type; the channel tells these report events apart only by which
     * method name is invoked.
     */
    public static void createRole(GameReportData reportData) {
        if (Kits.Empty.check(powerInterfaceInstance)) {
            return;
        }
        try {
            Method createRole = powerInterfaceClass.getDeclaredMethod("createRole", GameReportData.class);
            createRole.invoke(powerInterfaceInstance, reportData);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
            LogTool.e(e.getMessage());
        }
    }

    /**
     * Third GameReportData forwarder; like the other two it passes the same object unchanged and
     * returns nothing to the caller.
     */
    public static void enterGameMain(GameReportData reportData) {
        if (Kits.Empty.check(powerInterfaceInstance)) {
            return;
        }
        try {
            Method enterGameMain = powerInterfaceClass.getDeclaredMethod("enterGameMain", GameReportData.class);
            enterGameMain.invoke(powerInterfaceInstance, reportData);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
            LogTool.e(e.getMessage());
        }
    }

    /**
     * Returns nothing, so the caller gets no payment outcome from this call; a failed lookup or a
     * target that throws is only logged.
     */
    public static void pay(PayData payData) {
        if (Kits.Empty.check(powerInterfaceInstance)) {
            return;
        }
        try {
            Method pay = powerInterfaceClass.getDeclaredMethod("pay", PayData.class);
            pay.invoke(powerInterfaceInstance, payData);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
            LogTool.e(e.getMessage());
        }
    }

    /**
     * extensionStr is forwarded as given, null included, because nothing here inspects it.
     */
    public static void termination(String extensionStr) {
        if (Kits.Empty.check(powerInterfaceInstance)) {
            return;
        }
        try {
            Method termination = powerInterfaceClass.getDeclaredMethod("termination", String.class);
            termination.invoke(powerInterfaceInstance, extensionStr);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
            LogTool.e(e.getMessage());
        }
    }

    /**
     * A no-argument forwarder: the lookup passes no parameter types, so the channel method must
     * take none.
     */
    public static void logout() {
        if (Kits.Empty.check(powerInterfaceInstance)) {
            return;
        }
        try {
            Method logout = powerInterfaceClass.getDeclaredMethod("logout");
            logout.invoke(powerInterfaceInstance);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
            LogTool.e(e.getMessage());
        }
    }

    /**
     * Forwards only; this wrapper itself does not finish any activity or clear the stored
     * instance, so later calls still reach the channel.
     */
    public static void exit() {
        if (Kits.Empty.check(powerInterfaceInstance)) {
            return;
        }
        try {
            Method exit = powerInterfaceClass.getDeclaredMethod("exit");
            exit.invoke(powerInterfaceInstance);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
            LogTool.e(e.getMessage());
        }
    }

    /**
     * No-argument forwarder with the same gate and the same logged, swallowed failure handling as
     * logout.
     */
    public static void showSwitchAccountDialog() {
        if (Kits.Empty.check(powerInterfaceInstance)) {
            return;
        }
        try {
            Method showSwitchAccountDialog = powerInterfaceClass.getDeclaredMethod("showSwitchAccountDialog");
            showSwitchAccountDialog.invoke(powerInterfaceInstance);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
            LogTool.e(e.getMessage());
        }
    }

    /**
     * Every share forwarder looks up the parameter types (Activity, ShareInfoBean) and differs
     * only in the method name, so a channel that lacks one of them produces a
     * NoSuchMethodException that is logged and swallowed.
     */
    public static void shareText(Activity activity, ShareInfoBean shareInfoBean) {
        if (Kits.Empty.check(powerInterfaceInstance)) {
            return;
        }
        try {
            Method shareText = powerInterfaceClass.getDeclaredMethod("shareText", Activity.class, ShareInfoBean.class);
            shareText.invoke(powerInterfaceInstance, activity, shareInfoBean);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
            LogTool.e(e.getMessage());
        }
    }

    /**
     * The activity and bean are handed over as given; building or validating the share content
     * happens in the channel method.
     */
    public static void sharePicture(Activity activity, ShareInfoBean shareInfoBean) {
        if (Kits.Empty.check(powerInterfaceInstance)) {
            return;
        }
        try {
            Method sharePicture = powerInterfaceClass.getDeclaredMethod("sharePicture", Activity.class, ShareInfoBean.class);
            sharePicture.invoke(powerInterfaceInstance, activity, shareInfoBean);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
            LogTool.e(e.getMessage());
        }
    }

    /**
     * Same shape as shareText, dispatched to the channel method named shareUrl.
     */
    public static void shareUrl(Activity activity, ShareInfoBean shareInfoBean) {
        if (Kits.Empty.check(powerInterfaceInstance)) {
            return;
        }
        try {
            Method shareUrl = powerInterfaceClass.getDeclaredMethod("shareUrl", Activity.class, ShareInfoBean.class);
            shareUrl.invoke(powerInterfaceInstance, activity, shareInfoBean);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
            LogTool.e(e.getMessage());
        }
    }

    /**
     * Same shape as shareText, dispatched to the channel method named shareVideo.
     */
    public static void shareVideo(Activity activity, ShareInfoBean shareInfoBean) {
        if (Kits.Empty.check(powerInterfaceInstance)) {
            return;
        }
        try {
            Method shareVideo = powerInterfaceClass.getDeclaredMethod("shareVideo", Activity.class, ShareInfoBean.class);
            shareVideo.invoke(powerInterfaceInstance, activity, shareInfoBean);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
            LogTool.e(e.getMessage());
        }
    }

    /**
     * Same shape as shareText; whatever the bean carries reaches the channel as one object.
     */
    public static void shareMultiPic(Activity activity, ShareInfoBean shareInfoBean) {
        if (Kits.Empty.check(powerInterfaceInstance)) {
            return;
        }
        try {
            Method shareMultiPic = powerInterfaceClass.getDeclaredMethod("shareMultiPic", Activity.class, ShareInfoBean.class);
            shareMultiPic.invoke(powerInterfaceInstance, activity, shareInfoBean);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
            LogTool.e(e.getMessage());
        }
    }

    /**
     * Last of the share forwarders; the channel must declare shareSuperGroup with exactly these
     * two parameter types.
     */
    public static void shareSuperGroup(Activity activity, ShareInfoBean shareInfoBean) {
        if (Kits.Empty.check(powerInterfaceInstance)) {
            return;
        }
        try {
            Method shareSuperGroup = powerInterfaceClass.getDeclaredMethod("shareSuperGroup", Activity.class, ShareInfoBean.class);
            shareSuperGroup.invoke(powerInterfaceInstance, activity, shareInfoBean);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
            LogTool.e(e.getMessage());
        }
    }

    /**
     * The lifecycle forwarders are named after Activity callbacks, but nothing here hooks the
     * lifecycle, so the host activity has to call each one from its matching callback.
     */
    public static void onCreate(Activity activity) {
        if (Kits.Empty.check(powerInterfaceInstance)) {
            return;
        }
        try {
            Method onCreate = powerInterfaceClass.getDeclaredMethod("onCreate", Activity.class);
            onCreate.invoke(powerInterfaceInstance, activity);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
            LogTool.e(e.getMessage());
        }
    }

    /**
     * Forwards the activity unchanged; if no instance exists yet the call is dropped and is not
     * replayed later.
     */
    public static void onStart(Activity activity) {
        if (Kits.Empty.check(powerInterfaceInstance)) {
            return;
        }
        try {
            Method onStart = powerInterfaceClass.getDeclaredMethod("onStart", Activity.class);
            onStart.invoke(powerInterfaceInstance, activity);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
            LogTool.e(e.getMessage());
        }
    }

    /**
     * Same pattern as onStart, aimed at the channel method onRestart.
     */
    public static void onRestart(Activity activity) {
        if (Kits.Empty.check(powerInterfaceInstance)) {
            return;
        }
        try {
            Method onRestart = powerInterfaceClass.getDeclaredMethod("onRestart", Activity.class);
            onRestart.invoke(powerInterfaceInstance, activity);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
            LogTool.e(e.getMessage());
        }
    }

    /**
     * Same pattern as onStart, aimed at the channel method onResume.
     */
    public static void onResume(Activity activity) {
        if (Kits.Empty.check(powerInterfaceInstance)) {
            return;
        }
        try {
            Method onResume = powerInterfaceClass.getDeclaredMethod("onResume", Activity.class);
            onResume.invoke(powerInterfaceInstance, activity);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
            LogTool.e(e.getMessage());
        }
    }

    /**
     * Same pattern as onStart, aimed at the channel method onPause.
     */
    public static void onPause(Activity activity) {
        if (Kits.Empty.check(powerInterfaceInstance)) {
            return;
        }
        try {
            Method onPause = powerInterfaceClass.getDeclaredMethod("onPause", Activity.class);
            onPause.invoke(powerInterfaceInstance, activity);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
            LogTool.e(e.getMessage());
        }
    }

    /**
     * Same pattern as onStart, aimed at the channel method onStop.
     */
    public static void onStop(Activity activity) {
        if (Kits.Empty.check(powerInterfaceInstance)) {
            return;
        }
        try {
            Method onStop = powerInterfaceClass.getDeclaredMethod("onStop", Activity.class);
            onStop.invoke(powerInterfaceInstance, activity);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
            LogTool.e(e.getMessage());
        }
    }

    /**
     * Forwards only; the static class and instance stay set after this call, so a later activity
     * reuses them without a reload.
     */
    public static void onDestroy(Activity activity) {
        if (Kits.Empty.check(powerInterfaceInstance)) {
            return;
        }
        try {
            Method onDestroy = powerInterfaceClass.getDeclaredMethod("onDestroy", Activity.class);
            onDestroy.invoke(powerInterfaceInstance, activity);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
            LogTool.e(e.getMessage());
        }
    }

    /**
     * Takes no Activity, unlike the other lifecycle forwarders, so the channel has to know which
     * window is meant from its own state.
     */
    public static void onWindowFocusChanged(boolean hasFocus) {
        if (Kits.Empty.check(powerInterfaceInstance)) {
            return;
        }
        try {
            // boolean.class means the channel method must declare a primitive boolean parameter;
            // invoke boxes hasFocus and unboxes it again for the call.
            Method onWindowFocusChanged = powerInterfaceClass.getDeclaredMethod("onWindowFocusChanged", boolean.class);
            onWindowFocusChanged.invoke(powerInterfaceInstance, hasFocus);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
            LogTool.e(e.getMessage());
        }
    }

    /**
     * The Intent is passed through as given, and a null intent is forwarded as null.
     */
    public static void onNewIntent(Intent intent) {
        if (Kits.Empty.check(powerInterfaceInstance)) {
            return;
        }
        try {
            Method onNewIntent = powerInterfaceClass.getDeclaredMethod("onNewIntent", Intent.class);
            onNewIntent.invoke(powerInterfaceInstance, intent);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
            LogTool.e(e.getMessage());
        }
    }

    /**
     * invoke boxes both ints to match the int parameters declared in the lookup, and a null data
     * Intent is forwarded unchanged.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (Kits.Empty.check(powerInterfaceInstance)) {
            return;
        }
        try {
            Method onActivityResult = powerInterfaceClass.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
            onActivityResult.invoke(powerInterfaceInstance, requestCode, resultCode, data);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
            LogTool.e(e.getMessage());
        }
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (Kits.Empty.check(powerInterfaceInstance)) {
            return;
        }
        try {
            // The arrays are declared as String[] and int[] parameters and passed as separate
            // elements of invoke's argument list, so they reach the channel as arrays and are not
            // spread into extra arguments.
            Method onRequestPermissionsResult = powerInterfaceClass.getDeclaredMethod("onRequestPermissionsResult", int.class, String[].class, int[].class);
            onRequestPermissionsResult.invoke(powerInterfaceInstance, requestCode, permissions, grantResults);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
            LogTool.e(e.getMessage());
        }
    }

    /**
     * Forwards the new Configuration object unchanged, with the usual gate and logged, swallowed
     * failure handling.
     */
    public static void onConfigurationChanged(Configuration newConfig) {
        if (Kits.Empty.check(powerInterfaceInstance)) {
            return;
        }
        try {
            Method onConfigurationChanged = powerInterfaceClass.getDeclaredMethod("onConfigurationChanged", Configuration.class);
            onConfigurationChanged.invoke(powerInterfaceInstance, newConfig);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
            LogTool.e(e.getMessage());
        }
    }

    /**
     * Returns false both when no instance exists and when the reflective call fails, so a false
     * result does not show whether the channel was asked at all.
     */
    public static boolean isEmulator(Activity activity) {
        if (Kits.Empty.check(powerInterfaceInstance)) {
            return false;
        }
        try {
            Method isEmulator = powerInterfaceClass.getDeclaredMethod("isEmulator", Activity.class);
            // The (boolean) cast unboxes the result after invoke, so a null or non-Boolean return
            // throws an exception that the catch below does not list.
            return (boolean) isEmulator.invoke(powerInterfaceInstance, activity);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
            LogTool.e(e.getMessage());
            return false;
        }
    }

    /**
     * An empty string stands for both no instance and a failed call; a null returned by the
     * channel passes through the cast as null.
     */
    public static String getRealChannelId() {
        if (Kits.Empty.check(powerInterfaceInstance)) {
            return "";
        }
        try {
            Method getRealChannelId = powerInterfaceClass.getDeclaredMethod("getRealChannelId");
            return (String) getRealChannelId.invoke(powerInterfaceInstance);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
            LogTool.e(e.getMessage());
            return "";
        }
    }


    /**
     * Returns the channel object's own answer, which is separate from Constants.CHANNEL_TYPE, the
     * value componentInit uses to choose the class.
     */
    public static String getChannelType() {
        if (Kits.Empty.check(powerInterfaceInstance)) {
            return "";
        }
        try {
            Method getChannelType = powerInterfaceClass.getDeclaredMethod("getChannelType");
            return (String) getChannelType.invoke(powerInterfaceInstance);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
            LogTool.e(e.getMessage());
            return "";
        }
    }


    /**
     * Forwards a GameReportCustomData object unchanged; the exact parameter type is needed for the
     * lookup to match.
     */
    public static void customReport(GameReportCustomData customData) {
        if (Kits.Empty.check(powerInterfaceInstance)) {
            return;
        }
        try {
            Method customReport = powerInterfaceClass.getDeclaredMethod("customReport", GameReportCustomData.class);
            customReport.invoke(powerInterfaceInstance, customData);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
            LogTool.e(e.getMessage());
        }
    }

    /**
     * Both strings are passed in the order key, value, matching a channel method declared with
     * (String, String).
     */
    public static void saveGameData(String keyName, String value) {
        if (Kits.Empty.check(powerInterfaceInstance)) {
            return;
        }
        try {
            Method saveGameData = powerInterfaceClass.getDeclaredMethod("saveGameData", String.class, String.class);
            saveGameData.invoke(powerInterfaceInstance, keyName, value);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
            LogTool.e(e.getMessage());
        }
    }

    /**
     * invoke's result is discarded, so this method gives its caller no value regardless of what
     * the channel's getGameData returns.
     */
    public static void getGameData(String keyName) {
        if (Kits.Empty.check(powerInterfaceInstance)) {
            return;
        }
        try {
            Method getGameData = powerInterfaceClass.getDeclaredMethod("getGameData", String.class);
            getGameData.invoke(powerInterfaceInstance, keyName);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
            LogTool.e(e.getMessage());
        }
    }

    /**
     * Two strings passed in order paramsHash, outTradeNo; because both are String, swapped
     * arguments would still compile and match.
     */
    public static void exchangeGameProp(String paramsHash, String outTradeNo) {
        if (Kits.Empty.check(powerInterfaceInstance)) {
            return;
        }
        try {
            Method exchangeGameProp = powerInterfaceClass.getDeclaredMethod("exchangeGameProp", String.class, String.class);
            exchangeGameProp.invoke(powerInterfaceInstance, paramsHash, outTradeNo);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
            LogTool.e(e.getMessage());
        }

    }

    /**
     * No-argument forwarder; any state kept between showing and hiding the ball is held by the
     * channel, not by this class.
     */
    public static void showFloatBall() {
        if (Kits.Empty.check(powerInterfaceInstance)) {
            return;
        }
        try {
            Method showFloatBall = powerInterfaceClass.getDeclaredMethod("showFloatBall");
            showFloatBall.invoke(powerInterfaceInstance);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
            LogTool.e(e.getMessage());
        }
    }

    /**
     * Counterpart to showFloatBall; the looked-up name is exactly hintFloatBall, so the channel
     * must declare a method with that name.
     */
    public static void hintFloatBall() {
        if (Kits.Empty.check(powerInterfaceInstance)) {
            return;
        }
        try {
            Method hintFloatBall = powerInterfaceClass.getDeclaredMethod("hintFloatBall");
            hintFloatBall.invoke(powerInterfaceInstance);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
            LogTool.e(e.getMessage());
        }
    }

    /**
     * reqjson is forwarded as a raw string, and this wrapper neither parses nor checks it.
     */
    public static void queryGameIndent(String reqjson) {
        if (Kits.Empty.check(powerInterfaceInstance)) {
            return;
        }
        try {
            Method getChannelType = powerInterfaceClass.getDeclaredMethod("queryGameIndent",String.class);
            getChannelType.invoke(powerInterfaceInstance,reqjson);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
            LogTool.e(e.getMessage());
        }
    }

    /**
     * The type string is passed through unchanged; which values are meaningful is decided by the
     * channel.
     */
    public static void showFloatBallFunction(String type) {
        if (Kits.Empty.check(powerInterfaceInstance)) {
            return;
        }
        try {
            Method getChannelType = powerInterfaceClass.getDeclaredMethod("showFloatBallFunction",String.class);
            getChannelType.invoke(powerInterfaceInstance,type);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
            LogTool.e(e.getMessage());
        }
    }

    /**
     * Arguments go in the order Activity, orientation, adType, adId, and the channel method must
     * declare four parameters in exactly that type sequence.
     */
    public static void loadAd(Activity activity, String orientation, String adType, String adId){
        if (Kits.Empty.check(powerInterfaceInstance)) {
            return;
        }
        try {
            Method loadAd = powerInterfaceClass.getDeclaredMethod("loadAd",Activity.class,String.class,String.class,String.class);
            loadAd.invoke(powerInterfaceInstance,activity, orientation, adType, adId);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
            LogTool.e(e.getMessage());
        }
    }

    /**
     * Same four parameters and order as loadAd, dispatched to showAd, so callers can pass
     * identical values to both.
     */
    public static void showAd(Activity activity, String orientation, String adType, String adId){
        if (Kits.Empty.check(powerInterfaceInstance)) {
            return;
        }
        try {
            Method loadAd = powerInterfaceClass.getDeclaredMethod("showAd",Activity.class,String.class,String.class,String.class);
            loadAd.invoke(powerInterfaceInstance,activity, orientation,adType,adId);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
            LogTool.e(e.getMessage());
        }
    }

    /**
     * The full-screen variants drop adType and take Activity, orientation, adId in that order.
     */
    public static void loadFullScreenAd(Activity activity, String orientation, String adId) {
        if (Kits.Empty.check(powerInterfaceInstance)) {
            return;
        }
        try {
            Method uploadFullScreenAd = powerInterfaceClass.getDeclaredMethod("loadFullScreenAd",Activity.class,String.class,String.class);
            uploadFullScreenAd.invoke(powerInterfaceInstance,activity,orientation,adId);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
            LogTool.e(e.getMessage());
        }
    }

    /**
     * Mirrors loadFullScreenAd's parameters and order, dispatched to showFullScreenAd.
     */
    public static void showFullScreenAd(Activity activity, String orientation, String adId) {
        if (Kits.Empty.check(powerInterfaceInstance)) {
            return;
        }
        try {
            Method showFullScreenAd = powerInterfaceClass.getDeclaredMethod("showFullScreenAd",Activity.class,String.class,String.class);
            showFullScreenAd.invoke(powerInterfaceInstance,activity,orientation,adId);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
            LogTool.e(e.getMessage());
        }
    }

    /**
     * Here the order is adId then position, whereas the other ad calls put orientation before the
     * id; both are strings, so swapped values still compile and match.
     */
    public static void showBannerAd(Activity activity,String adId,String position) {
        if (Kits.Empty.check(powerInterfaceInstance)) {
            return;
        }
        try {
            Method showBannerAd = powerInterfaceClass.getDeclaredMethod("showBannerAd",Activity.class,String.class,String.class);
            showBannerAd.invoke(powerInterfaceInstance,activity,adId,position);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
            LogTool.e(e.getMessage());
        }
    }

    /**
     * No-argument forwarder; the looked-up name removeBannerAd is distinct from hideBannerAd
     * below, and each dispatches to its own channel method.
     */
    public static void removeBannerAd(){
        if (Kits.Empty.check(powerInterfaceInstance)) {
            return;
        }
        try {
            Method removeBannerAd = powerInterfaceClass.getDeclaredMethod("removeBannerAd");
            removeBannerAd.invoke(powerInterfaceInstance);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
            LogTool.e(e.getMessage());
        }
    }

    /**
     * Dispatches to the channel's hideBannerAd, separate from removeBannerAd; what each one does
     * to the banner is decided by the channel.
     */
    public static void hideBannerAd(){
        if (Kits.Empty.check(powerInterfaceInstance)) {
            return;
        }
        try {
            Method hideBannerAd = powerInterfaceClass.getDeclaredMethod("hideBannerAd");
            hideBannerAd.invoke(powerInterfaceInstance);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
            LogTool.e(e.getMessage());
        }
    }

    /**
     * The content string is passed through as given; this wrapper does no formatting or empty
     * check on it.
     */
    public static void showAgreementDialog(String content){
        if (Kits.Empty.check(powerInterfaceInstance)) {
            return;
        }
        try {
            Method hideBannerAd = powerInterfaceClass.getDeclaredMethod("showAgreementDialog",String.class);
            hideBannerAd.invoke(powerInterfaceInstance,content);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
            LogTool.e(e.getMessage());
        }
    }

    /**
     * No-argument forwarder; the result, if the channel returns one, is discarded.
     */
    public static void accountDelete(){
        if (Kits.Empty.check(powerInterfaceInstance)) {
            return;
        }
        try {
            Method accountDelete = powerInterfaceClass.getDeclaredMethod("accountDelete");
            accountDelete.invoke(powerInterfaceInstance);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
            LogTool.e(e.getMessage());
        }
    }

    /**
     * Hands the given activity to the channel; the stored class and instance are not changed by
     * this call.
     */
    public static void resetActivity(Activity activity){
        if (Kits.Empty.check(powerInterfaceInstance)) {
            return;
        }
        try {
            Method resetActivity = powerInterfaceClass.getDeclaredMethod("resetActivity",Activity.class);
            resetActivity.invoke(powerInterfaceInstance,activity);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
            LogTool.e(e.getMessage());
        }
    }

    /**
     * No-argument forwarder; like the others it is ignored until an instance exists, so calling it
     * before init shows nothing.
     */
    public static void showPrivacyDialog(){
        if (Kits.Empty.check(powerInterfaceInstance)) {
            return;
        }
        try {
            Method showPrivacyDialog = powerInterfaceClass.getDeclaredMethod("showPrivacyDialog");
            showPrivacyDialog.invoke(powerInterfaceInstance);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
            LogTool.e(e.getMessage());
        }
    }

    /**
     * Generic pass-through: cmd and param are handed to the channel unchanged and any result is
     * ignored, so the meaning of each command is defined entirely there.
     */
    public static void exeCmd(String cmd, String param){
        if (Kits.Empty.check(powerInterfaceInstance)) {
            return;
        }
        try {
            Method exeCmd = powerInterfaceClass.getDeclaredMethod("exeCmd",String.class,String.class);
            exeCmd.invoke(powerInterfaceInstance,cmd,param);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
            LogTool.e(e.getMessage());
        }
    }

    /**
     * A receiver registered before initApplication or init has produced an instance is dropped
     * without notice, so registration has to come after initialization.
     */
    public static void registerSdkEventReceiver(EventReceiver receiver) {
        if (Kits.Empty.check(powerInterfaceInstance)) {
            return;
        }
        try {
            Method registerSdkEventReceiver = powerInterfaceClass.getDeclaredMethod("registerSdkEventReceiver", EventReceiver.class);
            registerSdkEventReceiver.invoke(powerInterfaceInstance, receiver);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
            LogTool.e(e.getMessage());
        }
    }

    /**
     * Gated like registration; with no instance the receiver is not forwarded to the channel at
     * all.
     */
    public static void unregisterSdkEventReceiver(EventReceiver receiver) {
        if (Kits.Empty.check(powerInterfaceInstance)) {
            return;
        }
        try {
            Method unregisterSdkEventReceiver = powerInterfaceClass.getDeclaredMethod("unregisterSdkEventReceiver", EventReceiver.class);
            unregisterSdkEventReceiver.invoke(powerInterfaceInstance, receiver);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
            LogTool.e(e.getMessage());
        }

    }

    /**
     * No-argument forwarder with the same gate and logged, swallowed failures.
     */
    public static void bindWeChat() {
        if (Kits.Empty.check(powerInterfaceInstance)) {
            return;
        }
        try {
            Method bindWeChat = powerInterfaceClass.getDeclaredMethod("bindWeChat");
            bindWeChat.invoke(powerInterfaceInstance);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
            LogTool.e(e.getMessage());
        }
    }

    /**
     * The lookup declares int.class, so the channel method needs a primitive int third parameter;
     * invoke boxes miniProgramType for the call.
     */
    public static void startMiniProgram(String appID, String relativeURL, int miniProgramType) {
        if (Kits.Empty.check(powerInterfaceInstance)) {
            return;
        }
        try {
            Method bindWeChat = powerInterfaceClass.getDeclaredMethod("startMiniProgram", String.class, String.class, int.class);
            bindWeChat.invoke(powerInterfaceInstance, appID, relativeURL, miniProgramType);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
            LogTool.e(e.getMessage());
        }
    }

    /**
     * Returns null both when no instance exists and when the call fails, so callers must check for
     * null before applying the params to a view.
     */
    public static ViewGroup.MarginLayoutParams getFloatBallLayoutParams() {
        if (Kits.Empty.check(powerInterfaceInstance)) {
            return null;
        }
        try {
            Method getFloatBallLayoutParams = powerInterfaceClass.getDeclaredMethod("getFloatBallLayoutParams");
            // The cast throws ClassCastException, which the catch below does not list, when the
            // channel returns some other type; a null return passes through as null.
            return (ViewGroup.MarginLayoutParams) getFloatBallLayoutParams.invoke(powerInterfaceInstance);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
            LogTool.e(e.getMessage());
            return null;
        }
    }

    /**
     * Targets the same channel method as startScan, so either public entry point gives the same
     * result.
     */
    public static void scanLogin() {
        if (Kits.Empty.check(powerInterfaceInstance)) {
            return;
        }
        try {
            Method scanLogin = powerInterfaceClass.getDeclaredMethod("scanLogin");
            scanLogin.invoke(powerInterfaceInstance);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
            LogTool.e(e.getMessage());
        }
    }
}
