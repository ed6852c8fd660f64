/*
 * Drives the SDK login lifecycle through static state. startLogin debounces the request and, once
 * the SDK and game flags are set, picks one of three paths: token auto-login, a visitor login, or
 * a login dialog. Successful results from login and refreshToken go through handleSuccess unless
 * the account is pending deletion. handleSuccess opens the socket, marks the account as last
 * logged in, notifies the host and sends channel reports. handleLogout undoes that state and
 * reopens the login dialog. UI work is posted to MainLooper, and isLogged blocks repeat logins and
 * gates isNoLogin.
 */
package com.dradevan.sdk.ui.present;

import android.app.Activity;
import android.os.SystemClock;

import com.dradevan.base.Constants;
import com.dradevan.base.PowerBase;
import com.dradevan.base.DradeVanNotifier;
import com.dradevan.base.bean.BanBean;
import com.dradevan.base.bean.LoginResultBean;
import com.dradevan.base.net.BaseHttpListener;
import com.dradevan.base.net.frame.NetError;
import com.dradevan.base.present.PowerChannelReportPresent;
import com.dradevan.base.present.PowerOneKeyLoginPresent;
import com.dradevan.base.socket.WebSocketHelper;
import com.dradevan.base.socket.WebSocketManager;
import com.dradevan.base.util.ContextUtil;
import com.dradevan.base.util.Kits;
import com.dradevan.base.util.LogTool;
import com.dradevan.base.util.MD5Util;
import com.dradevan.base.util.MMKVUtils;
import com.dradevan.base.util.MainLooper;
import com.dradevan.base.util.ProgressDialogUtil;
import com.dradevan.base.util.ResourceUtil;
import com.dradevan.base.util.ToastUtil;
import com.dradevan.base.util.fastjson.FastJsonUtils;
import com.dradevan.sdk.PowerCommonSave;
import com.dradevan.sdk.floatball.FloatBallHelper;
import com.dradevan.sdk.net.HttpClient;
import com.dradevan.sdk.net.SocketPresent;
import com.dradevan.sdk.ui.dialog.AccountDisableDialog;
import com.dradevan.sdk.ui.dialog.AccountFastLoginDialog;
import com.dradevan.sdk.ui.dialog.AccountLoginDialog;
import com.dradevan.sdk.ui.dialog.AlreadyLoginHintDialog;
import com.dradevan.sdk.ui.dialog.AuthNameDialog;
import com.dradevan.sdk.ui.dialog.BindPhoneDialog;
import com.dradevan.sdk.ui.dialog.DialogManage;
import com.dradevan.sdk.ui.dialog.IndulgeHintDialog;
import com.dradevan.sdk.ui.dialog.MainLoginDialog;
import com.dradevan.sdk.ui.dialog.RevokeCancellationDialog;
import com.dradevan.sdk.ui.dialog.VersionUpdateDialog;

import java.util.ArrayList;

public class LoginPresent {

    /**
     * Elapsed realtime of the last accepted startLogin call. It is updated only after the
     * readiness check passes, so rejected taps do not extend the 500 ms window.
     */
    private volatile static long sLastLoginClickTime = 0;

    //sdk是否准备完成
    public volatile static boolean SDK_IS_READY = false;
    //游戏是否已准备好执行登录流程
    public volatile static boolean GAME_IS_READY_LOGIN = false;
    //用户是否已登录
    public volatile static boolean isLogged = false;
    /**
     * When true and no stored token exists, checkToken logs in as a visitor instead of showing a
     * login dialog.
     */
    public volatile static boolean isFastLogin = false;

    //通知已登录延时
    public static final int DOWNTIME_ALREADY_LOGIN_HINT = 1500;

