/*
 * Describes one upload batch: the top-level fields record user, device, app and environment
 * details, and events holds the individual EventsBean entries. Every top-level field is filled by
 * its initializer when an instance is created, so network type, time zone and emulator status
 * reflect that moment rather than the moment the batch is sent.
 */
package com.dradevan.report.bean;

import com.dradevan.base.PowerBase;
import com.dradevan.base.util.DeviceUtil;
import com.dradevan.base.util.Kits;
import com.snail.antifake.jni.EmulatorDetectUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class EventV3Data implements Serializable {

    public String user_id = "";
    public String device_id = "";

    public String customer_id = com.dradevan.base.Constants.CUSTOM_ID;
    public String channel_id = com.dradevan.base.Constants.REG_CHANNEL_ID;
    public String app_ver = Kits.Package.getVersionName();
    public String sdk_ver = getSdkVer();
    public String network_type = DeviceUtil.GetNetworkType();
    public String timezone = TimeZone.getDefault().getID();
    public String package_name = DeviceUtil.getPackageName();
    //0 非模拟器 1 模拟器
    public int simulator = EmulatorDetectUtil.isEmulator(PowerBase.mApplication) ? 1 : 0;
    public String os = "android";
    public String carrier = DeviceUtil.getProvidersName();
    public String os_ver = android.os.Build.VERSION.RELEASE;//操作系统
    public String manufacturer = android.os.Build.MANUFACTURER;//设备厂商
    public String model = android.os.Build.MODEL;//设备型号
    public String screen = DeviceUtil.getScreen();//设备屏幕尺寸
    public String data_source = "client";//App 端数据传 "client"

    public List<EventsBean> events;

    /**
     * Adds the common version after an ampersand only when it is non-null and non-empty; for
     * example, a common version of 2.0 gives 1.1.4&2.0, and otherwise the result is just 1.1.4.
     */
    private static String getSdkVer() {
        String common_sdk_ver = com.dradevan.base.Constants.COMMON_VERSION_NAME;
        String sdk_ver;
        if (common_sdk_ver != null && !common_sdk_ver.isEmpty()) {
            sdk_ver = "1.1.4" + "&" + common_sdk_ver;//格式：版本号&公版版本号
        } else {
            sdk_ver = "1.1.4";
        }
        return sdk_ver;
    }

    public static class EventsBean implements Serializable {

        public String event_id = "";//事件名称
        /**
         * Falls back to "0" when Kits.Empty.check treats the global channel id as empty.
         */
        public String event_channel_id = Kits.Empty.check(com.dradevan.base.Constants.CHANNEL_ID) ? "0" : com.dradevan.base.Constants.CHANNEL_ID;
        /**
         * Stored in whole seconds rather than milliseconds.
         */
        public long event_time = System.currentTimeMillis() / 1000;
        public String event_flag = Kits.createRandom6();
        public Map<String, Object> properties = new HashMap<>();
    }
}
