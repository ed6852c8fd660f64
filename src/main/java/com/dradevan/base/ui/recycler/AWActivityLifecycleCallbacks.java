/*
 * Tracks whether the app has any started Activity, and pauses or resumes WebSocketHelper's online
 * time when that count reaches zero or leaves it.
 */
package com.dradevan.base.ui.recycler;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.dradevan.base.socket.WebSocketHelper;

/**
 * 统计前台 Activity 数量；应用切到后台时停止在线计时，回到前台时恢复
 */
public class AWActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    public static volatile boolean isFront;
    /**
     * Counts Activities started but not yet stopped. Switching from A to B starts B (count 2)
     * before stopping A (count 1), so the timer keeps running during the switch.
     */
    private int startedCount = 0;

    /**
     * The Application argument is not stored.
     */
    public AWActivityLifecycleCallbacks(Application application) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
        if (startedCount == 1) {
            isFront = true;
            WebSocketHelper.resumeOnlineTime();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedCount--;
        if (startedCount == 0) {
            isFront = false;
            WebSocketHelper.stopOnlineTime();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
