/*
 * Builds and runs the SDK's dialog windows. A Builder gathers a content view, size, gravity, dim
 * amount, animation style and touch-outside setting, and hooks click, check and text listeners
 * onto views inside that content. build() passes all of it to a dialog themed by the style
 * resource "aw_DialogAppTheme", and the dialog applies those window settings in onCreate. show()
 * and dismiss() register and unregister the dialog with DialogManage under className. In
 * full-screen mode they wrap the system call between setting and clearing FLAG_NOT_FOCUSABLE, with
 * SystemBarUtil.hideBottomUIMenu called in between.
 */
package com.dradevan.sdk.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.dradevan.base.PowerBase;
import com.dradevan.base.util.ContextUtil;
import com.dradevan.base.util.DensityUtil;
import com.dradevan.base.util.LogTool;
import com.dradevan.base.util.ResourceUtil;

public class BaseDialog extends Dialog {

    /* 窗体方向 */
    private final int gravity;

    /* 宽度 */
    private final int width;

    /* 高度 */
    private final int height;

    /* 动画 */
    private final int styleAnimations;

    /* 点击外部可取消 */
    private final boolean cancelTouchOut;

    /* 内容视图 */
    private final View view;

    /* 是否全屏 */
    private final boolean isFullScreen;
    /**
     * Key under which show() adds this dialog to DialogManage and dismiss() removes it; dialogs
     * built from the same class name share one key.
     */
    public String className;
    public boolean isHint;
    /**
     * When true, dismiss() closes the window but leaves the DialogManage entry in place. It is
     * volatile, so a value set from another thread is seen by the next dismiss().
     */
    public volatile boolean isRepeatDelete;
    /**
     * Copied into WindowManager.LayoutParams.dimAmount in onCreate; the Builder default is 0.3f.
     */
    private float dim;

