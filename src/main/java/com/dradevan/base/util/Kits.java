/*
 * Groups static helpers for an Android app: null and empty checks, package and version lookups,
 * clipboard access and app or browser launching, process shutdown, input validators, bitmap
 * encoding and compression, URL parameter rewriting, and conversion of decimal amounts to integer
 * hundredths. Several helpers read the shared static PowerBase.mApplication or
 * PowerBase.mActivity, so those must be set before calling them. getVersionCode and getVersionName
 * fall back to 0 or "" when the activity is null, while killProcessAndTask and the URI-scheme
 * install checks use the application without a null check. Validators report each failure as a
 * toast whose text ResourceUtil looks up by name, and then return false.
 */
package com.dradevan.base.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;

import com.dradevan.base.PowerBase;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.ByteBuffer;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Pattern;

public class Kits {

    /**
     * These are the accepted two-character prefixes for checkIdCard; the card's first two
     * characters must equal one of these entries exactly.
     */
    private static final String[] province = {"11", "12", "13", "14", "15", "21", "22", "23", "31", "32", "33", "34", "35", "36", "37", "41", "42", "43", "44", "45", "46", "50", "51", "52", "53", "54", "61", "62", "63", "64", "65", "71", "81", "82"};
    private static boolean copyFlag;

    /**
     * 按key字符串的自然顺序比较
     */
    public static class MapKeyComparator implements Comparator<String> {
        /**
         * Uses String.compareTo, which orders by UTF-16 code units: "B" sorts before "a" and "10"
         * before "9". A null key throws NullPointerException.
         */
        @Override
        public int compare(String str1, String str2) {
            return str1.compareTo(str2);
        }
    }

    /**
     * empty
     */
    public static class Empty {
        /**
         * An empty string counts as empty, but a whitespace-only string such as " " does not.
         */
        public static boolean check(String s) {
            return (s == null || "".equals(s));
        }

        public static boolean check(List list) {
            return (list == null || list.isEmpty());
        }

        public static boolean check(Map map) {
            return (map == null || map.isEmpty());
        }

        public static boolean check(Set set) {
            return (set == null || set.isEmpty());
        }

        public static boolean check(byte[] array) {
            return (array == null || array.length == 0);
        }

        public static boolean check(Object[] os) {
            return (os == null || os.length == 0);
        }

        /**
         * Overloads are chosen at compile time, so a String or List held in an Object variable
         * lands here and is only checked for null.
         */
        public static boolean check(Object o) {
            return (o == null);
        }

        public static boolean isDigitsOnly(String str) {
            // Null and empty are rejected first, so only a non-empty all-digit string returns
            // true: "123" gives true, "12a" false.
            return (str == null || "".equals(str)) ? false : TextUtils.isDigitsOnly(str);  //整个字符串都为数字就为true
        }
    }

    /**
     * package
     */
    public static class Package {