    /**
     * Runs on the main looper and picks the login path. A stored local token triggers token
     * auto-login with the saved account, which is an empty string when no user info is stored.
     * Otherwise isFastLogin decides between a visitor login and the login dialog.
     */
    private static void checkToken() {
        MainLooper.getInstance().post(() -> {
            String token = MMKVUtils.getLocalToken();
            String account = "";
            if (MMKVUtils.getUserInfo() != null) {
                account = MMKVUtils.getUserInfo().account;
            }
            //用户之前已登录过，走token自动登录
            if (!Kits.Empty.check(token)) {
                refreshToken(PowerBase.mActivity, token, account);
                return;
            }
            if (isFastLogin) {
                login("", "LOGIN_VISITOR", "");
            } else {
                showLoginDialog(PowerBase.mActivity);
            }
        });
    }

    /**
     * isAutoLogin is true for token logins from refreshToken. Only manual logins bind invite data,
     * reload the float ball web view, send registration and login reports and close the login
     * dialogs, while token logins just send a LOGIN_TOKEN report. Both paths show the
     * already-logged-in hint 100 ms later.
     */
    public static void handleSuccess(LoginResultBean.DataBean userInfoBean, boolean isAutoLogin) {
        // The socket address is chosen from the uid among Constants.sockets and assigned before
        // SocketPresent.init() runs.
        WebSocketManager.BASE_URL = Kits.getSocketAddress(userInfoBean.uid, Constants.sockets);
        SocketPresent.init();
        commonLoginHandle(userInfoBean);
        if (!isAutoLogin) {
            if (!Kits.Empty.check(Constants.INVITE_ID)) {
                HttpClient.bindInviteId(Constants.INVITE_ID, "");
            }
            if (!Kits.Empty.check(MMKVUtils.getOpenInstallBindData())) {
                HttpClient.bindInviteId("", MMKVUtils.getOpenInstallBindData());
            }
            FloatBallHelper.get().webViewReLoad();
            // isNewUser is false exactly when new_game_user is 1. For example, new_game_user 1
            // gives isNewUser false, so the delayed task sends registerChannelReport before
            // loginChannelReport; any other value sends only the login report.
            boolean isNewUser = userInfoBean.new_game_user == 1 ? false : true;
            // Reports are delayed 1000 ms and use the login_type from the server response.
            MainLooper.getInstance().postDelayed(() -> {
                if (!isNewUser) {
                    PowerChannelReportPresent.registerChannelReport(userInfoBean.login_type);
                }
                PowerChannelReportPresent.loginChannelReport(userInfoBean.login_type);
            }, 1000);
            DialogManage.closeLoginDialog();
            DialogManage.clearDialogStack();
            PowerOneKeyLoginPresent.dismissLoadingDialog();
        } else {
            PowerChannelReportPresent.loginChannelReport("LOGIN_TOKEN");
        }
        //已登录提示
        MainLooper.getInstance().postDelayed(() -> {
            new AlreadyLoginHintDialog().show(PowerBase.mActivity);
        }, 100);
    }

    //已登录执行的公共代码
    public static void commonLoginHandle(LoginResultBean.DataBean userInfoBean) {
        // Clears is_last_login on every stored account before flagging and saving this one, so the
        // current account is the one marked as last login. It then notifies the host with code 0
        // and reopens the float ball.
        Constants.REG_CHANNEL_ID = userInfoBean.reg_channel_id;
        if (!Kits.Empty.check(MMKVUtils.getUserInfoList())) {
            for (LoginResultBean.DataBean infoBean : MMKVUtils.getUserInfoList()) {
                infoBean.is_last_login = 0;
                MMKVUtils.saveUserInfo(infoBean);
            }
        }
        userInfoBean.is_last_login = 1;
        MMKVUtils.saveUserInfo(userInfoBean, 1);
        DradeVanNotifier.notifyUserInfo(userInfoBean, 0);
        isLogged = true;
        FloatBallHelper.isClose = false;

        FloatBallHelper.isGameClose = false;
    }

