/*
 * Bridge object whose @JavascriptInterface methods let page scripts in a WebView drive the SDK:
 * toasts, float ball visibility, sharing, recharge, account switching and deletion, pay-page
 * closing, permission checks, and reading pay and session data as JSON. Each bridge method logs
 * its call, then forwards to helpers, reading and writing the stored user and pay result through
 * MMKVUtils and global state in Constants. Logout, account dialogs, app and browser launches, the
 * permission dialog and delayed pay-dialog closing are posted to MainLooper, so they run on the
 * main thread rather than the bridge thread. The activity given at construction is the one used
 * for sharing and launching apps.
 */
package com.dradevan.sdk.ui.present;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.support.v4.content.ContextCompat;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.dradevan.base.Constants;
import com.dradevan.base.PowerBase;
import com.dradevan.base.bean.LoginResultBean;
import com.dradevan.base.bean.PayData;
import com.dradevan.base.bean.PayResultBean;
import com.dradevan.base.bean.ShareInfoBean;
import com.dradevan.base.util.DeviceUtil;
import com.dradevan.base.util.Kits;
import com.dradevan.base.util.LogTool;
import com.dradevan.base.util.MMKVUtils;
import com.dradevan.base.util.MainLooper;
import com.dradevan.base.util.ResourceUtil;
import com.dradevan.base.util.ToastUtil;
import com.dradevan.base.util.fastjson.FastJsonUtils;
import com.dradevan.sdk.bean.BasicInfoBean;
import com.dradevan.sdk.floatball.FloatBallHelper;
import com.dradevan.sdk.net.HttpClient;
import com.dradevan.sdk.ui.dialog.DeleteAccountTipDialog;
import com.dradevan.sdk.ui.dialog.DialogManage;
import com.dradevan.sdk.ui.dialog.PayProgressDialogUtil;
import com.dradevan.sdk.ui.dialog.PhotoPermissionTipDialog;
import com.dradevan.sdk.ui.dialog.SwitchAccountDialog;
import com.snail.antifake.jni.EmulatorDetectUtil;

public class H5JsPresent {

    private Activity activity;
    private WebView webView;

