/*
 * Forwards Sina share calls to an optional module class resolved at run time through
 * ComponentFactory, holding the class and an object of it in public static fields. ComponentInit
 * must be called before the rest. While no object is held, every method returns at once and
 * getSinaInit returns false. Each method finds the module method by name and exact parameter types
 * on every call and invokes it on the held object. Caught reflective failures are printed and
 * logged, not rethrown.
 */
package com.dradevan.base.present;

import android.content.Intent;

import com.dradevan.base.bean.ShareInfoBean;
import com.dradevan.base.util.ComponentFactory;
import com.dradevan.base.util.Kits;
import com.dradevan.base.util.LogTool;

import java.lang.reflect.InvocationTargetException;

public class PowerSinaSharePresent {

    public static Class<?> powerSinaShareClass;
    public static Object powerSinaShareInstance;

    public static void ComponentInit() {
        powerSinaShareClass = ComponentFactory
                .getInstance().getComponent("com.dradevan.share.sina.SinaSharePresent");
        if (Kits.Empty.check(powerSinaShareClass)) {
            LogTool.e("未依赖微博分享模块");
        } else {
            getInstance();
        }
    }

    private static void getInstance() {
        powerSinaShareInstance =
                ComponentFactory.getInstance().getMethod(powerSinaShareClass);
    }

    /**
     * 注册微博
     */
    public static void InitSina() {
        // InitSina maps onto a parameterless module method named init.
        if (Kits.Empty.check(powerSinaShareInstance)) {
            return;
        }
        try {
            powerSinaShareClass
                    .getDeclaredMethod("init")
                    .invoke(powerSinaShareInstance);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
            LogTool.e(e.getMessage());
        }
    }

    /**
     * 微博授权
     */
    public static void sinaShareAuth(String action, final ShareInfoBean shareInfoBean) {
        if (Kits.Empty.check(powerSinaShareInstance)) {
            return;
        }
        try {
            // action is passed through with the share data unchanged; this wrapper gives it no
            // meaning of its own.
            powerSinaShareClass
                    .getDeclaredMethod("sinaShareAuth", String.class, ShareInfoBean.class)
                    .invoke(powerSinaShareInstance, action, shareInfoBean);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
            LogTool.e(e.getMessage());
        }
    }

    /**
     * 微博分享图片
     */
    public static void sharePicture(final ShareInfoBean shareInfoBean) {
        if (Kits.Empty.check(powerSinaShareInstance)) {
            return;
        }
        try {
            powerSinaShareClass
                    .getDeclaredMethod("sharePicture", ShareInfoBean.class)
                    .invoke(powerSinaShareInstance, shareInfoBean);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
            LogTool.e(e.getMessage());
        }
    }

    /**
     * 获取微博分享状态
     */
    public static boolean getSinaInit() {
        if (Kits.Empty.check(powerSinaShareInstance)) {
            return false;
        }
        try {
            // The result is cast to Boolean and unboxed on return; a null result would raise
            // NullPointerException, which is not caught here.
            return (Boolean)powerSinaShareClass
                    .getDeclaredMethod("getSinaInit")
                    .invoke(powerSinaShareInstance);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
            LogTool.e(e.getMessage());
        }
        // false comes both from a missing module and from a caught failure, so on its own it does
        // not mean the module reported false.
        return false;
    }

    /**
     * 微博回调
     */
    public static void setSinaCallBack(int requestCode, int resultCode, Intent data) {
        if (Kits.Empty.check(powerSinaShareInstance)) {
            return;
        }
        try {
            // requestCode, resultCode and the Intent go through unchanged; int.class requires the
            // module to declare primitive int parameters.
            powerSinaShareClass
                    .getDeclaredMethod("setSinaCallBack", int.class, int.class, Intent.class)
                    .invoke(powerSinaShareInstance, requestCode, resultCode, data);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
            LogTool.e(e.getMessage());
        }
    }

}
