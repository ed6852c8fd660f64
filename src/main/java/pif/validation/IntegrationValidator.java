/*
 * Collects integration check results in one ordered list and shows them in a dialog. Rows with a
 * key are replaced in place, and rows with a null key are appended and can be removed per group;
 * every added or replaced row is logged through logResult. recordLifecycle always stores the
 * method name and adds a PASS row only when enabled is set. showResults waits 300 ms on the main
 * handler, cancelling any earlier pending request, and then passes a copy of the list to
 * ValidationResultDialog on the UI thread.
 */
package pif.validation;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.dradevan.base.bean.GameReportData;
import com.dradevan.base.util.LogTool;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class IntegrationValidator {

    /**
     * Created lazily by getInstance; volatile so a thread that skips the lock still sees a fully
     * built object.
     */
    public static volatile IntegrationValidator instance;

    // 初始化状态
    public enum InitState {
        IDLE,
        INIT_APPLICATION_CALLED,
        INIT_CALLED
    }

    public InitState initState = InitState.IDLE;
    public boolean initLogged = false;
    /**
     * Read by checkLoginForReport; while false, that method appends an ERROR row each time it
     * runs.
     */
    public boolean loggedIn = false;
    public boolean loginCalled = false;
    public boolean verbose = false;
    /**
     * This only decides whether recordLifecycle adds a PASS row. The method name is always added
     * to triggeredLifecycles.
     */
    public boolean enabled = false; // 是否将生命周期调用记录为校验条目

    // 已上报的 Activity 生命周期方法名
    public final Set<String> triggeredLifecycles = new HashSet<>();

    // Activity 生命周期方法名
    public static final List<String> LIFECYCLE_METHODS = Arrays.asList(
            "onCreate", "onStart", "onResume", "onPause", "onStop", "onDestroy",
            "onActivityResult", "onRequestPermissionsResult", "onNewIntent",
            "onWindowFocusChanged", "onConfigurationChanged"
    );

    // 校验结果
    public static enum Level {
        PASS("PASS", "✓"),
        ERROR("ERROR", "✗"),
        HINT("HINT", "ℹ");

        public final String icon;

        Level(String label, String icon) {
            this.icon = icon;
        }
    }

    /**
     * Fields are final, so changing a row means putResult builds a new object and swaps it in.
     */
    public static class CheckResult {
        /**
         * A null key is never matched by putResult, because it calls key.equals(item.key); only
         * removeEntries clears such rows.
         */
        public final String key;   // 唯一键，用于更新已存在的条目
        public final Level status;
        public final String group;
        public final String message;

        public CheckResult(String key, Level status, String group, String message) {
            this.key = key;
            this.status = status;
            this.group = group;
            this.message = message;
        }
    }

    /**
     * Insertion order is kept, and the dialog lists rows in this order.
     */
    public final List<CheckResult> results = new ArrayList<>();
    /**
     * Bound to the main looper, so posted tasks run on the main thread whichever thread calls
     * showResults.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Holds the last scheduled task so a newer showResults call can cancel it.
     */
    public Runnable pendingTask;


    /**
     * 获取校验器实例
     */
    public static IntegrationValidator getInstance() {
        // The outer check avoids locking once the instance exists; the inner check stops two
        // threads that both saw null from creating two instances.
        if (instance == null) {
            synchronized (IntegrationValidator.class) {
                if (instance == null) {
                    instance = new IntegrationValidator();
                }
            }
        }
        return instance;
    }

    // ============================================================
    // 对外接口
    // ============================================================

    /**
     * 记录已调用的 Activity 生命周期方法
     */
    public void recordLifecycle(String methodName) {
        // Stored before the enabled check, so the call is recorded even when no row is added.
        triggeredLifecycles.add(methodName);
        LogTool.i("IntegrationValidator lifecycle: " + methodName);
        if (enabled) {
            // Keyed by method name: onResume gives "lifecycle_onResume", so a repeated call
            // replaces its row instead of adding a second one.
            putResult("lifecycle_" + methodName, Level.PASS, "lifecycle",
                    methodName + "() 已接入");
        }
    }

    /**
     * 替换或追加条目
     */
    public final void putResult(String key, Level status, String group, String message) {
        // 查找已存在的条目
        for (int i = 0; i < results.size(); i++) {
            // Callers must pass a non-null key, since equals is invoked on it; keyless rows go
            // through addResult.
            if (key.equals(results.get(i).key)) {
                CheckResult item = new CheckResult(key, status, group, message);
                // set at the same index keeps the row in its original position.
                results.set(i, item);
                logResult(item);
                return;
            }
        }
        CheckResult item = new CheckResult(key, status, group, message);
        results.add(item);
        logResult(item);
    }

    /**
     * Delegates directly to putResult.
     */
    public final void updateResult(String key, Level status, String group, String message) {
        putResult(key, status, group, message);
    }

    /**
     * 上报前检查登录状态
     */
    public final void checkLoginForReport(String group) {
        if (!loggedIn) {
            // A null key makes the row temporary, so removeEntries(group) can drop it; calling
            // this twice while logged out adds two rows.
            addResult(null, Level.ERROR, group, "未登录，请先调用 startLogin() 完成登录后再上报");
        }
    }

    /**
     * 校验上报参数（非空检查）
     */
    public final void validateReportData(String group, GameReportData data) {
        // Both fields are checked before deciding, so each missing field gets its own ERROR row.
        // For example, an empty role_id with server_id set gives one ERROR row and no PASS row.
        boolean hasError = false;
        // TextUtils.isEmpty is true for both null and "".
        if (TextUtils.isEmpty(data.role_id)) {
            results.add(new CheckResult(null, Level.ERROR, group, "GameReportData.role_id 不能为空"));
            logResult(results.get(results.size() - 1));
            hasError = true;
        }
        if (TextUtils.isEmpty(data.server_id)) {
            results.add(new CheckResult(null, Level.ERROR, group, "GameReportData.server_id 不能为空"));
            logResult(results.get(results.size() - 1));
            hasError = true;
        }
        if (!hasError) {
            results.add(new CheckResult(null, Level.PASS, group, "GameReportData 参数校验通过"));
            logResult(results.get(results.size() - 1));
        }
    }

    /**
     * 添加校验结果
     */
    public final void addResult(String key, Level status, String group, String message) {
        // Always appends without looking for an existing key, so duplicates are possible.
        CheckResult item = new CheckResult(key, status, group, message);
        results.add(item);
        logResult(item);
    }

    /**
     * 移除某个分组下所有 key 为 null 的条目（临时结果）
     */
    public final void removeEntries(String group) {
        // Removing through the iterator avoids the ConcurrentModificationException that
        // list.remove would throw during iteration.
        Iterator<CheckResult> it = results.iterator();
        while (it.hasNext()) {
            CheckResult item = it.next();
            // Keyed rows in the group stay. The group argument must be non-null because equals is
            // called on it.
            if (group.equals(item.group) && item.key == null) {
                it.remove();
            }
        }
    }

    /**
     * 控制台日志输出
     */
    public final void logResult(CheckResult item) {
        String prefix = "IntegrationValidator ";
        // For example, an ERROR row in group "login" with message "x" logs "IntegrationValidator ✗
        // [login] x".
        String content = item.status.icon + " [" + item.group + "] " + item.message;
        // ERROR rows go to the error log; PASS and HINT rows go to the info log.
        if (item.status == Level.ERROR) {
            LogTool.e(prefix + content);
        } else {
            LogTool.i(prefix + content);
        }
    }

    /**
     * 延迟 300ms 后显示弹窗
     */
    public final void showResults(final Activity activity) {
        // Returning here leaves any earlier pending task in place.
        if (activity == null || activity.isFinishing()) return;
        // Calls that arrive within 300 ms of each other collapse into a single dialog.
        if (pendingTask != null) {
            mainHandler.removeCallbacks(pendingTask);
        }
        pendingTask = new Runnable() {
            @Override
            public void run() {
                // 拷贝结果列表传递给弹窗
                List<CheckResult> snapshot = new ArrayList<>(results);
                // Checked again because the activity may start finishing during the delay.
                if (activity != null && !activity.isFinishing()) {
                    // The handler already runs this on the main thread, so runOnUiThread runs the
                    // dialog code at once rather than queueing it.
                    activity.runOnUiThread(new ValidationResultDialog(snapshot, activity));
                }
            }
        };
        mainHandler.postDelayed(pendingTask, 300);
    }
}
