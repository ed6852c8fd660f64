/*
 * Runs a phone-number one-key login flow on top of PhoneNumberAuthHelper. init checks the secret
 * and emulator status, creates the helper with one token listener, and starts an environment
 * check; a supported result triggers accelerateLoginPage to prefetch. showLoadingDialog rebinds
 * the helper if its Activity was destroyed, rebuilds the auth page (action bar, switch view, UI
 * config) and calls getLoginToken; a login token is passed to LoginPresent.login after 100 ms, and
 * failures fall back to MainLoginDialog. Static volatile flags are shared between these calls and
 * the SDK callbacks, and they decide which failure path runs.
 */
package com.dradevan.onekeylogin;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.auth.gatewayauth.AuthRegisterViewConfig;
import com.mobile.auth.gatewayauth.AuthRegisterXmlConfig;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.AuthUIControlClickListener;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.PreLoginResultListener;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;
import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate;
import com.dradevan.base.Constants;
import com.dradevan.base.PowerBase;
import com.dradevan.base.bean.LoginResultBean;
import com.dradevan.base.present.PowerReportPresent;
import com.dradevan.base.present.PowerWaPresent;
import com.dradevan.base.ui.recycler.RecyclerItemCallback;
import com.dradevan.base.ui.recycler.SyLinearLayoutManager;
import com.dradevan.base.util.ClickUtils;
import com.dradevan.base.util.ContextUtil;
import com.dradevan.base.util.DensityUtil;
import com.dradevan.base.util.Kits;
import com.dradevan.base.util.LogTool;
import com.dradevan.base.util.MMKVUtils;
import com.dradevan.base.util.MainLooper;
import com.dradevan.base.util.ResourceUtil;
import com.dradevan.base.util.ToastUtil;
import com.dradevan.onekeylogin.adapter.HorizontalLoginTypeListNewAdapter;
import com.dradevan.sdk.ui.dialog.AccountFastLoginDialog;
import com.dradevan.sdk.ui.dialog.MainLoginDialog;
import com.dradevan.sdk.ui.present.LoginPresent;
import com.snail.antifake.jni.EmulatorDetectUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Singleton reached through getInstance. The helper, flags and Activity references are static and
 * shared by every caller, while the login-type lists, the adapter and isAgreePolicy belong to the
 * single instance.
 */
public class PhoneOneKeyLoginPresent {

    private PhoneOneKeyLoginPresent() {
    }

    /**
     * Created eagerly when the class loads, so getInstance never returns null and needs no
     * locking.
     */
    private static final PhoneOneKeyLoginPresent INSTANCE = new PhoneOneKeyLoginPresent();
    /**
     * Login type codes fed to the horizontal adapter. initSwitchView2 builds a single button
     * instead when this list has exactly one entry and loginTypeList2 is non-empty.
     */
    private List<String> loginTypeList;
    private List<String> loginTypeList2;
    private HorizontalLoginTypeListNewAdapter horizontalAdapter;
    /**
     * Mirror of the stored agreement checkbox. It is loaded from MMKV in configLoginTokenPort and
     * flipped on the checkbox click code, and clickItem requires it before any login type acts.
     */
    private boolean isAgreePolicy;

    /**
     * The dialog height is split into this many equal units; with the default 280 height each unit
     * is 280 / 20 = 14, which is the base for all vertical offsets.
     */
    private static final int UNIT_COUNT = 20;
    /**
     * 对话框宽度(DP)
     */
    private static final int DIALOG_WIDTH_DEFAULT = 340;
    /**
     * 对话框高度(DP)
     */
    private static final int DIALOG_HEIGHT_DEFAULT = 280;
    private static final int DIALOG_HEIGHT_WITH_LOGO = 310;
    /**
     * 横版对话框高度(DP)
     */
    private static final int DIALOG_HEIGHT_LANDSCAPE = 290;
    private static final int DIALOG_HEIGHT_WITH_LOGO_LANDSCAPE = 340;
    private static final int DIALOG_HEIGHT_LANDSCAPE_WITH_LOGO = 330;
    /**
     * 切换按钮底部边距（dp）
     */
    private static final int SWITCH_VIEW_BOTTOM_MARGIN_DP = 20;
    /**
     * 切换按钮高度
     */
    private static final int SWITCH_VIEW_HEIGHT = 70;
    /**
     * 切换按钮底部间距 (DP)
     */
    private static final int SWITCH_VIEW_BOTTOM_MARGIN = 12;
    /**
     * 更多登录方式样式: : 切换按钮高度 (DP)
     */
    private static final int SWITCH_VIEW_HEIGHT_DP = 70;
    /**
     * 更多登录方式样式: : 切换按钮宽度 (DP)
     */
    private static final int SWITCH_VIEW_WIDTH_DP = 285;
    /**
     * 更多登录方式样式: : 切换按钮左右边距 (DP)
     */
    private static final int SWITCH_VIEW_MARGIN_DP = 21;
    /**
     * 更多登录方式样式: : 切换按钮文字颜色
     */
    private static final int SWITCH_VIEW_TEXT_COLOR = 0xAAAAAA;
    /**
     * 更多登录方式样式: : 切换按钮文字大小 (SP)
     */
    private static final int SWITCH_VIEW_TEXT_SIZE_SP = 16;
    /**
     * 更多登录方式样式：切换按钮图标大小 (DP)
     */
    private static final int SWITCH_VIEW_ICON_SIZE_DP = 20;
    /**
     * 更多登录方式样式：切换按钮图标与文字间距 (DP)
     */
    private static final int SWITCH_VIEW_ICON_PADDING_DP = 8;


