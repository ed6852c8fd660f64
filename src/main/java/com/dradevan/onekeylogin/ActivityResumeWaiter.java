/*
 * Waits for the first resumed Activity that belongs to this app's own package and is still alive,
 * then passes it to a callback exactly once. If no such Activity resumes in time, a timer on the
 * main looper falls back to PowerBase.mActivity. awaitNextResume creates a one-shot lifecycle
 * listener, registers it with the Application and then starts the timer. Either path, a real
 * resume or the timeout, ends in finishWith, which sets the done flag, unregisters the listener
 * and cancels the timer, so the other path then does nothing. The callback is skipped when the
 * chosen Activity is null, finishing or destroyed, and any exception it throws is only logged.
 */
package com.dradevan.onekeylogin;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.dradevan.base.PowerBase;
import com.dradevan.base.util.LogTool;

/**
 * 一键登录授权页启动前的"前台 Activity 等待器"。
 *
 * <h3>做了什么</h3>
 * <ol>
 *   <li>通过 {@code Application.registerActivityLifecycleCallbacks} 监听整个 App 生命周期。</li>
 *   <li>第一次有任何属于本包（与 Application 同包名）的 Activity 进入 {@code onResume}，
 *       即回调业务方拿到该 Activity。</li>
 *   <li>加超时兜底（默认 5 秒），超时仍未拿到 Resume 则降级使用 {@code PowerBase.mActivity}。</li>
 * </ol>
 *
 * <h3>一次性（one-shot）</h3>
 * <p>拿到第一个 Resume（或超时）后立即 {@code unregisterActivityLifecycleCallbacks}，
 * 之后所有 Activity 的生命周期都不会再被监听。</p>
 *
 * <h3>跳过条件</h3>
 * <ul>
 *   <li>Activity 已经 {@code isFinishing()} / {@code isDestroyed()}。</li>
 *   <li>Activity 不属于本 App 的包名。</li>
 * </ul>
 */
public final class ActivityResumeWaiter {

    /**
     * 拿到第一个有效的前台 Activity 后回调。
     */
    public interface Callback {
        void onReady(Activity activity);
    }

    /**
     * 默认等待超时（毫秒）。
     */
    private static final long DEFAULT_TIMEOUT_MS = 5000L;

    private ActivityResumeWaiter() {
    }

    /**
     * 发起等待。
     *
     * @param app Application Context，用来注册生命周期监听
     * @param cb  拿到 Activity（或超时降级到 PowerBase.mActivity）后的回调
     */
    public static void awaitNextResume(Application app, Callback cb) {
        awaitNextResume(app, cb, DEFAULT_TIMEOUT_MS);
    }

    /**
     * A timeoutMs of zero or less still posts the fallback, which then runs on the next pass of
     * the main looper unless a valid resume is handled first.
     */
    public static void awaitNextResume(Application app, Callback cb, long timeoutMs) {
        OneShotCallback proxy = new OneShotCallback(app, cb);
        app.registerActivityLifecycleCallbacks(proxy);
        proxy.scheduleTimeout(timeoutMs);
    }

    // ------------------------------------------------------------------------

    /**
     * 内部一次性代理：拿到首个有效 Activity 的 onResume 后立刻自卸载，避免影响之后的 Activity。
     */
    private static final class OneShotCallback implements Application.ActivityLifecycleCallbacks {

        private final Application app;
        private final Callback callback;
        /**
         * This handler is bound to the main looper, so the fallback always runs on the main
         * thread, whichever thread called awaitNextResume.
         */
        private final Handler main = new Handler(Looper.getMainLooper());
        private final Runnable timeoutRunnable;

        /** 标志位：保证 callback 只被触发一次（超时降级路径与真实 Resume 只取其一） */
        private volatile boolean done = false;

        OneShotCallback(Application app, Callback callback) {
            this.app = app;
            this.callback = callback;
            // PowerBase.mActivity is read when the timer fires, not when the waiter is created.
            this.timeoutRunnable = () -> {
                LogTool.e("ActivityResumeWaiter timeout, fallback to PowerBase.mActivity");
                finishWith(PowerBase.mActivity);
            };
        }

        void scheduleTimeout(long timeoutMs) {
            main.postDelayed(timeoutRunnable, timeoutMs);
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // Ignores any resume delivered after the wait has already ended through either path.
            if (done) return;
            // 仅接受本 App 包名下的 Activity
            if (!isAppActivity(activity)) return;
            // finishing / destroyed 的 Activity 不能作为启动授权页的上下文
            if (activity.isFinishing() || activity.isDestroyed()) return;

            LogTool.d("ActivityResumeWaiter caught resume: " + activity.getClass().getSimpleName());
            finishWith(activity);
        }

        private void finishWith(Activity activity) {
            // Whichever path arrives second returns here, so onReady is reached at most once.
            if (done) return;
            done = true;
            // The listener is unregistered and the timer cancelled before the Activity is checked,
            // so even a fallback with no usable Activity ends the wait for good.
            app.unregisterActivityLifecycleCallbacks(this);
            main.removeCallbacks(timeoutRunnable);

            // This check is repeated here because the fallback Activity from PowerBase has not
            // passed the checks made in onActivityResumed.
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                LogTool.e("ActivityResumeWaiter no valid activity, give up");
                return;
            }
            try {
                callback.onReady(activity);
            } catch (Exception e) {
                LogTool.e("ActivityResumeWaiter onReady error: " + e.getMessage());
            }
        }

        /**
         * Returns false when the Activity reports no package name, and otherwise only when it
         * matches the Application's package.
         */
        private boolean isAppActivity(Activity activity) {
            return activity.getPackageName() != null
                    && activity.getPackageName().equals(app.getPackageName());
        }

        // ---- 以下为生命周期空实现（接口必须完整实现） ----

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