    /**
     * Re-fetches the current user with the stored token in mode 1, where refreshToken uses mode 0.
     * It saves the returned data flagged as last login, posts event 700 and then hands the
     * response to listener; failures go to handleFail and never reach listener.
     */
    public static void refreshUserInfo(BaseHttpListener<LoginResultBean> listener) {
        HttpClient.refreshToken(MMKVUtils.getToken(), 1, new BaseHttpListener<LoginResultBean>() {

            @Override
            public void onFail(NetError e) {
                handleFail(e, false);
            }

            @Override
            public void onNext(LoginResultBean loginResultBean) {
                super.onNext(loginResultBean);
                LoginResultBean.DataBean dataBean = loginResultBean.data;
                if (dataBean != null) {
                    dataBean.is_last_login = 1;
                    MMKVUtils.saveUserInfo(dataBean);
                }
                PowerBase.getPoweEventBus().post(700);
                listener.onNext(loginResultBean);
            }
        });
    }

    /**
     * Returns true, with a toast and a logout, when either the stored token is empty or isLogged
     * is false.
     */
    public static boolean isNoLogin() {
        if (Kits.Empty.check(MMKVUtils.getToken()) || !isLogged) {
            ToastUtil.toast(ResourceUtil.getString("dradevan_no_login"));
            LoginPresent.handleLogout();
            return true;
        }
        return false;
    }

    public static void handleLogout() {
        handleLogout(2);
    }

    /**
     * from is passed to DradeVanNotifier.notifyUserInfo as the reason code; handleLogout() uses 2
     * and startLogin uses 1. Nothing happens until SDK_IS_READY is set.
     */
    public static void handleLogout(int from) {
        if (!SDK_IS_READY) {
            return;
        }
        // Only code 5 also removes the current account's stored entry through
        // MMKVUtils.deleteUserInfo.
        if (from == 5) {
            LoginResultBean.DataBean userInfo = MMKVUtils.getUserInfo();
            if (userInfo != null) {
                String account = userInfo.account;
                if (account != null) {
                    MMKVUtils.deleteUserInfo(account);
                }
            }
        }
        WebSocketHelper.disconnect();
        VersionUpdateDialog.IS_EXE = false;
        AuthNameDialog.IS_WAIT_SHOW = false;
        IndulgeHintDialog.IS_WAIT_SHOW = false;
        FloatBallHelper.isLastLoadFloatUrl = false;
        // Clears the game context (report game, server, role, level) so the next account does not
        // inherit it.
        Constants.REPORT_GAME_ID = "";
        Constants.server_id = "";
        Constants.role_id = "";
        Constants.game_level = 0;
        isLogged = false;
        MMKVUtils.logOut();
        PowerCommonSave.setShowAuthNameToast(true);
        DradeVanNotifier.notifyUserInfo(null, from);
        ArrayList arrayList = new ArrayList();
        // Event 705 is posted with false and an empty list.
        PowerBase.getPoweEventBus().post(705, false, arrayList);

        PowerChannelReportPresent.channelResetUser();
        MMKVUtils.setCheckAgreeAgreement(false);
        // Dialog and float teardown run on the main looper, and the login dialog is reopened only
        // if the current activity is not destroyed.
        MainLooper.getInstance().post(() -> {
            DialogManage.dismissAllDialog();
            FloatBallHelper.get().closeAllFloat();
            Activity activity = PowerBase.mActivity;
            if (ContextUtil.isDestroy(activity)) {  //如果当前Activity已销毁
                return;
            }
            showLoginDialog(activity);
        });
    }

