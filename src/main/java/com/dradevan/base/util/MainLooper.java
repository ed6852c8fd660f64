/*
 * Wraps a single Handler bound to the main Looper, created at class load, so any thread can post a
 * Runnable to run on the UI thread immediately or after a delay in milliseconds.
 */
package com.dradevan.base.util;

import android.os.Handler;
import android.os.Looper;

/**
 * 用于runOnUiThread
 */
public class MainLooper extends Handler {
    private static final MainLooper instance = new MainLooper();

    private MainLooper() {
        super(Looper.getMainLooper());
    }

    public static MainLooper getInstance() {
        return instance;
    }

    public static void runOnUiThread(Runnable runnable) {
        instance.post(runnable);
    }

    public static void runOnUiThread(Runnable runnable, long delayTime) {
        instance.postDelayed(runnable, delayTime);
    }
}
