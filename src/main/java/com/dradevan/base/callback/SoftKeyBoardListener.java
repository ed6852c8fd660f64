/*
 * Reports soft-keyboard show and hide by checking the window's visible frame on every global
 * layout and passing the size of each large jump to the listener.
 */
package com.dradevan.base.callback;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

/**
 * 通过根布局可见高度的变化判断软键盘弹出/收起
 */
public class SoftKeyBoardListener {

    public interface OnSoftKeyBoardChangeListener {
        /**
         * @param height 可见高度的变化量（软键盘高度）
         */
        void keyBoardChange(int height);
    }

    public static void setListener(Activity activity, OnSoftKeyBoardChangeListener listener) {
        final View rootView = activity.getWindow().getDecorView();
        // One-element array so the lambda can update the baseline; 0 means no layout has been seen
        // yet.
        final int[] visibleHeight = {0};
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect r = new Rect();
            rootView.getWindowVisibleDisplayFrame(r);
            int height = r.height();
            if (visibleHeight[0] == 0) {
                visibleHeight[0] = height;
                return;
            }
            // 高度变化超过 200px 视为软键盘弹出或收起
            if (Math.abs(visibleHeight[0] - height) > 200) {
                // Example: visible height 1920 drops to 1100, so 820 is reported and 1100 becomes
                // the baseline; returning to 1920 reports 820 again.
                listener.keyBoardChange(Math.abs(visibleHeight[0] - height));
                visibleHeight[0] = height;
            }
        });
    }
}