    /**
     * Token auto-login. Any failure type other than 401, 410 or 411 ends the session through
     * handleLogout; 410 (account banned) shows AccountDisableDialog.
     */
    public static void refreshToken(Activity activity, String token, String account) {
        // On success handleSuccess runs with isAutoLogin true, while an account pending deletion
        // stops at the revoke dialog instead.
        ProgressDialogUtil.getInstance().show(activity);
        HttpClient.refreshToken(token, 0, new BaseHttpListener<LoginResultBean>() {

            @Override
            public void onFail(NetError netError) {
                super.onFail(netError);
                // 401 and 411 trigger no logout here and show no dialog; for 410 the unban time
                // and account are read from the error's errData.
                if (netError.getType() == 401 || netError.getType() == 410 || netError.getType() == 411) {
                    if (netError.getType() == 410) {
                        AccountDisableDialog.show(netError.getMessage(), netError.getErrData().un_ban_time, netError.getErrData().account);
                    }
                } else {
                    LoginPresent.handleLogout();
                }
            }

            @Override
            public void onNext(final LoginResultBean loginResultBean) {
                super.onNext(loginResultBean);
                if (showDeleteTip(loginResultBean.data, true)) {  //如果是账号已申请注销
                    return;
                }
                handleSuccess(loginResultBean.data, true);
            }
        });
    }

    public static void register(String account, String pwd) {
        // The password is MD5-hashed before it is sent, and the request is posted to the main
        // looper after the progress dialog is shown.
        ProgressDialogUtil.getInstance().show(PowerBase.mActivity);
        MainLooper.getInstance().post(() -> {
            HttpClient.register(account, MD5Util.md5Encode(pwd));
        });
    }

    /**
     * Manual login, ignored while isLogged is true. On failure the progress dialog closes first.
     * Then 406 on a WeChat login asks to bind a phone, 410 with a parseable ban body shows the ban
     * dialog, and 416 removes the stored alias for account. Anything else falls through to the
     * default onFail.
     */
    public static void login(String account, String loginType, String captcha) {
        if (isLogged) {
            LogTool.e("user logged in, no need to login again");
            return;
        }
        ProgressDialogUtil.getInstance().show(PowerBase.mActivity);
        MainLooper.getInstance().post(new Runnable() {

            @Override
            public void run() {
                HttpClient.getLoginResult(account, loginType, captcha, new BaseHttpListener<LoginResultBean>() {

                    @Override
                    public void onFail(NetError e) {
                        ProgressDialogUtil.getInstance().close();
                        if (loginType.equals("LOGIN_ONEKEY")) {
                            PowerOneKeyLoginPresent.hideLoginLoading();
                        }
                        if (e.getType() == 406 && loginType.equals("LOGIN_WEIXIN")) {
                            new BindPhoneDialog().show();
                            return;
                        }
                        if (e.getType() == 410) {
                            // The 410 message body is parsed as a BanBean; if parsing yields null,
                            // handling falls through to the default failure path.
                            BanBean banBean = FastJsonUtils.toObj(e.getMessage(), BanBean.class);
                            if (banBean != null) {
                                AccountDisableDialog.show(banBean.reason, banBean.un_ban_time, banBean.account);
                                return;
                            }
                        }
                        if (e.getType() == 416) {
                            MMKVUtils.deleteUserInfoAlias(account);
                        }
                        super.onFail(e);
                    }

                    @Override
                    public void onNext(final LoginResultBean loginResultBean) {
                        super.onNext(loginResultBean);
                        // A null response shows a toast and stops before showDeleteTip, which
                        // reads loginResultBean.data.
                        if (loginResultBean == null) {
                            ToastUtil.toast(ResourceUtil.getString("dradevan_user_data_empty"));
                            return;
                        }
                        if (showDeleteTip(loginResultBean.data, false)) {  //如果是账号已申请注销
                            return;
                        }
                        if (loginType.equals("LOGIN_ONEKEY")) {
                            PowerOneKeyLoginPresent.dismissLoadingDialog();
                        }
                        handleSuccess(loginResultBean.data, false);
                    }
                });
            }
        });
    }

