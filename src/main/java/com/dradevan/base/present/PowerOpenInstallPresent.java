/*
 * Forwards OpenInstall-related calls to an optional module class that is found at run time, so
 * this code works whether or not that module is bundled. componentInit asks ComponentFactory for
 * the class by its fully qualified name and, when a class comes back, for an object of it. Both
 * are kept in static fields that every forwarding method reads. Each forwarding method retries
 * componentInit while no object is held and returns silently if it is still missing. Otherwise it
 * looks the target method up by name and exact parameter types and invokes it on the held object.
 */
package com.dradevan.base.present;

import android.app.Application;
import android.content.Intent;

import com.dradevan.base.util.ComponentFactory;
import com.dradevan.base.util.Kits;
import com.dradevan.base.util.LogTool;

import java.lang.reflect.InvocationTargetException;
import java.util.Map;

public class PowerOpenInstallPresent {

    /**
     * Publicly writable shared state: the class from the last lookup, kept even when no object
     * could be obtained from it.
     */
    public static Class<?> powerOpenInstallClass;
    /**
     * Receiver for every reflective call; while it is empty, each forwarding method does nothing
     * after its retry of componentInit.
     */
    public static Object powerOpenInstallInstance;

    /**
     * Calling this up front is optional, because every forwarding method calls it on demand; while
     * the module is missing, each call looks it up again and logs again.
     */
    public static void componentInit() {
        powerOpenInstallClass = ComponentFactory
                .getInstance().getComponent("com.dradevan.openinstall.PowerOpenInstallPresent");
        // When the module is absent, an error is logged and the object field is left untouched.
        if (Kits.Empty.check(powerOpenInstallClass)) {
            LogTool.e("未依赖OpenInstall模块");
        } else {
            getInstance();
        }
    }

    private static void getInstance() {
        powerOpenInstallInstance =
                ComponentFactory.getInstance().getMethod(powerOpenInstallClass);
    }

    /*
     * Application onCreate里面调用
     */
    public static void applicationCreate(Application application) {
        // Lazy start: if no object is held yet, one lookup is made here, so the first call from
        // Application onCreate also discovers the module.
        if (Kits.Empty.check(powerOpenInstallInstance)) {
            componentInit();
            // Second check after the retry; without it, invoke would run on an empty receiver when
            // the module is not bundled.
            if (Kits.Empty.check(powerOpenInstallInstance)) {
                return;
            }
        }
        try {
            // getDeclaredMethod sees only methods declared directly on the module class, matched
            // by exact parameter types, and the lookup is repeated on every call rather than
            // cached.
            powerOpenInstallClass
                    .getDeclaredMethod("applicationCreate", Application.class)
                    .invoke(powerOpenInstallInstance, application);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            // Exceptions thrown by the module method arrive wrapped in InvocationTargetException
            // and are only printed and logged, so the caller gets no signal of failure; unchecked
            // reflective errors such as IllegalArgumentException are not caught.
            e.printStackTrace();
            LogTool.e(e.getMessage());
        }
    }

    /**
     * 初始化SDK
     */
    public static void initSDK(boolean isInitInHomeActivity) {
        if (Kits.Empty.check(powerOpenInstallInstance)) {
            componentInit();
            if (Kits.Empty.check(powerOpenInstallInstance)) {
                return;
            }
        }
        try {
            // The lookup uses boolean.class, so the module must declare initSDK(boolean), not
            // initSDK(Boolean); invoke boxes the argument and unboxes it again.
            powerOpenInstallClass
                    .getDeclaredMethod("initSDK", boolean.class)
                    .invoke(powerOpenInstallInstance, isInitInHomeActivity);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
            LogTool.e(e.getMessage());
        }
    }

