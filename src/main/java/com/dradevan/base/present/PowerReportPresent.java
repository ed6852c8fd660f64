/*
 * Routes reporting calls to an optional module class resolved at run time by ComponentFactory;
 * these cover event caching, third-party, game, custom and ad reports, activation, and the
 * agreement-state queries. ComponentInit stores that class and an object from it in private static
 * fields and must be called before the other methods. Until it succeeds, they return immediately,
 * or return false. Each method looks up the module method by name and exact parameter types on
 * every call and invokes it on the stored object. Caught reflective failures are printed and
 * logged, not rethrown.
 */
package com.dradevan.base.present;

import com.dradevan.base.bean.AdReportData;
import com.dradevan.base.bean.GameReportCustomData;
import com.dradevan.base.bean.GameReportData;
import com.dradevan.base.bean.SdkConfigBean;
import com.dradevan.base.util.ComponentFactory;
import com.dradevan.base.util.Kits;
import com.dradevan.base.util.LogTool;

import java.lang.reflect.InvocationTargetException;
import java.util.Map;

public class PowerReportPresent {

    /**
     * Private and set only by ComponentInit; there is no lazy retry, so both stay empty until
     * ComponentInit finds the module.
     */
    private static Class<?> powerReportClass;
    private static Object powerReportInstance;

    public static void ComponentInit() {
        powerReportClass = ComponentFactory
                .getInstance().getComponent("com.dradevan.report.PowerReport");
        if (Kits.Empty.check(powerReportClass)) {
            // On a missing module the object field keeps whatever it held; without an earlier
            // success it stays empty and every method here becomes a no-op.
            LogTool.e("未依赖启亮模块");
        } else {
            getInstance();
        }
    }

    private static void getInstance() {
        powerReportInstance =
                ComponentFactory.getInstance()
                        .getMethod(powerReportClass);
    }


    /**
     * 保存事件缓存
     *
     * @param params eventParams 事件参数
     * @param content content 事件内容
     */
    public static void saveEvents(final Map<String, Object> params, String content) {
        // Without a prior successful ComponentInit the event is dropped here, not cached.
        if (Kits.Empty.check(powerReportInstance)) {
            return;
        }
        try {
            // The (Map, String) parameter list picks the module's saveEvents overload that takes
            // event parameters plus content.
            powerReportClass.getDeclaredMethod("saveEvents", Map.class, String.class)
                    .invoke(powerReportInstance, params, content);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
            // InvocationTargetException carries the module's own exception as its cause, so the
            // cause is logged when present to show the real failure; otherwise the exception
            // itself is logged.
            LogTool.e(String.valueOf(e.getCause() != null ? e.getCause() : e));
        }
    }

    /**
     * 保存事件缓存
     *
     * @param content content 事件内容
     */
    public static void saveEvents(String content) {
        if (Kits.Empty.check(powerReportInstance)) {
            return;
        }
        try {
            // Selects the single-String saveEvents overload, so only the content is passed, with
            // no parameter map.
            powerReportClass.getDeclaredMethod("saveEvents", String.class)
                    .invoke(powerReportInstance, content);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
            LogTool.e(String.valueOf(e.getCause() != null ? e.getCause() : e));
        }
    }

    /**
     * 开始重新上报
     */
    public static void startReport(SdkConfigBean.DataBean dataBean) {
        if (Kits.Empty.check(powerReportInstance)) {
            return;
        }
        try {
            // The lookup uses the nested type SdkConfigBean.DataBean, which the module method must
            // declare exactly.
            powerReportClass.getDeclaredMethod("startReport", SdkConfigBean.DataBean.class)
                    .invoke(powerReportInstance, dataBean);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
            LogTool.e(e.getMessage());
        }
    }

    /**
     * 保存事件列表
     * @param dataBean SdkConfigBean ReportEvent
     */
    public static void reportEvent(SdkConfigBean.DataBean dataBean) {
        if (Kits.Empty.check(powerReportInstance)) {
            return;
        }
        try {
            powerReportClass.getDeclaredMethod("reportEvent", SdkConfigBean.DataBean.class)
                    .invoke(powerReportInstance, dataBean);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
            LogTool.e(e.getMessage());
        }
    }


