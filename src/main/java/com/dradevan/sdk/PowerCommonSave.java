/*
 * Wraps the shared MMKV store in static getters and setters. Each setting has one fixed key,
 * except the last-enter time, whose key is the token itself. Getters fall back to defaults when a
 * key is absent, and the float menu is stored as JSON text.
 */
package com.dradevan.sdk;

import com.dradevan.base.util.Kits;
import com.dradevan.base.util.LogTool;
import com.dradevan.base.util.MMKVUtils;
import com.dradevan.base.util.fastjson.FastJsonUtils;
import com.dradevan.sdk.bean.FloatMenuBean;

/**
 * 模块内数据保存管理
 */
public class PowerCommonSave {

    /**
     * 设置是否需要显示授权用户姓名提示
     */
    public static void setShowAuthNameToast(boolean show) {
        MMKVUtils.kv.putBoolean("aw_sdk_sp_first_login", show);
    }

    /**
     * 判断是否需要显示授权用户姓名提示
     */
    public static boolean isShowAuthNameToast() {
        // Defaults to true, so the prompt counts as needed until setShowAuthNameToast(false) has
        // been stored.
        return MMKVUtils.kv.getBoolean("aw_sdk_sp_first_login", true);
    }

    /**
     * 保存最近进入游戏的时间
     */
    public static void setLastEnterGameTime(String token, long time) {
        // The token string itself is the key, so each token keeps its own time, and
        // getLastEnterGameTime reads 0 for a token that was never stored.
        MMKVUtils.kv.putLong(token, time);
    }

    /**
     * 获取最近一次进入游戏的时间
     */
    public static long getLastEnterGameTime(String token) {
        return MMKVUtils.kv.getLong(token, 0L);
    }

    /**
     * 记录已拒绝选取照片权限
     */
    public static void setRejectPickPhoto() {
        MMKVUtils.kv.putBoolean("aw_sdk_sp_pick_photo_permission", true);
    }

    /**
     * 是否已拒绝选取照片权限
     */
    public static boolean isRejectPickPhoto() {
        return MMKVUtils.kv.getBoolean("aw_sdk_sp_pick_photo_permission", false);
    }

    /**
     * 更新版本轮询时间
     *
     * @param time 升级时间
     */
    public static void resetShowVersionDialogTime(long time) {
        MMKVUtils.kv.putLong("aw_sdk_sp_show_version_dialog_time", time);
    }

    /**
     * 获取版本更新的最新时间
     */
    public static long getLastShowVersionDialogTime() {
        return MMKVUtils.kv.getLong("aw_sdk_sp_show_version_dialog_time", 0L);
    }

    /**
     * 保存悬浮球配置
     */
    public static void saveFloatMenu(FloatMenuBean.DataBean dataBean) {
        // The old entry is removed first. A null or empty bean is then saved as an empty string,
        // which getFloatMenu turns back into null.
        MMKVUtils.kv.remove("aw_sdk_sp_float_ball_menu");
        if (Kits.Empty.check(dataBean)) {
            LogTool.d("进行缓存悬浮球配置：无dataBean");
            MMKVUtils.kv.putString("aw_sdk_sp_float_ball_menu", "");
        } else {
            LogTool.d("进行缓存悬浮球配置");
            MMKVUtils.kv.putString("aw_sdk_sp_float_ball_menu", FastJsonUtils.toJson(dataBean));
        }
    }

    /**
     * 读取悬浮球配置
     */
    public static FloatMenuBean.DataBean getFloatMenu() {
        String floatMenuJson = MMKVUtils.kv.getString("aw_sdk_sp_float_ball_menu", "");
        if (Kits.Empty.check(floatMenuJson)) {
            LogTool.d("floatMenuJson is empty");
            return null;
        }
        // Only non-empty text reaches the JSON parse.
        return FastJsonUtils.toObj(floatMenuJson, FloatMenuBean.DataBean.class);
    }
}
