/*
 * Shows toasts through MainLooper with the global application context. Empty text is skipped, and
 * a repeat of the last shown text within 2000 ms is dropped. 0 and 1 are the values of
 * Toast.LENGTH_SHORT and Toast.LENGTH_LONG.
 */
package com.dradevan.base.util;

import android.app.Application;
import android.widget.Toast;

import com.dradevan.base.PowerBase;

public class ToastUtil {

    private static String lastToast = "";
    private static long lastToastTime = 0L;

    public ToastUtil() {
    }

    public static void toast(String text) {
        toast(text, 0);
    }

    public static void toastLong(String text) {
        toast(text, 1);
    }

    public static void toast(final String text,final int duration) {
        if (Kits.Empty.check(text)) {
            return;
        }
        MainLooper.getInstance().post(() -> {
            Application context = PowerBase.mApplication;
            if(ContextUtil.isDestroy(context)){
                return;
            }
            // Example: "A" is shown at 0 ms. A second "A" at 1500 ms is dropped without updating
            // the time, and a third "A" at 2100 ms is shown.
            if (!text.equals(lastToast) || System.currentTimeMillis() - lastToastTime > 2000L) {
                LogTool.d("toast: " + text);
                Toast toast = Toast.makeText(context, text, duration);
                toast.setText(text);
                toast.show();
                lastToast = text;
                lastToastTime = System.currentTimeMillis();
            }
        });
    }
}