        /**
         * The package manager's NameNotFoundException is the not-installed signal. From targetSdk
         * 30 on, package visibility can also hide an installed package unless the manifest
         * declares it.
         */
        public static boolean isApplicationInstall(Activity context,
                                                   String packageName) {
            if (Empty.check(packageName)) {
                return false;
            } else {
                try {// 检查是否安装
                    context.getPackageManager().getPackageInfo(packageName, 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }
        }

        /**
         * Finds this process's name by matching the current pid against the running processes. It
         * returns null for a null context or when no entry matches.
         */
        public static String getProcessName(Context context) {
            if (context == null) return null;
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningAppProcessInfo processInfo : manager.getRunningAppProcesses()) {
                if (processInfo.pid == android.os.Process.myPid()) {
                    return processInfo.processName;
                }
            }
            return null;
        }

        /**
         * 判断支付宝客户端是否已安装，未安装且isSilent为false时提示
         */
        public static boolean isAliPayInstalled(boolean isSilent) {
            Uri uri = Uri.parse("alipays://platformapi/startApp");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // Resolves a VIEW intent for the URI scheme instead of querying a package name. A null
            // component means no activity handles the scheme, which is taken as not installed.
            ComponentName componentName = intent.resolveActivity(PowerBase.mApplication.getPackageManager());
            boolean isInstalled = componentName != null;
            if (!isInstalled && !isSilent) {
                ToastUtil.toast(ResourceUtil.getString("dradevan_no_install_alipay_hint"));
            }
            return isInstalled;
        }

        /**
         * 判断微信客户端是否已安装，未安装且isSilent为false时提示
         */
        public static boolean isWXInstalled(boolean isSilent) {
            Uri uri = Uri.parse("weixin://");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // Same scheme-resolution check as isAliPayInstalled, with its own hint string.
            ComponentName componentName = intent.resolveActivity(PowerBase.mApplication.getPackageManager());
            boolean isInstalled = componentName != null;
            if (!isInstalled && !isSilent) {
                ToastUtil.toast(ResourceUtil.getString("dradevan_no_install_wechat_hint"));
            }
            return isInstalled;
        }

        /**
         * Reads the app's versionCode through the shared PowerBase.mActivity. It returns 0 when no
         * activity is set or the lookup fails.
         */
        public static int getVersionCode() {
            if (PowerBase.mActivity == null) {
                return 0;
            }
            PackageManager packageManager = PowerBase.mActivity.getPackageManager();
            PackageInfo packageInfo = null;
            try {
                packageInfo = packageManager.getPackageInfo(PowerBase.mActivity.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            if (packageInfo != null) {
                return packageInfo.versionCode;
            }
            return 0;
        }

        /**
         * Same lookup as getVersionCode, but it returns "" on a missing activity or a failed
         * lookup and logs which of the two occurred.
         */
        public static String getVersionName() {
            if (PowerBase.mActivity == null) {
                LogTool.d("getVersionName: NorviTor.mActivity is null");
                return "";
            }
            PackageManager packageManager = PowerBase.mActivity.getPackageManager();
            PackageInfo packageInfo = null;
            try {
                packageInfo = packageManager.getPackageInfo(PowerBase.mActivity.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            if (packageInfo != null) {
                return packageInfo.versionName;
            }
            LogTool.d("getVersionName: packageInfo is null");
            return "";
        }

        /**
         * Returns ApplicationInfo.sourceDir, the installed APK path. It returns null when the info
         * is missing or any Throwable is raised.
         */
        public static String getApkPath(Context context) {
            String apkPath = null;
            try {
                ApplicationInfo applicationInfo = context.getApplicationInfo();
                if (applicationInfo == null) {
                    return null;
                }

                apkPath = applicationInfo.sourceDir;
            } catch (Throwable t) {
                t.printStackTrace();
            }
            return apkPath;
        }
    }

    /**
     * app
     */
    public static class App {

        //复制内容到剪贴板
        public static void copyClipboard(Activity activity, String content) {
            ClipboardManager clipboardManager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            // The clip label is a fixed string; getClipboardContent only reads the text of the
            // first item.
            ClipData clipData = ClipData.newPlainText("Label", content);
            ClipData primaryClip = clipData;
            clipboardManager.setPrimaryClip(primaryClip);
        }

        //读取剪贴板内容
        public static String getClipboardContent(Context context) {
            // Returns "" rather than null when the service, the clip or its first item is absent.
            // coerceToText also turns URI or intent items into text.
            String str = "";
            ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboardManager != null) {
                ClipData primaryClip = clipboardManager.getPrimaryClip();
                if (primaryClip != null && primaryClip.getItemCount() > 0) {
                    ClipData.Item item = primaryClip.getItemAt(0);
                    CharSequence content;
                    if (item != null && (content = item.coerceToText(context)) != null)
                        str = content.toString();
                }
            }
            return str;
        }

        /**
         * ActivityNotFoundException means no app can view the URI and gets its own toast. Any
         * other exception gets the generic failure toast, including the one Uri.parse throws for a
         * null url.
         */
        public static void openBrowser(Activity activity, String url) {
            try {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                // Started without resolveActivity: from targetSdk 30 on, package visibility hides
                // browsers from it unless the manifest declares <queries>.
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                ToastUtil.toast(ResourceUtil.getString("dradevan_phone_no_browser"));
            } catch (Exception e) {
                ToastUtil.toast(ResourceUtil.getString("dradevan_open_browser_fail"));
            }
        }

        /**
         * Falls back to openBrowser both when the package is absent and when starting its launch
         * intent throws.
         */
        public static void startApplication(Activity activity,
                                            String packageName, String openBrowserUrl) {
            if (Package.isApplicationInstall(activity, packageName)) {
                try {
                    activity.startActivity(activity.getPackageManager()
                            .getLaunchIntentForPackage(packageName));
                } catch (Exception e) {
                    e.printStackTrace();
                    openBrowser(activity, openBrowserUrl);
                }
            } else {
                openBrowser(activity, openBrowserUrl);
            }
        }

        /**
         * Starts className as a launcher entry of packageName. Unlike the three-argument overload,
         * exceptions from startActivity are not caught. A missing package only produces a toast
         * that places prompt between two resource strings.
         */
        public static void startApplication(Activity activity,
                                            String packageName,
                                            String className,
                                            String prompt) {
            if (Package.isApplicationInstall(activity, packageName)) {
                Intent localIntent = new Intent("android.intent.action.MAIN");
                localIntent.addCategory("android.intent.category.LAUNCHER");
                localIntent.addFlags(0x10000000);
                localIntent.setComponent(new ComponentName(packageName, className));
                activity.startActivity(localIntent);
            } else {
                ToastUtil.toast(ResourceUtil.getString("dradevan_you_no_install") + prompt + "，" + ResourceUtil.getString("dradevan_please_install"));
            }
        }
    }

    /**
     * kill current process and it's task
     */
    public static void killProcessAndTask() {
        // Requires PowerBase.mApplication to be set, because its ActivityManager supplies both the
        // process list and the app tasks.
        Application mApplication = PowerBase.mApplication;
        ActivityManager mActivityManager = (ActivityManager) mApplication.getSystemService(Context.ACTIVITY_SERVICE);
        if (mActivityManager == null) return;
        List<ActivityManager.RunningAppProcessInfo> procList = mActivityManager.getRunningAppProcesses();
        // Every process sharing this app's uid is killed. The current process is killed last,
        // after the loop, so it does not die before the others; tasks are removed before each kill.
        for (ActivityManager.RunningAppProcessInfo info : procList) {
            if (android.os.Process.myUid() == info.uid && info.pid != android.os.Process.myPid()) {//kill current process group
                finishAndRemoveTask(mApplication);
                android.os.Process.killProcess(info.pid);
            }
        }
        finishAndRemoveTask(mApplication);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Finishes each app task whose base intent names a component. Exceptions are only logged, so
     * the kill sequence in killProcessAndTask goes on.
     */
    private static void finishAndRemoveTask(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) return;
        try {
            List<ActivityManager.AppTask> list = am.getAppTasks();
            for (ActivityManager.AppTask task : list) {
                if (task.getTaskInfo().baseIntent.getComponent() != null) task.finishAndRemoveTask();
            }
        } catch (Exception e) {
            LogTool.e(e.getMessage());
        }
    }

    /**
     * 判断Date是否为当天
     */
    public static boolean isToday(final Date date) {
        // Compares day strings in the default time zone, so 23:30 yesterday and 00:10 today
        // differ. A new SimpleDateFormat is made on each call because that class must not be
        // shared across threads.
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        final String date1 = sdf.format(date);
        final String date2 = sdf.format(new Date());
        return date1.equals(date2);
    }

    /**
     * check is on mainThread
     */
    public static boolean isOnMainThread() {
        // Compares threads rather than loopers, so the check also works on threads that have no
        // Looper.
        return Thread.currentThread() == Looper.getMainLooper().getThread();
    }

    /**
     * True means the active network reports connected; it says nothing about whether a particular
     * server is reachable.
     */
    public static boolean isNetConnected(Context context) {
        final ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo activeNetworkInfo = connectivityManager
                .getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    //判断当前activity是否为横屏
    public static boolean isLandscapeScreen(Activity activity) {
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * 验证手机号格式
     *
     * @param phone
     * @return true or false
     */
    public static boolean checkPhone(String phone) {
        // Only the length is checked, so any string of 11 or more characters passes, letters
        // included: "1380000000" (10 characters) fails and "13800000000" passes.
        if (Kits.Empty.check(phone)) {
            ToastUtil.toast(ResourceUtil.getString("dradevan_hint_input_phone"));
            return false;
        }
        if (phone.length() < 11) {
            ToastUtil.toast(ResourceUtil.getString("dradevan_please_input_phone"));
            return false;
        }
        return true;
    }

    /**
     * 验证密码的格式  8-20位数字和字母组合 必须同时包含字母和数字
     *
     * @param pw
     * @return true or false
     */
    public static boolean checkPW(String pw) {
        if (Kits.Empty.check(pw)) {
            ToastUtil.toast(ResourceUtil.getString("dradevan_hint_input_pw"));
            return false;
        }
        // The lookaheads require at least one ASCII letter and one digit, and the body allows only
        // those characters, 8 to 20 in total. "abc12345" passes, "abcdefgh" fails for lacking a
        // digit, and "abc_1234" fails because of the underscore.
        String pat = "^(?=.*[a-zA-Z])(?=.*\\d)[a-zA-Z\\d]{8,20}$";
        if (!pw.matches(pat)) {
            ToastUtil.toast(ResourceUtil.getString("dradevan_hint_input_pw_error"));
            return false;
        }
        return true;
    }

    /**
     * 验证码验证
     */
    public static boolean checkVerifyCode(String verifyCode) {
        // Any string of at least six characters passes; there is no digit check, so "abcdef" is
        // accepted.
        if (Kits.Empty.check(verifyCode)) {
            ToastUtil.toast(ResourceUtil.getString("dradevan_hint_input_verify_code"));
            return false;
        } else if (verifyCode.length() < 6) {
            ToastUtil.toast(ResourceUtil.getString("dradevan_please_input_verify"));
            return false;
        }
        return true;
    }

    /**
     * 校验姓名真实性
     */
    public static boolean checkName(String name) {
        if (Kits.Empty.check(name)) {
            return false;
        }
        // With a middle dot, the name must have ideographs in the range U+4E00 to U+9FA5 on both
        // sides of exactly one dot. Without a dot, it must consist only of such ideographs. Latin
        // letters, spaces or a second dot make both patterns fail.
        if (name.contains("·")) {
            return name.matches("^[\\u4e00-\\u9fa5]+[·][\\u4e00-\\u9fa5]+$");
        } else {
            return name.matches("^[\\u4e00-\\u9fa5]+$");
        }
    }

    /**
     * 验证身份证号合法性
     *
     * @param card
     * @return true or false
     */
    public static boolean checkIdCard(String card, boolean isShow) {
        // The checks run in the order length, two-character prefix, then full pattern. The first
        // one that fails decides which toast appears when isShow is true.
        if (Kits.Empty.check(card)) {
            if (isShow) {
                ToastUtil.toast(ResourceUtil.getString("dradevan_please_input_idcard_number"));
            }
            return false;
        }
        String pat = "";
        int len = card.length();
        if (len != 18) {
            if (isShow) {
                ToastUtil.toast(ResourceUtil.getString("dradevan_please_input_idcard_number_length_error"));
            }
            return false;
        }
        //验证省份
        String pro = card.substring(0, 2);
        // The loop keeps scanning after a match; all that matters is whether any entry equals the
        // prefix.
        boolean containPro = false;
        for (String s : province) {
            if (s.equals(pro)) containPro = true;
        }
        if (!containPro) {
            if (isShow) {
                ToastUtil.toast(ResourceUtil.getString("dradevan_please_input_idcard_number_province_error"));
            }
            return false;
        }

        // The pattern is a first digit 1-9, five more digits, a year beginning 18, 19 or 20, a
        // month 01-12, a day 01-31, three digits, and a final digit or x/X.
        pat = "^[1-9]\\d{5}(18|19|20)\\d{2}(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])\\d{3}[0-9xX]$";
        if (card.matches(pat)) {
            return true;
        }
        if (isShow) {
            ToastUtil.toast(ResourceUtil.getString("dradevan_please_input_idcard_number_correct"));
        }
        return false;
    }

    //账号别名校验：4-12位字母或数字
    public static boolean checkAccountAlias(String accountAlias) {
        // The checks run in the order empty, length 4 to 12, then ASCII letters and digits only:
        // "ab1" fails on length and "ab_12" on the pattern.
        Pattern pattern = Pattern.compile("^[a-zA-Z0-9]+$");
        if (Kits.Empty.check(accountAlias)) {
            ToastUtil.toast(ResourceUtil.getString("dradevan_please_input_account_alias"));
            return false;
        }
        if (accountAlias.length() < 4 || accountAlias.length() > 12) {
            ToastUtil.toast(ResourceUtil.getString("dradevan_alias_length_hint"));
            return false;
        }
        if (!pattern.matcher(accountAlias).matches()) {
            ToastUtil.toast(ResourceUtil.getString("dradevan_alias_style"));
            return false;
        }
        return true;
    }

    /**
     * Copies the raw pixels in the bitmap's own config, with no header, width or height, so the
     * bytes are not an image file. bitmapToByteArray, by contrast, produces encoded PNG data.
     */
    public static byte[] bmpToByteArray(Bitmap bitmap) {
        ByteBuffer byteBuffer = ByteBuffer.allocate(bitmap.getByteCount());
        bitmap.copyPixelsToBuffer(byteBuffer);
        return byteBuffer.array();
    }

    /**
     * PNG is lossless, so the quality argument 100 has no effect on the result.
     */
    public static byte[] bitmapToByteArray(Bitmap bitmap) {
        //实例化字节数组输出流
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        //压缩位图
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        //创建并返回字节数组
        return baos.toByteArray();
    }

    public static Bitmap compressBitMap(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        //质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
        int timer = 100;
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        // The size uses integer division, so the loop only continues at 1,049,600 bytes or more.
        // Quality drops by 10 per pass, so the encodes run 100, 90, down to 0, at most eleven in
        // all.
        while (baos.toByteArray().length / 1024 > 1024) {  //压缩后图片大于1024kb则继续压缩
            LogTool.e("图片大小：" + baos.toByteArray().length / 1024);
            timer -= 10;
            // If quality 0 still exceeds the limit, the loop stops and the quality-0 bytes are
            // decoded.
            if (timer < 0) {
                break;
            }
            baos.reset();//重置baos即清空baos
            image.compress(Bitmap.CompressFormat.JPEG, timer, baos);//按timer%质量压缩，把压缩后的数据存放到baos中
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());//把压缩后的数据baos存放到ByteArrayInputStream中
        // The result is decoded back from the JPEG bytes, so it keeps the input's pixel
        // dimensions; only the compression artifacts differ, and its memory size does not shrink.
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);//把ByteArrayInputStream数据生成图片
        LogTool.e("最终输出图片大小：" + (baos.toByteArray().length / 1024) + " KB");

        return bitmap;
    }

    //通过url获取bitmap
    public static Bitmap urlToBitmap(String urlPath) {
        // Performs blocking network I/O, which Android rejects on the main thread. It returns null
        // for a malformed URL, an I/O error, or data that BitmapFactory cannot decode.
        Bitmap bitmap = null;
        URL url = null;
        try {
            url = new URL(urlPath);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        if (url == null) {
            return bitmap;
        }
        HttpURLConnection conn = null;
        InputStream is = null;
        try {
            conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true);
            conn.connect();
            is = conn.getInputStream();
            bitmap = BitmapFactory.decodeStream(is);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The close is wrapped in its own try/catch, so a failure while closing still reaches
            // disconnect.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        return bitmap;
    }

    /**
     * 替换 url中指定key的值
     * 比如要替换 https://store.example/details?id=com.example.app&hl=en_US
     * key=id , newValue=com.example.newapp
     *
     * @param url
     * @param key
     * @param newValue
     * @return 新的URL字符串
     */
    public static String changeParamForKey(String url, String key, String newValue) {
        if (Empty.check(url) || Empty.check(key)) {
            return url;
        }
        // key goes into a regex and newValue into a replacement string without escaping, so '.',
        // '$' or '\' keep their regex meaning. Every occurrence at the start or after '?' or '&'
        // is replaced, not inside longer keys: with key "id" and newValue "9", "a?xid=1&id=2"
        // becomes "a?xid=1&id=9".
        String regex = "((?<![^?&])" + key + "=[^&]*)";
        // If the key is not present, the url is returned unchanged; no parameter is appended.
        url = url.replaceAll(regex, key + "=" + newValue);
        return url;
    }

    /**
     * 参数按key排序，map为空时返回null
     */
    public static TreeMap<String, String> sortMapByKey(Map<String, String> map) {
        // Returns null rather than an empty map for null or empty input, so callers must check
        // before iterating.
        if (map == null || map.isEmpty()) {
            return null;
        }
        // A null key in map makes MapKeyComparator throw during putAll.
        TreeMap<String, String> sortMap = new TreeMap<String, String>(new MapKeyComparator());
        sortMap.putAll(map);
        return sortMap;
    }

    /**
     * 随机生成6位数字
     */
    public static String createRandom6() {
        // nextInt(900000) yields 0 to 899999, and adding 100000 gives 100000 to 999999, so the
        // result always has six digits and no leading zero.
        return "" + (new SecureRandom().nextInt(900000) + 100000);
    }

    /**
     * Reads a manifest meta-data value and converts it with String.valueOf, so an integer 5
     * becomes "5". It returns "" when the application is unset, the key is empty or absent, or the
     * value is null.
     */
    public static String getAppMetaData(String key) {
        Application application = PowerBase.mApplication;
        if (application == null || TextUtils.isEmpty(key)) {
            return "";
        }
        String retString = "";
        try {
            PackageManager pm = application.getPackageManager();
            if (pm != null) {
                ApplicationInfo ai = pm.getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
                Bundle bundle = ai.metaData;
                if (bundle != null && bundle.containsKey(key) && !Kits.Empty.check(bundle.get(key))) {
                    retString = String.valueOf(bundle.get(key));
                }
            }

        } catch (PackageManager.NameNotFoundException e) {
            LogTool.e(e);
        }
        return retString;
    }

    /**
     * Shifts the decimal point two places by editing the string and truncates extra decimals. "12"
     * gives 1200, "12.5" gives 1250, "12.345" gives 1234, "12." gives 1200, ".5" gives 50 and
     * "-1.5" gives -150. "" gives 0, while non-numeric text or a result above the int range throws
     * NumberFormatException.
     */
    public static int changeY2F(String amount) {
        int dianPos = amount.indexOf(".");
        int length = amount.length();
        int f;
        if (dianPos == -1) {
            f = Integer.parseInt((amount + "00"));
        } else {
            if (length - dianPos >= 3) {
                f = Integer.parseInt((amount.substring(0, dianPos + 3).replace(".", "")));
            } else if (length - dianPos == 2) {
                f = Integer.parseInt((amount.substring(0, dianPos + 2).replace(".", "") + 0));
            } else {
                f = Integer.parseInt((amount.substring(0, dianPos + 1).replace(".", "") + "00"));
            }
        }
        return f;
    }

    public static int changeY2F(float price) {
        // The product price*100 is computed in float before rounding half up. 12.5f gives 1250,
        // but values close to a .5 boundary depend on float rounding error.
        return floatToInt(price * 100, RoundingMode.HALF_UP);
    }

    /**
     * 按指定舍入方式把float转为int
     *
     * @param f            需要转型的目标值
     * @param roundingMode 舍入方式，为null时向下取整
     * @return int
     */
    public static int floatToInt(float f, RoundingMode roundingMode) {
        // BigDecimal.valueOf sees the float widened to double. 2.5f gives 3 with HALF_UP and 2
        // with DOWN, the default when null is passed; -2.5f with DOWN gives -2. intValueExact
        // throws ArithmeticException outside the int range, and NaN or infinity throws
        // NumberFormatException.
        if (roundingMode == null) {
            roundingMode = RoundingMode.DOWN;
        }
        return BigDecimal.valueOf(f).setScale(0, roundingMode).intValueExact();

    }

    /**
     * Picks an entry by the last decimal digit of key modulo the list size: key 37 with three
     * addresses gives 7 % 3 = 1, the second entry. A negative key also uses its last digit, so -5
     * uses 5. An empty list makes the modulo throw ArithmeticException.
     */
    public static String getSocketAddress(int key, List<String> socketAddressList) {
        String index = String.valueOf(key);
        char unitsDigits = index.charAt(index.length() - 1);//取最后一位数
        int indexDigital = Character.getNumericValue(unitsDigits);
        return socketAddressList.get(indexDigital % socketAddressList.size());
    }

    /**
     * Stores false through MMKVUtils.setCheckAgreeAgreement and then ends the process. The write
     * has to come first, because nothing runs after System.exit.
     */
    public static void Exit() {
        MMKVUtils.setCheckAgreeAgreement(false);
        System.exit(0);
    }
}