    /**
     * 隐私协议区域高度(DP)
     */
    private static final int PRIVACY_HEIGHT = 25;

    /**
     * 切换账号按钮底部边距（dp）
     */
    private static final int SIMPLE_SWITCH_BOTTOM_MARGIN_DP = 5;
    /**
     * switch按钮字体大小（sp）
     */
    private static final int SIMPLE_SWITCH_TEXT_SIZE_SP = 12;
    /**
     * "更多登录方式"图标大小（dp）
     */
    private static final int SIMPLE_SWITCH_ICON_SIZE_DP = 20;
    /**
     * "更多登录方式"图标与文字间距（dp）
     */
    private static final int SIMPLE_SWITCH_ICON_PADDING_DP = 8;


    /**
     * Value holder returned by calculateLayoutParams and read by setupSwitchView and
     * setupAuthUIConfig, so both use one set of sizes and the same orientation.
     */
    private static class LayoutParams {
        int dialogWidth;
        int dialogHeight;
        int logBtnOffsetY;
        int privacyOffsetY;
        int switchViewMarginTop;
        int authPageOrientation;

        LayoutParams(int dialogWidth, int dialogHeight, int logBtnOffsetY,
                     int privacyOffsetY, int switchViewMarginTop, int authPageOrientation) {
            this.dialogWidth = dialogWidth;
            this.dialogHeight = dialogHeight;
            this.logBtnOffsetY = logBtnOffsetY;
            this.privacyOffsetY = privacyOffsetY;
            this.switchViewMarginTop = switchViewMarginTop;
            this.authPageOrientation = authPageOrientation;
        }
    }

    public static PhoneOneKeyLoginPresent getInstance() {
        return INSTANCE;
    }

    /**
     * Created by init and reset to null by reinitIfNeeded. quitLoginPage and hideLoginLoading
     * check it for null; accelerateLoginPage and configLoginTokenPort use it directly and are
     * reached only after it exists.
     */
    private static PhoneNumberAuthHelper mPhoneNumberAuthHelper;
    /**
     * Public switch read by showLoadingDialog. A prefetch failure or an ordinary token failure
     * clears it, and it is set again when a login token arrives.
     */
    public static boolean isSupportOneKey = true;
    /**
     * True while showLoadingDialog is waiting on the page. A prefetch failure reports and opens
     * the fallback dialog only while this is set, and a prefetch success clears it.
     */
    private static boolean isWait = false;
    /**
     * Set when the user leaves the page through its own buttons or through quitLoginPage(true).
     * The next onTokenFailed consumes it and ignores that failure instead of showing a fallback
     * dialog.
     */
    private static volatile boolean isUserQuitAuthPage = false;

    /**
     * True from getLoginToken until quitLoginPage. While set, a token failure is reported, clears
     * it and shows the fallback dialog without turning one-key login off.
     */
    private static volatile boolean isAuthPageShowing = false;

    /**
     * Set only by a success callback, so init returns early only after the first environment
     * result has arrived. reinitIfNeeded clears it to allow a fresh init.
     */
    private static volatile boolean isInitialized = false;

    /**
     * Activity that was current when showLoadingDialog last ran. The delayed login and the
     * fallback dialog prefer it over PowerBase.mActivity while it is alive.
     */
    private static volatile android.app.Activity sHostActivity;
    /**
     * Activity that was current when init created the helper. reinitIfNeeded compares it with
     * PowerBase.mActivity to detect a helper bound to a destroyed Activity.
     */
    private static volatile android.app.Activity sBoundActivity;

