package com.dradevan.base.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dradevan.base.PowerBase;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class WebViewConfigPayUtil {

    public static final String H5_JS_KEY = "dradevan";

    private static List<String> HTTP_SCHEMES = Arrays.asList("http", "https");

    @SuppressLint({"SetJavaScriptEnabled", "NewApi"})
    public static void setWebViewConfig(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setDomStorageEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        // 2 is the value of WebSettings.LOAD_NO_CACHE, so loads go to the network.
        settings.setCacheMode(2);
        webView.getSettings().setJavaScriptEnabled(true);
        settings.setBlockNetworkImage(false);
        webView.setWebViewClient(new MyWebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
    }

    public static class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (shouldOverrideUrlLoadingInner(view, url)) {
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            String url = "";
            if (request != null && request.getUrl() != null) {
                url = request.getUrl().toString();
            }
            if (shouldOverrideUrlLoadingInner(view, url)) {
                return true;
            }
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            // Cancelling aborts the load on any certificate error instead of proceeding.
            sslErrorHandler.cancel();
        }
    }

    private static boolean shouldOverrideUrlLoadingInner(WebView webView, String url) {
        if (!TextUtils.isEmpty(url)) {
            Uri parsedUri = Uri.parse(url);
            if (parsedUri == null) {
                return false;
            }

            String scheme = parsedUri.getScheme();
            if ("intent".equals(scheme)) {
                try {
                    // Adding the browsable category and clearing component and selector means only
                    // activities whose filters accept browsable intents can match, never a
                    // component named in the URI.
                    Intent intent = Intent.parseUri(parsedUri.toString(), Intent.URI_INTENT_SCHEME);
                    if (intent != null) {
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        intent.setSelector(null);
                        PackageManager packageManager = PowerBase.mActivity.getPackageManager();
                        ResolveInfo activityInfo = packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
                        if (activityInfo != null) {
                            PowerBase.mActivity.startActivity(intent);
                            return true;
                        } else {
                            // If no activity matches and the fallback is empty, or if parsing
                            // throws, control reaches the scheme check below. "intent" is not in
                            // HTTP_SCHEMES, so the raw URI still goes to startUrl and true is
                            // returned.
                            String fallbackUrl = intent.getStringExtra("browser_fallback_url");
                            if (!TextUtils.isEmpty(fallbackUrl)) {
                                if (fallbackUrl.startsWith("market://")) {
                                    startAppMarketWithUrl(PowerBase.mActivity, fallbackUrl, false);
                                } else {
                                    webView.loadUrl(fallbackUrl);
                                }
                                return true;
                            }
                        }
                    }
                } catch (Exception e) {
                    //不处理异常
                }
            }

            // A null scheme also fails this test, so false, meaning the WebView loads the page,
            // comes only for a scheme exactly equal to "http" or "https".
            if (!HTTP_SCHEMES.contains(scheme)) {
                startUrl(PowerBase.mActivity, url, true);
                return true;
            }
        }
        return false;
    }

    /**
     * Starts ACTION_VIEW for the URL, optionally in a new task. A null context or empty URL does
     * nothing, and any failure to start, such as no app for the URL, is dropped.
     */
    public static void startUrl(Context context, String url, boolean newTask) {
        if (context != null && !TextUtils.isEmpty(url)) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                if (newTask) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }

                context.startActivity(intent);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Returns true as soon as one activity resolved for the intent belongs to package apkName; an
     * empty list returns false.
     */
    public static boolean hasActivity(Context context, Intent intent, String apkName) {
        List<ResolveInfo> resolveInfoList = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        Iterator<ResolveInfo> iterator = resolveInfoList.iterator();

        ResolveInfo info;
        do {
            if (!iterator.hasNext()) {
                return false;
            }

            info = iterator.next();
        } while(!info.activityInfo.packageName.equals(apkName));

        return true;
    }

    /**
     * com.android.vending is the Google Play Store package. The intent is pinned to it when forced
     * or when Play can handle the URL; if starting fails, the URL is retried through startUrl
     * without the pin.
     */
    public static void startAppMarketWithUrl(Context context, String url, boolean forceGooglePlay) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            if (forceGooglePlay || hasActivity(context, intent, "com.android.vending")) {
                intent.setPackage("com.android.vending");
            }

            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            try {
                startUrl(context, url, true);
            } catch (Exception e1) {
            }
        }

    }
}
