/*
 * Reads device, network and SIM details for the SDK through system services obtained from
 * PowerBase.mActivity or PowerBase.mApplication. Several results are cached so later calls skip
 * the system lookup: screen size, MAC and a shared TelephonyManager sit in static fields, and the
 * Android ID is also held in Constants.ANDROID_ID and MMKV. Most identifier getters return an
 * empty string while Constants.hasPermission is false. Several getters return placeholder strings
 * such as "unknow" or "N/A" when a lookup fails.
 */
package com.dradevan.base.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowInsets;
import android.view.WindowManager;

import com.dradevan.base.Constants;
import com.dradevan.base.PowerBase;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class DeviceUtil {

    private static String deviceCode = "";

    /**
     * Classifies the active connection. Wi-Fi gives "WIFI", and a mobile connection is mapped from
     * its subtype to a generation label. No connection, or any other transport, leaves the result
     * empty, so "unknow" is returned. PowerBase.mActivity must be non-null, because the
     * connectivity service is taken from it without a check.
     */
    public static String GetNetworkType() {
        String str = "";
        ConnectivityManager connectivityManager = (ConnectivityManager) PowerBase.mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            int subType;
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                str = "WIFI";
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                subType = networkInfo.getSubtype();
                switch (subType) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        str = "2G";
                        break;
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                        str = "3G";
                        break;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        str = "4G";
                        break;
                    // NR is reported as "5G" only on API level R or later; on older releases the
                    // same subtype yields "4G".
                    case TelephonyManager.NETWORK_TYPE_NR:
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            str = "5G";
                        } else {
                            str = "4G";
                        }
                        break;
                    default:
                        // 中国移动 联通 电信 三种3G制式
                        str = networkInfo.getSubtypeName();
                        if (str.equalsIgnoreCase("TD-SCDMA") || str.equalsIgnoreCase("WCDMA") || str.equalsIgnoreCase("CDMA2000")) {
                            str = "3G";
                        }
                        break;
                }
            }
        }
        return Kits.Empty.check(str) ? "unknow" : str;
    }

    /**
     * Created lazily by whichever of getProvidersName or getIccId runs first, then reused by both.
     * It is bound to the activity that was current at that moment.
     */
    private static TelephonyManager telephonyManager;

    public static final int REQUEST_READ_PHONE_STATE = 1;

    /**
     * Picks a carrier name by prefix of the SIM operator code (MCC followed by MNC); for example,
     * a code starting "46001" selects the second name. Returns "" without permission. Returns
     * "unknow" when the activity is missing, finishing or destroyed, when the lookup throws or
     * gives null, or when no prefix matches.
     */
    public static String getProvidersName() {
        if (!Constants.hasPermission) return "";

        String ProvidersName = "unknow";
        // 检查Activity状态
        if (PowerBase.mActivity == null || PowerBase.mActivity.isFinishing() || PowerBase.mActivity.isDestroyed()) {
            return ProvidersName;
        }

        // 初始化TelephonyManager
        if (telephonyManager == null) {
            telephonyManager = (TelephonyManager) PowerBase.mActivity.getSystemService(Context.TELEPHONY_SERVICE);
        }

        // 获取运营商信息
        String IMSI;
        try {
            IMSI = telephonyManager.getSimOperator();
        } catch (Exception e) {
            LogTool.e("DeviceUtil", "获取运营商信息失败: " + e.getMessage());
            IMSI = null;
        }

        // 判断空指针运营商信息
        if (IMSI == null) {
            return "unknow";
        }

        // 判断运营商
        if (IMSI.startsWith("46000") || IMSI.startsWith("46002") || IMSI.startsWith("46007") || IMSI.startsWith("46008")) {
            ProvidersName = "中国移动";
        } else if (IMSI.startsWith("46001") || IMSI.startsWith("46006") || IMSI.startsWith("46009") || IMSI.startsWith("46010")) {
            ProvidersName = "中国联通";
        } else if (IMSI.startsWith("46003") || IMSI.startsWith("46005") || IMSI.startsWith("46011") || IMSI.startsWith("46012")) {
            ProvidersName = "中国电信";
        } else if (IMSI.startsWith("46015")) {
            ProvidersName = "中国广电";
        }
        return ProvidersName;
    }

    public static String getPackageName() {
        return PowerBase.mApplication.getPackageName();
    }

    public static String screen = "";

    /**
     * Builds "width*height" in pixels from the default display metrics, so 1080 and 2340 give
     * "1080*2340". The result is kept in the public screen field, and once that field is non-empty
     * it is returned unchanged even if the display changes.
     */
    public static String getScreen() {
        if (!Kits.Empty.check(screen)) {
            return screen;
        }
        WindowManager windowManager = (WindowManager) PowerBase.mApplication.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        screen = dm.widthPixels + "*" + dm.heightPixels;
        return screen;
    }

    /**
     * Looks up the Android ID in three tiers: Constants.ANDROID_ID in memory, then the MMKV copy,
     * then the system setting. Each hit is copied into the faster tiers. An empty system result is
     * not stored, so the next call asks the system again.
     */
    @SuppressLint("HardwareIds")
    public static String getAndroidId() {
        if (!Constants.hasPermission) return "";

        //已有内存中的ANDROID_ID时直接返回，不再做系统请求
        if (!TextUtils.isEmpty(Constants.ANDROID_ID)){
            return Constants.ANDROID_ID;
        }

        //使用MMKV进行保存
        String androidId = MMKVUtils.getLocalAndroidId();

        //判断缓存中是否存在
        if (!Kits.Empty.check(androidId)){
            //避免重复计算操作，保存对应的内存中
            Constants.ANDROID_ID = androidId;
            LogTool.d("从MMKV缓存获取androidId:"+androidId);
            return androidId;
        }

        androidId = Settings.System.getString(PowerBase.mActivity.getContentResolver(), Settings.Secure.ANDROID_ID);

        LogTool.d("系统API获取androidId:"+androidId);

        //获取不到androidId时返回空
        if (Kits.Empty.check(androidId)){
            return "";
        }

        //获取到androidId 则需要更新缓存
        MMKVUtils.saveAndroidId(androidId);

        //避免重复计算操作，保存对应的内存中
        Constants.ANDROID_ID = androidId;

        return androidId;
    }

    /**
     * @description 获取设备的sim卡编号
     */
    @SuppressLint("HardwareIds")
    public static String getIccId() {
        // Returns "N/A" when READ_PHONE_STATE is not granted or when the lookup throws; a null
        // from the system is passed through as null.
        if (!Constants.hasPermission) return "";

        String imeiId = "N/A";
        if (telephonyManager == null) {
            telephonyManager = (TelephonyManager) PowerBase.mActivity.getSystemService(Context.TELEPHONY_SERVICE);
        }
        try {
            if (ActivityCompat.checkSelfPermission(PowerBase.mActivity, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return "N/A";
            }
            imeiId = telephonyManager.getSimSerialNumber();
        } catch (Exception e) {
        }
        return imeiId;
    }

    /**
     * @description 获取虚拟按键的高度
     */
    public static int getNavigationBarHeight(Activity activity) {
        Display defaultDisplay = activity.getWindowManager().getDefaultDisplay();

        Point realSize = new Point();
        Point appSize = new Point();
        defaultDisplay.getSize(appSize);
        defaultDisplay.getRealSize(realSize);

        // The height comes only from the framework dimension navigation_bar_height, so it is the
        // configured size whether or not the bar is shown. Check isNavigationBarVisible when that
        // matters.
        Resources resources = activity.getResources();
        return resources.getDimensionPixelSize(resources.getIdentifier("navigation_bar_height", "dimen", "android"));
    }

    /**
     * 检测虚拟导航是否显示
     */
    public static boolean isNavigationBarVisible(Activity activity) {
        // Root insets are null until the decor view is attached to a window, so calling this too
        // early reports false.
        WindowInsets rootWindowInsets = activity.getWindow().getDecorView().getRootWindowInsets();

        if (rootWindowInsets == null) return false;

        // 获取各方向 inset 值
        int bottom = rootWindowInsets.getSystemWindowInsetBottom();
        // 水平方向的 inset 可以用来检测非全面屏设备
        int left = rootWindowInsets.getSystemWindowInsetLeft();
        int right = rootWindowInsets.getSystemWindowInsetRight();

        // 如果底部 inset 大于 0，通常表示底部导航栏存在
        if (bottom > 0) return true;

        // 水平方向的 inset 通常用来检测非全面屏设备上的导航栏
        if (left > 0 || right > 0) return true;

        // Reached only when the bottom, left and right insets are all zero; the top inset, where
        // the status bar sits, is never read.
        return false;
    }

    /**
     * 获取状态栏高度
     */
    public static int getStatusBarHeight(Activity activity) {
        // Looks up the framework dimension status_bar_height by name. If the identifier lookup
        // gives 0, getDimensionPixelSize throws Resources.NotFoundException.
        Resources resources = activity.getResources();
        return resources.getDimensionPixelSize(resources.getIdentifier("status_bar_height", "dimen", "android"));
    }

    /*************************获取mac start*************************/
    private static String mac = "";
    /**
     * Keeps the wlan0 address from getMacFromHardware in the static mac field. An empty result
     * does not count as cached, so each later call scans the interfaces again.
     */
    public static String getMac() {
        if (!Constants.hasPermission) return "";

        if (!TextUtils.isEmpty(mac)) return mac;

        mac = getMacFromHardware();
        if (mac == null) {
            mac = "";
        }
        return mac;
    }

    /**
     * Asks WifiManager for the current connection's MAC and upper-cases it. Returns "" when the
     * application context counts as destroyed or no connection info is available.
     */
    private static String getMacDefault() {
        if (!Constants.hasPermission) return "";

        String mac = "";
        if (ContextUtil.isDestroy(PowerBase.mApplication)) {
            return mac;
        }
        WifiManager wifi = (WifiManager) PowerBase.mApplication.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = null;
        try {
            info = wifi.getConnectionInfo();
        } catch (Exception e) {
        }
        if (info == null) {
            return mac;
        }
        mac = info.getMacAddress();
        if (!TextUtils.isEmpty(mac)) {
            mac = mac.toUpperCase(Locale.ENGLISH);
        }
        return mac;
    }

    /**
     * Runs a shell command and keeps only the first trimmed line of its output; an IOException
     * leaves the result empty.
     */
    private static String getMacAddress() {
        if (!Constants.hasPermission) return "";

        String Mac = "";
        try {
            Process p = Runtime.getRuntime().exec("cat/sys/class/net/wlan0/address");
            InputStreamReader reader = new InputStreamReader(p
                    .getInputStream());
            LineNumberReader in = new LineNumberReader(reader);

            // 只取第一行
            String line = in.readLine();
            if (line != null) {
                Mac = line.trim();
            }
        } catch (IOException ex) {
        }
        return Mac;
    }

    /**
     * Finds the interface named wlan0 and formats its hardware address as colon-separated
     * upper-case hex. For example, bytes 0x0A and 0xFF give "0A:FF:", and dropping the trailing
     * colon leaves "0A:FF". No wlan0, a null address or any exception yields "".
     */
    private static String getMacFromHardware() {
        if (!Constants.hasPermission) return "";

        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                if (!nif.getName().equals("wlan0")) continue;

                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null) {
                    return "";
                }

                StringBuilder res1 = new StringBuilder();
                for (byte b : macBytes) {
                    res1.append(String.format("%02X:", b));
                }

                // An empty address array leaves the builder empty, so the colon removal is skipped
                // and "" is returned.
                if (!TextUtils.isEmpty(res1)) {
                    res1.deleteCharAt(res1.length() - 1);
                }
                return res1.toString();
            }

        } catch (Exception ex) {
        }
        return "";
    }
    /*************************获取mac end*************************/

    /**
     * 获取设备厂商
     *
     * @return 设备厂商名称
     */
    public static String getManufacturer() {
        // Build.MANUFACTURER and Build.MODEL are static fields read directly; the catch only logs
        // and returns "" if reading them throws.
        try {
            return Build.MANUFACTURER;
        } catch (Exception e) {
            // 捕获所有可能的异常
            LogTool.e("DeviceUtil", "获取设备厂商失败: " + e.getMessage());
            return "";
        }
    }

    /**
     * 获取设备型号
     *
     * @return 设备型号
     */
    public static String getModel() {
        try {
            return Build.MODEL;
        } catch (Exception e) {
            // 捕获所有可能的异常
            LogTool.e("DeviceUtil", "获取设备型号失败: " + e.getMessage());
            return "";
        }
    }
}
