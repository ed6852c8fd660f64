/*
 * Resolves a device identifier into the shared Constants.OAID, preferring a cached value, then the
 * value returned by MdidSdkHelper, then fallbacks. initOAID is the entry point and needs
 * PowerBase.mActivity set, since both emulator detection and the SDK call use it. Each successful
 * path sets OAID_IS_RANDOM_CREATE to false and calls DradeVanNotifier.notifyOAId, and failures are
 * reported through PowerReportPresent. Any SDK failure ends in existOAID, which fills the gap from
 * ADID or the Android ID.
 */
package com.dradevan.oaid1;

import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.dradevan.base.Constants;
import com.dradevan.base.PowerBase;
import com.dradevan.base.DradeVanNotifier;
import com.dradevan.base.present.PowerReportPresent;
import com.dradevan.base.util.DeviceUtil;
import com.dradevan.base.util.Kits;
import com.dradevan.base.util.LogTool;
import com.dradevan.base.util.MMKVUtils;
import com.dradevan.sdk.net.HttpClient;
import com.snail.antifake.jni.EmulatorDetectUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * OAID获取
 */

public class PowerOaidPresent {
    private PowerOaidPresent() {
    }

    private static final PowerOaidPresent INSTANCE = new PowerOaidPresent();

    /**
     * Returns the single eagerly built instance; initOAID and existOAID are static and can be
     * called without it.
     */
    public static PowerOaidPresent getInstance() {
        return INSTANCE;
    }


    /**
     * Gives every failure path one report shape: the "sys.exception" event with a fixed type label
     * and the reason as content.
     */
    private static void reportOAID(String content) {
        Map<String, Object> map = new HashMap<>();
        map.put("type", "oaid初始化失败");
        map.put("content", content);
        PowerReportPresent.reportToSdk(map, "sys.exception");
    }

    public static void initOAID() {
        // The emulator check comes before the cache, so on an emulator even a cached OAID is not
        // applied and existOAID is not called.
        if (EmulatorDetectUtil.isEmulator(PowerBase.mActivity)) {
            LogTool.d("模拟器，不执行oaid2.1逻辑");
            reportOAID("模拟器，不执行oaid逻辑");
            return;
        }
        String oaid = MMKVUtils.getOaid();
        // A cached value starting with "norvitor" is not used and falls through to a fresh SDK query.
        if (!Kits.Empty.check(oaid) && !oaid.startsWith("norvitor")) {
            // A cache hit reports and notifies but does not call HttpClient.updateDeviceId, unlike
            // the fresh SDK path.
            Constants.OAID = oaid;
            Constants.OAID_IS_RANDOM_CREATE = false;
            Log.d(LogTool.TAG_PUBLIC, "获取缓存OAId:" + oaid);
            Map<String, Object> map = new HashMap<>();
            map.put("oaid", oaid);
            PowerReportPresent.reportToSdk(map, "app_oaid_get_success");
            DradeVanNotifier.notifyOAId();
            return;
        }
        try {
            LogTool.d("准备初始化oaid");
            MdidSdkHelper.InitSdk(PowerBase.mActivity, true, (b, idSupplier) -> {
                // Each failure in this callback (null supplier, unsupported, empty or
                // zero-prefixed value) ends in existOAID; only the empty or zero-prefixed case
                // skips reportOAID.
                if (idSupplier == null) {
                    LogTool.e("idSupplier is null");
                    reportOAID("idSupplier is null");
                    existOAID();
                    return;
                }
                if (idSupplier.isSupported()) {
                    String oaid1 = idSupplier.getOAID();
                    // An empty or zero-prefixed OAID runs the existOAID fallback and returns.
                    if (Kits.Empty.check(oaid1) || oaid1.startsWith("00000000")) {
                        //获取不到
                        existOAID();
                        return;
                    }
                    Constants.OAID = oaid1;
                    Constants.OAID_IS_RANDOM_CREATE = false;
                    Log.d(LogTool.TAG_PUBLIC, "获取OAId:" + oaid1);
                    // 保存oaid
                    MMKVUtils.saveOaid(oaid1);

                    Map<String, Object> map = new HashMap<>();
                    map.put("oaid", oaid1);
                    PowerReportPresent.reportToSdk(map, "app_oaid_get_success");
                    DradeVanNotifier.notifyOAId();
                    HttpClient.updateDeviceId();
                } else {
                    reportOAID("idSupplier not support");
                    LogTool.e("idSupplier not support");
                    existOAID();
                }
            });
        } catch (Exception exception) {
            // An exception thrown by InitSdk itself is reported and handled with the same
            // existOAID fallback as the failures inside the callback.
            reportOAID(exception.toString());
            existOAID();
            LogTool.e(exception);
        }
    }

    /**
     * Priority: keep a non-empty OAID that is not flagged random, else take ADID, else the Android
     * ID, else the empty string. Example: OAID empty, ADID "x" gives OAID "x" with the flag false.
     */
    public static void existOAID() {
        // A non-empty value still flagged OAID_IS_RANDOM_CREATE counts as replaceable and falls
        // through to the fallbacks.
        if (!Kits.Empty.check(Constants.OAID) && !Constants.OAID_IS_RANDOM_CREATE) {
            // 不为空 而且OAID已指定，无须补充缺省OAID
            return;
        } else if (!Kits.Empty.check(Constants.ADID)) {
            Constants.OAID = Constants.ADID;
            Constants.OAID_IS_RANDOM_CREATE = false;
            DradeVanNotifier.notifyOAId();
            return;
        }
        String androidId = DeviceUtil.getAndroidId();
        if (!Kits.Empty.check(androidId) && !androidId.startsWith("00000000")) {
            Constants.OAID = androidId;
            Constants.OAID_IS_RANDOM_CREATE = false;
            DradeVanNotifier.notifyOAId();
        } else {
            // Clears OAID without resetting the flag or notifying listeners, so a flagged random
            // value is dropped when no fallback is available.
            Constants.OAID = "";
        }
    }

}
