// Stand-in for Bugly's crash reporter (com.tencent.bugly.crashreport.CrashReport): records the init call.
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {
    public static String initAppId;

    public static void initCrashReport(Context context, String appId, boolean isDebug) {
        initAppId = appId;
    }
}
