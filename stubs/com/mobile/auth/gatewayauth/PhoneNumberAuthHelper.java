// Stand-in for the Aliyun number-auth SDK (com.mobile.auth.gatewayauth) PhoneNumberAuthHelper, with the carrier
// and the user behind it. The SIM's number is phoneNumber (made once per process). Answers come on the main thread.
// - checkEnvAvailable: the network supports one-key login (600024); without the SDK secret 600017;
// - accelerateLoginPage: the number is pre-fetched;
// - getLoginToken: opens the auth page (a plain Dialog holding the registered layouts, after their delegates'
//   onViewCreated, the registered views and the login button) and answers 600001 (page shown). The page waits
//   for the user: the login button is the user agreeing: it checks the privacy box when unchecked (700003 to
//   the UI click listener) and answers 600000 with a token for phoneNumber: "onekey_<phoneNumber>_<nonce>"
//   (newToken);
// - quitLoginPage: closes the page, which answers 700000 (the page was left) like the real page's close.
package com.mobile.auth.gatewayauth;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;

public class PhoneNumberAuthHelper {
    /** The number of the device's SIM. */
    public static final String phoneNumber = String.format("138%08d", new Random().nextInt(100000000));

    private static PhoneNumberAuthHelper instance;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final PnsReporter reporter = new PnsReporter();
    private final List<AuthRegisterXmlConfig> xmlConfigs = new ArrayList<>();
    private final List<AuthRegisterViewConfig> viewConfigs = new ArrayList<>();
    private TokenResultListener listener;
    private AuthUIControlClickListener uiClickListener;
    private AuthUIConfig uiConfig;
    private String sdkInfo;
    private Dialog page;

    public static synchronized PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null) {
            instance = new PhoneNumberAuthHelper();
        }
        instance.listener = listener;
        return instance;
    }

    static String newToken() {
        return "onekey_" + phoneNumber + "_" + UUID.randomUUID().toString().replace("-", "");
    }

    public PnsReporter getReporter() {
        return reporter;
    }

    public void setAuthSDKInfo(String info) {
        sdkInfo = info;
    }

    public void checkEnvAvailable(int type) {
        final boolean licensed = sdkInfo != null && !sdkInfo.isEmpty();
        main.post(() -> {
            if (licensed) {
                listener.onTokenSuccess("{\"code\":\"600024\",\"msg\":\"终端支持认证\"}");
            } else {
                listener.onTokenFailed("{\"code\":\"600017\",\"msg\":\"AppID、Appkey解析失败\"}");
            }
        });
    }

    public void accelerateLoginPage(int timeout, PreLoginResultListener preLoginListener) {
        main.post(() -> preLoginListener.onTokenSuccess("CMCC"));
    }

    public void getLoginToken(Context context, int timeout) {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        for (AuthRegisterXmlConfig config : xmlConfigs) {
            View view = LayoutInflater.from(context).inflate(config.layoutId, root, false);
            root.addView(view);
            config.delegate.onViewCreated(view);
        }
        for (AuthRegisterViewConfig config : viewConfigs) {
            if (config.view.getParent() != null) {
                ((ViewGroup) config.view.getParent()).removeView(config.view);
            }
            root.addView(config.view);
        }
        final Dialog shown = new Dialog(context);
        final boolean[] checked = {uiConfig != null && uiConfig.privacyState};
        Button login = new Button(context);
        login.setText(uiConfig == null ? null : uiConfig.logBtnText);
        login.setOnClickListener(v -> {
            if (page != shown) {
                return;
            }
            if (!checked[0] && uiClickListener != null) {
                checked[0] = true;
                uiClickListener.onClick("700003", context, "{\"isChecked\":true}");
            }
            listener.onTokenSuccess("{\"code\":\"600000\",\"msg\":\"获取token成功\",\"token\":\"" + newToken() + "\"}");
        });
        root.addView(login);
        shown.setContentView(root);
        shown.show();
        page = shown;
        main.post(() -> listener.onTokenSuccess("{\"code\":\"600001\",\"msg\":\"唤起授权页成功\"}"));
    }

    public void quitLoginPage() {
        if (page == null) {
            return;
        }
        page.dismiss();
        page = null;
        main.post(() -> listener.onTokenFailed("{\"code\":\"700000\",\"msg\":\"用户取消登录\"}"));
    }

    public void hideLoginLoading() {
    }

    public void removeAuthRegisterXmlConfig() {
        xmlConfigs.clear();
    }

    public void removeAuthRegisterViewConfig() {
        viewConfigs.clear();
    }

    public void addAuthRegisterXmlConfig(AuthRegisterXmlConfig config) {
        xmlConfigs.add(config);
    }

    public void addAuthRegistViewConfig(String key, AuthRegisterViewConfig config) {
        viewConfigs.add(config);
    }

    public void setAuthUIConfig(AuthUIConfig config) {
        uiConfig = config;
    }

    public void setUIClickListener(AuthUIControlClickListener listener) {
        uiClickListener = listener;
    }

    public void setAuthPageUseDayLight(boolean useDayLight) {
    }

    public void closeAuthPageReturnBack(boolean close) {
    }

    public void keepAuthPageLandscapeFullSreen(boolean keep) {
    }

    public void keepAllPageHideNavigationBar() {
    }
}
