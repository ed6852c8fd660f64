/*
 * Wraps android.util.Log so that each message carries an optional tag factor plus the calling
 * class, method, file and line, read from the current thread's stack trace. Verbose, debug and
 * info output appears only while the mutable static isDebug is true; warn and error always print.
 * Every level except error is written under one fixed tag. Errors go to TAG_PUBLIC, which callers
 * can reassign.
 */
package com.dradevan.base.util;

import android.text.TextUtils;
import android.util.Log;

public class LogTool {

    /**
     * Public and mutable: setting it to false silences v, d and i, but not w or e.
     */
    public static boolean isDebug = true;
    /**
     * These level constants are used only to choose a branch in printLog.
     */
    private static final int VERBOSE = 0x02;
    private static final int DEBUG = 0x03;
    private static final int INFO = 0x04;
    private static final int WARN = 0x05;
    private static final int ERROR = 0x06;
    private static final String TAG = "dradevan";
    public static String TAG_PUBLIC = "powersdkpublic";

    public static void v(String tagFactor, String msg) {
        if (isDebug) {
            printLog(VERBOSE, createLog(tagFactor, msg));
        }
    }

    public static void v(String msg) {
        if (isDebug) {
            printLog(VERBOSE, createLog("", msg));
        }
    }

    public static void i(String tagFactor, String msg) {
        if (isDebug) {
            printLog(INFO, createLog(tagFactor, msg));
        }
    }

    public static void i(String msg) {
        if (isDebug) {
            printLog(INFO, createLog("", msg));
        }
    }

    public static void w(String tagFactor, String msg) {
        printLog(WARN, createLog(tagFactor, msg));
    }

    public static void w(String msg) {
        printLog(WARN, createLog("", msg));
    }

    public static void d(String tagFactor, String msg) {
        if (isDebug) {
            printLog(DEBUG, createLog(tagFactor, msg));
        }
    }

    public static void d(String msg) {
        if (isDebug) {
            printLog(DEBUG, createLog("", msg));
        }
    }

    public static void e(String msg) {
        printLog(ERROR, createLog("", msg));
    }

    /**
     * Logs twice: once under TAG with the full stack trace through Log.e, then under TAG_PUBLIC
     * with only the message and the caller's location. A null throwable gives an empty message.
     */
    public static void e(Throwable throwable) {
        String msg = throwable == null ? "" : throwable.getMessage();
        Log.e(TAG, msg, throwable);
        printLog(ERROR, createLog("", msg));
    }

    /**
     * Logs twice like e(Throwable), but tagFactor is the message of the first entry and the prefix
     * of the second.
     */
    public static void e(String tagFactor, Throwable throwable) {
        Log.e(TAG, tagFactor, throwable);
        String msg = throwable == null ? "" : throwable.getMessage();
        printLog(ERROR, createLog(tagFactor, msg));
    }

    public static void e(String tagFactor, String msg) {
        // Null becomes "" here, whereas the other overloads pass a null msg on, and StringBuilder
        // appends it as the text "null".
        msg = msg == null ? "" : msg;
        printLog(ERROR, createLog(tagFactor, msg));
    }

    /**
     * Levels not listed are dropped without output; ERROR is the only case written under
     * TAG_PUBLIC.
     */
    private static void printLog(int logLevel, String content) {
        switch (logLevel) {
            case VERBOSE:
                Log.v(TAG, content);
                break;
            case DEBUG:
                Log.d(TAG, content);
                break;
            case INFO:
                Log.i(TAG, content);
                break;
            case WARN:
                Log.w(TAG, content);
                break;
            case ERROR:
                Log.e(TAG_PUBLIC, content);
                break;
        }
    }

    /**
     * make the log likes: tagFactor=>>at [className.methodName(fileName:lineNum)] ----> msg
     */
    private static String createLog(String tagFactor, String msg) {
        // The fixed frame index depends on every public method calling createLog directly, as each
        // one here does. Adding another wrapper layer would shift which frame gets reported.
        StackTraceElement targetElement = Thread.currentThread().getStackTrace()[4];
        String className = targetElement.getClassName();
        // Keeps only the simple class name, so "a.b.Foo$Bar" becomes "Foo$Bar". With no dot,
        // lastIndexOf returns -1 and the whole name is kept.
        String classNameInfo = className.substring(className.lastIndexOf(".") + 1);
        String methodName = targetElement.getMethodName();
        String fileName = targetElement.getFileName();
        int lineNum = targetElement.getLineNumber();
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(tagFactor)) {
            sb.append(tagFactor);
        }
        //at [className.methodName(fileName:lineNum)] ---->
        sb.append("=>>at [").append(classNameInfo).append(".")
                .append(methodName)
                .append("(")
                .append(fileName)
                .append(":")
                .append(lineNum)
                .append(")")
                .append("]")
                .append(" ----> ")
                .append(msg);
        return sb.toString();
    }

}