    /**
     * 安装参数获取
     */
    public static void getInstallParams() {
        if (Kits.Empty.check(powerOpenInstallInstance)) {
            componentInit();
            if (Kits.Empty.check(powerOpenInstallInstance)) {
                return;
            }
        }
        try {
            // Any value the module returns is discarded; this wrapper returns nothing.
            powerOpenInstallClass
                    .getDeclaredMethod("getInstallParams")
                    .invoke(powerOpenInstallInstance);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
            LogTool.e(e.getMessage());
        }
    }

    /**
     * 注册统计
     */
    public static void reportRegister() {
        if (Kits.Empty.check(powerOpenInstallInstance)) {
            componentInit();
            if (Kits.Empty.check(powerOpenInstallInstance)) {
                return;
            }
        }
        try {
            powerOpenInstallClass
                    .getDeclaredMethod("reportRegister")
                    .invoke(powerOpenInstallInstance);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
            LogTool.e(e.getMessage());
        }
    }


    /**
     * 分享回调统计
     *
     * @param shareCode 分享成功上报收到的shareCode
     */
    public static void reportShare(String shareCode) {
        if (Kits.Empty.check(powerOpenInstallInstance)) {
            componentInit();
            if (Kits.Empty.check(powerOpenInstallInstance)) {
                return;
            }
        }
        try {
            powerOpenInstallClass
                    .getDeclaredMethod("reportShare", String.class)
                    .invoke(powerOpenInstallInstance, shareCode);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
            LogTool.e(e.getMessage());
        }
    }

    /**
     * 自定义事件统计
     */
    public static void reportEffectPoint(String keyId, long pointValue) {
        if (Kits.Empty.check(powerOpenInstallInstance)) {
            componentInit();
            if (Kits.Empty.check(powerOpenInstallInstance)) {
                return;
            }
        }
        try {
            // The parameter list (String, long) picks the two-argument overload, e.g.
            // reportEffectPoint("k", 5) reaches the module's reportEffectPoint(String, long).
            powerOpenInstallClass
                    .getDeclaredMethod("reportEffectPoint", String.class, long.class)
                    .invoke(powerOpenInstallInstance, keyId, pointValue);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
            LogTool.e(e.getMessage());
        }
    }

    /**
     * 自定义事件统计
     *
     * @param customMap 自定义参数
     */
    public static void reportEffectPoint(String keyId, long pointValue, Map<String, String> customMap) {
        if (Kits.Empty.check(powerOpenInstallInstance)) {
            componentInit();
            if (Kits.Empty.check(powerOpenInstallInstance)) {
                return;
            }
        }
        try {
            // Map.class must equal the declared parameter type, so the module overload has to take
            // java.util.Map itself; any map implementation can still be passed.
            powerOpenInstallClass
                    .getDeclaredMethod("reportEffectPoint", String.class, long.class, Map.class)
                    .invoke(powerOpenInstallInstance, keyId, pointValue, customMap);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
            LogTool.e(e.getMessage());
        }
    }

    /**
     * 转发onNewIntent
     */
    public static void onNewIntent(Intent intent) {
        if (Kits.Empty.check(powerOpenInstallInstance)) {
            componentInit();
            if (Kits.Empty.check(powerOpenInstallInstance)) {
                return;
            }
        }
        try {
            powerOpenInstallClass
                    .getDeclaredMethod("onNewIntent", Intent.class)
                    .invoke(powerOpenInstallInstance, intent);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
            LogTool.e(e.getMessage());
        }
    }

    /**
     * Activity onDestroy里面调用
     * 销毁OpenInstall
     */
    public static void onDestroy() {
        // Even teardown goes through lazy discovery: if the module was never loaded, it is looked
        // up and an object is obtained before onDestroy is forwarded.
        if (Kits.Empty.check(powerOpenInstallInstance)) {
            componentInit();
            if (Kits.Empty.check(powerOpenInstallInstance)) {
                return;
            }
        }
        try {
            powerOpenInstallClass
                    .getDeclaredMethod("onDestroy")
                    .invoke(powerOpenInstallInstance);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
            LogTool.e(e.getMessage());
        }
    }
}