    /**
     * Needs PowerBase.mActivity to be set. When no secret is configured or an emulator is
     * detected, it returns without creating a helper; mPhoneNumberAuthHelper then stays as it was,
     * null after a reinit, and showLoadingDialog takes its fallback branch.
     */
    public static void init() {
        if (isInitialized) {
            return;
        }
        if (Kits.Empty.check(Constants.PHONE_ONE_KEY_SECRET)) {
            LogTool.e("未配置手机一键登录密钥");
            return;
        }
        if (EmulatorDetectUtil.isEmulator(PowerBase.mActivity)) {
            LogTool.e("模拟器不开启一键登录");
            return;
        }

        // One listener serves both the environment check started below and later getLoginToken
        // calls, so the success branch tells results apart only by their code.
        mPhoneNumberAuthHelper = PhoneNumberAuthHelper.getInstance(PowerBase.mActivity, new TokenResultListener() {
            @Override
            public void onTokenSuccess(String in) {
                isInitialized = true;
                try {
                    // A parse failure or any other exception lands in the catch below and is
                    // reported as token_exception instead of reaching the SDK.
                    TokenRet ret = TokenRet.fromJson(in);
                    if (PhoneOneKeyLoginPresent.VENDOR_CODE_ENV_SUPPORTED.equals(ret.getCode())) {
                        LogTool.e("本机终端⽹络环境⽀持⼀键登录" + in);
                        // The environment is usable, so the number is prefetched now to shorten
                        // the later getLoginToken call.
                        accelerateLoginPage();
                    }
                    if (VENDOR_CODE_AUTH_PAGE_OPEN_SUCCESS.equals(ret.getCode())) {
                        LogTool.e("唤起授权页成功：" + in);
                    }
                    // Login token ready: one-key login is re-enabled, rapid repeats are dropped
                    // through ClickUtils, and the login runs after the two reports.
                    if (VENDOR_CODE_AUTH_PAGE_TO_LOGIN.equals(ret.getCode())) {
                        LogTool.e("获取token成功：" + in);
                        isSupportOneKey = true;
                        if (ClickUtils.isFastClick()) {
                            LogTool.e("登录防爆点击");
                            return;
                        }
                        PowerReportPresent.reportToSdk(null, "app_click_oneClickLogin");
                        PowerReportPresent.reportToSdk(null, "app_one_key_login");

                        // The final local lets the posted lambda read the token after this
                        // callback has returned.
                        final TokenRet captured = ret;
                        // Runs 100 ms later through MainLooper. The host is the showLoadingDialog
                        // Activity if it is still alive, otherwise PowerBase.mActivity; if that
                        // one is destroyed too, the login is dropped.
                        MainLooper.getInstance().postDelayed(() -> {
                            android.app.Activity host = (sHostActivity != null && !ContextUtil.isDestroy(sHostActivity))
                                    ? sHostActivity : PowerBase.mActivity;
                            if (ContextUtil.isDestroy(host)) {
                                return;
                            }
                            LoginPresent.login(captured.getToken(), "LOGIN_ONEKEY", "");
                        }, 100L);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Map<String, Object> map = new HashMap<>();
                    map.put("reason", "token_exception");
                    map.put("error_message", e.getMessage());
                    PowerReportPresent.reportToSdk(map, "app_oneClickLogin_fail");
                }
            }

            @Override
            public void onTokenFailed(String in) {
                LogTool.e("获取token失败：" + in);
                LogTool.e(new Throwable("onTokenFailed trace"));
                // A quit by the user consumes the flag here. The failure is neither reported nor
                // followed by a dialog, and one-key login stays enabled.
                if (isUserQuitAuthPage) {
                    isUserQuitAuthPage = false;
                    LogTool.e("用户主动退出授权页，忽略token失败回调");
                    return;
                }
                if (isAuthPageShowing) {
                    isAuthPageShowing = false;
                    LogTool.e("授权页展示中收到 onTokenFailed,豁免关闭开关,兜底拉起主登录弹窗: " + in);
                    Map<String, Object> map = new HashMap<>();
                    map.put("reason", "token_failed_while_auth_showing");
                    map.put("error_code", in);
                    PowerReportPresent.reportToSdk(map, "app_oneClickLogin_fail");
                    MainLooper.getInstance().post(PhoneOneKeyLoginPresent::showMainLoginDialogSafely);
                    return;
                }
                // Any other failure turns one-key login off for later showLoadingDialog calls
                // until a login token arrives again.
                isSupportOneKey = false;
                Constants.IS_ONE_KEY_LOGIN_INIT_SUCCESS = false;
                Map<String, Object> map = new HashMap<>();
                map.put("reason", "token_failed");
                map.put("error_code", in);
                PowerReportPresent.reportToSdk(map, "app_oneClickLogin_fail");
                // 仅在 SDK 与游戏都已就绪时兜底拉起主登录弹窗
                MainLooper.getInstance().post(() -> {
                    if (LoginPresent.SDK_IS_READY && LoginPresent.GAME_IS_READY_LOGIN) {
                        showMainLoginDialogSafely();
                    }
                });
            }
        });
        mPhoneNumberAuthHelper.getReporter().setLoggerEnable(true);
        // The secret is set before checkEnvAvailable, whose result comes back through the listener
        // above. The bound Activity is recorded last for reinitIfNeeded.
        mPhoneNumberAuthHelper.setAuthSDKInfo(Constants.PHONE_ONE_KEY_SECRET);
        mPhoneNumberAuthHelper.checkEnvAvailable(2);
        sBoundActivity = PowerBase.mActivity;
    }

    /**
     * Prefetches with a 5000 timeout handed to the SDK. Success clears isWait and sets
     * Constants.IS_ONE_KEY_LOGIN_INIT_SUCCESS. Failure disables one-key login, and it reports and
     * opens MainLoginDialog only when isWait shows that showLoadingDialog is already waiting on
     * the page.
     */
    private static void accelerateLoginPage() {
        LogTool.d("PhoneOneKeyLoginPresent", "accelerateLoginPage 入口: isSupportOneKey=" + isSupportOneKey
                + ", isAuthPageShowing=" + isAuthPageShowing
                + ", isUserQuitAuthPage=" + isUserQuitAuthPage);
        mPhoneNumberAuthHelper.accelerateLoginPage(5000, new PreLoginResultListener() {
            @Override
            public void onTokenSuccess(String in) {
                LogTool.e("预取号成功: " + in);
                isWait = false;
                Constants.IS_ONE_KEY_LOGIN_INIT_SUCCESS = true;
                LogTool.d("PhoneOneKeyLoginPresent", "一键登录初始化成功，Constants.IS_ONE_KEY_LOGIN_INIT_SUCCESS = true");
            }

            @Override
            public void onTokenFailed(String in, String throwable) {
                LogTool.e("预取号失败：, " + throwable);
                Constants.IS_ONE_KEY_LOGIN_INIT_SUCCESS = false;
                isSupportOneKey = false;
                if (isWait) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("reason", "pre_login_failed");
                    map.put("error_code", in);
                    map.put("error_message", throwable);
                    PowerReportPresent.reportToSdk(map, "app_oneClickLogin_fail");
                    MainLooper.getInstance().post(PhoneOneKeyLoginPresent::showMainLoginDialogSafely);
                }
            }
        });
    }

