/*
 * Loads the SDK's remote settings in two chained requests: getPlugin starts the plugin request,
 * and getPluginSuccess, after applying plugin settings, calls getSdkConfig to start the config
 * request. Each request is signed with an MD5 of the key-sorted base parameters followed by
 * APP_ID, and each races a 3000 ms main-looper timeout runnable. A pair of static flags per
 * request records whether the live response or a cached fallback was applied, so the path that
 * arrives later only stores the response or returns. Fallbacks use settings cached in MMKV first,
 * then packaged JSON from Constants, and every applied value lands in static fields of Constants
 * and several dialog and view classes.
 */
package com.dradevan.sdk.ui.present;

import android.app.Activity;
import android.util.Log;

import com.dradevan.base.Constants;
import com.dradevan.base.PowerBase;
import com.dradevan.base.bean.PluginBean;
import com.dradevan.base.bean.SdkConfigBean;
import com.dradevan.base.net.Api;
import com.dradevan.base.net.BaseHttpListener;
import com.dradevan.base.net.frame.NetError;
import com.dradevan.base.net.frame.XApi;
import com.dradevan.base.present.PowerReportPresent;
import com.dradevan.base.present.PowerWaPresent;
import com.dradevan.base.util.ContextUtil;
import com.dradevan.base.util.HttpUtil;
import com.dradevan.base.util.Kits;
import com.dradevan.base.util.LogTool;
import com.dradevan.base.util.MD5Util;
import com.dradevan.base.util.MMKVUtils;
import com.dradevan.base.util.MainLooper;
import com.dradevan.base.util.ResourceUtil;
import com.dradevan.base.util.ToastUtil;
import com.dradevan.base.util.fastjson.FastJsonUtils;
import com.dradevan.base.util.xxeta.XXTeaUtil;
import com.dradevan.sdk.PowerPermissions;
import com.dradevan.sdk.floatball.FloatBallHelper;
import com.dradevan.sdk.floatball.floatballview.FloatBall;
import com.dradevan.sdk.net.CommonApi;
import com.dradevan.sdk.ui.dialog.AuthNameDialog;
import com.dradevan.sdk.ui.dialog.BindPhoneTipDialog;
import com.dradevan.sdk.ui.dialog.FirstStartDialog;
import com.dradevan.sdk.ui.dialog.IndulgeHintDialog;
import com.dradevan.sdk.ui.dialog.RegainSdkConfigDialog;
import com.dradevan.sdk.ui.view.DockingView;
import com.snail.antifake.jni.EmulatorDetectUtil;

import java.util.HashMap;
import java.util.List;

public class SDKConfigPresent {

    /**
     * Set true by the plugin request's onNext so the plugin timeout runnable knows a live response
     * already arrived.
     */
    private static boolean hasPluginHandledNetworkResponse;
    private static boolean hasConfigHandledNetworkResponse;
    /**
     * Kept so a repeated getPlugin call can remove the still-pending timeout of the previous call
     * before posting a new one.
     */
    private static Runnable timeoutPluginRunnable;
    private static Runnable timeoutConfigRunnable;
    /**
     * Set by whichever fallback (onFail or the timeout runnable) applies cached or packaged plugin
     * settings; onNext then only stores the fresh response in MMKV.
     */
    private static boolean hasPluginUsedCache;
    private static boolean hasConfigUsedCache;

