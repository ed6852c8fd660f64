/*
 * Wraps the SDK's server calls as static methods. Most of them start from HttpUtil's base
 * parameters, add their own fields, and sign the map with an MD5 over the key-sorted parameters
 * followed by Constants.APP_KEY. They send it through CommonApi.getDradeVanService() and pass the
 * reply either to the caller's BaseHttpListener or to an inline listener that updates Constants,
 * MMKV storage, dialogs and DradeVanNotifier. initHttp installs one error listener that turns
 * certain codes into hint dialogs or a logout. Payment runs getPayConfig, then getPayResult, then
 * savePayIndent, sharing state through Constants.PAY_TYPE_LIST, H5_PAY_URL and IS_PAYING.
 * getFloatMenu chains into getMsgUnread, which marks red dots on the saved float menu.
 */
package com.dradevan.sdk.net;

import android.app.Activity;
import android.graphics.Bitmap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import com.dradevan.base.Constants;
import com.dradevan.base.PowerBase;
import com.dradevan.base.DradeVanNotifier;
import com.dradevan.base.bean.LoginResultBean;
import com.dradevan.base.bean.PayData;
import com.dradevan.base.bean.PayResultBean;
import com.dradevan.base.bean.SdkConfigBean;
import com.dradevan.base.bean.ShareInfoBean;
import com.dradevan.base.bean.SocketToHttpBackBean;
import com.dradevan.base.net.BaseHttpListener;
import com.dradevan.base.net.BaseHttpResult;
import com.dradevan.base.net.frame.NetError;
import com.dradevan.base.net.frame.XApi;
import com.dradevan.base.present.PowerOpenInstallPresent;
import com.dradevan.base.present.PowerReportPresent;
import com.dradevan.base.present.PowerWaPresent;
import com.dradevan.base.util.AppExecutors;
import com.dradevan.base.util.DeviceUtil;
import com.dradevan.base.util.HttpUtil;
import com.dradevan.base.util.Kits;
import com.dradevan.base.util.LogTool;
import com.dradevan.base.util.MD5Util;
import com.dradevan.base.util.MMKVUtils;
import com.dradevan.base.util.ProgressDialogUtil;
import com.dradevan.base.util.ResourceUtil;
import com.dradevan.base.util.ToastUtil;
import com.dradevan.base.util.fastjson.FastJsonUtils;
import com.dradevan.sdk.PowerCommonSave;
import com.dradevan.sdk.PowerPermissions;
import com.dradevan.sdk.bean.BindInfoBean;
import com.dradevan.sdk.bean.BindWXBean;
import com.dradevan.sdk.bean.CheckVersionBean;
import com.dradevan.sdk.bean.CoinDetailBean;
import com.dradevan.sdk.bean.ExeCmdBodyBean;
import com.dradevan.sdk.bean.FaqBean;
import com.dradevan.sdk.bean.FindAccountWithDeviceBean;
import com.dradevan.sdk.bean.FloatMenuBean;
import com.dradevan.sdk.bean.GameDataBean;
import com.dradevan.sdk.bean.IndentStatusBean;
import com.dradevan.sdk.bean.MsgUnreadBean;
import com.dradevan.sdk.bean.OaidCertBean;
import com.dradevan.sdk.bean.PayConfigBean;
import com.dradevan.sdk.bean.PayHandData;
import com.dradevan.sdk.bean.RedPacketExchangeBean;
import com.dradevan.sdk.bean.RedPacketGetBean;
import com.dradevan.sdk.bean.RedPacketInfoBean;
import com.dradevan.sdk.bean.RedPacketListBean;
import com.dradevan.sdk.bean.RedPacketWithdrawResultBean;
import com.dradevan.sdk.bean.SaveDataBodyBean;
import com.dradevan.sdk.bean.ShareResultBean;
import com.dradevan.sdk.bean.WalletListBean;
import com.dradevan.sdk.floatball.FloatBallHelper;
import com.dradevan.sdk.ui.dialog.AccountDisableDialog;
import com.dradevan.sdk.ui.dialog.AuthNameDialog;
import com.dradevan.sdk.ui.dialog.CoinRechargeDialog;
import com.dradevan.sdk.ui.dialog.DialogManage;
import com.dradevan.sdk.ui.dialog.H5PayDialog;
import com.dradevan.sdk.ui.dialog.IndulgeHintDialog;
import com.dradevan.sdk.ui.dialog.PayDialog;
import com.dradevan.sdk.ui.dialog.PayProgressDialogUtil;
import com.dradevan.sdk.ui.dialog.PaySuccessDialog;
import com.dradevan.sdk.ui.dialog.QRDialog;
import com.dradevan.sdk.ui.dialog.RedPacketDialog;
import com.dradevan.sdk.ui.dialog.RedPacketWithdrawDialog;
import com.dradevan.sdk.ui.dialog.RegainPayConfigDialog;
import com.dradevan.sdk.ui.dialog.SupportCenterDialog;
import com.dradevan.sdk.ui.dialog.VersionUpdateDialog;
import com.dradevan.sdk.ui.dialog.WalletDialog;
import com.dradevan.sdk.ui.present.LoginPresent;
import com.dradevan.sdk.ui.present.SharePresent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

/**
 * Holds no instance state: every member is static, and the only field is the float-menu retry
 * counter, so callers use the methods directly without creating an object.
 */
public class HttpClient {

    /**
     * Counts consecutive getFloatMenu failures. onFail retries while it is below 3, so a run of
     * failures makes up to four requests before the local fallback menu is used. Both the fallback
     * and any success reset it to 0. It is public and static, so overlapping getFloatMenu runs
     * share one count.
     */
    public static int getFloatMenuRetry = 0;

    /**
     * 初始化http请求，提供http层的异常处理,提醒用户的封号或者踢下线
     */
    public static void initHttp() {
        // The lambda receives the code and message of errors reported by the base layer. Codes
        // 353, 354 and 411 each open an IndulgeHintDialog variant. Any other code logs the user
        // out, unless exeCmd's onFail has just raised Constants.IS_EXE_CMD.
        PowerBase.setHttpErrorListener((code, message) -> {
            // 353 shows the dialog under the IndulgeHintDialog.CHLID_DISABLE_LOGIN tag with the
            // last flag true. 354 uses its own code, as the string "354", for the tag and passes
            // false.
            if (code == 353) {
                IndulgeHintDialog.show(IndulgeHintDialog.CHLID_DISABLE_LOGIN,message,true);
            } else if (code == 354) {
                IndulgeHintDialog.show(String.valueOf(354),message,false);
            } else if (code == 411) {
                // 411 uses the one-argument show, so only the server message reaches the dialog.
                IndulgeHintDialog.show(message);
            } else {
                // IS_EXE_CMD acts as a one-shot flag. The next unlisted error clears it instead of
                // calling handleLogout, so only that single error is skipped and any error after
                // it logs out again.
                if (Constants.IS_EXE_CMD) {
                    Constants.IS_EXE_CMD = false;
                } else {
                    LoginPresent.handleLogout();
                }
            }
        });
    }

