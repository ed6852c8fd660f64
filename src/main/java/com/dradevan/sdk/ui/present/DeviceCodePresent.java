/*
 * Sets up device identifiers: it reads text assets, logs the Android ID, and creates a random
 * custom ID that is persisted through MMKVUtils and published in Constants.CUSTOM_ID.
 * createRandomOAId copies CUSTOM_ID into Constants.OAID, so createRandomCustomId has to run first
 * or OAID gets whatever CUSTOM_ID holds at that moment.
 */
package com.dradevan.sdk.ui.present;

import android.app.Activity;
import android.content.Context;

import com.dradevan.base.Constants;
import com.dradevan.base.DradeVanNotifier;
import com.dradevan.base.present.PowerOaidPresent;
import com.dradevan.base.util.DeviceUtil;
import com.dradevan.base.util.Kits;
import com.dradevan.base.util.LogTool;
import com.dradevan.base.util.MMKVUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.UUID;

public class DeviceCodePresent {


    public static void initOAId(Activity activity) {
        PowerOaidPresent.InitOAID();
    }


    /**
     * 从assets文件夹中读取公钥数据
     *
     * @param context   Context
     * @param cerPath   String
     * @return String
     */
    public static String loadPemFromAssetFile(Context context, String cerPath) {
        // Each line is re-terminated with '\n', so a file holding "A\r\nB" returns "A\nB\n"; on
        // IOException it logs and returns an empty string.
        try (InputStream in = context.getAssets().open(cerPath);
             BufferedReader reader = new BufferedReader(new InputStreamReader(in))) {
            StringBuilder sb = new StringBuilder();
            for (String readLine; (readLine = reader.readLine()) != null; ) {
                sb.append(readLine).append('\n');
            }
            return sb.toString();
        } catch (IOException e) {
            LogTool.e("loadPemFromAssetFile failed");
        }
        return "";
    }

    public static void initAndroidId() {
        String android_id = DeviceUtil.getAndroidId();
        LogTool.d("初始化AndroidId: " + android_id);
    }


    /**
     * 创建随机设备码
     */
    public static void createRandomCustomId() {
        // A stored ID is reused, which keeps the value stable across launches; a new one is
        // generated only when none is stored.
        String s = MMKVUtils.getRandomCustomId();
        if (Kits.Empty.check(s)) {
            s = UUID.randomUUID().toString();
            // A UUID string has 36 characters, so this branch always runs: the first 8 hex
            // characters are replaced by the fixed 8-character prefix and the length stays 36.
            if (s.length() > 8) {
                s = "norvitor" + s.substring(8);
            }
        }
        MMKVUtils.setRandomCustomId(s);
        Constants.CUSTOM_ID = s;
        LogTool.e("随机生成CustomId" + s);
    }

    /**
     * 在oaid为空的情况下 主动随机设备码
     */
    public static void createRandomOAId() {
        // Flags that OAID now holds the custom ID rather than a fetched value, before listeners
        // are notified.
        Constants.OAID_IS_RANDOM_CREATE = true;
        Constants.OAID = Constants.CUSTOM_ID;
        DradeVanNotifier.notifyOAId();

        LogTool.e("设备码为空：随机生成：" + Constants.OAID);
    }

}
