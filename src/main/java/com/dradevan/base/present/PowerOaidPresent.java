/*
 * Chooses between two optional OAID modules using the app meta-data key OAID_VERSION, keeps the
 * module class and its instance in static fields, and forwards the single InitOAID call to that
 * instance by reflection. ComponentInit must run first, because InitOAID does nothing while the
 * instance is empty.
 */
package com.dradevan.base.present;

import com.dradevan.base.util.ComponentFactory;
import com.dradevan.base.util.Kits;
import com.dradevan.base.util.LogTool;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PowerOaidPresent {
    public static Class<?> powerOAIDClass;
    public static Object powerOAIDInstance;

    public static void ComponentInit() {
        String oaid_version = Kits.getAppMetaData("OAID_VERSION");
        // Only the value "1" selects the oaid1 module; any other value selects oaid2.
        if (oaid_version.equals("1")) {
            powerOAIDClass = ComponentFactory.getInstance().getComponent("com.dradevan.oaid1.PowerOaidPresent");
        } else {
            powerOAIDClass = ComponentFactory.getInstance().getComponent("com.dradevan.oaid2.PowerOaidPresent");
        }
        if (Kits.Empty.check(powerOAIDClass)) {
            LogTool.e("未依赖OAID模块");
            return;
        }
        getInstance();
    }

    private static void getInstance() {
        powerOAIDInstance = ComponentFactory.getInstance().getMethod(powerOAIDClass);
    }

    public static void InitOAID() {
        if (Kits.Empty.check(powerOAIDInstance)) {
            return;
        }
        try {
            // The wrapper InitOAID maps to the module's lower-case initOAID, a no-argument method
            // that must be declared on that class itself.
            Method loginMethods = powerOAIDClass.getDeclaredMethod("initOAID");
            loginMethods.invoke(powerOAIDInstance);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
            LogTool.e(e.getMessage());
        }
    }
}
