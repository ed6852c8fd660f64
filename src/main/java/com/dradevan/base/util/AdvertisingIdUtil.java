/*
 * Reads the advertising ID through reflection, so this class compiles and loads without the Play
 * services library.
 */
package com.dradevan.base.util;

import android.app.Application;
import android.content.Context;

/**
 * Google 广告 ID：通过 Play 服务库的 AdvertisingIdClient 获取（须在子线程调用），应用未集成该库时返回 ""
 */
public class AdvertisingIdUtil {

    public static String getGoogleAdId(Application application) {
        try {
            // Any failure, such as the class being absent or the call throwing, is caught below
            // and turned into "".
            Object info = Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient")
                    .getMethod("getAdvertisingIdInfo", Context.class).invoke(null, application);
            return (String) info.getClass().getMethod("getId").invoke(info);
        } catch (Exception e) {
            LogTool.e("getGoogleAdId: " + e);
            return "";
        }
    }
}
