/*
 * ComponentInit resolves the report module class and creates the shared instance; every later call
 * checks that instance first and depends on ComponentInit having run. The wrappers cover setup,
 * user events such as activation, registration, login, reset and payment, the Activity lifecycle
 * and intent hooks, and two string queries. Each call repeats a getDeclaredMethod lookup with
 * exact parameter types and logs, rather than throws, the checked reflection exceptions. Runtime
 * exceptions from invoke are not caught.
 */
package com.dradevan.base.present;

import android.app.Activity;
import android.content.Intent;

import com.dradevan.base.bean.PayBackBean;
import com.dradevan.base.util.ComponentFactory;
import com.dradevan.base.util.Kits;
import com.dradevan.base.util.LogTool;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Forwards channel reporting calls by reflection to the optional
 * com.dradevan.channel.report.PowerChannelReport module. Without the module, every method is a
 * no-op, and methods that return a value give false or an empty string.
 */
public class PowerChannelReportPresent {

    /**
     * Module class from ComponentFactory; it is empty when the module is absent, and then no
     * instance is created.
     */
    public static Class<?> powerChannelReportClass;
    /**
     * Checked by every wrapper before any reflective call; it is assigned only after the class
     * lookup succeeded.
     */
    public static Object powerChannelReportInstance;

    public static void ComponentInit() {
        powerChannelReportClass = ComponentFactory.getInstance().getComponent("com.dradevan.channel.report.PowerChannelReport");
        if (Kits.Empty.check(powerChannelReportClass)) {
            LogTool.e("未依赖渠道上报模块");
            return;
        }
        getInstance();
    }

    private static void getInstance() {
        powerChannelReportInstance = ComponentFactory.getInstance().getMethod(powerChannelReportClass);
    }

    /**
     * 渠道上报初始化
     */
    public static void init(String data) {
        if (Kits.Empty.check(powerChannelReportInstance)) {
            return;
        }
        try {
            // Looks up init(String) declared on the module class and passes data through
            // unchanged, null included.
            Method initMethod = powerChannelReportClass.getDeclaredMethod("init", String.class);
            initMethod.invoke(powerChannelReportInstance, data);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
            LogTool.e(e.getMessage());
        }
    }

    /**
     * 渠道上报初始化方法
     */
    public static void channelInit() {
        if (Kits.Empty.check(powerChannelReportInstance)) {
            return;
        }
        try {
            // The wrapper channelInit maps to a module method named initChannel, so renaming
            // either side leaves only a logged NoSuchMethodException.
            Method initMethod = powerChannelReportClass.getDeclaredMethod("initChannel");
            initMethod.invoke(powerChannelReportInstance);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
            LogTool.e(e.getMessage());
        }
    }

    /**
     * 百度授权
     */
    public static void handleBaiduPermission() {
        if (Kits.Empty.check(powerChannelReportInstance)) {
            return;
        }
        try {
            // The local variable named Method shadows the type name only inside this block; the
            // lookup needs a no-argument handleBaiduPermission.
            Method Method = powerChannelReportClass.getDeclaredMethod("handleBaiduPermission");
            Method.invoke(powerChannelReportInstance);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
            LogTool.e(e.getMessage());
        }
    }

    /**
     * 激活上报
     */
    public static void activateReport() {
        if (Kits.Empty.check(powerChannelReportInstance)) {
            return;
        }
        try {
            Method Method = powerChannelReportClass.getDeclaredMethod("activateReport");
            Method.invoke(powerChannelReportInstance);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
            LogTool.e(e.getMessage());
        }
    }

    public static void loginChannelReport(String sharedPreferenceName) {
        // Unlike the other wrappers, this one logs when the module is missing. It forwards the
        // preferences name to the module's loginChannelReport(String).
        if (Kits.Empty.check(powerChannelReportInstance)) {
            LogTool.e("未依赖渠道上报模块");
            return;
        }
        try {
            Method Method = powerChannelReportClass.getDeclaredMethod("loginChannelReport", String.class);
            Method.invoke(powerChannelReportInstance, sharedPreferenceName);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
            LogTool.e(e.getMessage());
        }
    }

