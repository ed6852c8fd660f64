package com.dradevan.sdk.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;

/**
 * Keeps the game full screen: hides the navigation and status bars (immersive sticky) on the
 * activity window and on the SDK's dialog windows.
 */
public class SystemBarUtil {

    private static final int FLAGS = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_FULLSCREEN
            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;

    public static void hideBottomUIMenu(Dialog dialog) {
        if (dialog != null) hide(dialog.getWindow());
    }

    public static void hideBottomUIMenu(Activity activity) {
        if (activity != null) hide(activity.getWindow());
    }

    /**
     * Hides the bars and hides them again whenever the system brings them back (e.g. after the
     * soft keyboard).
     */
    public static void hideAllBottomUIMenu(Activity activity) {
        if (activity == null || activity.getWindow() == null) return;
        final Window window = activity.getWindow();
        hide(window);
        window.getDecorView().setOnSystemUiVisibilityChangeListener(visibility -> {
            if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) hide(window);
        });
    }

    private static void hide(Window window) {
        if (window == null) return;
        window.getDecorView().setSystemUiVisibility(FLAGS);
    }
}