    /**
     * <pre>
     *   获取PowerSdk配置信息，网络响应超过3秒时使用缓存配置
     * </pre>
     */
    public static void getSdkConfig() {
        // If the shared activity is already destroyed, neither the request nor the timeout is
        // started.
        final Activity activity = PowerBase.mActivity;
        if (ContextUtil.isDestroy(activity)) {
            return;
        }
        LogTool.d("开始获取Sdk配置");
        // Both flags are reset before the request goes out, so state left by an earlier call does
        // not block this round's fallback.
        hasConfigUsedCache = false;
        hasConfigHandledNetworkResponse = false;
        // httpConfig also sets Constants.IS_EMULATOR before the request, and that value is read
        // later by handleSdkConfigSuccess when it picks the payment list, on both the network and
        // the timeout paths.
        httpConfig(activity);
        if (timeoutConfigRunnable != null) {
            MainLooper.getInstance().removeCallbacks(timeoutConfigRunnable);
        }
        // This fallback applies only if neither onNext nor onFail's packaged-config fallback has
        // run yet. Once it sets hasConfigUsedCache, a later onNext only caches the response.
        timeoutConfigRunnable = () -> {
            if (hasConfigHandledNetworkResponse || hasConfigUsedCache || ContextUtil.isDestroy(activity)) {
                return;
            }
            // 网络响应太慢
            if (MMKVUtils.getSdkConfig() != null) {
                hasConfigUsedCache = true;
                SdkConfigBean configBean = new SdkConfigBean();
                configBean.data = MMKVUtils.getSdkConfig();
                getConfigSuccess(configBean, activity);
            } else if (!Kits.Empty.check(Constants.CONFIG_JSON)) {
                hasConfigUsedCache = true;
                LogTool.d("使用打包缓存配置");
                SdkConfigBean configBean = FastJsonUtils.toObj(Constants.CONFIG_JSON, SdkConfigBean.class);
                // The flag is already set even if the packaged JSON parses to nothing, so in that
                // case no settings are applied, and a late onNext only caches.
                if (!Kits.Empty.check(configBean)) {
                    getConfigSuccess(configBean, activity);
                }
            }
        };
        MainLooper.getInstance().postDelayed(timeoutConfigRunnable, 3000);
    }

    /**
     * 获取Sdk配置成功
     *
     * @param sdkConfigBean
     * @param activity
     */
    private static void getConfigSuccess(SdkConfigBean sdkConfigBean, Activity activity) {
        // A null data block shows a toast and the RegainSdkConfigDialog without touching any
        // settings.
        SdkConfigBean.DataBean data = sdkConfigBean.data;
        if (data == null) {
            ToastUtil.toast(ResourceUtil.getString("dradevan_game_config_empty_hint"));
            RegainSdkConfigDialog.show();
            return;
        }
        // Settings are applied before the privacy check, so Constants.IS_SHOW_FIRST_START_DIALOG
        // tested below already holds the value from this config.
        handleSdkConfigSuccess(data);// 处理Sdk配置信息
        if (MMKVUtils.getSdkConfig() == null) {
            LogTool.d("dradevan：没读取到缓存配置");
        }

        // 展示首次启动弹窗
        // isShow：是否展示过隐私弹窗
        // isReject：是否拒绝过隐私政策
        if (Constants.IS_SHOW_FIRST_START_DIALOG && !MMKVUtils.isShowPrivacyDialog() || MMKVUtils.isRejectPrivacy()) {
            FirstStartDialog.show(activity, data);
            return;
        } else {
            LogTool.d("dradevan：读取到缓存配置");
            MMKVUtils.saveSdkConfig(data);
        }

        //初始化权限
        PowerPermissions.initPermission(sdkConfigBean.data);
    }