    /**
     * 注册上报
     */
    public static void registerChannelReport(String sharedPreferenceName) {
        if (Kits.Empty.check(powerChannelReportInstance)) {
            return;
        }
        try {
            // Same single-String signature as the login report, under the name
            // registerChannelReport.
            Method Method = powerChannelReportClass.getDeclaredMethod("registerChannelReport", String.class);
            Method.invoke(powerChannelReportInstance, sharedPreferenceName);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
            LogTool.e(e.getMessage());
        }
    }

    /**
     * 重置用户
     */

    public static void channelResetUser() {
        if (Kits.Empty.check(powerChannelReportInstance)) {
            return;
        }
        try {
            Method Method = powerChannelReportClass.getDeclaredMethod("channelResetUser");
            Method.invoke(powerChannelReportInstance);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
            LogTool.e(e.getMessage());
        }
    }

    /**
     * A false result can mean that the module returned false, that the module is absent or that
     * the reflective call failed; callers cannot tell these apart.
     */
    public static boolean payChannelReport(PayBackBean.DataBean data) {
        if (Kits.Empty.check(powerChannelReportInstance)) {
            return false;
        }
        try {
            Method payChannelMethod = powerChannelReportClass.getDeclaredMethod("payChannelReport", PayBackBean.DataBean.class);
            // invoke returns the module's boolean boxed as an Object; the cast and unboxing
            // produce the primitive result. A ClassCastException here is not caught.
            return (Boolean) payChannelMethod.invoke(powerChannelReportInstance, data);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
            LogTool.e(e.getMessage());
        }
        return false;
    }

    public static void onResume(Activity activity) {
        if (Kits.Empty.check(powerChannelReportInstance)) {
            return;
        }
        try {
            // The caller passes its own Activity from its onResume; the lookup requires the
            // parameter type Activity exactly.
            Method onResume = powerChannelReportClass.getDeclaredMethod("onResume", Activity.class);
            onResume.invoke(powerChannelReportInstance, activity);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
            LogTool.e(e.getMessage());
        }
    }

    public static void onPause(Activity activity) {
        if (Kits.Empty.check(powerChannelReportInstance)) {
            return;
        }
        try {
            // Mirrors onResume with the same Activity parameter, under the module method name
            // onPause.
            Method onPause = powerChannelReportClass.getDeclaredMethod("onPause", Activity.class);
            onPause.invoke(powerChannelReportInstance, activity);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
            LogTool.e(e.getMessage());
        }
    }

    public static String getChannel(String adSet) {
        if (Kits.Empty.check(powerChannelReportInstance)) {
            return "";
        }
        try {
            Method getChannelMethod = powerChannelReportClass.getDeclaredMethod("getChannel", String.class);
            // The module's string is returned as is, including null. An empty string comes back
            // only when the module is missing or the call fails.
            return (String) getChannelMethod.invoke(powerChannelReportInstance, adSet);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
            LogTool.e(e.getMessage());
        }
        return "";
    }

    public static String getVersion() {
        if (Kits.Empty.check(powerChannelReportInstance)) {
            return "";
        }
        try {
            // Same fallback as getChannel: an empty string when the module is missing or the
            // reflective call fails.
            Method getVersionMethod = powerChannelReportClass.getDeclaredMethod("getVersion");
            return (String) getVersionMethod.invoke(powerChannelReportInstance);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
            LogTool.e(e.getMessage());
        }
        return "";
    }

    public static void onNewIntent(Intent intent) {
        if (Kits.Empty.check(powerChannelReportInstance)) {
            return;
        }
        try {
            // Forwards the Intent unchanged to the module's onNewIntent(Intent).
            Method onNewIntentMethod = powerChannelReportClass.getDeclaredMethod("onNewIntent", Intent.class);
            onNewIntentMethod.invoke(powerChannelReportInstance, intent);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
            LogTool.e(e.getMessage());
        }
    }
}
