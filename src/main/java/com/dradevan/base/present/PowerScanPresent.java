/*
 * Forwards scan calls to an optional module class resolved at run time through ComponentFactory,
 * keeping the class and an object of it in public static fields. ComponentInit must run first;
 * until it finds the module, both forwarding methods return without doing anything.
 */
package com.dradevan.base.present;

import android.content.Intent;

import com.dradevan.base.util.ComponentFactory;
import com.dradevan.base.util.Kits;
import com.dradevan.base.util.LogTool;

import java.lang.reflect.InvocationTargetException;

public class PowerScanPresent {

    public static Class<?> powerScanClass;
    public static Object powerScanInstance;

    public static void ComponentInit() {
        powerScanClass = ComponentFactory
                .getInstance().getComponent("com.dradevan.scan.ScanPresent");
        if (Kits.Empty.check(powerScanClass)) {
            LogTool.e("未依赖扫码模块");
        } else {
            getInstance();
        }
    }

    private static void getInstance() {
        powerScanInstance =
                ComponentFactory.getInstance().getMethod(powerScanClass);
    }

    /**
     * Looks up the module's parameterless startScan on each call and invokes it; caught reflective
     * failures are only logged.
     */
    public static void startScan() {
        if (Kits.Empty.check(powerScanInstance)) {
            return;
        }
        try {
            powerScanClass.getDeclaredMethod("startScan")
                    .invoke(powerScanInstance);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
            LogTool.e(e.getMessage());
        }
    }

    /**
     * Passes the three values unchanged; int.class in the lookup requires the module method to
     * declare primitive int parameters, not Integer.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (Kits.Empty.check(powerScanInstance)) {
            return;
        }
        try {
            powerScanClass.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class)
                    .invoke(powerScanInstance, requestCode, resultCode, data);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
            LogTool.e(e.getMessage());
        }
    }

}