    /**
     * 处理Sdk配置信息
     */
    private static void handleSdkConfigSuccess(SdkConfigBean.DataBean data) {

        //游戏基础信息
        SdkConfigBean.DataBean.GameBasic game_basic = data.game_basic;
        if (game_basic != null) {
            // Each switch below is a 0/1 integer from the server, and only the value 1 turns it
            // on.
            Constants.IS_SHOW_FIRST_START_DIALOG = game_basic.is_privacy==1; // 标记是否需要展示首次启动活动界面
            BindPhoneTipDialog.isShow = game_basic.is_bind_mobile == 1; //注册后是否需要绑定手机号弹窗
            BindPhoneTipDialog.regAfterDay = game_basic.days_after_reg_bind;//注册后第几天提示绑定
            //快速登录开关
            LoginPresent.isFastLogin = game_basic.is_fast_login == 1;
            FloatBallHelper.isShowFloat = game_basic.is_float == 1;
            Constants.IS_OPEN_NAME_AUTH = data.game_basic.is_name_auth == 1;

            //防沉迷版本
            if (data.game_basic.anti_addiction_version == 1) {
                Constants.NAME_AUTH_STRATEGY = "STANDARD";
            } else if (data.game_basic.anti_addiction_version == 2) {
                Constants.NAME_AUTH_STRATEGY = "SPECIAL";
            }
            FloatBallHelper.isShowFloat = data.game_basic.is_float == 1;
            //解密得到APP_KEY
            Constants.APP_KEY = XXTeaUtil.decryptBase64StringToString(game_basic.sdk_key, Constants.APP_ID);

        }

        //application
        if (data.application != null && !Kits.Empty.check(data.application.wx_app_id)) {
            Constants.WX_APP_ID = data.application.wx_app_id;//微信APP_ID.Constants类里进行了保存
            PowerWaPresent.registerWeChatAppId(PowerBase.mActivity,Constants.WX_APP_ID);
            PowerWaPresent.payInit(PowerBase.mActivity, Constants.WX_APP_ID);
        }


        // Entries are handled in list order, so a later level 0 or -1 entry overwrites
        // MAIN_LOGIN_TYPE: for example, [level 0 "LOGIN_PHONE", level -1] ends with
        // "LOGIN_ONEKEY". Levels other than -1, 0, 1 and 2 are ignored.
        List<SdkConfigBean.DataBean.Login> logins = data.login;
        if (logins != null && logins.size() > 0) {
            for (SdkConfigBean.DataBean.Login login : data.login) {
                login.login_type.equals("LOGIN_WEIXIN");
                switch (login.level) {
                    case 0:
                        //主按钮
                        Constants.MAIN_LOGIN_TYPE = login.login_type;
                        break;
                    case 1:
                        //更多登录方式
                        Constants.LOGIN_TYPE_LIST1.add(login.login_type);
                        break;
                    case 2:
                        Constants.LOGIN_TYPE_LIST2.add(login.login_type);
                        //跳转登录
                        break;
                    case -1:
                        //一键登录
                        Constants.MAIN_LOGIN_TYPE = "LOGIN_ONEKEY";
                        Constants.PHONE_ONE_KEY_SECRET = login.ext_app_id;
                        break;
                }
            }
        }else {
            // A missing or empty login list falls back to phone login as the main button.
            Constants.MAIN_LOGIN_TYPE="LOGIN_PHONE";
        }
        // 浮球Style
        SdkConfigBean.DataBean.Floatx float_conf = data.float_conf;
        if (float_conf!=null){
            FloatBall.floatOffset = float_conf.position;
            // Only style_type 2 uses the configured icon URLs; any other style clears all three
            // URLs to empty strings.
            FloatBall.isCustomIcon = float_conf.style_type == 2;
            FloatBall.leftIconUrl = FloatBall.isCustomIcon ? float_conf.left_img : "";
            FloatBall.middleIconUrl = FloatBall.isCustomIcon ? float_conf.mid_img : "";
            FloatBall.rightIconUrl = FloatBall.isCustomIcon ? float_conf.right_img : "";
        }

        //开关
        SdkConfigBean.DataBean.SwitchList switchList = data.switchList;
        if (switchList!=null){
            // The company logo is taken from master only when the switch is 1 and master is
            // present; otherwise LOGO_RES keeps its previous value.
            if (switchList.alert_company_logo == 1) {
                if (data.master != null) {
                    Constants.LOGO_RES = data.master.logo;
                }
            }
            LogTool.isDebug = data.switchList.sdk_log == 1;
        }

        //支付方式
        if (Constants.IS_EMULATOR && data.code_pay != null && data.code_pay.size() > 0) {//当程序运行在模拟器环境中并且提供了虚拟支付方式列表时
            // 则优先使用虚拟支付方式。// 否则，如果提供了常规支付方式列表，则使用常规支付方式
            Constants.PAY_TYPE_LIST = data.code_pay;
        } else if (data.pay != null && data.pay.size() > 0) {
            Constants.PAY_TYPE_LIST = data.pay;
        }

        // 渠道
        SdkConfigBean.DataBean.Channel channel = data.channel;
        if (channel !=null && !Kits.Empty.check(channel.ad_back_type)) {
            // Any value other than "API", for example "SDK", turns SDK-side reporting on; a
            // missing channel or an empty ad_back_type turns it off.
            Constants.IS_SDK_REPORT = !data.channel.ad_back_type.equals("API");
            // API(服务器上报),SDK(sdk上报)
        } else {
            Constants.IS_SDK_REPORT = false;
        }


        // The float ball is initialised only after the float flags and icon fields above have been
        // set.
        FloatBallHelper.get().init();
        PowerReportPresent.reportEvent(data);
        // 展示DockingHint
        DockingView.showDockHint(data);
        Constants.sockets = data.sockets;
    }