    /**
     * 上报第三方
     *
     * @param map     上报参数
     * @param eventId 事件Id
     */
    public static void reportToSdk(Map<String, ?> map, String eventId) {
        if (Kits.Empty.check(powerReportInstance)) {
            return;
        }
        try {
            // Map<String, ?> is erased to Map, so the module method must declare java.util.Map,
            // and maps of any value type pass through unchanged.
            powerReportClass.getDeclaredMethod("reportToSdk", Map.class, String.class)
                    .invoke(powerReportInstance, map, eventId);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
            LogTool.e(e.getMessage());
        }
    }

    /**
     * 游戏上报
     *
     * @param gameReportData 上报游戏参数
     */
    public static void gameReport(GameReportData gameReportData) {
        if (Kits.Empty.check(powerReportInstance)) {
            return;
        }
        try {
            powerReportClass.getDeclaredMethod("gameReport", GameReportData.class)
                    .invoke(powerReportInstance, gameReportData);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
            LogTool.e(e.getMessage());
        }
    }

    /**
     * 自定义上报
     *
     * @param gameReportCustomData 上报游戏参数
     */
    public static void customReport(GameReportCustomData gameReportCustomData) {
        if (Kits.Empty.check(powerReportInstance)) {
            return;
        }
        try {
            powerReportClass.getDeclaredMethod("customReport", GameReportCustomData.class)
                    .invoke(powerReportInstance, gameReportCustomData);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
            LogTool.e(e.getMessage());
        }
    }


    /**
     * 激活上报
     */
    public static void activeReport() {
        if (Kits.Empty.check(powerReportInstance)) {
            return;
        }
        try {
            // A parameterless call; any value the module returns is discarded.
            powerReportClass.getDeclaredMethod("activeReport")
                    .invoke(powerReportInstance);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
            LogTool.e(e.getMessage());
        }

    }

    /**
     * ad上报
     *
     * @param adReportData 广告上报数据
     */
    public static void reportAd(AdReportData adReportData) {
        if (Kits.Empty.check(powerReportInstance)) {
            return;
        }
        try {
            powerReportClass.getDeclaredMethod("reportAd", AdReportData.class)
                    .invoke(powerReportInstance, adReportData);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
            LogTool.e(e.getMessage());
        }
    }

    /**
     * 是否需同意协议上传
     */
    public static boolean needAgreeAgreementReport() {
        if (Kits.Empty.check(powerReportInstance)) {
            return false;
        }
        try {
            // Casting the Object from invoke to boolean unboxes it; a non-Boolean result would
            // throw ClassCastException, and a null one NullPointerException, neither of which is
            // caught here.
            return (boolean)powerReportClass.getDeclaredMethod("needAgreeAgreementReport")
                    .invoke(powerReportInstance);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
            LogTool.e(e.getMessage());
        }
        // The fallback after a caught failure gives the same false as the early return when no
        // module is present.
        return false;
    }

    /**
     * 不再需要同意协议
     */
    public static void setNoNeedAgreeAgreementReport() {
        if (Kits.Empty.check(powerReportInstance)) {
            return;
        }
        try {
            // This wrapper keeps no copy of whatever state the module changes here.
            powerReportClass.getDeclaredMethod("setNoNeedAgreeAgreementReport")
                    .invoke(powerReportInstance);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
            LogTool.e(e.getMessage());
        }
    }


    /**
     * 是否需要上报
     *
     * @param eventType 事件类型
     */
    public static boolean isNeedReport(String eventType) {
        // Without the module, every eventType is answered with false.
        if (Kits.Empty.check(powerReportInstance)) {
            return false;
        }
        try {
            // eventType is passed to the module's isNeedReport(String) as given, and the result is
            // unboxed as in needAgreeAgreementReport.
            return (boolean)powerReportClass.getDeclaredMethod("isNeedReport", String.class)
                    .invoke(powerReportInstance, eventType);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
            LogTool.e(e.getMessage());
        }
        return false;
    }

}
