/*
 * Keeps the one-key login module's class and instance in static fields filled once by
 * ComponentInit, then passes init and three loading-indicator calls to that instance by
 * reflection. Each call looks up its target again by exact name and parameter types, so the module
 * must declare methods with those signatures on its own class. A failed lookup or a failed invoke
 * is logged, and the call returns normally.
 */
package com.dradevan.base.present;

import com.dradevan.base.util.ComponentFactory;
import com.dradevan.base.util.Kits;
import com.dradevan.base.util.LogTool;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Forwards one-key login calls by reflection to com.dradevan.onekeylogin.PhoneOneKeyLoginPresent.
 * Every method does nothing until ComponentInit has found the module and created its instance.
 */
public class PowerOneKeyLoginPresent {
    /**
     * Stays empty when ComponentFactory finds no module, and in that case the instance is never
     * created.
     */
    public static Class<?> powerOneKeyLoginClass;
    public static Object powerOneKeyLoginInstance;

    public static void ComponentInit() {
        powerOneKeyLoginClass = ComponentFactory.getInstance().getComponent("com.dradevan.onekeylogin.PhoneOneKeyLoginPresent");
        if (Kits.Empty.check(powerOneKeyLoginClass)) {
            LogTool.e("未依赖一键登录模块");
            return;
        }
        getInstance();
    }

    private static void getInstance() {
        // ComponentFactory.getMethod supplies the object that the wrappers invoke on; it runs only
        // after the class was found.
        powerOneKeyLoginInstance = ComponentFactory.getInstance().getMethod(powerOneKeyLoginClass);
    }

    public static void init() {
        if (Kits.Empty.check(powerOneKeyLoginInstance)) {
            return;
        }
        try {
            Method loginMethods = powerOneKeyLoginClass.getDeclaredMethod("init");
            loginMethods.invoke(powerOneKeyLoginInstance);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
            LogTool.e(e.getMessage());
        }
    }

    public static void showLoadingDialog(int themeResId) {
        if (Kits.Empty.check(powerOneKeyLoginInstance)) {
            return;
        }
        try {
            // themeResId is autoboxed for invoke and unboxed into the module's int parameter; a
            // lookup with Integer.class would not match.
            Method loginMethods = powerOneKeyLoginClass.getDeclaredMethod("showLoadingDialog", int.class);
            loginMethods.invoke(powerOneKeyLoginInstance, themeResId);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
            LogTool.e(e.getMessage());
        }
    }

    public static void dismissLoadingDialog() {
        if (Kits.Empty.check(powerOneKeyLoginInstance)) {
            return;
        }
        try {
            // No-argument lookup of dismissLoadingDialog, the counterpart of showLoadingDialog in
            // this class.
            Method loginMethods = powerOneKeyLoginClass.getDeclaredMethod("dismissLoadingDialog");
            loginMethods.invoke(powerOneKeyLoginInstance);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
            LogTool.e(e.getMessage());
        }
    }

    public static void hideLoginLoading() {
        if (Kits.Empty.check(powerOneKeyLoginInstance)) {
            return;
        }
        try {
            // hideLoginLoading is a separate module method from dismissLoadingDialog; how the two
            // relate is decided by the module.
            Method loginMethods = powerOneKeyLoginClass.getDeclaredMethod("hideLoginLoading");
            loginMethods.invoke(powerOneKeyLoginInstance);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
            LogTool.e(e.getMessage());
        }

    }
}