    private static void httpConfig(Activity activity) {
        // The OAID is generated before the base parameters are collected.
        DeviceCodePresent.createRandomOAId();// 生成OAID
        HashMap<String, String> params = HttpUtil.getBaseParamsMap();// 获取到BaseParamsMap

        // 检测是否模拟器
        Constants.IS_EMULATOR = EmulatorDetectUtil.isEmulator(activity);
        Log.d(LogTool.TAG_PUBLIC, Constants.IS_EMULATOR ? "是模拟器" : "不是模拟器");


        // The signature covers the key-sorted parameters with APP_ID appended, and is added to the
        // map only afterwards, so it never signs itself.
        String param_str = HttpUtil.getParamStr(Kits.sortMapByKey(params));
        String sign = MD5Util.md5Encode(param_str + Constants.APP_ID);// 生成签名
        params.put("sign", sign);

        // 发送请求
        CommonApi.getDradeVanService().getSdkConfig(params)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new BaseHttpListener<SdkConfigBean>() {
                    @Override
                    public void onFail(NetError error) {
                        PowerReportPresent.reportToSdk(null, "app_get_setting_fail");//上报获取游戏配置接口失败
                        // For error type 405 the message is shown and the process exits after 3000
                        // ms, with no fallback config applied.
                        if (error.getType() == 405) {// 错误码为405时
                            ToastUtil.toast(error.getMessage(), 1);
                            MainLooper.getInstance().postDelayed(() -> System.exit(0), 3000);
                            return;
                        }
                        handleFail(error, false);
                        // This fallback uses only the packaged CONFIG_JSON, not the MMKV cache. It
                        // calls handleSdkConfigSuccess directly, so the first-start dialog check
                        // and the MMKV save in getConfigSuccess are skipped.
                        if (!Kits.Empty.check(Constants.CONFIG_JSON)) {//读取打包配置CONFIG_JSON内容
                            if (hasConfigUsedCache) {
                                return;
                            }
                            SdkConfigBean configBean = FastJsonUtils.toObj(Constants.CONFIG_JSON, SdkConfigBean.class);
                            // When the packaged JSON yields no data, the dialog is shown but
                            // hasConfigUsedCache stays false, so a pending timeout can still try
                            // the MMKV cache.
                            if (Kits.Empty.check(configBean) || Kits.Empty.check(configBean.data)) {//onFail时的configBean为空
                                RegainSdkConfigDialog.show();//展示RegainSdkConfigDialog
                                return;
                            }
                            hasConfigUsedCache = true;
                            handleSdkConfigSuccess(configBean.data);//处理配置,并更新PAY_TYPE_LIST,NAME_AUTH_STRATEGY,IS_OPEN_NAME_AUTH等信息
                            PowerPermissions.initPermission(configBean.data);//初始化权限
                        }
                    }

                    @Override
                    public void onNext(SdkConfigBean data) {
                        super.onNext(data);
                        LogTool.d("收到配置网络响应, hasUsedCache=" + hasConfigUsedCache);
                        // The response is cached even when a fallback already ran, so the next
                        // launch can use it from MMKV.
                        hasConfigHandledNetworkResponse = true;
                        MMKVUtils.saveSdkConfig(data.data);//缓存sdk配置
                        if (hasConfigUsedCache) {
                            return;//已使用缓存配置就不往下走了，return
                        }
                        //其余情况均更新
                        getConfigSuccess(data, activity);//为空展示RegainSdkConfigDialog,不为空处理信息,并判断是否是拒绝状态,进行权限展示
                    }
                });
    }

    public static void getPlugin(Activity activity) {
        LogTool.d("开始获取Plugin配置");
        // Reset before the request so this round's onFail and timeout can apply a fallback.
        hasPluginUsedCache = false;//作用类似于hasConfigUsedCache
        hasPluginHandledNetworkResponse = false;
        httpPlugin();
        if (timeoutPluginRunnable != null) {//移除原有的timeoutPluginRunnable定时任务在创建新的
            MainLooper.getInstance().removeCallbacks(timeoutPluginRunnable);
        }
        timeoutPluginRunnable = () -> {
            // Skipped once onNext has run or onFail has already applied cached plugin settings.
            if (hasPluginHandledNetworkResponse || hasPluginUsedCache || ContextUtil.isDestroy(activity)) {
                return;
            }
            // 网络响应太慢
            if (MMKVUtils.getSdkPlugin() != null) {
                hasPluginUsedCache = true;//使用缓存标记为true
                PluginBean pluginBean = new PluginBean();
                pluginBean.data = MMKVUtils.getSdkPlugin();
                getPluginSuccess(pluginBean);
            } else if (!Kits.Empty.check(Constants.PLUGIN_JSON)) {
                hasPluginUsedCache = true;
                LogTool.d("使用打包缓存插件配置");
                PluginBean pluginBean = FastJsonUtils.toObj(Constants.PLUGIN_JSON, PluginBean.class);
                // If PLUGIN_JSON parses to nothing, the flag is already true, so nothing is
                // applied, getSdkConfig is not reached, and a late onNext only caches.
                if (!Kits.Empty.check(pluginBean)) {
                    LogTool.d("LocalPlugin get success :" + Constants.PLUGIN_JSON);
                    getPluginSuccess(pluginBean);
                }
            }else {
                LogTool.d("没有任何缓存配置");
                RegainSdkConfigDialog.show();//展示RegainSdkConfigDialog

            }
        };
        //等待3s
        MainLooper.getInstance().postDelayed(timeoutPluginRunnable, 3000);
    }

    /**
     * Copies agreement texts and URLs, report, login-platform and ad settings into static fields,
     * skipping each block that is null. It then always starts the config request, even when data
     * is null.
     */
    public static void getPluginSuccess(PluginBean pluginBean) {
        PluginBean.Data data = pluginBean.data;
        if (data != null) {
            if (data.agreement != null) {
                Constants.AGREEMENT_URL = data.agreement.user_agreement;
                Constants.PRIVACY_URL = data.agreement.privacy_policy;
                Constants.CHILDREN_URL = data.agreement.child_privacy_agreement;
                Constants.THREE_SHARE_URL = data.agreement.third_share_list;

                Constants.USER_AGREEMENT_URL = data.agreement.user_agreement_url;
                Constants.PRIVACY_POLICY_URL = data.agreement.privacy_policy_url;
                Constants.CHILD_PRIVACY_AGREEMENT_URL = data.agreement.child_privacy_agreement_url;
                Constants.THREE_SHARE_LIST_URL = data.agreement.third_share_list_url;
            }
            if (data.plugin_1 != null) {
                Constants.GAME_ALIAS = data.plugin_1.product_alias;
                Constants.REPORT_SECRET = data.plugin_1.product_secret;
                // The host from plugin_1 replaces the event reporting URL used by Api.
                Api.EVENT_URL_V3 = data.plugin_1.host;
            }
            if (data.plugin_2 != null) {
                AuthNameDialog.HINT_MSG = data.plugin_2.name_auth_msg;
                IndulgeHintDialog.CHLID_DISABLE_LOGIN = data.plugin_2.chlid_disable_login;
                IndulgeHintDialog.CHLID_MSG = data.plugin_2.child_msg;
                IndulgeHintDialog.CHILD_AGE_LIMIT_MSG = data.plugin_2.child_age_limit_msg;
                IndulgeHintDialog.CHILD_LIMIT_TIME_MSG = data.plugin_2.child_limit_time_msg;
                IndulgeHintDialog.CHILD_OFFLINE_MSG = data.plugin_2.child_offline_msg;
                IndulgeHintDialog.CHILD_16_MONTH_CHARGE = data.plugin_2.child_16_month_charge;
                IndulgeHintDialog.CHILD_16_SINGLE_CHARGE = data.plugin_2.child_16_single_charge;
                IndulgeHintDialog.CHILD_18_SINGLE_CHARGE = data.plugin_2.child_18_single_charge;
                IndulgeHintDialog.CHILD_18_MONTH_CHARGE = data.plugin_2.child_18_month_charge;
            }
            if (data.plugin_5 != null) {
                Constants.SINA_APP_ID = data.plugin_5.app_key;
            }
            if (data.plugin_6 != null) {
                Constants.QQ_APP_ID = data.plugin_6.app_id;
            }
            if (data.plugin_13 != null) {
                Constants.OPENINSTALL_APP_ID = data.plugin_13.app_id;
            }
            if (data.ad != null){
                Constants.advertiser = data.ad.advertiser;
                Constants.banner = data.ad.banner;
                Constants.incentive = data.ad.incentive;
                Constants.interstitial = data.ad.interstitial;
                Constants.splash = data.ad.splash;
                Constants.ad_app_id = data.ad.ad_app_id;
            }
        }
        // This call chains the config request behind the plugin step, and it happens on every path
        // that reaches here, whether live, cached or packaged.
        getSdkConfig();// 获取到插件信息，获取配置信息
    }

    /**
     * <pre>
     *  描述：获取插件
     * </pre>
     */
    public static void httpPlugin() {
        // Same signing scheme as httpConfig: an MD5 of the key-sorted base parameters followed by
        // APP_ID, added under "sign".
        HashMap<String, String> params = HttpUtil.getBaseParamsMap();
        String param_str = HttpUtil.getParamStr(Kits.sortMapByKey(params));
        String sign = MD5Util.md5Encode(param_str + Constants.APP_ID);
        params.put("sign", sign);

        CommonApi.getDradeVanService()
                .getPlugin(params)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new BaseHttpListener<PluginBean>(){
                    @Override
                    public void onFail(NetError error) {
                        super.onFail(error);
                        // If the timeout runnable has already applied a fallback, the failure is
                        // not handled again here.
                        if (hasPluginUsedCache) {
                            return;
                        }
                        //优先使用缓存配置
                        final PluginBean pluginBean = new PluginBean();
                        pluginBean.data = MMKVUtils.getSdkPlugin();
                        // A non-empty MMKV plugin block is preferred over the packaged
                        // PLUGIN_JSON.
                        if (!Kits.Empty.check(pluginBean.data)) {
                            hasPluginUsedCache = true;
                            getPluginSuccess(pluginBean);
                            return;
                        }

                        //其次使用打包插件配置
                        PluginBean pluginBeanlocal = FastJsonUtils.toObj(Constants.PLUGIN_JSON, PluginBean.class);
                        // If the packaged JSON also yields nothing, no flag is set, so the pending
                        // timeout runnable still runs its own fallback and may show the
                        // RegainSdkConfigDialog.
                        if (!Kits.Empty.check(pluginBeanlocal)) {
                            hasPluginUsedCache = true;
                            LogTool.d("LocalPlugin get success :" + Constants.PLUGIN_JSON);
                            getPluginSuccess(pluginBeanlocal);
                        }
                    }
                    @Override
                    public void onNext(PluginBean bean) {
                        super.onNext(bean);
                        LogTool.d("收到Plugin网络响应, hasUsedCache=" + hasPluginUsedCache);
                        // The flag is set before the cache check, so the timeout runnable skips
                        // its fallback once this response has arrived.
                        hasPluginHandledNetworkResponse = true;
                        MMKVUtils.saveSdkPlugin(bean.data);
                        if (hasPluginUsedCache) {
                            return;
                        }
                        getPluginSuccess(bean);
                    }

                });
    }

}
