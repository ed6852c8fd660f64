/*
 * Keeps one loading dialog for the whole process, and every show overload passes its arguments to
 * the six-argument show with a style of default or translucent. The dialog belongs to the Activity
 * it was built with; showing from another Activity closes and rebuilds it. close dismisses it and
 * clears every field so the next show starts over. Only show(Context) switches to the main thread
 * itself.
 */
package com.dradevan.base.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;

import com.dradevan.base.ui.view.TranslucentLoadingDialog;

/**
 * 显示或关闭请求数据的弹窗
 */
public class ProgressDialogUtil {
    private static final ProgressDialogUtil INSTANCE = new ProgressDialogUtil();
    /**
     * Non-null only between the show that builds it and the next close; it is always a
     * TranslucentLoadingDialog, also held cast in the next field.
     */
    private Dialog loadingDialog;
    private TranslucentLoadingDialog translucentLoadingDialog;
    /**
     * Compared by identity to decide whether the existing dialog can be reused.
     */
    private Activity dialogActivity;

    private ProgressDialogUtil() {}

    public static ProgressDialogUtil getInstance() {
        return INSTANCE;
    }

    /**
     * When called off the UI thread it posts itself to the main Looper, then shows a cancelable
     * default-style dialog.
     */
    public void show(Context context) {
        if(Kits.isOnMainThread()){
            show(context, true);
            return;
        }
        MainLooper.getInstance().post(() -> show(context, true));
    }

    /**
     * Overloads taking two booleans or text without newText use the translucent style; the others
     * use the default style unless given a type.
     */
    public void show(Context context, boolean cancelable) {
        show(context, null, cancelable, cancelable, DEFAULT, null);
    }

    public void show(Context context, String text, String newText) {
        show(context, text, true, false, DEFAULT, newText);
    }

    public void show(Context context, boolean cancelable, boolean canceledOnTouchOutside) {
        show(context, null, cancelable, canceledOnTouchOutside, TRANSLUCANT, null);
    }

    public void show(Context context, String text) {
        show(context, text, true, true, TRANSLUCANT, null);
    }

    public void show(Context context, String text, boolean cancelableDetail, boolean canceledOnTouchOutside) {
        show(context, text, cancelableDetail, canceledOnTouchOutside, TRANSLUCANT, null);
    }

    public void show(Context context, boolean cancelable, String type) {
        show(context, null, cancelable, cancelable, type, null);
    }

    public void show(Context context, String text, boolean cancelableDetail, boolean canceledOnTouchOutside, String type, String newText) {
        // Nothing happens for a destroyed or non-Activity context.
        if (ContextUtil.isDestroy(context))return;
        if (context instanceof Activity) {
            Activity act = (Activity) context;
            if (type == null) {
                type = DEFAULT;
            }
            // The dialog is built once and reused until close() or a show from another Activity.
            // Type and theme apply only at creation, so a later call with another type keeps the
            // first dialog's style.
            if (loadingDialog != null && dialogActivity != act) {
                close();
            }
            if (loadingDialog == null) {
                dialogActivity = act;
                if (type.equals(TRANSLUCANT)) {
                    loadingDialog = new TranslucentLoadingDialog(act);
                } else {
                    int theme = ResourceUtil.getStyleId(act, "aw_dialog_custom_no_black_bg");
                    loadingDialog = new TranslucentLoadingDialog(act, theme);
                }
            }
            // Cancel flags are applied on every call, unlike the style, so a reused dialog follows
            // the latest arguments.
            loadingDialog.setCancelable(cancelableDetail);
            loadingDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            translucentLoadingDialog = (TranslucentLoadingDialog) loadingDialog;

            if (type.equals(TRANSLUCANT)) {
                translucentLoadingDialog.setNewTextGone(true);
            }

            // Text equal to the type name counts as no text, and missing text is written as an
            // empty string so a reused dialog loses its old text.
            if (!TextUtils.isEmpty(text) && !text.equals(TRANSLUCANT)) {
                translucentLoadingDialog.setText(text);
            } else {
                translucentLoadingDialog.setText("");
            }
            // The secondary text is filled only for the default style; otherwise it is cleared.
            if (!TextUtils.isEmpty(newText) && !type.equals(TRANSLUCANT)) {
                translucentLoadingDialog.setNewText(newText);
            } else {
                translucentLoadingDialog.setNewText("");
            }
            // A finishing Activity gets no dialog, and show failures are logged instead of thrown.
            if (!act.isFinishing()) {
                try {
                    loadingDialog.show();
                } catch (Exception e) {
                    LogTool.e(e.getMessage());
                }
            }
        }
    }

    public void close() {
        if (loadingDialog != null) {
            // Dismiss is tried only while the dialog's context is alive; fields are cleared either
            // way so the next show builds a fresh dialog.
            if (!ContextUtil.isDestroy(loadingDialog.getContext())) {
                try {
                    loadingDialog.dismiss();
                } catch (Exception e) {
                    LogTool.e("ProgressDialogUtil",e);
                }
            }
            loadingDialog = null;
            translucentLoadingDialog.stop();
            translucentLoadingDialog = null;
            dialogActivity = null;
        }
    }

    private final String DEFAULT = "default";
    private final String TRANSLUCANT = "translucant";

    /**
     * Applies only to the current dialog; after close a rebuilt dialog has no listener until this
     * is called again.
     */
    public void setDismissListener(ProgressDialogUtil.DismissListener listener) {
        if (loadingDialog != null) {
            ((TranslucentLoadingDialog) loadingDialog).setDismissListener(listener);

        }
    }

    public interface DismissListener {
        void dismiss();
    }
}