    /**
     * Same flow as the three-argument login, except failures not handled by a dialog are also
     * passed to listener.onError before the default onFail, and success does not dismiss the
     * one-key loading dialog.
     */
    public static void login(String account, String loginType, String captcha,
                             BaseHttpListener<LoginResultBean> listener) {
        if (isLogged) {
            LogTool.e("user logged in, no need to login again");
            return;
        }
        ProgressDialogUtil.getInstance().show(PowerBase.mActivity);
        MainLooper.getInstance().post(new Runnable() {

            @Override
            public void run() {
                HttpClient.getLoginResult(account, loginType, captcha, new BaseHttpListener<LoginResultBean>() {

                    @Override
                    public void onFail(NetError e) {
                        ProgressDialogUtil.getInstance().close();
                        if (loginType.equals("LOGIN_ONEKEY")) {
                            PowerOneKeyLoginPresent.hideLoginLoading();
                        }
                        if (e.getType() == 406 && loginType.equals("LOGIN_WEIXIN")) {
                            new BindPhoneDialog().show();
                            return;
                        }
                        if (e.getType() == 410) {
                            BanBean banBean = FastJsonUtils.toObj(e.getMessage(), BanBean.class);
                            if (banBean != null) {
                                AccountDisableDialog.show(banBean.reason, banBean.un_ban_time, banBean.account);
                                return;
                            }
                        }
                        if (e.getType() == 416) {
                            MMKVUtils.deleteUserInfoAlias(account);
                        }
                        listener.onError(e);
                        super.onFail(e);
                    }

                    @Override
                    public void onNext(final LoginResultBean loginResultBean) {
                        super.onNext(loginResultBean);
                        if (loginResultBean == null) {
                            ToastUtil.toast(ResourceUtil.getString("dradevan_user_data_empty"));
                            return;
                        }
                        if (showDeleteTip(loginResultBean.data, false)) {  //如果是账号已申请注销
                            return;
                        }
                        handleSuccess(loginResultBean.data, false);
                    }
                });
            }
        });
    }

    //如果是账号已申请注销，显示提示
    public static boolean showDeleteTip(LoginResultBean.DataBean bean, boolean autoLogin) {
        // Shows the revoke-cancellation dialog when is_apply_delete is 1 and returns that same
        // condition, so callers stop the login when it is true; bean must not be null.
        if (bean.is_apply_delete == 1) {
            RevokeCancellationDialog.show(bean, autoLogin);
        }
        return bean.is_apply_delete == 1;
    }

    /**
     * 检测登录防爆点击
     */
    public static void startLogin() {
        // Calls within 500 ms of the last accepted one are dropped. For example, a call at 1000 ms
        // is accepted, 1300 is ignored (300 < 500) and 1600 is accepted (600). If the SDK or game
        // is not ready nothing happens, and an existing session is logged out with code 1 before
        // checkToken chooses the path.
        long time = SystemClock.elapsedRealtime();
        if (time - sLastLoginClickTime < 500L) {
            LogTool.e("登录防爆点击");
            return;
        }
        if (!SDK_IS_READY || !GAME_IS_READY_LOGIN) {
            return;
        }
        sLastLoginClickTime = time;
        if (isLogged) {
            handleLogout(1);
        }
        checkToken();
    }

    /**
     * 展示登录弹窗
     */
    public static void showLoginDialog(Activity context) {
        // The progress dialog is closed even when the SDK is not ready and nothing else is shown.
        ProgressDialogUtil.getInstance().close();
        if (!SDK_IS_READY) {
            LogTool.e("SDK_IS_READY false!");
            return;
        }
        // The dialog choice is made on the main looper, so it reflects the stored accounts and
        // channel settings at that moment; one-key login gets a 5000 ms loading dialog.
        MainLooper.getInstance().post(() -> {
            //快速登录(有历史账号) > license渠道账号登录 > 一键登录配置 > 主登录弹窗
            if (!Kits.Empty.check(MMKVUtils.getUserInfoList())) {
                new AccountFastLoginDialog().show(context);
            } else if (Constants.CHANNEL_TYPE.equals("license")) {
                new AccountLoginDialog().show(context);
            } else if (!Kits.Empty.check(Constants.PHONE_ONE_KEY_SECRET)) {
                PowerOneKeyLoginPresent.showLoadingDialog(5000);
            } else {
                new MainLoginDialog().show(context);
            }
        });
    }
}
