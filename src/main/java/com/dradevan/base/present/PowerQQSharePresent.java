/*
 * Forwards QQ share calls to an optional module class resolved at run time through
 * ComponentFactory, keeping the class and an object of it in public static fields. Nothing here
 * retries the lookup, so ComponentInit must run before any other method. Until it succeeds, every
 * call returns at once and getQQInit reports false. Calls are made reflectively by method name and
 * exact parameter types, and caught reflective failures are printed and logged.
 */
package com.dradevan.base.present;

import com.dradevan.base.bean.ShareInfoBean;
import com.dradevan.base.util.ComponentFactory;
import com.dradevan.base.util.Kits;
import com.dradevan.base.util.LogTool;

import java.lang.reflect.InvocationTargetException;

public class PowerQQSharePresent {

    public static Class<?> powerQQShareClass;
    public static Object powerQQShareInstance;

    public static void ComponentInit() {
        powerQQShareClass = ComponentFactory
                .getInstance().getComponent("com.dradevan.share.qq.QQSharePresent");
        if (Kits.Empty.check(powerQQShareClass)) {
            LogTool.e("未依赖QQ分享模块");
        } else {
            getInstance();
        }
    }

    private static void getInstance() {
        powerQQShareInstance =
                ComponentFactory.getInstance().getMethod(powerQQShareClass);
    }

    /**
     * 注册QQ
     */
    public static void InitQQ() {
        // Reached when ComponentInit was never called or found no module; the call is then skipped
        // without any log.
        if (Kits.Empty.check(powerQQShareInstance)) {
            return;
        }
        try {
            // InitQQ maps onto a module method named init that takes no parameters.
            powerQQShareClass
                    .getDeclaredMethod("init")
                    .invoke(powerQQShareInstance);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
            LogTool.e(e.getMessage());
        }
    }

    /**
     * 地址分享
     */
    public static void shareTextAndUrl(final ShareInfoBean shareInfoBean) {
        if (Kits.Empty.check(powerQQShareInstance)) {
            return;
        }
        try {
            powerQQShareClass
                    .getDeclaredMethod("shareTextAndUrl", ShareInfoBean.class)
                    .invoke(powerQQShareInstance, shareInfoBean);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
            LogTool.e(e.getMessage());
        }
    }

    /**
     * QQ共享图片
     */
    public static void sharePicture(final ShareInfoBean shareInfoBean) {
        if (Kits.Empty.check(powerQQShareInstance)) {
            return;
        }
        try {
            powerQQShareClass
                    .getDeclaredMethod("sharePicture", ShareInfoBean.class)
                    .invoke(powerQQShareInstance, shareInfoBean);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
            LogTool.e(e.getMessage());
        }
    }

    /**
     * 获取QQ共享状态
     */
    public static boolean getQQInit() {
        if (Kits.Empty.check(powerQQShareInstance)) {
            return false;
        }
        try {
            // The result is cast to Boolean and unboxed on return; a null result would throw
            // NullPointerException, which is not among the caught exceptions.
            return (Boolean) powerQQShareClass
                    .getDeclaredMethod("getQQInit")
                    .invoke(powerQQShareInstance);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
            LogTool.e(e.getMessage());
        }
        // false covers both a missing module (the early return above) and a caught failure, so
        // callers cannot tell either case from a real false.
        return false;
    }

}