    /**
     * The window is captured before super.dismiss() so the same Window object gets both the flag
     * set and the flag clear.
     */
    @Override
    public void dismiss() {
        Window window = getWindow();
        // The full-screen steps run only while ContextUtil.isDestroy reports the shared activity
        // alive. super.dismiss() and the DialogManage removal below run either way.
        if (!ContextUtil.isDestroy(PowerBase.mActivity) && isFullScreen && window != null) {
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }

        super.dismiss();

        if (!isRepeatDelete) DialogManage.deleteDialog(className);

        if (!ContextUtil.isDestroy(PowerBase.mActivity) && isFullScreen && window != null) {
            SystemBarUtil.hideBottomUIMenu(this);
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
    }

    /**
     * Runs during the first show(), so the size, gravity and dim set here take effect before the
     * window is first drawn.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(view);

        setCanceledOnTouchOutside(cancelTouchOut);

        Window window = getWindow();
        if (window != null) {
            // 动画
            if (styleAnimations != 0) window.setWindowAnimations(styleAnimations);
            WindowManager.LayoutParams params = window.getAttributes();
            params.dimAmount = dim;
            params.gravity = gravity;
            params.height = height;
            params.width = width;
            window.setAttributes(params);

            // Without FLAG_DIM_BEHIND the dimAmount set above has no visible effect.
            window.setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }

    @Override
    public void show() {
        // Calls made off the main thread are only logged, with a Throwable to capture the stack;
        // the method still goes on to show the dialog.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            LogTool.e("Dialog.show在非主线程调用! className=" + className, new Throwable("非主线程调用栈"));
        }
        // If the shared activity is reported destroyed, the dialog is neither shown nor added to
        // DialogManage.
        if (ContextUtil.isDestroy(PowerBase.mActivity)) return;

        Window window = getWindow();
        // Order matters: the window stays non-focusable through super.show() and the
        // hideBottomUIMenu call, and only afterwards becomes focusable again.
        if (isFullScreen && window != null)
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

        super.show();

        if (isFullScreen && window != null) {
            SystemBarUtil.hideBottomUIMenu(this);
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
        // Registration happens only after a successful path through show(), matching the removal
        // in dismiss().
        DialogManage.addDialog(this, className);
    }

    /**
     * The only constructor reached from the shown code, via build(); it copies every Builder
     * setting into final fields.
     */
    private BaseDialog(Builder builder, int theme) {
        super(builder.mContext, theme);
        this.view = builder.mView;
        this.cancelTouchOut = builder.cancelTouchOut;
        this.height = builder.height;
        this.width = builder.width;
        this.styleAnimations = builder.styleAnimations;
        this.isFullScreen = builder.isFullScreen;
        this.gravity = builder.gravity;
        this.className = builder.className;
        this.dim = builder.dim;
    }

    private BaseDialog(Builder builder) {
        super(builder.mContext);
        this.view = builder.mView;
        this.cancelTouchOut = builder.cancelTouchOut;
        this.height = builder.height;
        this.width = builder.width;
        this.styleAnimations = builder.styleAnimations;
        this.isFullScreen = builder.isFullScreen;
        this.gravity = builder.gravity;
        this.className = builder.className;
        this.dim = builder.dim;
    }

    public static final class Builder {
        /**
         * Always true and never reassigned, so every built dialog takes the full-screen branches
         * in show() and dismiss().
         */
        private final boolean isFullScreen = true;
        private final String className;
        private int gravity = Gravity.CENTER;
        /* 主要内容视图 */
        private View mView;
        private int height = WindowManager.LayoutParams.WRAP_CONTENT;
        private int width = WindowManager.LayoutParams.WRAP_CONTENT;
        /* 是否点击外部可取消 */
        private boolean cancelTouchOut = false;
        private int styleAnimations;
        private float dim = 0.3f;
        /* 上下文 */
        private Context mContext;

        /**
         * If the given context is reported destroyed, the shared activity is used instead. If both
         * are destroyed, the constructor returns early, mView stays null, and the add* methods
         * then attach nothing.
         */
        public Builder(Context context, View view, String className) {
            this.className = className;

            mContext = context;
            if (ContextUtil.isDestroy(mContext)) {
                LogTool.e("context is null/destroy!");
                if (ContextUtil.isDestroy(PowerBase.mActivity)) return;
                mContext = PowerBase.mActivity;
            }

            mView = view;
        }

        /**
         * Same context fallback as the View constructor. The layout name is resolved to an id
         * through ResourceUtil and inflated with no parent, so the early return also leaves mView
         * null.
         */
        public Builder(Context context, String layout, String className) {
            this.className = className;

            this.mContext = context;
            if (ContextUtil.isDestroy(mContext)) {
                LogTool.e("context is null/destroy!");
                if (ContextUtil.isDestroy(PowerBase.mActivity)) return;
                mContext = PowerBase.mActivity;
            }

            mView = LayoutInflater.from(mContext).inflate(ResourceUtil.getLayoutId(mContext, layout), null);
        }

        /**
         * The theme id is looked up by name in mContext at build time, so mContext must be usable
         * here.
         */
        public BaseDialog build() {
            return new BaseDialog(this, ResourceUtil.getStyleId(mContext, "aw_DialogAppTheme"));
        }

        public Builder width(int val) {
            this.width = val;
            return this;
        }

        /**
         * Takes density-independent pixels and stores the pixel value from DensityUtil.dp2px;
         * width(int) stores its value unconverted, such as WRAP_CONTENT.
         */
        public Builder widthDp(int val) {
            this.width = DensityUtil.dp2px(val);
            return this;
        }

        public Builder height(int val) {
            this.height = val;
            return this;
        }

        public Builder cancelTouchOut(boolean val) {
            this.cancelTouchOut = val;
            return this;
        }

        public Builder setWindowAnimations(int val) {
            this.styleAnimations = val;
            return this;
        }

        public Builder gravity(int val) {
            this.gravity = val;
            return this;
        }

        public Builder heightDp(int val) {
            this.height = DensityUtil.dp2px(val);
            return this;
        }

        /**
         * Listeners are attached to the content view before the dialog exists, which works because
         * that same view object becomes the dialog content in onCreate. An id not found in mView
         * is ignored.
         */
        public Builder addViewOnclick(int viewRes, View.OnClickListener listener) {
            if (null != mView) {
                View viewById = mView.findViewById(viewRes);
                if (null != viewById) viewById.setOnClickListener(listener);
            }
            return this;
        }

        /**
         * The view found under viewRes is cast to CheckBox, so the id must name a CheckBox or the
         * assignment throws ClassCastException.
         */
        public Builder addViewCheckBoxChange(int viewRes, CompoundButton.OnCheckedChangeListener listener) {
            if (null != mView) {
                CheckBox viewById = mView.findViewById(viewRes);
                if (null != viewById) viewById.setOnCheckedChangeListener(listener);
            }
            return this;
        }

        public Builder addViewTextWatch(int viewRes, TextWatcher textWatcher) {
            if (null != mView) {
                EditText editText = mView.findViewById(viewRes);
                if (null != editText) editText.addTextChangedListener(textWatcher);
            }
            return this;
        }

        public Builder dim(float dim) {
            this.dim = dim;
            return this;
        }
    }
}