    /**
     * Entry point for showing the auth page. reinitIfNeeded runs first so the helper checked below
     * belongs to a live Activity. With a helper and support, the page is configured and
     * getLoginToken is called with timeOut; otherwise the failure is reported and MainLoginDialog
     * is posted.
     */
    public void showLoadingDialog(int timeOut) {
        LogTool.d("PhoneOneKeyLoginPresent", "showLoadingDialog 入口: isSupportOneKey=" + isSupportOneKey
                + ", isAuthPageShowing=" + isAuthPageShowing
                + ", isUserQuitAuthPage=" + isUserQuitAuthPage
                + ", mAuthHelperNull=" + (mPhoneNumberAuthHelper == null)
                + ", mActivityDestroy=" + (PowerBase.mActivity == null ? "null" : ContextUtil.isDestroy(PowerBase.mActivity)));

        reinitIfNeeded();

        // Recorded before either branch, so both the delayed login and the fallback dialog use
        // this Activity as host.
        sHostActivity = PowerBase.mActivity;

        if (mPhoneNumberAuthHelper != null && isSupportOneKey) {
            PowerReportPresent.reportToSdk(null, "app_show_oneClickLogin");
            // Both flags are set before getLoginToken because its callbacks read them to choose a
            // failure path.
            isWait = true;
            isAuthPageShowing = true;
            configLoginTokenPort();
            android.app.Activity activity = PowerBase.mActivity;
            mPhoneNumberAuthHelper.getLoginToken(activity, timeOut);
        } else {
            isWait = false;
            LogTool.e("拉起授权页失败");
            Constants.IS_ONE_KEY_LOGIN_INIT_SUCCESS = false;
            Map<String, Object> map = new HashMap<>();
            map.put("reason", "auth_helper_null_or_unsupported");
            map.put("error_message", "PhoneNumberAuthHelper is null or one key login not supported");
            PowerReportPresent.reportToSdk(map, "app_oneClickLogin_fail");
            MainLooper.getInstance().post(PhoneOneKeyLoginPresent::showMainLoginDialogSafely);
        }
    }


    /**
     * Rebuilds the page on every showLoadingDialog call. The two remove calls come first so
     * registrations from an earlier call are dropped rather than stacked. The helper-wide options
     * follow, then the click listener, action bar and switch view, and last the UI config built
     * from the same LayoutParams.
     */
    private void configLoginTokenPort() {
        mPhoneNumberAuthHelper.removeAuthRegisterXmlConfig();
        mPhoneNumberAuthHelper.removeAuthRegisterViewConfig();
        mPhoneNumberAuthHelper.setAuthPageUseDayLight(false);
        mPhoneNumberAuthHelper.closeAuthPageReturnBack(true);
        mPhoneNumberAuthHelper.keepAuthPageLandscapeFullSreen(false);
        mPhoneNumberAuthHelper.keepAllPageHideNavigationBar();

        // Reloaded on each call, so a checkbox change made on an earlier page carries over through
        // MMKV.
        isAgreePolicy = MMKVUtils.isCheckAgreeAgreemen();
        int unitHeightPx = 0;

        LayoutParams params = calculateLayoutParams();
        // With the 280 height this gives 14, used for the button height and the logo-dependent
        // offsets.
        unitHeightPx = params.dialogHeight / UNIT_COUNT;

        setupUIClickListener();
        setupActionBarLayout();
        setupSwitchView(params);
        setupAuthUIConfig(params, unitHeightPx);
    }

    /**
     * Orientation follows Constants.IS_LANDSCAPE, except on API 26 where SCREEN_ORIENTATION_BEHIND
     * is used. For the 280 height: unit 14, logBtnOffsetY 14 * 6 = 84, privacyOffsetY 14 * 9 =
     * 126; switchViewMarginTop is 280 - 70 - dp2px(12), capped at 180.
     */
    private LayoutParams calculateLayoutParams() {
        int authPageOrientation = Constants.IS_LANDSCAPE ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        if (Build.VERSION.SDK_INT == 26) {
            authPageOrientation = ActivityInfo.SCREEN_ORIENTATION_BEHIND;
        }

        int dialogWidth = DIALOG_WIDTH_DEFAULT;
        int dialogHeight = DIALOG_HEIGHT_DEFAULT;
        int unitHeightPx = dialogHeight / UNIT_COUNT;

        int logBtnOffsetY = unitHeightPx * 6;

        int privacyOffsetY = unitHeightPx * 9;

        int switchViewMarginTop = dialogHeight - SWITCH_VIEW_HEIGHT
                - DensityUtil.dp2px(SWITCH_VIEW_BOTTOM_MARGIN);

        switchViewMarginTop = Math.min(180, switchViewMarginTop);

        return new LayoutParams(dialogWidth, dialogHeight, logBtnOffsetY,
                privacyOffsetY, switchViewMarginTop, authPageOrientation);
    }

    /**
     * Only the checkbox code changes state here, which keeps isAgreePolicy and the stored MMKV
     * value equal.
     */
    private void setupUIClickListener() {
        mPhoneNumberAuthHelper.setUIClickListener(new AuthUIControlClickListener() {
            @Override
            public void onClick(String code, Context context, String jsonObj) {

                LogTool.d("一键登录code" + code);
                // 700003: 勾选/取消勾选隐私协议
                if (code.equals("700003")) {
                    // Toggles instead of reading the new state from jsonObj. This stays correct
                    // because setPrivacyState starts the checkbox from the same MMKV value that
                    // isAgreePolicy was loaded from.
                    isAgreePolicy = !isAgreePolicy;
                    MMKVUtils.setCheckAgreeAgreement(isAgreePolicy);
                    PowerReportPresent.reportToSdk(null, "app_oneClickLogin_privacy");
                }
            }
        });
    }

