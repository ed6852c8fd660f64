package com.dradevan.base.util;

import android.content.res.Resources;

/**
 * dp 转 px（按屏幕密度）
 */
public class DensityUtil {

    public static int dip2px(float dpValue) {
        // Adding 0.5 before truncating rounds to the nearest pixel. For example, 10 dp at density
        // 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dpValue * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(float dpValue) {
        return dip2px(dpValue);
    }
}
