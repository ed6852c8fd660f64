/*
 * Applies the same base WebView settings plus software rendering, with a client that reports page
 * start, success and failure to one static WebViewListener. The static isError flag links the
 * callbacks: onReceivedError sets it so the following onPageFinished skips onSuccess. Both that
 * finish and a 500 ms delayed task clear it. Listener and flag are static, so every WebView
 * configured here shares them, and setWebViewListener replaces the previous listener.
 */
package com.dradevan.base.util;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dradevan.base.PowerBase;
import com.dradevan.base.callback.WebViewListener;
import com.dradevan.base.util.fastjson.FastJsonUtils;

public class WebViewConfigUtil {

    public static final String H5_JS_KEY = "dradevan";

    @SuppressLint({"SetJavaScriptEnabled", "NewApi"})
    public static void setWebViewConfig(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setDomStorageEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        webView.getSettings().setJavaScriptEnabled(true);
        settings.setBlockNetworkImage(false);
        settings.setCacheMode(2);
        webView.setWebViewClient(new MyWebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
        // The software layer turns off hardware acceleration for this view.
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    public static class MyWebViewClient extends WebViewClient {

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            sslErrorHandler.cancel();
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            LogTool.d("webview errorJson:" + FastJsonUtils.toJson(error));
            // Main-frame errors always count. A subresource error counts only while the network is
            // down.
            if(request.isForMainFrame() || !Kits.isNetConnected(PowerBase.mApplication)){
                isError = true;
                if(webViewListener != null){
                    webViewListener.onFail();
                }
                // The delayed reset stops the flag from suppressing a later page's success when no
                // finish callback follows this error.
                MainLooper.getInstance().postDelayed(() -> isError = false,500);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            LogTool.d("WEBVIEW 加载完成");
            if(webViewListener != null && !isError){
                LogTool.d("WEBVIEW 加载成功");
                webViewListener.onSuccess();
            }
            isError = false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if(webViewListener != null){
                webViewListener.onStart();
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Only http and https take the default path. Other schemes are handed to the app that
            // handles them and reported as handled.
            if (url.startsWith("http://") || url.startsWith("https://")) {
                //加载的url是 http/https 协议地址
                return false;
            }
            //加载的url是自定义协议地址
            try {
                // intent: URIs are parsed with their extras, and other schemes become a plain
                // ACTION_VIEW. The browsable category and cleared component and selector limit
                // matches to activities accepting browsable intents.
                Intent intent = url.startsWith("intent:")
                        ? Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                        : new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
                view.getContext().startActivity(intent);
            } catch (Exception e) {
                // A failure to start, such as no matching app, is only logged. True is still
                // returned, so the WebView never loads the custom scheme itself.
                LogTool.d("webview open scheme failed:" + url);
            }
            return true;
        }
    }

    public static boolean isError = false;

    public static WebViewListener webViewListener;

    public static void setWebViewListener(WebViewListener listener){
        webViewListener = listener;
    }
}
