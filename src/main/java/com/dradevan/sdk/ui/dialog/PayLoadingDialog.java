/*
 * Shows a themed loading dialog with a spinning white progress drawable while a payment is
 * processed. onCreate() inflates the layout, starts the spinner, and wires the close icon to
 * PayProgressDialogUtil.close(true, Constants.LAST_ORDER_NUM). Cancelling notifies the
 * DismissListener given through setDismissListener(). stop() halts whichever animation is running.
 */
package com.dradevan.sdk.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;

import com.dradevan.base.Constants;
import com.dradevan.base.ui.view.ProgressDrawable;
import com.dradevan.base.util.ResourceUtil;

public class PayLoadingDialog extends Dialog {
    private ImageView mProgressBar;

    private ProgressDrawable mProgressDrawable;

    private PayProgressDialogUtil.DismissListener mDismissListener;

    public PayLoadingDialog(Context context) {
        // The default theme is looked up by name from resources.
        this(context, ResourceUtil.getStyleId(context, "aw_DialogAppTheme"));
    }

    public PayLoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void cancel() {
        // The listener runs after the base cancel, and only for cancel(), not for a plain
        // dismiss().
        super.cancel();
        if (mDismissListener != null) {
            mDismissListener.dismiss();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(getContext(), "ps_pay_loadingdialog_layout"));
        ImageView iv_close = (ImageView) findViewById(ResourceUtil.getId(getContext(), "iv_close"));
        mProgressBar = (ImageView) findViewById(ResourceUtil.getId(getContext(), "aw_common_empty_progressbar_iv"));
        mProgressDrawable = new ProgressDrawable();
        mProgressDrawable.setColor(ContextCompat.getColor(getContext(),ResourceUtil.getColorId(getContext(),"dradevan_color_white")));
        mProgressBar.setImageDrawable(mProgressDrawable);
        // The drawable was just created, so this start is the path taken. The fallback spins the
        // view 36000° over 100000 ms, which is 100 turns at one per second.
        if (mProgressDrawable != null)
            mProgressDrawable.start();
        else {
            Drawable drawable = mProgressBar.getDrawable();
            if (drawable instanceof Animatable) {
                ((Animatable) drawable).start();
            } else {
                mProgressBar.animate().rotation(36000F).setDuration(100000);
            }
        }
        // Closing hands the last order number to the progress helper with the flag set to true.
        iv_close.setOnClickListener(v -> PayProgressDialogUtil.getInstance().close(true,Constants.LAST_ORDER_NUM));
    }

    public void setDismissListener(PayProgressDialogUtil.DismissListener listener) {
        mDismissListener = listener;
    }

    /**
     * Call only after onCreate(), since both fields used here are assigned there.
     */
    public void stop() {
        if (mProgressDrawable != null)
            mProgressDrawable.stop();
        else {
            Drawable drawable = mProgressBar.getDrawable();
            if (drawable instanceof Animatable) {
                ((Animatable) drawable).stop();
            } else {
                // The rotation fallback eases back to 0° over 300 ms.
                mProgressBar.animate().rotation(0F).setDuration(300);
            }
        }
    }
}