    /**
     * Registers a custom action bar layout. The logo is always hidden. The back arrow appears only
     * when MMKV holds saved accounts, and a click on it closes the page and opens
     * AccountFastLoginDialog on the next resumed Activity.
     */
    private void setupActionBarLayout() {
        AuthRegisterXmlConfig authRegisterXmlConfigActionBar = new AuthRegisterXmlConfig.Builder()
                .setLayout(ResourceUtil.getLayoutId(PowerBase.mActivity,
                        "ps_custom_port_dialog_action_bar"),
                new AbstractPnsViewDelegate() {
                    @Override
                    public void onViewCreated(View view) {
                        ImageView ivLogo = view.findViewById(ResourceUtil.getId(PowerBase.mActivity, "iv_logo"));
                        ivLogo.setVisibility(View.GONE);
                        ImageView ivBackFirst = view.findViewById(ResourceUtil.getId(PowerBase.mActivity, "iv_back_first"));
                        ArrayList<LoginResultBean.DataBean> userInfoList = MMKVUtils.getUserInfoList();
                        if (ivBackFirst != null) {
                            if (!Kits.Empty.check(userInfoList)) {
                                ivBackFirst.setVisibility(View.VISIBLE);
                                ivBackFirst.setOnClickListener(v -> {
                                    // Clicks inside the 1000 window given to ClickUtils are
                                    // ignored, so one tap cannot queue two dialogs.
                                    if (ClickUtils.isFastClick(v, 1000)) {
                                        return;
                                    }
                                    PowerReportPresent.reportToSdk(null, "app_one_key_login_back");
                                    // 等下一个 Activity onResume 后再弹窗，避免使用已销毁的 Activity
                                    isUserQuitAuthPage = true;
                                    LogTool.d("PhoneOneKeyLoginPresent", "返回按钮 点击: 注册 ActivityResumeWaiter 等待下一个 onResume");
                                    // Registered before quitLoginPage so it is already in place
                                    // when the page closes. The dialog shows on whichever Activity
                                    // resumes next.
                                    ActivityResumeWaiter.awaitNextResume(PowerBase.mApplication, activity -> {
                                        LogTool.d("PhoneOneKeyLoginPresent", "返回按钮 ActivityResumeWaiter 触发: activity=" + activity.getClass().getSimpleName());
                                        try {
                                            new AccountFastLoginDialog().show(activity);
                                        } catch (Exception e) {
                                            LogTool.e("AccountFastLoginDialog.show 异常: " + e.getClass().getSimpleName() + " " + e.getMessage());
                                            LogTool.e(e);
                                        }
                                    });
                                    // A failure while closing is only logged; the waiter
                                    // registered above stays registered.
                                    try {
                                        quitLoginPage(false);
                                    } catch (Exception e) {
                                        LogTool.e("返回按钮 quitLoginPage 异常: " + e.getClass().getSimpleName() + " " + e.getMessage());
                                        LogTool.e(e);
                                    }
                                });
                            } else {
                                ivBackFirst.setVisibility(View.GONE);
                            }
                        }
                    }
                }).build();
        mPhoneNumberAuthHelper.addAuthRegisterXmlConfig(authRegisterXmlConfigActionBar);
    }

    /**
     * Adds the view from initSwitchView under the key dradevan_switch_mobile with root view id 0.
     * configLoginTokenPort has already removed the previous view configs.
     */
    private void setupSwitchView(LayoutParams params) {
        mPhoneNumberAuthHelper.addAuthRegistViewConfig("dradevan_switch_mobile", new AuthRegisterViewConfig.Builder()
                .setView(initSwitchView(params.switchViewMarginTop))
                .setRootViewId(0)
                .build());
    }


    /**
     * Offsets depend on Constants.LOGO_RES_BACKUP. With unit 14 and a logo: number 28, slogan 56,
     * login button 84. Without a logo: number 0, slogan 35, login button 14 * 5 = 70.
     */
    private void setupAuthUIConfig(LayoutParams params, int unitHeightPx) {
        Drawable checkedDrawable = PowerBase.mActivity.getResources().getDrawable(ResourceUtil.getDrawableId(PowerBase.mActivity, "ps_icon_check"));
        Drawable uncheckedDrawable = PowerBase.mActivity.getResources().getDrawable(ResourceUtil.getDrawableId(PowerBase.mActivity, "ps_uncheck"));

        boolean hasLogo = !Kits.Empty.check(Constants.LOGO_RES_BACKUP);

        int VERTICAL_NUM_GAP = 0;

        int VERTICAL_SLOGAN_GAP = 0;
        int VERTICAL_LOG_BTN_GAP = 0;
        if (hasLogo) {
            VERTICAL_NUM_GAP = 2 * unitHeightPx;
            VERTICAL_SLOGAN_GAP = 4 * unitHeightPx;
            VERTICAL_LOG_BTN_GAP = params.logBtnOffsetY;
        } else {
            VERTICAL_NUM_GAP = 0;
            VERTICAL_SLOGAN_GAP = 35;
            VERTICAL_LOG_BTN_GAP = unitHeightPx * 5;
        }

        AuthUIConfig config = createAuthUIBuilderCommon(params, unitHeightPx, uncheckedDrawable, checkedDrawable)
                .setNumFieldOffsetY(VERTICAL_NUM_GAP)
                .setLogBtnOffsetY(VERTICAL_LOG_BTN_GAP)
                .setSloganOffsetY(VERTICAL_SLOGAN_GAP)
                .create();

        mPhoneNumberAuthHelper.setAuthUIConfig(config);
    }

