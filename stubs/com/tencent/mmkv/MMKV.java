// Stand-in for MMKV (com.tencent.mmkv.MMKV, Tencent's native key-value store, which can't load on a
// desktop JVM). Values are kept in SharedPreferences, one file per mmkvID. Only the members the
// project calls.
package com.tencent.mmkv;

import android.app.ActivityThread;
import android.content.Context;
import android.content.SharedPreferences;

public class MMKV {

    private final String mmkvID;

    private MMKV(String mmkvID) {
        this.mmkvID = mmkvID;
    }

    public static String initialize(String rootDir) {
        return rootDir;
    }

    public static MMKV mmkvWithID(String mmkvID) {
        return new MMKV(mmkvID);
    }

    public static MMKV defaultMMKV() {
        return new MMKV("mmkv.default");
    }

    // Looked up on each use, so an instance made before the application exists still works later.
    private SharedPreferences prefs() {
        return ActivityThread.currentApplication().getSharedPreferences(mmkvID, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defaultValue) {
        return prefs().getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs().getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public long getLong(String key, long defaultValue) {
        return prefs().getLong(key, defaultValue);
    }

    public void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public void remove(String key) {
        prefs().edit().remove(key).apply();
    }
}
