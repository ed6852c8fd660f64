/*
 * Shows a payment web page on PowerBase.mActivity. The given URL loads in the layout's WebView,
 * with pay settings from WebViewConfigPayUtil and a JavaScript bridge to H5JsPresent. A
 * WebChromeClient drives the progress bar and copies page titles into the title text. Return and
 * close dismiss the dialog, and refresh spins an icon and reloads. Dismissal destroys the WebView
 * and may null the field, so later uses check it. Calling show() again on the same instance closes
 * the earlier dialog first.
 */
package com.dradevan.sdk.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dradevan.base.PowerBase;
import com.dradevan.base.bean.PayData;
import com.dradevan.base.util.Kits;
import com.dradevan.base.util.LogTool;
import com.dradevan.base.util.ResourceUtil;
import com.dradevan.base.util.WebViewConfigPayUtil;
import com.dradevan.base.util.fastjson.FastJsonUtils;
import com.dradevan.sdk.ui.present.H5JsPresent;

public class H5PayDialog {

    private WebView webView;
    private String url;
    private TextView urlText;
    private BaseDialog payDialog;
    /**
     * Used only for the JSON log line at the end of show().
     */
    private PayData localPayData;
    /**
     * Loaded on the first refresh tap and reused on later taps.
     */
    private Animation refreshAnim;

    private void dismiss() {
        if (null != payDialog) {
            payDialog.dismiss();
        }
    }

    /**
     * A null or empty url leaves the WebView blank, because nothing is loaded.
     */
    private void initData() {
        if (!TextUtils.isEmpty(url)) {
            LogTool.e("加载url：" + url);
            webView.loadUrl(url);
        }
    }

    /**
     * Steps back through page history while there is any, and otherwise closes the dialog. show()
     * must have run first, because payDialog is dereferenced directly.
     */
    public void onBack() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            payDialog.dismiss();
        }
    }

    public void show(PayData payData, String url) {
        Activity activity = PowerBase.mActivity;
        this.url = url;
        this.localPayData = payData;
        dismiss();
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        payDialog = new BaseDialog
                .Builder(activity, "ps_activity_web_pay", this.getClass().getName())
                .widthDp(1)
                .heightDp(1)
                .build();
        payDialog.show();
        // The back key is swallowed, so it neither closes the dialog nor moves back through page
        // history.
        payDialog.setOnKeyListener((dialog, KeyCode, event) -> KeyCode == KeyEvent.KEYCODE_BACK);
        // On dismiss this dialog's WebView is cleared and destroyed, and the field is set to null
        // if it still refers to it. onBack and refresh check for null because of this.
        final WebView dialogWebView = payDialog.findViewById(ResourceUtil.getId(activity, "webView"));
        payDialog.setOnDismissListener(d -> {
            if (dialogWebView != null) {
                dialogWebView.clearCache(true);
                dialogWebView.clearHistory();
                dialogWebView.clearFormData();
                dialogWebView.stopLoading();
                dialogWebView.destroy();
                if (webView == dialogWebView) {
                    webView = null;
                }
                LogTool.d("H5PayDialog的onDestroy");
            }
        });

        ProgressBar pb = payDialog.findViewById(ResourceUtil.getId(activity, "pb"));
        // The field takes the WebView only after the dismiss listener has captured it. That
        // listener therefore destroys this dialog's own view even if a later show() replaces the
        // field.
        webView = dialogWebView;
        WebViewConfigPayUtil.setWebViewConfig(webView);
        // Pages call into H5JsPresent through the JavaScript name "dradevan".
        webView.addJavascriptInterface(new H5JsPresent(activity), "dradevan");
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (pb != null) {
                    // The bar hides at 100 and shows again for any lower value, such as when a
                    // reload starts.
                    pb.setVisibility(newProgress == 100 ? View.INVISIBLE : View.VISIBLE);
                    pb.setProgress(newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Empty titles are ignored, so the previous title stays. urlText is assigned
                // further down, before initData starts loading.
                if (!Kits.Empty.check(title)) {
                    urlText.setText(title);
                }
            }
        });

        payDialog.findViewById(ResourceUtil.getId(activity, "return_view")).setOnClickListener((v) -> {
            payDialog.dismiss();
        });

        payDialog.findViewById(ResourceUtil.getId(activity, "close_view")).setOnClickListener(v -> {
            payDialog.dismiss();
        });

        ImageView refreshImageView = payDialog.findViewById(ResourceUtil.getId(activity, "refresh_view"));
        refreshImageView.setOnClickListener(v -> {
            // The animation starts from a post to the view's queue, while the reload is issued at
            // once.
            refreshImageView.post(() -> {
                if (refreshAnim == null) {
                    refreshAnim = AnimationUtils.loadAnimation(activity, ResourceUtil.getAnimId(activity, "aw_anim_refresh"));
                }
                refreshImageView.startAnimation(refreshAnim);
            });
            if (webView != null) {
                webView.reload();
            }
        });

        urlText = payDialog.findViewById(ResourceUtil.getId(activity, "title_text"));
        LogTool.d("H5PayDialog-PayData: " + FastJsonUtils.toJson(localPayData));
        // Loading starts last, once every listener and the title view are in place.
        initData();
    }
}