    /**
     * Returns an open builder so setupAuthUIConfig can add the three vertical offsets before
     * create(). The login button is 3 units tall, 42 for the default height, and the privacy
     * offset comes from LayoutParams.
     */
    private AuthUIConfig.Builder createAuthUIBuilderCommon(LayoutParams params, int unitHeightPx,
                                                           Drawable uncheckedDrawable, Drawable checkedDrawable) {
        return new AuthUIConfig.Builder()
                .setNavHidden(true)
                .setLogoHidden(false)
                .setStatusBarHidden(true)
                .setAppPrivacyOne(ResourceUtil.getString("dradevan_user_agreement"), Constants.USER_AGREEMENT_URL)
                .setAppPrivacyTwo(ResourceUtil.getString("dradevan_privacy_tactics"), Constants.PRIVACY_POLICY_URL)
                .setAppPrivacyColor(Color.GRAY, Color.parseColor("#187fff"))
                .setPrivacyOffsetY(params.privacyOffsetY)
                .setWebNavColor(Color.parseColor("#ff7A0f"))
                .setSwitchAccHidden(true)
                .setLogBtnToastHidden(false)
                .setNumberSizeDp(22)
                .setNumberColor(Color.parseColor("#323232"))
                .setLogBtnWidth(300)
                .setLogBtnHeight(3 * unitHeightPx)
                .setLogBtnTextSizeDp(17)
                .setLogBtnText(ResourceUtil.getString("dradevan_phone_fast_login"))
                .setLogBtnBackgroundDrawable(ContextCompat.getDrawable(PowerBase.mActivity,
                        ResourceUtil.getDrawableId(PowerBase.mActivity, "ps_bg_shape_theme_r5")))
                .setSloganTextSizeDp(14)
                .setVendorPrivacyPrefix("《")
                .setVendorPrivacySuffix("》")
                .setDialogWidth(params.dialogWidth)
                .setDialogHeight(params.dialogHeight)
                .setScreenOrientation(params.authPageOrientation)
                .setPrivacyState(MMKVUtils.isCheckAgreeAgreemen())
                .setUncheckedImgDrawable(uncheckedDrawable)
                .setCheckedImgDrawable(checkedDrawable);
    }

    /**
     * Clears isAuthPageShowing first, so a later token failure is not treated as coming from an
     * open page. success=true also sets isUserQuitAuthPage, which makes the next onTokenFailed a
     * no-op; success=false leaves that flag to the caller. Without a helper only the flags change.
     */
    public static void quitLoginPage(boolean success) {
        LogTool.d("PhoneOneKeyLoginPresent", "quitLoginPage: isLoginSuccess=" + success
                + ", isAuthPageShowing=" + isAuthPageShowing
                + ", isUserQuitAuthPage=" + isUserQuitAuthPage);
        isAuthPageShowing = false;
        if (success) {
            isUserQuitAuthPage = true;
        }
        if (mPhoneNumberAuthHelper != null) {
            mPhoneNumberAuthHelper.hideLoginLoading();
            mPhoneNumberAuthHelper.quitLoginPage();
        }
    }

    /**
     * Closes the page on the success path, so the next token failure is ignored.
     */
    public static void dismissLoadingDialog() {
        quitLoginPage(true);
    }

    /**
     * Fallback for the failure paths in onTokenFailed, the prefetch listener and
     * showLoadingDialog. It uses the same host choice as the delayed login and skips the dialog
     * when that Activity is destroyed; errors from show are only logged.
     */
    private static void showMainLoginDialogSafely() {
        android.app.Activity host = (sHostActivity != null && !ContextUtil.isDestroy(sHostActivity))
                ? sHostActivity : PowerBase.mActivity;
        if (ContextUtil.isDestroy(host)) {
            LogTool.e("PhoneOneKeyLoginPresent", "showMainLoginDialogSafely: host 已销毁,放弃弹窗");
            return;
        }
        try {
            new MainLoginDialog().show(host);
        } catch (Exception e) {
            LogTool.e("MainLoginDialog.show 异常: " + e.getClass().getSimpleName() + " " + e.getMessage());
            LogTool.e(e);
        }
    }

    /**
     * Re-creates the helper only when all three hold: both Activity references are set, they
     * differ, and the bound one is destroyed. Flags are reset so no state from the dead page
     * reaches the next one, and sHostActivity is dropped if it was that Activity. init can still
     * return without a helper, for example on an emulator or without a secret.
     */
    private static void reinitIfNeeded() {
        if (sBoundActivity == null || PowerBase.mActivity == null) {
            return;
        }
        if (sBoundActivity == PowerBase.mActivity) {
            return;
        }
        if (!ContextUtil.isDestroy(sBoundActivity)) {
            return;
        }
        LogTool.e("PhoneOneKeyLoginPresent", "检测到绑定 Activity 已销毁,重新初始化一键登录 SDK");
        mPhoneNumberAuthHelper = null;
        isInitialized = false;
        isAuthPageShowing = false;
        isUserQuitAuthPage = false;
        if (sHostActivity == sBoundActivity) {
            sHostActivity = null;
        }
        // isInitialized was cleared above, so init does not return early, and it rebinds
        // sBoundActivity to PowerBase.mActivity.
        init();
    }

