/*
 * Loading dialog whose message text, secondary label, label visibility and message colour are
 * stored by setters and applied only in onCreate, so they must be set before the dialog is first
 * shown. onCreate inflates the layout and finds its views through ResourceUtil lookups by name. It
 * then installs a ProgressDrawable tinted with the dradevan_color_white colour on the image view
 * and starts it; stop() halts that drawable. cancel() runs the normal Dialog cancel and then
 * notifies the optional DismissListener.
 */
package com.dradevan.base.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradevan.base.util.ProgressDialogUtil;
import com.dradevan.base.util.ResourceUtil;

public class TranslucentLoadingDialog extends Dialog {

  private String mMessage;
  private String mNewText;
  private ProgressDrawable mProgressDrawable;
  private ImageView mProgressBar;
  private ProgressDialogUtil.DismissListener mDismissListener;
  private int color = Integer.MIN_VALUE;
  /**
   * When true, onCreate hides the aw_tv_loading label entirely, and it stays hidden even if
   * setNewText supplied a text for it.
   */
  private boolean newTextGone;

  public TranslucentLoadingDialog(Context context, int themeResId) {
    super(context, themeResId);
  }

  public TranslucentLoadingDialog(Context context) {
    this(context, ResourceUtil.getStyleId(context, "aw_DialogAppTheme"));
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(ResourceUtil.getLayoutId(getContext(),"ps_loadingdialog_layout"));

    TextView textView = findViewById(ResourceUtil.getId(getContext(),"loadingdialog_msg"));
    TextView tvLoading = findViewById(ResourceUtil.getId(getContext(),"aw_tv_loading"));
    mProgressBar = findViewById(ResourceUtil.getId(getContext(),"aw_common_empty_progressbar_iv"));
    mProgressDrawable = new ProgressDrawable();
    mProgressDrawable.setColor(ContextCompat.getColor(getContext(),ResourceUtil.getColorId(getContext(),"dradevan_color_white")));
    mProgressBar.setImageDrawable(mProgressDrawable);

    if (mProgressDrawable != null) {
      mProgressDrawable.start();
    } else {
      Drawable drawable = mProgressBar.getDrawable();
      if (drawable instanceof Animatable) {
        ((Animatable) drawable).start();
      } else {
        mProgressBar.animate().rotation(360 * 100).setDuration(100000L);
      }
    }
    if (newTextGone) {
      tvLoading.setVisibility(View.GONE);
    }
    // A null or empty message hides the message view rather than leaving a blank line, and any
    // colour from setTextColor then has nothing visible to apply to.
    if (TextUtils.isEmpty(mMessage)) {
      textView.setVisibility(View.GONE);
    } else {
      textView.setVisibility(View.VISIBLE);
      textView.setText(mMessage);
    }
    // A null or empty new text leaves the label text defined in the layout in place.
    if (!TextUtils.isEmpty(mNewText)) {
      tvLoading.setText(mNewText);
    }
    if (color != Integer.MIN_VALUE) {
      textView.setTextColor(color);
    }
  }

  @Override
  public void cancel() {
    super.cancel();
    // The listener is notified only through cancel(). Dialog routes a back press, and an outside
    // touch when enabled, through cancel(); a direct dismiss() call never reaches this listener.
    if (mDismissListener != null) {
      mDismissListener.dismiss();
    }
  }

  public void setText(String message) {
    this.mMessage = message;
  }
  public void setNewText(String newText) {
    this.mNewText = newText;
  }
  public void setNewTextGone(boolean newTextGone) {
    this.newTextGone = newTextGone;
  }
  /**
   * The string resource is resolved immediately against this dialog's context, but like
   * setText(String) it reaches the view only when onCreate runs.
   */
  public void setText(int messageResId) {
    setText(getContext().getResources().getString(messageResId));
  }
  /**
   * Sets the message text color; Integer.MIN_VALUE keeps the layout's default.
   */
  public void setTextColor(int color) {
    this.color = color;
  }

  public void setDismissListener(ProgressDialogUtil.DismissListener dismissListener) {
    this.mDismissListener = dismissListener;
  }

  /**
   * 关闭Loading状态
   */
  public void stop() {
    // Only the spinner animation is stopped here; the dialog stays on screen until it is dismissed
    // or cancelled separately.
    if (mProgressDrawable != null) {
      mProgressDrawable.stop();
    } else {
      Drawable drawable = mProgressBar.getDrawable();
      if (drawable instanceof Animatable) {
        ((Animatable) drawable).stop();
      } else {
        mProgressBar.animate().rotation(0).setDuration(300);
      }
    }
  }
}
