/*
 * Debounces clicks by remembering, per key, the SystemClock.elapsedRealtime time of the last
 * accepted click, and reports a click as too fast when it comes less than the interval (500 ms by
 * default) after that time. Views are keyed by identity hash and strings by hashCode in a separate
 * map. The argument-free form uses key 0 in the view map, which it shares with a null view. Every
 * method is static synchronized, so all of them lock on the class.
 */
package com.dradevan.base.util;

import android.os.SystemClock;
import android.view.View;

import java.util.HashMap;

// 防抖动在安卓中的实现:

public class ClickUtils {

    private static final int DEFAULT_INTERVAL = 500;
    /**
     * Entries are never removed, so each distinct view that is clicked keeps one entry for the
     * life of the process.
     */
    private static final HashMap<Integer, Long> sViewClickTimeMap = new HashMap<Integer, Long>();
    private static final HashMap<Integer, Long> sKeyClickTimeMap = new HashMap<Integer, Long>();

    private ClickUtils() {

    }

    public synchronized static boolean isFastClick(View view) {
        return isFastClick(view, DEFAULT_INTERVAL);
    }

    public synchronized static boolean isFastClick(View view, int interval) {
        long currentTime = SystemClock.elapsedRealtime();
        int key = view != null ? System.identityHashCode(view) : 0;
        Long lastTime = sViewClickTimeMap.get(key);

        // Only accepted clicks refresh the stored time, so a burst is measured from its first tap.
        // With interval 500, taps at 1000, 1300 and 1600 ms give false, true, false: 300 is below
        // 500, and 600 is not.
        if (lastTime == null) {
            sViewClickTimeMap.put(key, currentTime);
            return false;
        } else if (currentTime - lastTime < interval) {
            return true;
        } else {
            sViewClickTimeMap.put(key, currentTime);
            return false;
        }
    }

    public synchronized static boolean isFastClick(String key) {
        return isFastClick(key, DEFAULT_INTERVAL);
    }

    public synchronized static boolean isFastClick(String key, int interval) {
        long currentTime = SystemClock.elapsedRealtime();
        int hashKey = key.hashCode();
        Long lastTime = sKeyClickTimeMap.get(hashKey);

        if (lastTime == null) {
            sKeyClickTimeMap.put(hashKey, currentTime);
            return false;
        } else if (currentTime - lastTime < interval) {
            return true;
        } else {
            sKeyClickTimeMap.put(hashKey, currentTime);
            return false;
        }
    }

    public synchronized static boolean isFastClick() {
        return isFastClick(DEFAULT_INTERVAL);
    }

    public synchronized static boolean isFastClick(int interval) {
        long currentTime = SystemClock.elapsedRealtime();
        int key = 0;
        Long lastTime = sViewClickTimeMap.get(key);

        if (lastTime == null) {
            sViewClickTimeMap.put(key, currentTime);
            return false;
        } else if (currentTime - lastTime < interval) {
            return true;
        } else {
            sViewClickTimeMap.put(key, currentTime);
            return false;
        }
    }
}