    /**
     * 检查版本更新
     */
    public static void checkVersion() {
        // Signing pattern used throughout the class: sort the parameters by key, build the
        // parameter string, MD5 it with APP_KEY appended, then add "sign". The digest is taken
        // before "sign" is put, so the sign never covers itself. A field put into the map after
        // this step would travel unsigned.
        Map<String, String> map = HttpUtil.getBaseParamsMap();
        TreeMap<String, String> treeMap = Kits.sortMapByKey(map);
        String paramStr = HttpUtil.getParamStr(treeMap);
        String strMd5 = MD5Util.md5Encode(paramStr + Constants.APP_KEY);
        map.put("sign", strMd5);
        // The reply passes through XApi's API transformer and then its scheduler before the
        // listener sees it. Every request in this class composes the same two steps in this order.
        CommonApi.getDradeVanService()
                .checkVersion(map)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new BaseHttpListener<CheckVersionBean>() {
                    @Override
                    public void onFail(NetError error) {
                        // sdkReady is called on the failure path too, so a failed version check
                        // does not hold back the ready signal.
                        PowerPermissions.sdkReady();
                        handleFail(error, false);
                    }

                    @Override
                    public void onNext(CheckVersionBean checkVersionBean) {
                        super.onNext(checkVersionBean);
                        if (checkVersionBean != null && checkVersionBean.data != null) {
                            CheckVersionBean.DataBean data = checkVersionBean.data;
                            // The game receives the whole data block as JSON, whatever the update
                            // flags say, before any dialog decision is made.
                            DradeVanNotifier.notifyVersionUpdate(FastJsonUtils.toJson(data));
                            // The update dialog appears only when down_link is non-empty, is_upd
                            // is 1 and is_alert is 1. That path returns before sdkReady. Any other
                            // combination, or a null body, falls through to sdkReady. Example:
                            // is_upd 1 with is_alert 0 shows no dialog and sdkReady runs.
                            if (!Kits.Empty.check(data.down_link)) {
                                if(data.is_upd == 1) {
                                    if (data.is_alert == 1) {
                                        // 判断是否跳转浏览器
                                        VersionUpdateDialog.IS_JUMP_BROWSER = data.jump_type == 1;
                                        // The static jump flag is set before show, so the dialog
                                        // reads the value from this response. jump_type 1 gives
                                        // true and any other value gives false.
                                        VersionUpdateDialog.show(data);
                                        // Returning here skips the sdkReady call below for this
                                        // path only.
                                        return;
                                    }
                                }
                            }
                        }
                        PowerPermissions.sdkReady();
                    }
                });
    }

    /**
     * 登陆接口
     * @param sessionId 登录认证ID
     * @param loginType 登录类型
     * @param captcha 验证短信验证码
     */
    public static void getLoginResult(String sessionId,String loginType,String captcha,BaseHttpListener<LoginResultBean> listener){
        //创建一个临时的map用来创建body
        Map<String,String> tempMap = HttpUtil.getBaseParamsMap();
        // session_id, login_type and captcha are put before sorting, so all three take part in the
        // sign. They are put as given, even when empty.
        tempMap.put("session_id", sessionId);
        tempMap.put("login_type", loginType);
        tempMap.put("captcha", captcha);
        TreeMap<String,String> paramsMap = Kits.sortMapByKey(tempMap);
        String paramStr = HttpUtil.getParamStr(paramsMap);
        String md5Str = MD5Util.md5Encode(paramStr+Constants.APP_KEY);
        tempMap.put("sign",md5Str);
        // The reply goes straight to the caller's listener. This method adds no handling of its
        // own, so success and failure are entirely the caller's concern.
        CommonApi.getDradeVanService()
                .getLoginResult(tempMap)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(listener);
    }

    /**
     * 刷新token，获取用户信息
     * @param token 登录token
     * @param type 0 token自动登录，1 刷新用户信息
     */
    public static void refreshToken(String token, int type, BaseHttpListener<LoginResultBean> listener) {
        Map<String,String> tempMap = HttpUtil.getBaseParamsMap();
        tempMap.put("token", token);
        // type is sent as its decimal string, so 1 becomes "1" both in the request and in the
        // signed parameter string.
        tempMap.put("type", String.valueOf(type));
        TreeMap<String,String> paramsMap = Kits.sortMapByKey(tempMap);
        String paramStr = HttpUtil.getParamStr(paramsMap);
        String md5Str = MD5Util.md5Encode(paramStr+Constants.APP_KEY);
        tempMap.put("sign",md5Str);
        CommonApi.getDradeVanService()
                .refreshToken(tempMap)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(listener);
    }

    /**
     * 绑定手机号
     *
     * @param mobile  手机号
     * @param captcha 验证码
     * @param token   token
     */
    public static void bindPhone(Activity activity, String mobile, String captcha, String token, BaseHttpListener<BaseHttpResult> listener) {
        //创建一个临时的map用来创建body
        Map<String, String> tempMap = HttpUtil.getBaseParamsMap();
        tempMap.put("mobile", mobile);
        tempMap.put("captcha", captcha);
        tempMap.put("token", token);
        TreeMap<String, String> paramsMap = Kits.sortMapByKey(tempMap);
        String paramStr = HttpUtil.getParamStr(paramsMap);
        String md5Str = MD5Util.md5Encode(paramStr + Constants.APP_KEY);
        tempMap.put("sign", md5Str);
        // The progress dialog opens before the request, and nothing in this method dismisses it,
        // so closing it is left to the listener chain.
        ProgressDialogUtil.getInstance().show(activity);
        CommonApi.getDradeVanService()
                .bindPhone(tempMap)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(listener);
    }

    /**
     * 验证绑定邀请码
     * @param invite_id 推广码
     * @param content 分享内容
     */
    public static void bindInviteId(final String invite_id, final String content){
        //创建Map
        Map<String,String> tempMap = HttpUtil.getBaseParamsMap();
        // The token comes from MMKV storage, not from the caller. The invite bind therefore uses
        // whatever session is stored at call time.
        tempMap.put("token", MMKVUtils.getToken());
        // content and invite_id are sent only when non-empty. An empty one drops out of both the
        // request and the signed string.
        if(!Kits.Empty.check(content)){
            tempMap.put("content", content);
        }
        if(!Kits.Empty.check(invite_id)){
            tempMap.put("invite_id", invite_id);
        }
        TreeMap<String,String> paramsMap = Kits.sortMapByKey(tempMap);
        String paramStr = HttpUtil.getParamStr(paramsMap);
        String md5Str = MD5Util.md5Encode(paramStr+Constants.APP_KEY);
        tempMap.put("sign",md5Str);

        CommonApi.getDradeVanService()
                .inviteBind(tempMap)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new BaseHttpListener<BindInfoBean>() {
                    @Override
                    public void onNext(BindInfoBean bindInfoBean) {
                        super.onNext(bindInfoBean);
                        // extra_info is forwarded to the game whenever it is present, whether or
                        // not the bind itself succeeded.
                        if (bindInfoBean.data != null) {
                            if (!Kits.Empty.check(bindInfoBean.data.extra_info)) {
                                DradeVanNotifier.notifyShareExtra(bindInfoBean.data.extra_info);
                            }
                            // bind_result is compared as the string "1". Only then is the bind
                            // reported, with the original invite_id and content passed on to
                            // reportShareBind.
                            if (bindInfoBean.data.bind_result != null && bindInfoBean.data.bind_result.equals("1")) {
                                LogTool.d("邀请码绑定成功");
                                reportShareBind(invite_id,content);
                            }
                        }
                    }
                });

    }

    /**
     * 推广分享
     * @param shareInfoBean 业务层扩展信息
     */
    public static void inviteShare(ShareInfoBean shareInfoBean) {
        //创建Map
        Map<String,String> tempMap = HttpUtil.getBaseParamsMap();
        // Same signed map as the other token calls, plus extra_info only when it is non-empty.
        tempMap.put("token", MMKVUtils.getToken());
        if(!Kits.Empty.check(shareInfoBean.extra_info)){
            tempMap.put("extra_info", shareInfoBean.extra_info);
        }
        TreeMap<String,String> paramsMap = Kits.sortMapByKey(tempMap);
        String paramStr = HttpUtil.getParamStr(paramsMap);
        String md5Str = MD5Util.md5Encode(paramStr+Constants.APP_KEY);
        tempMap.put("sign",md5Str);

        CommonApi.getDradeVanService()
                .inviteShare(tempMap)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new BaseHttpListener<ShareResultBean>() {
                    @Override
                    public void onNext(ShareResultBean shareResultBean) {
                        super.onNext(shareResultBean);

                        // shareInfoBean.type 0 stops after the request. Nothing is copied and
                        // SharePresent.share is not called, though the server has still recorded
                        // the share.
                        if (shareInfoBean.type == 0) {
                            return;
                        }

                        // A caller-supplied msg takes priority over the server's content. The
                        // server content is copied only when msg is empty and both data and
                        // data.content are non-empty.
                        if (!Kits.Empty.check(shareInfoBean.msg)) {
                            Kits.App.copyClipboard(PowerBase.mActivity, shareInfoBean.msg);
                        } else {
                            if (!Kits.Empty.check(shareResultBean.data) && !Kits.Empty.check(shareResultBean.data.content)) {
                                Kits.App.copyClipboard(PowerBase.mActivity, shareResultBean.data.content);
                            }
                        }
                        // share runs for any non-zero type, even when nothing was copied, with the
                        // fixed "share_text" kind and the caller's bean.
                        SharePresent.share(PowerBase.mActivity, "share_text", shareInfoBean);
                    }
                });
    }

    /**
     * 获取分享数据，不自动处理吐司和复制操作
     * @param shareInfoBean 分享信息
     * @param callback 回调接口
     */
    public static void inviteShareWithCallback(ShareInfoBean shareInfoBean, ShareDataCallback callback) {
        // Sends the same request as inviteShare but gives the result to a ShareDataCallback. It
        // performs no clipboard copy and no share step.
        Map<String,String> tempMap = HttpUtil.getBaseParamsMap();
        tempMap.put("token", MMKVUtils.getToken());
        if(!Kits.Empty.check(shareInfoBean.extra_info)){
            tempMap.put("extra_info", shareInfoBean.extra_info);
        }
        TreeMap<String,String> paramsMap = Kits.sortMapByKey(tempMap);
        String paramStr = HttpUtil.getParamStr(paramsMap);
        String md5Str = MD5Util.md5Encode(paramStr+Constants.APP_KEY);
        tempMap.put("sign",md5Str);

        CommonApi.getDradeVanService()
                .inviteShare(tempMap)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new BaseHttpListener<ShareResultBean>() {
                    @Override
                    public void onFail(NetError error) {
                        // super.onFail runs first, so the base listener's own error handling
                        // happens before the callback hears of the failure.
                        super.onFail(error);
                        if (callback != null) {
                            callback.onShareDataFailed(error);
                        }
                    }

                    @Override
                    public void onNext(ShareResultBean shareResultBean) {
                        super.onNext(shareResultBean);
                        // A null body or null data gives the callback neither onShareDataReceived
                        // nor onShareDataFailed. The caller then hears nothing for that request.
                        if (callback != null && shareResultBean != null && shareResultBean.data != null) {
                            callback.onShareDataReceived(shareResultBean.data);
                        }
                    }
                });
    }

    /**
     * Receives either the data block of a successful inviteShareWithCallback or the NetError of a
     * failed one. A null callback is allowed and simply skipped.
     */
    public interface ShareDataCallback {
        void onShareDataReceived(ShareResultBean.DataBean data);
        void onShareDataFailed(NetError error);
    }

    /**
     * 修改密码
     */
    public static void editPassWord(Activity activity, String token, String newPassword, String oldPassword, BaseHttpListener<BaseHttpResult> listener) {
        //创建Map
        Map<String,String> tempMap = HttpUtil.getBaseParamsMap();
        // Both passwords go as ordinary parameters and are included in the signed string. The
        // activity is used only to anchor the progress dialog.
        tempMap.put("token", token);
        tempMap.put("new_password", newPassword);
        tempMap.put("old_password", oldPassword);
        TreeMap<String,String> paramsMap = Kits.sortMapByKey(tempMap);
        String paramStr = HttpUtil.getParamStr(paramsMap);
        String md5Str = MD5Util.md5Encode(paramStr+Constants.APP_KEY);
        tempMap.put("sign",md5Str);
        ProgressDialogUtil.getInstance().show(activity);
        CommonApi.getDradeVanService()
                .editPassword(tempMap)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(listener);
    }

    /**
     * 设置昵称
     */
    public static void setAlias(Activity activity, String alias,BaseHttpListener<BaseHttpResult> listener) {
        //创建Map
        Map<String,String> tempMap = HttpUtil.getBaseParamsMap();
        tempMap.put("alias",alias);
        // The alias is set for the stored token's account, since the token comes from MMKV rather
        // than from a parameter.
        tempMap.put("token", MMKVUtils.getToken());
        TreeMap<String,String> paramsMap = Kits.sortMapByKey(tempMap);
        String paramStr = HttpUtil.getParamStr(paramsMap);
        String md5Str = MD5Util.md5Encode(paramStr+Constants.APP_KEY);
        tempMap.put("sign",md5Str);
        ProgressDialogUtil.getInstance().show(activity);
        CommonApi.getDradeVanService()
                .setAlias(tempMap)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(listener);
    }

    /**
     * 设置密码
     */
    public static void setPassWord(Activity activity, String token, String password, BaseHttpListener<BaseHttpResult> listener) {
        //创建Map
        Map<String,String> tempMap = HttpUtil.getBaseParamsMap();
        // The caller supplies the token here, unlike setAlias, so this can target a session other
        // than the one stored in MMKV.
        tempMap.put("token", token);
        tempMap.put("password", password);
        TreeMap<String,String> paramsMap = Kits.sortMapByKey(tempMap);
        String paramStr = HttpUtil.getParamStr(paramsMap);
        String md5Str = MD5Util.md5Encode(paramStr+Constants.APP_KEY);
        tempMap.put("sign",md5Str);
        ProgressDialogUtil.getInstance().show(activity);
        CommonApi.getDradeVanService()
                .setUserPassword(tempMap)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(listener);
    }


    /**
     *注销账号
     * @param real_name 真实姓名
     * @param card_id 身份证号
     */
    public static void accountDelete(String real_name, String card_id) {
        // Account deletion is keyed by the stored token plus real_name and card_id. The progress
        // dialog is anchored to PowerBase.mActivity, because no activity is passed in.
        Map<String,String> tempMap = HttpUtil.getBaseParamsMap();
        tempMap.put("token", MMKVUtils.getToken());
        tempMap.put("real_name", real_name);
        tempMap.put("card_id", card_id);
        TreeMap<String,String> paramsMap = Kits.sortMapByKey(tempMap);
        String paramStr = HttpUtil.getParamStr(paramsMap);
        String md5Str = MD5Util.md5Encode(paramStr+Constants.APP_KEY);
        tempMap.put("sign",md5Str);
        ProgressDialogUtil.getInstance().show(PowerBase.mActivity);
        CommonApi.getDradeVanService()
                .accountLogOff(tempMap)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new BaseHttpListener<BaseHttpResult>() {
                    @Override
                    public void onFail(NetError error) {
                        handleFail(error,true);
                    }

                    @Override
                    public void onNext(BaseHttpResult baseHttpResult) {
                        super.onNext(baseHttpResult);
                        // Success ends the process with System.exit(0). Nothing after it runs,
                        // including the rest of the caller's flow.
                        System.exit(0);
                    }
                });
    }


    /**
     * 账号注销-去认证信息查询
     * @param name 真实姓名
     * @param cardId 身份证号
     */
    public static void accountDeleteQuery(String name, String cardId,BaseHttpListener<BaseHttpResult> listener) {
        // Sends the same real_name and card_id fields as accountDelete, but to a query endpoint,
        // and gives the reply to the caller's listener without exiting.
        Map<String, String> tempMap = HttpUtil.getBaseParamsMap();
        tempMap.put("token", MMKVUtils.getToken());
        tempMap.put("real_name", name);
        tempMap.put("card_id", cardId);
        TreeMap<String, String> paramsMap = Kits.sortMapByKey(tempMap);
        String paramStr = HttpUtil.getParamStr(paramsMap);
        String md5Str = MD5Util.md5Encode(paramStr + Constants.APP_KEY);
        tempMap.put("sign", md5Str);
        ProgressDialogUtil.getInstance().show(PowerBase.mActivity);
        CommonApi.getDradeVanService()
                .deleteAccountQuery(tempMap)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(listener);
    }

    /**
     * 实名认证
     * @param name 真实姓名
     * @param idCard 身份证号
     */
    public static void certification(Activity activity, String name, String idCard, BaseHttpListener<BaseHttpResult> listener) {
        // Identity verification for the stored token's account. The activity only anchors the
        // progress dialog, and the result is left entirely to the listener.
        Map<String, String> tempMap = HttpUtil.getBaseParamsMap();
        tempMap.put("token", MMKVUtils.getToken());
        tempMap.put("real_name", name);
        tempMap.put("card_id", idCard);
        TreeMap<String, String> paramsMap = Kits.sortMapByKey(tempMap);
        String paramStr = HttpUtil.getParamStr(paramsMap);
        String md5Str = MD5Util.md5Encode(paramStr + Constants.APP_KEY);
        tempMap.put("sign", md5Str);
        ProgressDialogUtil.getInstance().show(activity);
        CommonApi.getDradeVanService()
                .certification(tempMap)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(listener);
    }

    /**
     * 退出登陆
     */
    public static void logout(int logoutType){
        String token = MMKVUtils.getToken();
        // An empty stored token skips the server request entirely, so only the local logout below
        // happens.
        if (!Kits.Empty.check(token)){
            Map<String,String> tempMap = HttpUtil.getBaseParamsMap();
            tempMap.put("token",token);
            TreeMap<String,String> paramsMap = Kits.sortMapByKey(tempMap);
            String paramStr = HttpUtil.getParamStr(paramsMap);
            String md5Str = MD5Util.md5Encode(paramStr+Constants.APP_KEY);
            tempMap.put("sign",md5Str);
            CommonApi.getDradeVanService()
                    .logout(tempMap)
                    .compose(XApi.getApiTransformer())
                    .compose(XApi.getScheduler())
                    .subscribe(new BaseHttpListener<BaseHttpResult>() {
                        // The success callback only runs the base handling. Beyond handleFail on
                        // error, the server's answer changes nothing locally.
                        @Override
                        public void onFail(NetError error) {
                            handleFail(error,false);
                        }

                        @Override
                        public void onNext(BaseHttpResult baseHttpResult) {
                            super.onNext(baseHttpResult);
                        }
                    });
        }
        // Runs right after subscribing rather than in a callback. Local logout therefore goes
        // ahead whether the request succeeds, fails or was never sent.
        LoginPresent.handleLogout(logoutType);
    }



    /**
     * 绑定微信
     * @param session_id 认证ID
     **/
    public static void bindWX(String session_id){
        // The map is a new HashMap rather than the base parameters, and no sign is added. It
        // carries only token, session_id and the app's package name.
        HashMap<String,String> map = new HashMap<>();
        map.put("token", MMKVUtils.getToken());
        map.put("session_id", session_id);
        map.put("package_name", DeviceUtil.getPackageName());
        ProgressDialogUtil.getInstance().show(PowerBase.mActivity);
        CommonApi.getDradeVanService()
                .bindWX(map)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new BaseHttpListener<BindWXBean>() {
                    @Override
                    public void onNext(BindWXBean bindWXBean) {
                        super.onNext(bindWXBean);
                        // On success the user gets a toast, the float ball's web view reloads so
                        // it shows the new binding, and weixin_info is passed to the game.
                        ToastUtil.toast(ResourceUtil.getString("dradevan_bind_success"));
                        FloatBallHelper.get().webViewReLoad();
                        DradeVanNotifier.notifyWXBindSuccess(bindWXBean.data.weixin_info);
                    }
                });
    }

    /**
     * 通知服务器撤销删除账号
     */
    public static void cancelDelete(LoginResultBean.DataBean data,boolean refresh){
        Map<String,String> tempMap = HttpUtil.getBaseParamsMap();
        // Uses the token from the given login data rather than the one in MMKV, so it matches the
        // account whose deletion is being undone.
        tempMap.put("token", data.token);
        TreeMap<String, String> paramsMap = Kits.sortMapByKey(tempMap);
        String paramStr = HttpUtil.getParamStr(paramsMap);
        String md5Access = MD5Util.md5Encode(paramStr + Constants.APP_KEY);
        tempMap.put("sign", md5Access);
        ProgressDialogUtil.getInstance().show(PowerBase.mActivity);
        CommonApi.getDradeVanService()
                .cancelDelete(tempMap)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new BaseHttpListener<BaseHttpResult>(){
                    @Override
                    public void onFail(NetError error) {
                        handleFail(error,true);
                    }

                    @Override
                    public void onNext(BaseHttpResult baseHttpResult) {
                        super.onNext(baseHttpResult);
                        // Dialogs are dismissed first. Login then completes with the same data and
                        // refresh flag the caller passed in.
                        DialogManage.dismissAllDialog();
                        if(data!=null){
                            LoginPresent.handleSuccess(data,refresh);
                        }
                    }
                });

    }


    /**
     * 获取支付配置
     */
    public static void getPayConfig(final PayData payData,BaseHttpListener<PayConfigBean> listener) {
        //创建一个临时的map用来创建body
        Map<String, String> tempMap = HttpUtil.getBaseParamsMap();
        tempMap.put("token", MMKVUtils.getToken());
        TreeMap<String, String> paramsMap = Kits.sortMapByKey(tempMap);
        String paramStr = HttpUtil.getParamStr(paramsMap);
        String md5Access = MD5Util.md5Encode(paramStr + Constants.APP_KEY);
        tempMap.put("sign", md5Access);
        CommonApi.getDradeVanService()
                .getPayConfig(tempMap)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new BaseHttpListener<PayConfigBean>() {
                    // With a caller listener, a failure only reaches handleFail and the listener's
                    // onFail is not called. Without a listener, RegainPayConfigDialog is shown for
                    // this payData.
                    @Override
                    public void onFail(NetError error) {
                        handleFail(error,false);
                        if (listener!=null){
                            return;
                        }
                        RegainPayConfigDialog.show(payData);
                    }

                    @Override
                    public void onNext(PayConfigBean payConfigBean) {
                        super.onNext(payConfigBean);
                        // An empty or absent pay list shows the regain dialog only when no
                        // listener was given. With a listener, a null data or null pay returns at
                        // the next check without telling it. An empty but non-null list continues
                        // and gives the listener an empty config.
                        if((payConfigBean.data == null || payConfigBean.data.pay==null||payConfigBean.data.pay.size()==0) && listener == null){
                            RegainPayConfigDialog.show(payData);
                            return;
                        }
                        if (payConfigBean.data == null || payConfigBean.data.pay == null) {
                            return;
                        }
                        // The platform-coin balance is cached globally before the pay list is
                        // processed.
                        Constants.balance = payConfigBean.data.ptb_balance;
                        // On an emulator, a non-empty code_pay list replaces pay, so everything
                        // below, including the stored lists and the pay dialog, works on code_pay.
                        if(Constants.IS_EMULATOR){
                            List<SdkConfigBean.DataBean.Pay> code_pay = payConfigBean.data.code_pay;
                            if(code_pay != null && code_pay.size() > 0){
                                payConfigBean.data.pay = payConfigBean.data.code_pay;
                            }
                        }
                        // PAY_TYPE_LIST2 is cleared and refilled with the same Pay objects minus
                        // channel 792. PAY_TYPE_LIST, set after the loop, keeps all of them. Both
                        // lists share the instances, so isCheck set here shows in both.
                        Constants.PAY_TYPE_LIST2.clear();
                        for (int index = 0; index < payConfigBean.data.pay.size(); index++) {
                            SdkConfigBean.DataBean.Pay pay = payConfigBean.data.pay.get(index);
                            if(pay.pay_channel != 792)
                                Constants.PAY_TYPE_LIST2.add(pay);

                            // 431 is the WeChat channel (see isWx below). A non-empty ext_app_id
                            // that differs from the cached WX_APP_ID replaces it, and the new id
                            // is passed to registerWeChatAppId and payInit.
                            if(pay.pay_channel == 431){
                                if(!Kits.Empty.check(pay.ext_app_id) && !pay.ext_app_id.equals(Constants.WX_APP_ID)){
                                    Constants.WX_APP_ID = pay.ext_app_id;
                                    PowerWaPresent.registerWeChatAppId(PowerBase.mActivity,Constants.WX_APP_ID);
                                    PowerWaPresent.payInit(PowerBase.mActivity,Constants.WX_APP_ID);
                                }
                            }
                            // Every item is reset first. With a remembered LAST_PAY_TYPE, only the
                            // matching channel is checked. With LAST_PAY_TYPE 0, the first item is
                            // checked on each pass. Example: LAST_PAY_TYPE 265 with channels [431,
                            // 265] checks only the second item, and if 265 is absent none is
                            // checked.
                            pay.isCheck = false;

                            if(Constants.LAST_PAY_TYPE != 0){
                                if(Constants.LAST_PAY_TYPE == pay.pay_channel){
                                    pay.isCheck = true;
                                }
                            }else{
                                payConfigBean.data.pay.get(0).isCheck = true;
                            }
                        }
                        Constants.PAY_TYPE_LIST = payConfigBean.data.pay;
                        // h5_link becomes the global H5 pay URL that the H5 branch below and
                        // getPayResult read. When it is empty, both skip their H5 page.
                        Constants.H5_PAY_URL = payConfigBean.data.h5_link;
                        // A caller listener receives the processed config and the method stops
                        // here, so no pay UI opens.
                        if (listener!=null){
                            listener.onNext(payConfigBean);
                            return;
                        }

                        try {
                            // A non-numeric amount throws, and the exception is caught and
                            // ignored, leaving amountDouble at its previous value.
                            payData.setAmountDouble(Double.parseDouble(payData.amount));
                        }catch (Exception e){

                        }


                        if (payData.isH5()) {
                            // needPay starts as a blank Pay and is replaced by the last config
                            // entry whose channel equals payData's type. If none matches,
                            // getPayResult gets the blank Pay.
                            SdkConfigBean.DataBean.Pay needPay = new SdkConfigBean.DataBean.Pay();
                            boolean showH5Web = false;
                            for (SdkConfigBean.DataBean.Pay pay : payConfigBean.data.pay) {
                                if (payData.getPayType() == pay.pay_channel) {
                                    needPay = pay;
                                }
                                // Notes whether the config offers any 774 or 759 channel, the H5
                                // channels in getPayResult's switch.
                                if (pay.pay_channel == 774 || pay.pay_channel == 759) {
                                    showH5Web = true;
                                }
                            }
                            // Any H5 channel in the config, together with a non-empty H5 URL,
                            // sends the whole order to H5PayDialog, whatever type payData itself
                            // carries.
                            if (showH5Web) {
                                if (!Kits.Empty.check(Constants.H5_PAY_URL)) {
                                    LogTool.d("paydata :" + FastJsonUtils.toJson(payData));
                                    LogTool.d("weburl :" + Constants.H5_PAY_URL);
                                    new H5PayDialog().show(payData, Constants.H5_PAY_URL);
                                    return;
                                }
                            }
                            // 822 and 773 are the scan-code channels in getPayResult. They go
                            // straight to order creation without checking for an installed app.
                            if (payData.getPayType() == 822 || payData.getPayType() == 773) {
                                getPayResult(needPay, payData);
                                return;
                            }
                            // Otherwise type 431 needs WeChat installed and any other type needs
                            // Alipay installed. A missing app, or payData that is not H5, ends at
                            // the normal PayDialog. Example: type 265 with Alipay absent opens
                            // PayDialog.
                            boolean isWx = payData.getPayType() == 431;
                            if ((isWx ? Kits.Package.isWXInstalled(false) : Kits.Package.isAliPayInstalled(false))) {
                                getPayResult(needPay, payData);
                                return;
                            }
                        }

                        new PayDialog().show(payData);
                    }
                });
    }

    /**
     * 支付结果
     */
    public static void getPayResult(SdkConfigBean.DataBean.Pay pay, PayData payData) {

        // Captures PowerBase.mActivity once, so the Alipay call and the paying progress dialog use
        // the activity that was current when the request started.
        final Activity activity = PowerBase.mActivity;
        ProgressDialogUtil.getInstance().show(activity);

        //创建一个临时的map用来创建body
        Map<String, String> tempMap = HttpUtil.getBaseParamsMap();
        tempMap.put("token", MMKVUtils.getToken());
        // channel is built by string concatenation and role_level through String.valueOf. The
        // other fields are copied from payData as they are.
        tempMap.put("channel", "" + pay.pay_channel);
        tempMap.put("amount", payData.amount);
        tempMap.put("amount_unit", payData.amount_unit);
        tempMap.put("item_id", payData.goods_id);
        tempMap.put("item_name", payData.goods_name);
        tempMap.put("out_trade_no", payData.order_num);
        tempMap.put("server_id", payData.server_id);
        tempMap.put("role_id", payData.role_id);
        tempMap.put("notify_url", payData.notify_url);
        tempMap.put("role_level", String.valueOf(payData.role_level));
        tempMap.put("ext", payData.ext);
        // The coupon is sent as JSON only when a coupon exists and its cdkey is non-empty.
        // Otherwise the field is absent from both request and sign.
        if(!Kits.Empty.check(payData.getCoupon()) && !Kits.Empty.check(payData.getCoupon().cdkey)){
            tempMap.put("coupon", FastJsonUtils.toJson(payData.getCoupon()));
        }
        TreeMap<String, String> paramsMap = Kits.sortMapByKey(tempMap);
        String paramStr = HttpUtil.getParamStr(paramsMap);
        String md5Access = MD5Util.md5Encode(paramStr + Constants.APP_KEY);
        tempMap.put("sign", md5Access);

        CommonApi.getDradeVanService()
                .getPayResult(tempMap)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new BaseHttpListener<PayResultBean>() {
                    @Override
                    public void onNext(PayResultBean payResultBean) {
                        super.onNext(payResultBean);
                        // A null data block does nothing further. No order number is recorded and
                        // no channel is dispatched.
                        if (payResultBean.data != null) {
                            // The server order number and IS_PAYING are set for every channel
                            // before the switch, including channels the default case ignores.
                            Constants.LAST_ORDER_NUM = payResultBean.data.order_no;
                            Constants.IS_PAYING = true;

                            switch (pay.pay_channel){
                                case 431: //微信
                                    // WeChat and Alipay store the pending order first and then
                                    // launch the payment, so the stored indent exists before the
                                    // payment app takes over.
                                    savePayIndent(payResultBean.data, pay.pay_channel,payData);
                                    PowerWaPresent.recharge(payResultBean.data,payData);
                                    break;
                                case 265://支付宝
                                    savePayIndent(payResultBean.data, pay.pay_channel,payData);
                                    PowerWaPresent.aliRecharge(
                                            activity,
                                            payResultBean.data,payData);
                                    break;
                                case 822: //扫码支付
                                case 773:
                                    // The scan-code channels record the SDK order number and
                                    // channel on payData and show the QR dialog. No indent is
                                    // saved for them.
                                    payData.setSdkOrderNum(payResultBean.data.order_no);
                                    payData.setPayType(pay.pay_channel);
                                    QRDialog.showQr(payResultBean.data,payData);
                                    break;
                                case 774: //h5支付
                                case 759:
                                    // Without an H5 URL, this channel logs an error and stops
                                    // before saving anything or opening a page.
                                    if(Kits.Empty.check(Constants.H5_PAY_URL)){
                                        LogTool.e("h5支付链接为空");
                                        return;
                                    }
                                    // IS_COIN marks whether this was a coin purchase. The whole
                                    // result is stored in MMKV before the H5 page opens.
                                    payResultBean.data.IS_COIN = payData.isCoin();
                                    MMKVUtils.saveH5PayResult(payResultBean);
                                    payData.setSdkOrderNum(payResultBean.data.order_no);
                                    savePayIndent(payResultBean.data, pay.pay_channel,payData);
                                    new H5PayDialog().show(payData,Constants.H5_PAY_URL);

                                    // The paying progress dialog and the "app_pay_paying_show"
                                    // report start together with the H5 page, reusing
                                    // reportParams, which holds the order number.
                                    PayProgressDialogUtil.getInstance().show(activity);
                                    Map<String, Object> reportParams = new HashMap<>();
                                    reportParams.put("order", payResultBean.data.order_no);
                                    PowerReportPresent.reportToSdk(reportParams, "app_pay_paying_show");

                                    // 一分钟后仍未完成则上报超时并查询订单状态
                                    Constants.payFuture = AppExecutors.getInstance().scheduledExecutor().schedule(()->{
                                        // Keeping the ScheduledFuture in Constants.payFuture is
                                        // what lets it be cancelled before it fires. Each H5
                                        // payment overwrites the previous reference. If it fires,
                                        // it closes the progress dialog with true and the order
                                        // number.
                                        LogTool.d("one minute，query order status");
                                        PowerReportPresent.reportToSdk(reportParams, "app_pay_paying_overtime");
                                        PayProgressDialogUtil.getInstance().close(true,payResultBean.data.order_no);
                                    },60, TimeUnit.SECONDS);
                                    break;
                                case 1002: //平台币
                                case 792:
                                    // The platform-coin channels finish at once: a success dialog,
                                    // the indent (which savePayIndent skips for coin orders), the
                                    // pay dialog closed, and result 1 with both order numbers and
                                    // the channel name.
                                    new PaySuccessDialog().show();
                                    LogTool.e("支付成功平台币");
                                    savePayIndent(payResultBean.data, pay.pay_channel,payData);
                                    payData.setPayType(pay.pay_channel);
                                    DialogManage.closePayDialog(payData.isCoin());
                                    DradeVanNotifier.payResultListener(1,payData.order_num,payResultBean.data.order_no,pay.pay_channel_name,"");
                                    break;
                                default:
                                    break;
                            }
                        }
                    }

                    @Override
                    public void onFail(NetError error) {
                        // A failure clears IS_PAYING and gives the game result 3 with an empty SDK
                        // order number and the error message. Coin purchases only show the message
                        // as a toast.
                        handleFail(error,true);
                        Constants.IS_PAYING = false;
                        DradeVanNotifier.payResultListener(3,payData.order_num,"",pay.pay_channel_name,error.getMessage());
                        if(payData.isCoin()){
                            ToastUtil.toast(error.getMessage());
                            return;
                        }
                        // Error type 407 closes the pay dialog and opens AuthNameDialog with the
                        // chosen Pay and the PayData bundled together. Other types need no extra
                        // step here.
                        switch (error.getType()) {
                            case 407:
                                DialogManage.closePayDialog(payData.isCoin());
                                AuthNameDialog.show(new PayHandData(pay, payData));
                                break;
                            default:
                                break;
                        }
                    }
                });
    }

    /**
     * Coin purchases are not stored. For other payments, the channel and server order number are
     * written into payData before it is persisted, so the stored PayData carries both.
     */
    private static void savePayIndent(PayResultBean.DataBean dataBean,int pay_channel,PayData payData){
        if(payData.isCoin())
            return;
        payData.setPayType(pay_channel);
        payData.setSdkOrderNum(dataBean.order_no);
        MMKVUtils.savePayIndent(payData);
    }


    /**
     * 扩展协议
     */
    public static void exeCmd(String cmd, String body){
        // The body string is wrapped in an ExeCmdBodyBean and sent as JSON. Only token and cmd go
        // into the signed query map, so the JSON body is outside the sign.
        ExeCmdBodyBean bodyBean = new ExeCmdBodyBean();
        bodyBean.body = body;
        String jsonBody = FastJsonUtils.toJson(bodyBean);

        Map<String,String> tempMap = HttpUtil.getBaseParamsMap();
        tempMap.put("token",MMKVUtils.getToken());
        tempMap.put("cmd",cmd);
        TreeMap<String,String> paramsMap = Kits.sortMapByKey(tempMap);
        String paramStr = HttpUtil.getParamStr(paramsMap);
        String md5Str = MD5Util.md5Encode(paramStr+Constants.APP_KEY);
        tempMap.put("sign",md5Str);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonBody);

        CommonApi.getDradeVanService()
                .exeCmd(requestBody,tempMap)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new BaseHttpListener<SocketToHttpBackBean>() {

                    @Override
                    public void onFail(NetError error) {
                        // IS_EXE_CMD is raised, so the next unlisted error that reaches initHttp's
                        // listener clears the flag instead of logging out.
                        Constants.IS_EXE_CMD = true;
                        handleFail(error,false);
                        DradeVanNotifier.notifyExeCmdFailed(cmd,error.getMessage());
                    }

                    @Override
                    public void onNext(SocketToHttpBackBean socketToHttpBackBean) {
                        super.onNext(socketToHttpBackBean);
                        if (socketToHttpBackBean != null) {
                            // The full response is serialised back to JSON for the game, along
                            // with the cmd it answers.
                            DradeVanNotifier.notifyExeCmdSuccess(cmd, FastJsonUtils.toJson(socketToHttpBackBean));
                        }
                    }
                });
    }

    /**
     * 获取在当前设备中可使用的登陆信息
     */
    public static void findAccountWithDevice(Activity activity, BaseHttpListener<FindAccountWithDeviceBean> listener) {
        //创建一个临时的map用来创建body
        Map<String, String> tempMap = HttpUtil.getBaseParamsMap();
        // Signs the base parameters alone: no token and no extra fields are sent.
        TreeMap<String, String> paramsMap = Kits.sortMapByKey(tempMap);
        String paramStr = HttpUtil.getParamStr(paramsMap);
        String md5StrAccess = MD5Util.md5Encode(paramStr + Constants.APP_KEY);
        tempMap.put("sign", md5StrAccess);
        ProgressDialogUtil.getInstance().show(activity);
        CommonApi.getDradeVanService()
                .findAccountWithDevice(tempMap)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(listener);
    }

    /**
     * 悬浮菜单
     */
    public static void getFloatMenu() {
        //创建一个临时的map用来创建body
        Map<String, String> tempMap = HttpUtil.getBaseParamsMap();
        tempMap.put("token", MMKVUtils.getToken());
        TreeMap<String, String> paramsMap = Kits.sortMapByKey(tempMap);
        String paramStr = HttpUtil.getParamStr(paramsMap);
        String md5Access = MD5Util.md5Encode(paramStr + Constants.APP_KEY);
        tempMap.put("sign", md5Access);
        CommonApi.getDradeVanService()
                .getFloatMenu(tempMap)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new BaseHttpListener<FloatMenuBean>() {
                    @Override
                    public void onFail(NetError error) {
                        // Retries at once, with no delay, while the counter is 0, 1 or 2. The
                        // fourth consecutive failure reaches the fallback, which resets the
                        // counter and reports the error once through handleFail.
                        if(getFloatMenuRetry < 3){
                            getFloatMenuRetry++;
                            getFloatMenu();
                        }else {
                            getFloatMenuRetry = 0;
                            handleFail(error, false);
                            // 重试失败后使用本地默认菜单
                            FloatMenuBean.DataBean local_float_menu = new FloatMenuBean.DataBean();
                            // The fallback list holds two items, account and feedback, shaped like
                            // a server menu so the float ball can still be shown.
                            local_float_menu.float_menu = new ArrayList<>();
                            // Fallback items carry a menu_name and the alias that opens their function.
                            FloatMenuBean.DataBean.FloatMenu account = new FloatMenuBean.DataBean.FloatMenu();
                            account.menu_name = "账号";
                            account.alias = "account";
                            local_float_menu.float_menu.add(account);
                            FloatMenuBean.DataBean.FloatMenu serviceCenter = new FloatMenuBean.DataBean.FloatMenu();
                            serviceCenter.menu_name = "客服";
                            serviceCenter.alias = "feedback";
                            local_float_menu.float_menu.add(serviceCenter);
                            // The fallback is saved through the same store as a server menu and
                            // the ball is shown, but getMsgUnread is not called on this path.
                            PowerCommonSave.saveFloatMenu(local_float_menu);
                            FloatBallHelper.get().showFloatBall();
                        }
                    }

                    @Override
                    public void onNext(FloatMenuBean floatMenuBean) {
                        // The counter is reset first on any reply, so a later run of failures
                        // starts with a fresh retry budget.
                        getFloatMenuRetry = 0;
                        super.onNext(floatMenuBean);
                        if (floatMenuBean != null && floatMenuBean.data != null) {
                            PowerCommonSave.saveFloatMenu(floatMenuBean.data);
                            FloatBallHelper.get().showFloatBall();
                            // Unread counts are fetched only after a non-null menu has been saved,
                            // because getMsgUnread marks items of that saved menu.
                            getMsgUnread();
                        }
                    }
                });
    }

    /**
     * 获取消息未读数量
     */
    public static void getMsgUnread() {
        //创建一个临时的map用来创建body
        Map<String, String> tempMap = HttpUtil.getBaseParamsMap();
        tempMap.put("token", MMKVUtils.getToken());
        TreeMap<String, String> paramsMap = Kits.sortMapByKey(tempMap);
        String paramStr = HttpUtil.getParamStr(paramsMap);
        String md5Str = MD5Util.md5Encode(paramStr + Constants.APP_KEY);
        tempMap.put("sign", md5Str);

        CommonApi.getDradeVanService()
                .getMsgUnRead(tempMap)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new BaseHttpListener<MsgUnreadBean>() {
                    @Override
                    public void onFail(NetError error) {
                        handleFail(error,false);
                    }

                    @Override
                    public void onNext(MsgUnreadBean msgUnreadBean) {
                        super.onNext(msgUnreadBean);
                        if(msgUnreadBean.data == null) return;
                        // Works on the menu saved by getFloatMenu. With no saved menu or no items
                        // it stops without posting any event or notifying the game.
                        FloatMenuBean.DataBean floatMenu = PowerCommonSave.getFloatMenu();
                        if (Kits.Empty.check(floatMenu) || Kits.Empty.check(floatMenu.float_menu)) {
                            return;
                        }
                        boolean isShowRedHot = false;
                        // Each known alias takes its dot from its own counter, and the overall
                        // flag becomes true if any item is marked. Items with other aliases keep
                        // the dot they already had. Example: activity 0 and gift 2 dot only gift,
                        // and the overall flag is true.
                        for (FloatMenuBean.DataBean.FloatMenu item : floatMenu.float_menu) {
                            switch (item.alias) {
                                case "activity"://活动
                                    item.isShowRedHot = msgUnreadBean.data.activity > 0;
                                    isShowRedHot = isShowRedHot || item.isShowRedHot;
                                    break;
                                case "community"://社区
                                    item.isShowRedHot = msgUnreadBean.data.community > 0;
                                    isShowRedHot = isShowRedHot || item.isShowRedHot;
                                    break;
                                case "account"://账户
                                    item.isShowRedHot = msgUnreadBean.data.account > 0;
                                    isShowRedHot = isShowRedHot || item.isShowRedHot;
                                    break;
                                case "gift"://礼包
                                    item.isShowRedHot = msgUnreadBean.data.gift > 0;
                                    isShowRedHot = isShowRedHot || item.isShowRedHot;
                                    break;
                                case "feedback"://反馈
                                    // Feedback also updates SupportCenterDialog.unreadNum with the
                                    // raw count and posts event 707 with whether that count is
                                    // above zero.
                                    item.isShowRedHot = msgUnreadBean.data.feedback > 0;
                                    isShowRedHot = isShowRedHot || item.isShowRedHot;
                                    SupportCenterDialog.unreadNum = msgUnreadBean.data.feedback;
                                    PowerBase.getPoweEventBus().post(707,msgUnreadBean.data.feedback > 0);
                                    break;
                                case "wallet"://钱包
                                    // The wallet dot lights for either unread wallet messages or
                                    // unread red packets. Example: wallet 0 and red_packet 1 still
                                    // lights it.
                                    item.isShowRedHot = msgUnreadBean.data.wallet > 0 || msgUnreadBean.data.red_packet > 0;
                                    isShowRedHot = isShowRedHot || item.isShowRedHot;
                                    break;
                                default:
                            }
                        }
                        //通知浮点刷新红点
                        PowerBase.getPoweEventBus().post(705, isShowRedHot, floatMenu.float_menu);
                        // Event 705 carries the overall flag and the updated item list, and the
                        // game receives the same overall flag.
                        DradeVanNotifier.notifyUnreadMsgStatus(isShowRedHot);
                        // The red-packet state is published separately, through
                        // WalletDialog.redPacketUnreadNum and event 713, even when the menu has no
                        // wallet item.
                        boolean isRPShowRedHot = msgUnreadBean.data.red_packet > 0;
                        WalletDialog.redPacketUnreadNum = isRPShowRedHot;
                        PowerBase.getPoweEventBus().post(713, isRPShowRedHot);
                        // The marked items are saved back, so the next read of the saved menu
                        // keeps these dots.
                        PowerCommonSave.saveFloatMenu(floatMenu);
                    }
                });

    }

    /**
     * 获取钱包列表
     */
    public static void getWallet(boolean isRecharge,BaseHttpListener<WalletListBean> listener) {
        //创建一个临时的map用来创建body
        Map<String, String> tempMap = HttpUtil.getBaseParamsMap();
        tempMap.put("token", MMKVUtils.getToken());
        TreeMap<String, String> paramsMap = Kits.sortMapByKey(tempMap);
        String paramStr = HttpUtil.getParamStr(paramsMap);
        String md5Str = MD5Util.md5Encode(paramStr + Constants.APP_KEY);
        tempMap.put("sign", md5Str);

        CommonApi.getDradeVanService()
                .getWallet(tempMap)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new BaseHttpListener<WalletListBean>() {
                    @Override
                    public void onFail(NetError error) {
                        handleFail(error,false);
                    }

                    @Override
                    public void onNext(WalletListBean walletListBean) {
                        super.onNext(walletListBean);

                        if(walletListBean != null && walletListBean.data != null){
                            // Each item of type 1 sets CoinRechargeDialog.charge_item. When there
                            // are several, the last one wins.
                            for (WalletListBean.DataBean.ItemBean itemBean : walletListBean.data.items){
                                if(itemBean.type == 1){
                                    CoinRechargeDialog.charge_item = itemBean.items;
                                }
                            }
                            // isRecharge opens the recharge dialog and ignores the listener.
                            // Otherwise a listener receives the list. Without a listener,
                            // WalletDialog opens, told whether items is empty.
                            if(isRecharge){
                                CoinRechargeDialog.show();
                            }else {
                                if(listener!=null){
                                    listener.onNext(walletListBean);
                                    return;
                                }
                                new WalletDialog().show(Kits.Empty.check(walletListBean.data.items),walletListBean.data);
                            }
                        }
                    }
                });
    }

    /**
     * 红包兑换
     */
    public static void redPacketWithdraw(int withdraw_id,double amount,String type,String real_name,String zfb_account,BaseHttpListener<RedPacketWithdrawResultBean> listener) {
        //创建一个临时的map用来创建body
        Map<String, String> tempMap = HttpUtil.getBaseParamsMap();
        tempMap.put("token", MMKVUtils.getToken());
        tempMap.put("withdraw_id", String.valueOf(withdraw_id));
        // amount is a double passed through String.valueOf, so 5 is sent and signed as "5.0".
        tempMap.put("amount", String.valueOf(amount));
        tempMap.put("type", type);
        // real_name and zfb_account are sent only for type "alipay", and each only when it is
        // non-null.
        if ("alipay".equals(type)) {
            if (real_name != null) {
                tempMap.put("real_name", real_name);
            }
            if (zfb_account != null) {
                tempMap.put("zfb_account", zfb_account);
            }
        }
        TreeMap<String, String> paramsMap = Kits.sortMapByKey(tempMap);
        String paramStr = HttpUtil.getParamStr(paramsMap);
        String md5Str = MD5Util.md5Encode(paramStr + Constants.APP_KEY);
        tempMap.put("sign", md5Str);

        CommonApi.getDradeVanService()
                .redPacketExchange(tempMap)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(listener);
    }

    /**
     * 获取红包列表
     */
    public static void getRedPacketList(BaseHttpListener<RedPacketListBean> listener) {
        // Overload that always shows the loading dialog before the request.
        getRedPacketList(true,listener);
    }

    /**
     * 获取红包列表
     * @param showLoading 是否显示Loading
     */
    public static void getRedPacketList(boolean showLoading, BaseHttpListener<RedPacketListBean> listener) {
        // The loading dialog is optional so background refreshes can fetch the list without
        // showing it.
        if (showLoading) {
            ProgressDialogUtil.getInstance().show(PowerBase.mActivity);
        }
        //创建一个临时的map用来创建body
        Map<String, String> tempMap = HttpUtil.getBaseParamsMap();
        tempMap.put("token", MMKVUtils.getToken());
        TreeMap<String, String> paramsMap = Kits.sortMapByKey(tempMap);
        String paramStr = HttpUtil.getParamStr(paramsMap);
        String md5Str = MD5Util.md5Encode(paramStr + Constants.APP_KEY);
        tempMap.put("sign", md5Str);

        CommonApi.getDradeVanService()
                .getRedPacketList(tempMap)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new BaseHttpListener<RedPacketListBean>() {
                    @Override
                    public void onFail(NetError error) {
                        handleFail(error, false);
                    }

                    @Override
                    public void onNext(RedPacketListBean redPacketListBean) {
                        super.onNext(redPacketListBean);
                        if (redPacketListBean != null && redPacketListBean.data != null) {
                            // A listener takes the data instead of RedPacketDialog. A failure only
                            // reaches handleFail and is not passed to the listener.
                            if(listener != null){
                                listener.onNext(redPacketListBean);
                                return;
                            }
                            RedPacketDialog.show(redPacketListBean.data);
                        }
                    }
                });
    }


    /**
     * 获取红包提现信息
     * @param withdraw_id 提现ID
     */
    public static void getRedPacketInfo(String withdraw_id) {
        // The dialog opens before the map is built. The reply with data opens
        // RedPacketWithdrawDialog, and a null body or null data leaves nothing further to show.
        ProgressDialogUtil.getInstance().show(PowerBase.mActivity);
        //创建一个临时的map用来创建body
        Map<String, String> tempMap = HttpUtil.getBaseParamsMap();
        tempMap.put("token", MMKVUtils.getToken());
        tempMap.put("withdraw_id", withdraw_id);
        TreeMap<String, String> paramsMap = Kits.sortMapByKey(tempMap);
        String paramStr = HttpUtil.getParamStr(paramsMap);
        String md5Str = MD5Util.md5Encode(paramStr + Constants.APP_KEY);
        tempMap.put("sign", md5Str);

        CommonApi.getDradeVanService()
                .getRedPacketInfo(tempMap)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new BaseHttpListener<RedPacketInfoBean>() {
                    @Override
                    public void onFail(NetError error) {
                        handleFail(error,false);
                    }

                    @Override
                    public void onNext(RedPacketInfoBean redPacketInfoBean) {
                        super.onNext(redPacketInfoBean);
                        if(redPacketInfoBean == null || redPacketInfoBean.data == null) return;

                        RedPacketWithdrawDialog.show(redPacketInfoBean.data);
                    }
                });
    }


    /**
     * 获取红包记录
     */
    public static void getRedPacketRecord(int Current, int PageSize,BaseHttpListener<RedPacketGetBean> listener) {
        //创建一个临时的map用来创建body
        Map<String, String> tempMap = HttpUtil.getBaseParamsMap();
        tempMap.put("token", MMKVUtils.getToken());
        // Paging values go as decimal strings under current and page_size and are part of the
        // signed string.
        tempMap.put("current", String.valueOf(Current));
        tempMap.put("page_size", String.valueOf(PageSize));
        TreeMap<String, String> paramsMap = Kits.sortMapByKey(tempMap);
        String paramStr = HttpUtil.getParamStr(paramsMap);
        String md5Str = MD5Util.md5Encode(paramStr + Constants.APP_KEY);
        tempMap.put("sign", md5Str);

        CommonApi.getDradeVanService()
                .getRedPacketGetRecord(tempMap)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(listener);
    }


    /**
     * 获取兑换记录
     */
    public static void getRedPacketExchangeRecord(int Current, int PageSize,BaseHttpListener<RedPacketExchangeBean> listener) {
        //创建一个临时的map用来创建body
        Map<String, String> tempMap = HttpUtil.getBaseParamsMap();
        // Same paging fields as getRedPacketRecord, sent to the exchange-record endpoint, with the
        // result left to the caller.
        tempMap.put("token", MMKVUtils.getToken());
        tempMap.put("current", String.valueOf(Current));
        tempMap.put("page_size", String.valueOf(PageSize));
        TreeMap<String, String> paramsMap = Kits.sortMapByKey(tempMap);
        String paramStr = HttpUtil.getParamStr(paramsMap);
        String md5Str = MD5Util.md5Encode(paramStr + Constants.APP_KEY);
        tempMap.put("sign", md5Str);

        CommonApi.getDradeVanService()
                .getRedPacketExchangeRecord(tempMap)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(listener);
    }




    /**
     * 重新兑换提现订单
     * @param exchange_id 记录ID
     */
    public static void reExchange(int exchange_id,BaseHttpListener<RedPacketWithdrawResultBean> listener) {
        HashMap<String, String> tempMap = HttpUtil.getBaseParamsMap();
        tempMap.put("token", MMKVUtils.getToken());
        // exchange_id is sent as its decimal string. The reply uses the same result type as
        // redPacketWithdraw.
        tempMap.put("exchange_id", String.valueOf(exchange_id));
        TreeMap<String, String> paramsMap = Kits.sortMapByKey(tempMap);
        String paramStr = HttpUtil.getParamStr(paramsMap);
        String md5Str = MD5Util.md5Encode(paramStr + Constants.APP_KEY);
        tempMap.put("sign", md5Str);
        CommonApi.getDradeVanService()
                .reExchange(tempMap)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(listener);
    }


    /**
     * 获取用户数据
     *  @param key 用户数据Key
     */
    public static void getGameData(String key) {
        ProgressDialogUtil.getInstance().show(PowerBase.mActivity);
        //创建一个临时的map用来创建body
        Map<String, String> tempMap = HttpUtil.getBaseParamsMap();
        // An empty key is left out of the request and the sign. The notifier still receives the
        // key exactly as the caller gave it.
        if(!Kits.Empty.check(key))
            tempMap.put("key", key);
        tempMap.put("token", MMKVUtils.getToken());
        TreeMap<String, String> paramsMap = Kits.sortMapByKey(tempMap);
        String paramStr = HttpUtil.getParamStr(paramsMap);
        String md5Str = MD5Util.md5Encode(paramStr + Constants.APP_KEY);
        tempMap.put("sign", md5Str);

        CommonApi.getDradeVanService()
                .getGameData(tempMap)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new BaseHttpListener<GameDataBean>() {
                    @Override
                    public void onFail(NetError error) {
                        handleFail(error,false);
                        // On failure the game receives an empty value together with the requested
                        // key.
                        DradeVanNotifier.notifyGameData("",key);
                    }

                    @Override
                    public void onNext(GameDataBean gameDataBean) {
                        super.onNext(gameDataBean);
                        if(gameDataBean != null && gameDataBean.data != null){
                            DradeVanNotifier.notifyGameData(gameDataBean.data.value,key);
                        }
                    }
                });
    }

    /**
     * 保存用户数据
     * @param key 用户自定义key
     * @param value 用户自定义数据
     */
    public static void saveUserData(String key,String value) {
        //创建一个临时的map用来创建body
        SaveDataBodyBean bodyBean = new SaveDataBodyBean();
        // A null or empty key becomes "" in the body. An empty value returns before any dialog or
        // request, and no result is sent to the game.
        bodyBean.key = Kits.Empty.check(key)?"":key;
        if(Kits.Empty.check(value)){
            LogTool.e("saveUserData value is null");
            return;
        }
        ProgressDialogUtil.getInstance().show(PowerBase.mActivity);
        bodyBean.value = value;
        String res = FastJsonUtils.toJson(bodyBean);
        Map<String, String> tempMap = HttpUtil.getBaseParamsMap();
        tempMap.put("token",MMKVUtils.getToken());
        TreeMap<String, String> paramsMap = Kits.sortMapByKey(tempMap);
        String paramStr = HttpUtil.getParamStr(paramsMap);
        String md5Str = MD5Util.md5Encode(paramStr+Constants.APP_KEY);
        tempMap.put("sign",md5Str);
        // The key and value travel in the JSON body, outside the signed query map, which holds
        // only the base parameters and token.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), res);

        CommonApi.getDradeVanService()
                .saveGameData(requestBody,tempMap)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new BaseHttpListener<BaseHttpResult>() {
                    @Override
                    public void onFail(NetError error) {
                        handleFail(error,false);
                        // The game receives 0 for failure and 1 for success, with the caller's
                        // original key, which may be empty.
                        DradeVanNotifier.notifyGameSaveDataResult(0,key);
                    }

                    @Override
                    public void onNext(BaseHttpResult baseHttpResult) {
                        super.onNext(baseHttpResult);
                        DradeVanNotifier.notifyGameSaveDataResult(1,key);
                    }
                });
    }

    /**
     * 上报设备号
     */
    public static void updateDeviceId() {
        // Sends the base parameters with only a sign added. The reply is ignored apart from
        // handleFail on error.
        HashMap<String,String> tempMap = HttpUtil.getBaseParamsMap();
        TreeMap<String, String> paramsMap = Kits.sortMapByKey(tempMap);
        String paramStr = HttpUtil.getParamStr(paramsMap);
        String md5StrAccess = MD5Util.md5Encode(paramStr + Constants.APP_KEY);
        tempMap.put("sign", md5StrAccess);

        CommonApi.getDradeVanService()
                .updateDeviceId(tempMap)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new BaseHttpListener<BaseHttpResult>() {
                    @Override
                    public void onFail(NetError error) {
                        handleFail(error,false);
                    }

                    @Override
                    public void onNext(BaseHttpResult baseHttpResult) {
                        super.onNext(baseHttpResult);
                    }
                });
    }


    /**
     * 提交用户反馈
     * @param bitmap 反馈图片
     * @param type 反馈类型
     * @param content 反馈内容
     * @param phone 手机号
     * @param qq qq号
     * @param platform_coin 平台币
     */
    public static void submitData(Bitmap bitmap,String content, int type,String phone, String qq,int platform_coin,BaseHttpListener<BaseHttpResult> listener) {
        //创建一个临时的map用来创建body
        Map<String, String> tempMap = HttpUtil.getBaseParamsMap();
        tempMap.put("token", MMKVUtils.getToken());
        TreeMap<String, String> paramsMap = Kits.sortMapByKey(tempMap);
        String paramStr = HttpUtil.getParamStr(paramsMap);
        String md5Access = MD5Util.md5Encode(paramStr + Constants.APP_KEY);
        tempMap.put("sign", md5Access);


        // Multipart upload: the image part comes from HttpUtil, and each text field is its own
        // text/plain part, with type and platform_coin as decimal strings. Only the query map is
        // signed.
        MultipartBody.Part imgPart = HttpUtil.bitmapToMultipartBodyPart(bitmap);

        RequestBody contentPart = RequestBody.create(MediaType.parse("text/plain"), content);
        RequestBody typePart = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(type));
        RequestBody phonePart = RequestBody.create(MediaType.parse("text/plain"), phone);
        RequestBody qqPart = RequestBody.create(MediaType.parse("text/plain"), qq);
        RequestBody platformCoinPart = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(platform_coin));
        ProgressDialogUtil.getInstance().show(PowerBase.mActivity);
        CommonApi.getDradeVanService()
                .uploadData(tempMap, imgPart, contentPart, typePart, phonePart, qqPart, platformCoinPart)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(listener);
    }


    /**
     * Confirms an order number with the server. Errors go to handleFail, and a successful reply
     * changes nothing locally.
     */
    public static void adBackConfirm(String orderNo) {
        Map<String, String> tempMap = HttpUtil.getBaseParamsMap();
        tempMap.put("token", MMKVUtils.getToken());
        tempMap.put("order_no", orderNo);
        TreeMap<String, String> paramsMap = Kits.sortMapByKey(tempMap);
        String paramStr = HttpUtil.getParamStr(paramsMap);
        String md5Access = MD5Util.md5Encode(paramStr + Constants.APP_KEY);
        tempMap.put("sign", md5Access);
        CommonApi.getDradeVanService()
                .adBackConfirm(tempMap)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new BaseHttpListener<BaseHttpResult>() {
                    @Override
                    public void onFail(NetError error) {
                        handleFail(error, false);
                    }

                    @Override
                    public void onNext(BaseHttpResult baseHttpResult) {
                        super.onNext(baseHttpResult);
                    }
                });
    }

    /**
     * 订单确认
     */
    public static void orderConfirm(String orderNum, BaseHttpListener<BaseHttpResult> listener) {
        // Same order_no field as adBackConfirm, but the caller's listener handles the reply.
        Map<String, String> tempMap = HttpUtil.getBaseParamsMap();
        tempMap.put("token", MMKVUtils.getToken());
        tempMap.put("order_no",orderNum);
        TreeMap<String, String> paramsMap = Kits.sortMapByKey(tempMap);
        String paramStr = HttpUtil.getParamStr(paramsMap);
        String md5Access = MD5Util.md5Encode(paramStr + Constants.APP_KEY);
        tempMap.put("sign", md5Access);
        CommonApi.getDradeVanService()
                .orderConfirm(tempMap)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(listener);
    }


    /**
     * Pages the coin detail records: current and page_size go as decimal strings, and the result
     * goes to the caller.
     */
    public static void getCoinDetail(int current,int page_size,BaseHttpListener<CoinDetailBean> listener) {
        Map<String, String> tempMap = HttpUtil.getBaseParamsMap();
        tempMap.put("token", MMKVUtils.getToken());
        tempMap.put("current",String.valueOf(current));
        tempMap.put("page_size",String.valueOf(page_size));
        TreeMap<String, String> paramsMap = Kits.sortMapByKey(tempMap);
        String paramStr = HttpUtil.getParamStr(paramsMap);
        String md5Access = MD5Util.md5Encode(paramStr + Constants.APP_KEY);
        tempMap.put("sign", md5Access);
        CommonApi.getDradeVanService()
                .getCoinDetail(tempMap)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(listener);
    }


    /**
     * Fetches the FAQ for the stored token's account and gives the result to the caller unchanged.
     */
    public static void getFaq(BaseHttpListener<FaqBean> listener) {
        Map<String, String> tempMap = HttpUtil.getBaseParamsMap();
        tempMap.put("token", MMKVUtils.getToken());
        TreeMap<String, String> paramsMap = Kits.sortMapByKey(tempMap);
        String paramStr = HttpUtil.getParamStr(paramsMap);
        String md5Access = MD5Util.md5Encode(paramStr + Constants.APP_KEY);
        tempMap.put("sign", md5Access);
        CommonApi.getDradeVanService()
                .getFaq(tempMap)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(listener);
    }


    /**
     * 发送验证码
     */
    public static void sendVerifyCode(Activity activity, String token, String type, BaseHttpListener<BaseHttpResult> listener) {
        //创建一个临时的map用来创建body
        Map<String, String> tempMap = HttpUtil.getBaseParamsMap();
        // Keyed by the caller's token and type, whereas sendVerifyCodePhone uses a mobile number
        // and sends no token.
        tempMap.put("token", token);
        tempMap.put("type", type);
        TreeMap<String, String> paramsMap = Kits.sortMapByKey(tempMap);
        String paramStr = HttpUtil.getParamStr(paramsMap);
        String md5Str = MD5Util.md5Encode(paramStr + Constants.APP_KEY);
        tempMap.put("sign", md5Str);
        ProgressDialogUtil.getInstance().show(activity);
        CommonApi.getDradeVanService()
                .sendVerifyCode(tempMap)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(listener);
    }

    /**
     * 发送验证码短信
     *
     * @param phoneNumber 手机号
     * @param type        类型
     */
    public static void sendVerifyCodePhone(Activity activity, String phoneNumber, String type, BaseHttpListener<BaseHttpResult> listener) {
        //创建一个临时的map用来创建body
        Map<String, String> tempMap = HttpUtil.getBaseParamsMap();
        // The mobile number and type are both signed, and the request goes to the phone-register
        // code endpoint.
        tempMap.put("mobile", phoneNumber);
        tempMap.put("type", type);
        TreeMap<String, String> paramsMap = Kits.sortMapByKey(tempMap);
        String paramStr = HttpUtil.getParamStr(paramsMap);
        String md5Str = MD5Util.md5Encode(paramStr + Constants.APP_KEY);
        tempMap.put("sign", md5Str);
        ProgressDialogUtil.getInstance().show(activity);
        CommonApi.getDradeVanService()
                .sendVerifyCodePhoneRegister(tempMap)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(listener);
    }

    /**
     * 校验验证码
     */
    public static void verifyCode(Activity activity, String token, String type, String captcha, BaseHttpListener<BaseHttpResult> listener) {
        //创建一个临时的map用来创建body
        Map<String, String> tempMap = HttpUtil.getBaseParamsMap();
        // Checks a captcha against the given token and type. All three values take part in the
        // sign.
        tempMap.put("token", token);
        tempMap.put("type", type);
        tempMap.put("captcha", captcha);
        TreeMap<String, String> paramsMap = Kits.sortMapByKey(tempMap);
        String paramStr = HttpUtil.getParamStr(paramsMap);
        String md5Str = MD5Util.md5Encode(paramStr + Constants.APP_KEY);
        tempMap.put("sign", md5Str);
        ProgressDialogUtil.getInstance().show(activity);
        CommonApi.getDradeVanService()
                .verifyCode(tempMap)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(listener);
    }


    /**
     * 账号注册
     * @param user_name 注册的用户名
     * @param password 注册的密码
     */
    public static void register(String user_name, String password) {
        Map<String, String> tempMap = HttpUtil.getBaseParamsMap();
        // The username and password are both signed. The reply is handled here rather than by a
        // caller.
        tempMap.put("username", user_name);
        tempMap.put("password", password);
        TreeMap<String, String> paramsMap = Kits.sortMapByKey(tempMap);
        String paramStr = HttpUtil.getParamStr(paramsMap);
        String md5Access = MD5Util.md5Encode(paramStr + Constants.APP_KEY);
        tempMap.put("sign", md5Access);

        CommonApi.getDradeVanService()
                .getRegisterResult(tempMap)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new BaseHttpListener<LoginResultBean>() {
                    @Override
                    public void onFail(NetError error) {
                        super.onFail(error);
                        // super.onFail runs first. Error type 410 then opens AccountDisableDialog
                        // with the message plus un_ban_time and account from the error data.
                        if(error.getType() == 410){
                            AccountDisableDialog.show(error.getMessage(),error.getErrData().un_ban_time,error.getErrData().account);
                        }
                    }

                    @Override
                    public void onNext(LoginResultBean loginResultBean) {
                        super.onNext(loginResultBean);
                        if (loginResultBean == null) {
                            ToastUtil.toast(ResourceUtil.getString("dradevan_user_data_empty"));
                            return;
                        }

                        // When showDeleteTip returns true it has taken over with refresh false,
                        // and login is not completed here. Otherwise handleSuccess finishes it.
                        if (LoginPresent.showDeleteTip(loginResultBean.data, false)) {
                            return;
                        }
                        LoginPresent.handleSuccess(loginResultBean.data, false);
                    }
                });
    }


    /**
     * 获取OAID认证证书
     */
    public static void getOaidCert(BaseHttpListener<OaidCertBean> listener) {
        // Signs the base parameters alone and hands the certificate reply to the caller.
        Map<String, String> tempMap = HttpUtil.getBaseParamsMap();
        TreeMap<String, String> paramsMap = Kits.sortMapByKey(tempMap);
        String paramStr = HttpUtil.getParamStr(paramsMap);
        String md5Access = MD5Util.md5Encode(paramStr + Constants.APP_KEY);
        tempMap.put("sign", md5Access);

        CommonApi.getDradeVanService()
                .getOaidCert(tempMap)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(listener);
    }

    /**
     * 检测订单状态
     * @param out_trade_no 订单号
     */
    public static void queryGameIndent(String out_trade_no){
        HashMap<String,String> tempMap = HttpUtil.getBaseParamsMap();
        tempMap.put("token",MMKVUtils.getToken());
        // Looks up by the game's out_trade_no through the same querySdkIndent endpoint. A failure
        // reports status 0 to the game.
        tempMap.put("out_trade_no",out_trade_no);
        TreeMap<String, String> paramsMap = Kits.sortMapByKey(tempMap);
        String paramStr = HttpUtil.getParamStr(paramsMap);
        String md5Access = MD5Util.md5Encode(paramStr + Constants.APP_KEY);
        tempMap.put("sign", md5Access);

        CommonApi.getDradeVanService()
                .querySdkIndent(tempMap)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new BaseHttpListener<IndentStatusBean>() {
                    @Override
                    public void onFail(NetError error) {
                        super.onFail(error);
                        DradeVanNotifier.notifyGameIndent(0);
                    }

                    @Override
                    public void onNext(IndentStatusBean indentStatusBean) {
                        super.onNext(indentStatusBean);
                        if(indentStatusBean != null && indentStatusBean.data != null) {
                            DradeVanNotifier.notifyGameIndent(indentStatusBean.data.status);
                        }
                    }
                });
    }


    /**
     * 检测订单状态
     * @param order_no 订单
     */
    public static void querySdkIndent(String order_no,BaseHttpListener<IndentStatusBean> listener){
        HashMap<String,String> tempMap = HttpUtil.getBaseParamsMap();
        tempMap.put("token",MMKVUtils.getToken());
        // Same endpoint as queryGameIndent, but keyed by the SDK's own order_no and answered to
        // the caller's listener.
        tempMap.put("order_no",order_no);
        TreeMap<String, String> paramsMap = Kits.sortMapByKey(tempMap);
        String paramStr = HttpUtil.getParamStr(paramsMap);
        String md5Access = MD5Util.md5Encode(paramStr + Constants.APP_KEY);
        tempMap.put("sign", md5Access);

        CommonApi.getDradeVanService()
                .querySdkIndent(tempMap)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(listener);
    }


    /**
     * 换绑手机号
     * @param mobile 手机号
     * @param captcha 验证码
     * @param token token
     */
    public static void rebindPhone(Activity activity, String mobile, String captcha, String token, BaseHttpListener<BaseHttpResult> listener) {
        //创建一个临时的map用来创建body
        Map<String, String> tempMap = HttpUtil.getBaseParamsMap();
        // Same fields as bindPhone, sent to the rebind endpoint.
        tempMap.put("mobile", mobile);
        tempMap.put("captcha", captcha);
        tempMap.put("token", token);
        TreeMap<String, String> paramsMap = Kits.sortMapByKey(tempMap);
        String paramStr = HttpUtil.getParamStr(paramsMap);
        String md5Str = MD5Util.md5Encode(paramStr + Constants.APP_KEY);
        tempMap.put("sign", md5Str);
        ProgressDialogUtil.getInstance().show(activity);
        CommonApi.getDradeVanService()
                .rebindPhone(tempMap)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(listener);
    }

    /**
     * 上报邀请绑定事件
     * @param extra 分享内容，非空时作为邀请者ID
     */
    private static void reportShareBind(String invite_id,String extra){
        // Any exception is caught and logged, so a reporting error never escapes into the bind
        // callback that calls this.
        try {
            // A non-empty extra takes priority as the inviter ID, and it also clears the stored
            // OpenInstall bind data and reports a register. Otherwise invite_id is used, or ""
            // when it is empty. Example: invite_id "a" with empty extra reports "a", while extra
            // "b" reports "b".
            String inviteID = invite_id;
            if (!Kits.Empty.check(extra)) {
                inviteID = extra;
                MMKVUtils.saveOpenInstallBindData("");
                PowerOpenInstallPresent.reportRegister();
            } else if (Kits.Empty.check(invite_id)) inviteID = "";
            // An empty inviter ID saves no event, so a bind with neither value leaves no report.
            if (!Kits.Empty.check(inviteID)) {
                Map<String, Object> params = new HashMap<>();
                params.put("inviter_id", inviteID);
                PowerReportPresent.saveEvents(params,"app_share_bind");
                LogTool.d("邀请绑定事件已上报,邀请者ID: " + inviteID);
            }
        } catch (Exception e) {
            LogTool.e("上报邀请绑定事件失败: " + e.getMessage());
        }
    }
}