    /**
     * Hides only the SDK loading indicator; the page and every flag stay as they are.
     */
    public static void hideLoginLoading() {
        if (mPhoneNumberAuthHelper != null) {
            mPhoneNumberAuthHelper.hideLoginLoading();
        }
    }

    /**
     * Builds the 'more login' TextView used by setupSwitchView. It has wrap-content width (-2) and
     * a 70 dp height, is pinned to the bottom and centred, and has a 5 dp bottom margin plus the
     * given top margin.
     */
    protected View initSwitchView(int topMargin) {
        TextView textView = new TextView(PowerBase.mActivity);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2,
                DensityUtil.dp2px(SWITCH_VIEW_HEIGHT_DP));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        layoutParams.setMargins(0, topMargin, 0,
                DensityUtil.dp2px(SIMPLE_SWITCH_BOTTOM_MARGIN_DP));
        Drawable drawableLeft = ContextCompat.getDrawable(PowerBase.mActivity, ResourceUtil.getDrawableId(PowerBase.mActivity, "ps_new_login_other"));
        // setCompoundDrawables draws the drawable at its bounds, so the bounds are set to 20 dp
        // square here. A missing resource gives text without an icon.
        if (drawableLeft != null) {
            int iconSizePx = DensityUtil.dp2px(SWITCH_VIEW_ICON_SIZE_DP);
            drawableLeft.setBounds(0, 0, iconSizePx, iconSizePx);
        }
        textView.setText(ResourceUtil.getString("dradevan_more_login"));
        textView.setCompoundDrawables(drawableLeft, null, null, null);
        textView.setCompoundDrawablePadding(DensityUtil.dp2px(SWITCH_VIEW_ICON_PADDING_DP));
        textView.setGravity(Gravity.CENTER_VERTICAL);
        // Masking to 24 bits and formatting gives the string '#AAAAAA', which parseColor reads as
        // a fully opaque colour.
        textView.setTextColor(Color.parseColor(String.format("#%06X", 0xFFFFFF & SWITCH_VIEW_TEXT_COLOR)));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, SIMPLE_SWITCH_TEXT_SIZE_SP);
        textView.setLayoutParams(layoutParams);
        // Same close sequence as the back arrow, but it leads to MainLoginDialog and closes with
        // quitLoginPage(true), which sets isUserQuitAuthPage as well.
        textView.setOnClickListener(v -> {
            if (ClickUtils.isFastClick(v, 1000)) {
                return;
            }
            PowerReportPresent.reportToSdk(null, "app_oneClickLogin_more");
            // 等下一个 Activity onResume 后再弹窗，避免使用已销毁的 Activity
            isUserQuitAuthPage = true;
            LogTool.d("PhoneOneKeyLoginPresent", "更多登录 点击: 注册 ActivityResumeWaiter 等待下一个 onResume");
            ActivityResumeWaiter.awaitNextResume(PowerBase.mApplication, activity -> {
                LogTool.d("PhoneOneKeyLoginPresent", "更多登录 ActivityResumeWaiter 触发: activity=" + activity.getClass().getSimpleName());
                try {
                    new MainLoginDialog().show(activity);
                } catch (Exception e) {
                    LogTool.e("MainLoginDialog.show 异常: " + e.getClass().getSimpleName() + " " + e.getMessage());
                    LogTool.e(e);
                }
            });
            try {
                quitLoginPage(true);
            } catch (Exception e) {
                LogTool.e("更多登录 quitLoginPage 异常: " + e.getClass().getSimpleName() + " " + e.getMessage());
                LogTool.e(e);
            }
        });
        return textView;
    }

    /**
     * Picks a single 'more login' button when loginTypeList has exactly one type and
     * loginTypeList2 is non-empty; otherwise it builds a horizontal list. Both sit 20 dp above the
     * dialog bottom: for 280 the top margin is dp2px(280) - dp2px(70) - dp2px(20), roughly
     * dp2px(190).
     */
    protected View initSwitchView2(int topMargin, int dialogHeightDp) {
        int VERTICAL_M2 = DensityUtil.dp2px(SWITCH_VIEW_BOTTOM_MARGIN_DP);

        if (!Kits.Empty.check(loginTypeList) && loginTypeList.size() == 1 && !Kits.Empty.check(loginTypeList2)) {
            return createMoreLoginButton(dialogHeightDp, VERTICAL_M2);
        } else {
            return createLoginTypeRecyclerView(dialogHeightDp, VERTICAL_M2);
        }
    }

    /**
     * Larger 16 sp variant of initSwitchView's button, positioned only by its top margin. Its
     * click closes the page with quitLoginPage(false) and does not set isUserQuitAuthPage, so a
     * later token failure takes the general branch of onTokenFailed.
     */
    private View createMoreLoginButton(int dialogHeightDp, int bottomMargin) {
        TextView textView = new TextView(PowerBase.mActivity);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2,
                DensityUtil.dp2px(SWITCH_VIEW_HEIGHT_DP));
        int topMargin = DensityUtil.dp2px(dialogHeightDp) - DensityUtil.dp2px(SWITCH_VIEW_HEIGHT_DP) - bottomMargin;
        layoutParams.setMargins(0, topMargin, 0, bottomMargin);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        Drawable drawableLeft = ContextCompat.getDrawable(PowerBase.mActivity, ResourceUtil.getDrawableId(PowerBase.mActivity, "ps_new_login_other"));
        if (drawableLeft != null) {
            int iconSizePx = DensityUtil.dp2px(SWITCH_VIEW_ICON_SIZE_DP);
            drawableLeft.setBounds(0, 0, iconSizePx, iconSizePx);
        }
        textView.setText(ResourceUtil.getString("dradevan_more_login"));
        textView.setCompoundDrawables(drawableLeft, null, null, null);
        textView.setCompoundDrawablePadding(DensityUtil.dp2px(SWITCH_VIEW_ICON_PADDING_DP));
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setTextColor(Color.parseColor(String.format("#%06X", 0xFFFFFF & SWITCH_VIEW_TEXT_COLOR)));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, SWITCH_VIEW_TEXT_SIZE_SP);
        textView.setLayoutParams(layoutParams);
        textView.setOnClickListener(v -> {
            PowerReportPresent.reportToSdk(null, "app_oneClickLogin_more");
            ActivityResumeWaiter.awaitNextResume(PowerBase.mApplication, activity -> {
                new MainLoginDialog().show(activity);
            });
            quitLoginPage(false);
        });
        return textView;
    }

    /**
     * Fixed 285 by 70 dp box with 21 dp side margins. The inflated layout must contain a view with
     * the id recyclerView. The new adapter is also stored in horizontalAdapter.
     */
    private View createLoginTypeRecyclerView(int dialogHeightDp, int bottomMargin) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DensityUtil.dp2px(SWITCH_VIEW_WIDTH_DP),
                DensityUtil.dp2px(SWITCH_VIEW_HEIGHT_DP));
        int topMargin = DensityUtil.dp2px(dialogHeightDp) - DensityUtil.dp2px(SWITCH_VIEW_HEIGHT_DP) - bottomMargin;
        layoutParams.setMargins(DensityUtil.dp2px(SWITCH_VIEW_MARGIN_DP), topMargin, DensityUtil.dp2px(SWITCH_VIEW_MARGIN_DP), bottomMargin);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

        View view = LayoutInflater.from(PowerBase.mActivity).inflate(ResourceUtil.getLayoutId(PowerBase.mActivity, "ps_phone_one_key_login_recyclview"), null);
        RecyclerView recyclerView = view.findViewById(ResourceUtil.getId(PowerBase.mActivity, "recyclerView"));
        SyLinearLayoutManager addLayoutManager = new SyLinearLayoutManager(PowerBase.mActivity, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(addLayoutManager);
        recyclerView.setAdapter(horizontalAdapter = initHorizontalAdapter(PowerBase.mActivity));
        view.setLayoutParams(layoutParams);
        return view;
    }


    /**
     * Item clicks go to clickItem with the Activity passed in here, not the one current at click
     * time. The data is loginTypeList as it stands when the adapter is created.
     */
    private HorizontalLoginTypeListNewAdapter initHorizontalAdapter(Activity activity) {
        HorizontalLoginTypeListNewAdapter adapter = new HorizontalLoginTypeListNewAdapter(activity);
        adapter.setRecItemClick(new RecyclerItemCallback<String, HorizontalLoginTypeListNewAdapter.ViewHolder>() {
            @Override
            public void onItemClick(int position, String model, int tag, HorizontalLoginTypeListNewAdapter.ViewHolder holder) {
                clickItem(activity, model);
            }
        });
        adapter.setData(loginTypeList);
        return adapter;
    }

    private List<String> handleAdapterData(List<String> list) {
        Iterator<String> iterator = list.iterator();
        List<String> data = new ArrayList<>();
        while (iterator.hasNext()) {
            String next = iterator.next();
            if (next.equals("LOGIN_PHONE")
                    || next.equals("LOGIN_USER")
                    || next.equals("LOGIN_VISITOR")
                    || next.equals("LOGIN_WEIXIN")) {
                data.add(next);
            }
        }
        return data;
    }

    /**
     * Nothing runs until the agreement is checked; otherwise a toast asks for it. Each known type
     * passes its event name to clickReport. Account, phone and more then close the page with
     * quitLoginPage(false), WEIXIN passes Constants.WX_APP_ID to PowerWaPresent.startLogin, and
     * visitor stops after its debounce. Unknown types do nothing.
     */
    private void clickItem(Activity activity, String model) {
        if (isAgreePolicy) {
            agreeAgreementReport();
            switch (model) {
                case "LOGIN_VISITOR":
                    if (ClickUtils.isFastClick()) {
                        LogTool.e("快速登录防爆点击");
                        return;
                    }
                    clickReport("app_login_fast");
                    break;
                case "LOGIN_USER":
                    clickReport("app_login_account");
                    quitLoginPage(false);
                    break;
                case "LOGIN_PHONE":
                    clickReport("app_login_phone");
                    quitLoginPage(false);
                    break;
                case "LOGIN_MORE":
                    clickReport("app_click_moreLoginType");
                    quitLoginPage(false);
                    break;
                case "LOGIN_WEIXIN":
                    clickReport("app_login_wechat");
                    PowerWaPresent.startLogin(activity, Constants.WX_APP_ID);
                    break;
                default:
                    break;
            }
        } else {
            ToastUtil.toast(ResourceUtil.getString("dradevan_privacy_reject_tip"));
        }
    }

    private void agreeAgreementReport() {
    }

    /**
     * Result codes compared with TokenRet.getCode() in the success callback of init; any other
     * code is ignored there.
     */
    private static final String VENDOR_CODE_ENV_SUPPORTED = "600024";
    private static final String VENDOR_CODE_AUTH_PAGE_OPEN_SUCCESS = "600001";
    private static final String VENDOR_CODE_AUTH_PAGE_TO_LOGIN = "600000";

    private static void clickReport(String event) {
    }
}