    public H5JsPresent(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    public H5JsPresent(Activity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void toast(String msgContent) {
        LogTool.w("aw_h5js", msgContent);
        ToastUtil.toast(msgContent);
    }

    @JavascriptInterface
    public void closeWebView() {

        LogTool.w("aw_h5js");
        FloatBallHelper.get().closeDialog();
    }


    @JavascriptInterface
    public void loginFailure() {
        LogTool.w("aw_h5js");
        // Posted so the toast and the logout run together on the main thread.
        MainLooper.getInstance().post(() -> {
            ToastUtil.toast(ResourceUtil.getString("dradevan_login_lose"));
            LoginPresent.handleLogout();
        });
    }


    @JavascriptInterface
    public void syncPassWord(String passWord) {
        LogTool.w("aw_h5js");
        // Only an existing stored user is updated; with none stored, the value is dropped.
        LoginResultBean.DataBean userInfo = MMKVUtils.getUserInfo();
        if (userInfo != null) {
            userInfo.password = passWord;
            MMKVUtils.saveUserInfo(userInfo);
        }
    }

    @JavascriptInterface
    public void syncBindPhone(String phone) {
        LogTool.w("aw_h5js");
        LoginResultBean.DataBean userInfo = MMKVUtils.getUserInfo();
        if (userInfo != null) {
            // Masks the middle four digits of an 11-digit run, so "13812345678" becomes
            // "138****5678"; a string without such a run is stored unchanged.
            userInfo.mobile = phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
            MMKVUtils.saveUserInfo(userInfo);
        }
    }

    @JavascriptInterface
    public void share(int type) {
        LogTool.w("aw_h5js", String.valueOf(type));
        ShareInfoBean info = new ShareInfoBean();
        info.type = type;
        // Text sharing always uses scope 0, while the URL and picture variants take the scope from
        // the page.
        info.share_scope = 0;
        SharePresent.shareText(activity, info);
    }

    @JavascriptInterface
    public void weChatShareUrl(String url, String title, String text, int share_scope) {
        LogTool.w("aw_h5js", url);
        ShareInfoBean info = new ShareInfoBean();
        info.url = url;
        info.title = title;
        info.msg = text;
        info.type = 1;
        info.share_scope = share_scope;
        SharePresent.shareUrl(activity, info);
    }

    @JavascriptInterface
    public void weChatShareUrlWithPic(String url, String title, String text, int share_scope, Bitmap bm, int type) {
        LogTool.w("aw_h5js", url);
        ShareInfoBean info = new ShareInfoBean();
        info.url = url;
        info.title = title;
        info.msg = text;
        info.type = type;
        info.share_scope = share_scope;
        info.thum = bm;
        SharePresent.shareUrl(activity, info);
    }


    @JavascriptInterface
    public void weChatSharePicture(String base64str, int share_scope) {
        LogTool.w("aw_h5js", base64str);
        ShareInfoBean info = new ShareInfoBean();
        // The base64 image data is carried to sharePicture in the url field.
        info.url = base64str;
        info.type = 1;
        info.share_scope = share_scope;
        SharePresent.sharePicture(activity, info);
    }

    @JavascriptInterface
    public void showFloatBall() {
        LogTool.w("aw_h5js");
        // The static isClose flag is cleared before showing; closeFloatBall sets it to true before
        // hiding.
        FloatBallHelper.isClose = false;
        FloatBallHelper.get().showFloatBall();
    }

    @JavascriptInterface
    public void closeFloatBall() {
        LogTool.w("aw_h5js");
        FloatBallHelper.isClose = true;
        FloatBallHelper.get().hideFloatBall();
    }


    @JavascriptInterface
    public void awCoinRecharge(String rechargeJson) {
        LogTool.w("aw_h5js", rechargeJson);
        LoginResultBean.DataBean userInfo = MMKVUtils.getUserInfo();
        // Recharge is ignored when no user is stored; a JSON parse failure is logged and also ends
        // the call.
        if (userInfo != null) {
            PayData payData = null;
            try {
                payData = FastJsonUtils.toObj(rechargeJson, PayData.class);
            } catch (Exception e) {
                LogTool.e(e);
            }
            if (payData == null) {
                LogTool.e("payData is null!");
                return;
            }
            // Currency and the H5 flag are set here whatever the page sent, before the pay config
            // request.
            payData.amount_unit = "CNY";
            payData.setH5(true);
            HttpClient.getPayConfig(payData, null);
        }


    }

    @JavascriptInterface
    public void changeLogin() {
        LogTool.w("aw_h5js");
        MainLooper.getInstance().post(() -> {
            // The login check runs inside the posted task, at the moment the task executes.
            if (LoginPresent.isNoLogin()) {
                return;
            }
            SwitchAccountDialog.show();
        });
    }


    @JavascriptInterface
    public void accountDelete() {
        LogTool.w("aw_h5js");
        // Unlike changeLogin, the login check here runs on the calling thread before posting.
        if (LoginPresent.isNoLogin()) {
            return;
        }
        MainLooper.getInstance().post(() -> new DeleteAccountTipDialog().show());
    }

    @JavascriptInterface
    public void isCertification() {
        LogTool.w("aw_h5js");

    }

    @JavascriptInterface
    public void callBackFloatUrl(String url) {
        LogTool.w("aw_h5js", url);
    }


    @JavascriptInterface
    public void startApplication(String packageName, String activityName) {
        LogTool.w("aw_h5js", activityName);
        MainLooper.getInstance().post(() -> Kits.App.startApplication(activity, packageName, activityName));
    }


    @JavascriptInterface
    public void openBrowser(String url) {
        LogTool.w("aw_h5js", url);
        MainLooper.getInstance().post(() -> Kits.App.openBrowser(activity, url));
    }


    private H5JsPresent() {
    }


    @JavascriptInterface
    public void payActivityClose(boolean is) {
        LogTool.w("aw_h5js");
        Constants.isStartPay = true;
        PayResultBean h5PayResult = MMKVUtils.getH5PayResult();
        // IS_COIN is read now, before the delayed task clears the stored result, and it picks
        // which dialog to close: coin purchases close the H5 pay dialog, and others close the pay
        // dialog.
        boolean isCoin = h5PayResult != null ? h5PayResult.data.IS_COIN : false;
        PayProgressDialogUtil.getInstance().close(true, Constants.LAST_ORDER_NUM);
        // After 1000 ms the dialog closes and the stored H5 pay result is reset to null, so later
        // getPayData calls return an empty string.
        MainLooper.getInstance().postDelayed(() -> {
            if (isCoin) {
                DialogManage.closeH5PayDialog();
            } else {
                DialogManage.closePayDialog(false);
            }
            MMKVUtils.saveH5PayResult(null);
        }, 1000);
    }

    @JavascriptInterface
    public void payActivityGoBack() {
        LogTool.w("aw_h5js");

    }


    @JavascriptInterface
    public void reportEvent(String type) {
        LogTool.w("aw_h5js", type);
    }

    @JavascriptInterface
    public boolean getPermissionResult() {
        LogTool.w("aw_h5js");
        // Only READ_EXTERNAL_STORAGE is checked, and the loop stops at the first permission not
        // granted; the check uses PowerBase.mActivity, not the activity field.
        String[] PERMISSION_REQUIRE = new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
        };
        boolean isAllGranted = true;
        for (String perm : PERMISSION_REQUIRE) {
            if (ContextCompat.checkSelfPermission(PowerBase.mActivity, perm) != PackageManager.PERMISSION_GRANTED) {
                isAllGranted = false;
                break;
            }
        }
        LogTool.e("是否有权限:" + isAllGranted);
        return isAllGranted;
    }


    @JavascriptInterface
    public void showStoragePermissionDialog() {
        LogTool.w("aw_h5js");
        MainLooper.getInstance().post(PhotoPermissionTipDialog::show);
    }

    @JavascriptInterface
    public static String getPayData() {
        LogTool.w("aw_h5js");
        // Returns the stored pay result as JSON, or an empty string when none is stored.
        PayResultBean h5PayResult = MMKVUtils.getH5PayResult();
        if (h5PayResult != null) {
            return FastJsonUtils.toJson(h5PayResult);
        } else {
            LogTool.d("paydata is empty");
        }
        return "";
    }

    @JavascriptInterface
    public static String getBasicInfo() {
        LogTool.w("aw_h5js");
        BasicInfoBean basicInfoBean = new BasicInfoBean();

        LoginResultBean.DataBean userInfo = MMKVUtils.getUserInfo();
        // Without a stored user, account and token keep their BasicInfoBean defaults.
        if (userInfo != null) {
            basicInfoBean.account = userInfo.account;
            basicInfoBean.token = userInfo.token;
        }
        basicInfoBean.role_id = Constants.role_id;
        basicInfoBean.server_id = Constants.server_id;
        // OLD_DEVICE is preferred; CUSTOM_ID is used only when OLD_DEVICE is empty.
        basicInfoBean.uuid = Kits.Empty.check(Constants.OLD_DEVICE) ? Constants.CUSTOM_ID : Constants.OLD_DEVICE;
        basicInfoBean.channelId = Constants.CHANNEL_ID;
        basicInfoBean.oaid = Constants.OAID;
        // Joins version name, version code and a fixed suffix with '&'; for example, name 2.0 and
        // code 20 give "2.0&20&1.1.7".
        basicInfoBean.versionName = Kits.Package.getVersionName() + "&" + Kits.Package.getVersionCode() + "&1.1.7";
        basicInfoBean.packageName = DeviceUtil.getPackageName();
        basicInfoBean.appId = Constants.APP_ID;
        // Both app ID fields carry Constants.APP_ID.
        basicInfoBean.channelAppId = Constants.APP_ID;
        basicInfoBean.channelType = Constants.CHANNEL_TYPE;
        // Emulator detection runs against PowerBase.mActivity on every call.
        basicInfoBean.isEmulator = EmulatorDetectUtil.isEmulator(PowerBase.mActivity);
        return FastJsonUtils.toJson(basicInfoBean);
    }
}
