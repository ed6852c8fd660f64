/*
 * Persists SDK flags, cached device identifiers, JSON-serialized config, plugin, order and payment
 * data, and a recent-accounts list in one MMKV instance, under keys all built from FILE_NAME. Most
 * pairs are a getter with a default plus a setter on the same key: first-time flags default to
 * true and their setters store false, while rejection flags default to false. Objects are stored
 * as JSON through FastJsonUtils, and an empty or missing string is read back as null. Each method
 * here that edits the account list reads it whole with getUserInfoList, edits it in memory and
 * rewrites it through refreshUserInfoList, with index 0 as the most recent login.
 */
package com.dradevan.base.util;

import com.tencent.mmkv.MMKV;
import com.dradevan.base.bean.LoginResultBean;
import com.dradevan.base.bean.PayData;
import com.dradevan.base.bean.PayResultBean;
import com.dradevan.base.bean.PluginBean;
import com.dradevan.base.bean.SdkConfigBean;
import com.dradevan.base.util.fastjson.FastJsonUtils;

import java.util.ArrayList;

/**
 * 用于SDK保存一些标识触发事件
 */
public class MMKVUtils {
    /**
     * Shared prefix of every key below; changing it orphans all values already stored under the
     * old key names.
     */
    public static final String FILE_NAME = "aw_sdk_sp_";
    public static final String AGREE_AGREEMENT = FILE_NAME + "agree_agreement";
    public static final String ANDROID_ID = FILE_NAME + "android_id";
    public static final String APPLY_PERMISSION_REJECT = FILE_NAME + "apply_permission_reject";
    private static final String CERT_REPORTED = FILE_NAME + "cert_reported";
    public static final String FIRST_AGREE_AGREEMENT = FILE_NAME + "first_agree_agreement";
    public static final String FIRST_LOGIN = FILE_NAME + "first_login";
    /**
     * 首次请求权限
     */
    private static final String FIRST_QUEST_PERMISSION = FILE_NAME + "FIRST_QUEST_PERMISSION";
    private static final String FIRST_SHOW_PHONE_LOGIN = FILE_NAME + "first_show_phone_login";
    private static final String FIRST_SHOW_PRIVACY_DIALOG = FILE_NAME + "first_show_privacy_dialog";
    public static final String FLOAT_BALL_MENU = FILE_NAME + "float_ball_menu";
    public static final String H5_INDENT_RESULT = FILE_NAME + "h5_indent_result";
    private static final String IS_SHOW_PRIVACY_DIALOG = FILE_NAME + "is_show_privacy_dialog";
    public static final String LAST_ENTER_GAME_TIME = FILE_NAME + "last_enter_game_time";
    public static final String OAID = FILE_NAME + "oaid";
    public static final String OPENINSTALL_BINDDATA = FILE_NAME + "openinstall_binddata";
    public static final String PICK_PHOTO_PERMISSION = FILE_NAME + "pick_photo_permission";
    public static final String PRIVACY_REJECT = FILE_NAME + "privacy_reject";
    public static final String QUERY_INDENT = FILE_NAME + "query_indent";
    public static final String RANDOM_CUSTOM_ID = FILE_NAME + "random_custom_id";
    public static final String RANDOM_OA_ID = FILE_NAME + "random_oa_id";
    /**
     * Combined with an account string in setRealNameReported and isRealNameReported, giving one
     * boolean key per account.
     */
    public static final String REAL_NAME_REPORTED_PREFIX = FILE_NAME + "real_name_reported_";
    public static final String SDK_CONFIG = FILE_NAME + "sdk_config_v1";
    public static final String SDK_PLUGIN = FILE_NAME + "sdk_plugin_v1";
    public static final String SHOW_VERSION_DIALOG_TIME = FILE_NAME + "show_version_dialog_time";
    public static final String SOCKET_ACTIVE_REPORT = FILE_NAME + "socket_active_report";
    public static final String SOCKET_FIRST_START = FILE_NAME + "socket_first_start";
    /**
     * update permission reject
     */
    private static final String UPDATE_PERMISSION_REJECT = FILE_NAME + "update_permission_reject";
    public static final String USER_EVENT_V3 = FILE_NAME + "user_event_v3";
    public static final String USER_EVENT_V3_TEMPORARY = FILE_NAME + "user_event_v3_temporary";
    public static final String USER_INFO_LIST = FILE_NAME + "user_info_list";
    /**
     * Every value except the one read by getOldRandomOaId lives in this named instance rather than
     * MMKV.defaultMMKV(); it is opened when the class is first loaded, so MMKV must already be
     * initialized by then.
     */
    public static final MMKV kv = MMKV.mmkvWithID("dradevan");

    public static boolean isRejectPermission() {
        return kv.getBoolean(APPLY_PERMISSION_REJECT, false);
    }

    public static void setRejectPermission() {
        kv.putBoolean(APPLY_PERMISSION_REJECT, true);
    }

    public static boolean isRejectPrivacy() {
        return kv.getBoolean(PRIVACY_REJECT, false);
    }

    public static void setRejectPrivacy(boolean rejectPrivacyDialog) {
        kv.putBoolean(PRIVACY_REJECT, rejectPrivacyDialog);
    }

    /**
     * Defaults to true so a fresh install reports once; after setNoFirstStartReport stores false
     * it stays false until storage is cleared.
     */
    public static boolean isNeedFirstStartReport() {
        return kv.getBoolean(SOCKET_FIRST_START, true);
    }

    public static void setNoFirstStartReport() {
        kv.putBoolean(SOCKET_FIRST_START, false);
    }

    public static boolean isNeedFirstShowPhoneLogin() {
        return kv.getBoolean(FIRST_SHOW_PHONE_LOGIN, true);
    }

    public static void setNoFirstShowPhoneLogin() {
        kv.putBoolean(FIRST_SHOW_PHONE_LOGIN, false);
    }

    public static boolean isNeedFirstShowPrivacy() {
        return kv.getBoolean(FIRST_SHOW_PRIVACY_DIALOG, true);
    }

    public static void setNoFirstShowPrivacy() {
        kv.putBoolean(FIRST_SHOW_PRIVACY_DIALOG, false);
    }

    public static boolean isCheckAgreeAgreemen() {
        return kv.getBoolean(AGREE_AGREEMENT, false);
    }

    public static void setCheckAgreeAgreement(boolean isCheckAgreement) {
        kv.putBoolean(AGREE_AGREEMENT, isCheckAgreement);
    }

    /**
     * Unlike the other first-time flags, the setter takes any value, so callers can re-arm it by
     * storing true.
     */
    public static boolean isFirstQuestPermission() {
        return kv.getBoolean(FIRST_QUEST_PERMISSION, true);
    }

    public static void setFirstQuestPermission(boolean flag) {
        kv.putBoolean(FIRST_QUEST_PERMISSION, flag);
    }

    public static boolean isRejectUpdatePermission() {
        return kv.getBoolean(UPDATE_PERMISSION_REJECT, false);
    }

    /**
     * The setter name differs from the getter, but both use UPDATE_PERMISSION_REJECT.
     */
    public static void setUpdateRejectPermission(boolean flag) {
        kv.putBoolean(UPDATE_PERMISSION_REJECT, flag);
    }


    public static boolean isNeedActiveReport() {
        return !kv.getBoolean(SOCKET_ACTIVE_REPORT, true);
    }


    public static void setNotNeedActiveReport() {
        kv.putBoolean(SOCKET_ACTIVE_REPORT, false);
    }

    /**
     * 旧版本存储在默认 MMKV 中的 randomOaId
     * @return randomOaId
     */
    public static String getOldRandomOaId() {
        // Reads from the default instance, not kv, so it only sees values written there; nothing
        // in this class writes that key, and an empty string is returned when it is absent.
        return MMKV.defaultMMKV().getString(RANDOM_OA_ID, "");
    }

    public static String getRandomCustomId() {
        return kv.getString(RANDOM_CUSTOM_ID,"");
    }

    public static void setRandomCustomId(String randomCustomId) {
        kv.putString(RANDOM_CUSTOM_ID,randomCustomId);
    }

    /**
     * 获取 SDK 配置信息
     * @return SdkConfigBean
     */
    public static SdkConfigBean.DataBean getSdkConfig() {
        // An empty stored string, which saveSdkConfig writes for an empty bean, counts as no
        // config and yields null; otherwise the JSON is parsed into a DataBean.
        String configJson = kv.getString(SDK_CONFIG, "");
        if (Kits.Empty.check(configJson)) {
            LogTool.d("configJson is empty");
            return null;
        }
        return FastJsonUtils.toObj(configJson,SdkConfigBean.DataBean.class);
    }

    /**
     * 保存 SDK 配置信息
     */
    public static void saveSdkConfig(SdkConfigBean.DataBean dataBean) {
        // Removing the key and then writing either an empty string or fresh JSON means an empty
        // bean clears the cached config instead of leaving the previous one.
        kv.remove(SDK_CONFIG);
        if (Kits.Empty.check(dataBean)) {
            LogTool.d("进行缓存配置：无dataBean");
            kv.putString(SDK_CONFIG, "");
            return;
        }
        LogTool.d("进行缓存配置");
        kv.putString(SDK_CONFIG, FastJsonUtils.toJson(dataBean));
    }

    /**
     * 获取SDK插件配置
     */
    public static PluginBean.Data getSdkPlugin() {
        // Same empty-string-as-absent rule as getSdkConfig, applied to the plugin cache.
        String configJson = kv.getString(SDK_PLUGIN, "");
        if (Kits.Empty.check(configJson)) {
            LogTool.d("pluginJson is empty");
            return null;
        }
        return FastJsonUtils.toObj(configJson,PluginBean.Data.class);
    }

    /**
     * 保存 SDK 插件配置信息
     */
    public static void saveSdkPlugin(PluginBean.Data dataBean) {
        // Mirrors saveSdkConfig: an empty bean leaves an empty string, which getSdkPlugin turns
        // into null.
        kv.remove(SDK_PLUGIN);
        if (Kits.Empty.check(dataBean)) {
            LogTool.d("进行缓存插件配置：无dataBean");
            kv.putString(SDK_PLUGIN, "");
            return;
        }
        LogTool.d("进行缓存插件配置");
        kv.putString(SDK_PLUGIN, FastJsonUtils.toJson(dataBean));
    }

    public static boolean isShowPrivacyDialog() {
        return kv.getBoolean(IS_SHOW_PRIVACY_DIALOG, false);
    }
    /**
     * Only ever stores true; nothing in this class sets IS_SHOW_PRIVACY_DIALOG back to false.
     */
    public static void saveShowPrivacyDialog() {
        kv.remove(IS_SHOW_PRIVACY_DIALOG);
        kv.putBoolean(IS_SHOW_PRIVACY_DIALOG,true);
    }

    /**
     * Goes through getUserInfo, so it yields the most recent account's token, or an empty string
     * when the list is empty or that account was logged out.
     */
    public static String getToken() {
        LoginResultBean.DataBean userInfo = getUserInfo();
        if (userInfo == null || Kits.Empty.check(userInfo.token))return "";
        return userInfo.token;
    }

    /**
     * Reads index 0 directly and gives the same result as getToken: empty for a missing list, a
     * null first entry or an empty token.
     */
    public static String getLocalToken() {
        ArrayList<LoginResultBean.DataBean> userInfoList = getUserInfoList();
        if (Kits.Empty.check(userInfoList))return "";
        LoginResultBean.DataBean userInfo = userInfoList.get(0);
        if (userInfo == null || Kits.Empty.check(userInfo.token))
            return "";
        return userInfo.token;
    }


    /**
     * Keeps the most recent account in the list with its token cleared, so getUserInfo and
     * getToken then report no session while getFirstUserInfo and getUserInfo(showAccount) still
     * return the entry.
     */
    public static void logOut(){
        //确保清空的是最近登录的用户信息
        ArrayList<LoginResultBean.DataBean> userInfoList = getUserInfoList();
        if (Kits.Empty.check(userInfoList))return;
        LoginResultBean.DataBean dataBean = userInfoList.get(0);
        dataBean.token = "";
        // Removing and re-inserting at index 0 leaves the order unchanged; because the list is a
        // parsed copy, only the write-back below persists the cleared token.
        userInfoList.remove(0);
        userInfoList.add(0,dataBean);
        refreshUserInfoList(userInfoList);
    }

    /**
     * Returns index 0 only while it still has a token; a logged-out first account yields null even
     * if later entries have tokens.
     */
    public static LoginResultBean.DataBean getUserInfo() {
        ArrayList<LoginResultBean.DataBean> userInfoList = getUserInfoList();
        if (Kits.Empty.check(userInfoList))
            return null;
        LoginResultBean.DataBean userInfo = userInfoList.get(0);
        if (userInfo == null || Kits.Empty.check(userInfo.token)){
            return null;
        }
        return userInfo;
    }

    /**
     * 用户信息本地保存
     * @param userInfoBean 用户信息
     * 保存时使用默认的登录方式
     */
    public static void saveUserInfo(LoginResultBean.DataBean userInfoBean) {
        saveUserInfo(userInfoBean, 0);
    }

    /**
     * saveState only appears in the log line; the stored data does not depend on it.
     */
    public static void saveUserInfo(LoginResultBean.DataBean userInfoBean, int saveState) {
        LogTool.d("保存类型：" + saveState + ";保存用户信息：uid=" + (userInfoBean == null ? null : userInfoBean.uid));

        if (userInfoBean == null) {
            return;
        }
        // Null text fields become empty strings so later lookups such as getUserInfo(showAccount)
        // and deleteUserInfo can call equals on them.
        if (userInfoBean.account == null) {
            userInfoBean.account = "";
        }
        if (userInfoBean.show_account == null) {
            userInfoBean.show_account = "";
        }
        if (userInfoBean.password == null) {
            userInfoBean.password = "";
        }
        // 默认登录类型
        if (userInfoBean.login_type == null) {
            userInfoBean.login_type = "LOGIN_USER";
        }
        // A missing or empty stored list starts a fresh one.
        ArrayList<LoginResultBean.DataBean> userInfoList = getUserInfoList();
        if (Kits.Empty.check(userInfoList)) userInfoList = new ArrayList<>();
        //检测数据是否存在，存在则移除重新添加
        int index = -1;
        // The scan keeps the last matching index, so if duplicates exist only the last one is
        // replaced.
        for (int i = 0; i< userInfoList.size();i++){
            LoginResultBean.DataBean dataBean = userInfoList.get(i);
            if (dataBean.uid == userInfoBean.uid){
                index = i;
            }
        }
        // The list is capped at four: saving a new E into [A,B,C,D] drops D and gives [E,A,B,C],
        // while saving B again into [A,B,C,D] removes it and gives [B,A,C,D].
        if (index >= 0){
            userInfoList.remove(index);
        }else{
            //增加新数据，最多保留4个
            if(userInfoList.size() >= 4){
                //最后一个移除，如果数据足够4个
                userInfoList.remove(3);
            }
        }
        //正常新增
        userInfoList.add(0,userInfoBean);

        //重新保存信息
        refreshUserInfoList(userInfoList);
    }

    /**
     * 根据展示账号获取对应用户信息
     * @param showAccount 展示账号
     */
    public static LoginResultBean.DataBean getUserInfo(String showAccount) {
        // Walks entries in order and returns the first whose show_account equals the argument,
        // even when its token is empty; null for an empty list, an empty argument or no match.
        ArrayList<LoginResultBean.DataBean> userInfoList = getUserInfoList();
        if (Kits.Empty.check(userInfoList) || Kits.Empty.check(showAccount))
            return null;
        for (LoginResultBean.DataBean dataBean: userInfoList) {
            if (dataBean.show_account.equals(showAccount)){
                return dataBean;
            }
        }
        return null;
    }



    /**
     * 获取最近登录用户信息
     */
    public static LoginResultBean.DataBean getFirstUserInfo() {
        // Returns index 0 whatever its token, so it still yields the last account after logOut.
        ArrayList<LoginResultBean.DataBean> userInfoList = getUserInfoList();
        if (Kits.Empty.check(userInfoList))
            return null;
       return userInfoList.get(0);
    }
    /**
     * Matches on the account field, not show_account or alias; the last matching entry is removed,
     * and the list is written back only when something matched.
     */
    public static void deleteUserInfo(String tableName){
        ArrayList<LoginResultBean.DataBean> userInfoList = getUserInfoList();
        if (Kits.Empty.check(userInfoList))
            return;
        int index = -1;
        for (int i = 0; i< userInfoList.size();i++){
            LoginResultBean.DataBean dataBean = userInfoList.get(i);
            if (dataBean.account.equals(tableName)){
                index = i;
            }
        }
        if (index >= 0){
            userInfoList.remove(index);
            refreshUserInfoList(userInfoList);
        }
    }

    /**
     * Same removal rule as deleteUserInfo but keyed on alias; a null argument matches nothing, and
     * entries with a null alias are tolerated because equals is called on the argument.
     */
    public static void deleteUserInfoAlias(String alias){
        ArrayList<LoginResultBean.DataBean> userInfoList = getUserInfoList();
        if (Kits.Empty.check(userInfoList))
            return;
        int index = -1;
        for (int i = 0; i< userInfoList.size();i++){
            LoginResultBean.DataBean dataBean = userInfoList.get(i);
            if (alias != null && alias.equals(dataBean.alias)){
                index = i;
            }
        }
        if (index >= 0){
            userInfoList.remove(index);
            refreshUserInfoList(userInfoList);
        }
    }
    /**
     * An empty list is stored as an empty string, which getUserInfoList turns into null, so an
     * emptied list and a never-saved one look the same to callers.
     */
    public static void refreshUserInfoList(ArrayList<LoginResultBean.DataBean> userInfoList) {
        kv.remove(USER_INFO_LIST);
        if (Kits.Empty.check(userInfoList)) {
            kv.putString(USER_INFO_LIST, "");
            return;
        }
        kv.putString(USER_INFO_LIST, FastJsonUtils.toJson(userInfoList));
    }

    /**
     * Parses a new list on each call; edits to it are kept only after it is passed to
     * refreshUserInfoList.
     */
    public static ArrayList<LoginResultBean.DataBean> getUserInfoList() {
        String userInfoJson = kv.getString(USER_INFO_LIST, "");
        if (Kits.Empty.check(userInfoJson)) return null;
        return (ArrayList<LoginResultBean.DataBean>) FastJsonUtils.toList(userInfoJson, LoginResultBean.DataBean.class);
    }
    /*********** 缓存订单 **************/
    /**
     * 获取查询订单数据
     * @return 查询订单数据
     */
    public static PayData getPayIndent() {
        String payIndentJson = kv.getString(QUERY_INDENT, "");
        if (Kits.Empty.check(payIndentJson)) {
            return null;
        }
        return FastJsonUtils.toObj(payIndentJson, PayData.class);
    }
    /**
     * 缓存查询订单
     * @param payData 缓存查询订单信息数据
     */
    public static void savePayIndent(PayData payData) {
        // A null order removes the key instead of storing an empty string; getPayIndent then
        // returns null.
        if (payData == null) {
            kv.remove(QUERY_INDENT);
            return;
        }
        kv.putString(QUERY_INDENT, FastJsonUtils.toJson(payData));
    }
    /**
     * 获取H5下单的支付结果数据
     * @return H5支付结果数据
     */
    public static PayResultBean getH5PayResult() {
        String payIndentJson = kv.getString(MMKVUtils.H5_INDENT_RESULT, "");
        if (Kits.Empty.check(payIndentJson)) {
            LogTool.d("getH5PayResult: payIndentJson is Empty");
            return null;
        }
        return FastJsonUtils.toObj(payIndentJson, PayResultBean.class);
    }
    /**
     * 缓存H5下单的支付结果
     * @param payData H5支付结果数据
     */
    public static void saveH5PayResult(PayResultBean payData) {
        // A null result removes the key, so getH5PayResult then logs and returns null.
        if (payData == null) {
            LogTool.d("saveH5PayResult: payData is Empty");
            kv.remove(MMKVUtils.H5_INDENT_RESULT);
            return;
        }
        LogTool.d("saveH5PayResult :" + FastJsonUtils.toJson(payData));
        kv.putString(MMKVUtils.H5_INDENT_RESULT, FastJsonUtils.toJson(payData));

    }
    /**
     * 缓存检测到的oaid数据
     * @param oaid oaid
     */
    public static void saveOaid(String oaid) {
        // An empty OAID deletes the cached value, so getOaid then returns an empty string.
        if (Kits.Empty.check(oaid)){
            LogTool.d("saveOaid: oaid is Empty");
            kv.remove(MMKVUtils.OAID);
            return;
        }
        LogTool.d("saveOaid :" + oaid);
        kv.putString(MMKVUtils.OAID, oaid);
    }
    /**
     * 获取缓存的oaid数据
     */
    public static String getOaid() {
        return kv.getString(MMKVUtils.OAID, "");
    }

    /**
     * 缓存检测到的androidId数据
     * @param androidId androidId
     */
    public static void saveAndroidId(String androidId) {
        // Unlike saveOaid, an empty value is ignored and any Android ID already cached is kept.
        if (Kits.Empty.check(androidId)){
            LogTool.d("saveAndroidId: androidId is Empty");
            return;
        }
        LogTool.d("saveAndroidId :" + androidId);
        kv.putString(MMKVUtils.ANDROID_ID, androidId);
    }

    /**
     * 获取缓存的androidId数据
     */
    public static String getLocalAndroidId() {
        return kv.getString(MMKVUtils.ANDROID_ID, "");
    }

    /**
     * 缓存openInstall 唤起数据
     * @param bindData bindData
     */
    public static void saveOpenInstallBindData(String bindData) {
        // An empty value deletes the cached bind data; getOpenInstallBindData then returns an
        // empty string.
        if (Kits.Empty.check(bindData)){
            LogTool.d("saveOpenInstallBindData: bindData is Empty");
            kv.remove(MMKVUtils.OPENINSTALL_BINDDATA);
            return;
        }
        LogTool.d("saveOpenInstallBindData :" + bindData);
        kv.putString(MMKVUtils.OPENINSTALL_BINDDATA, bindData);
    }

    /**
     * 获取缓存的 openInstall 唤起数据
     */
    public static String getOpenInstallBindData() {
        return kv.getString(MMKVUtils.OPENINSTALL_BINDDATA, "");
    }

    /**
     * 标记当前登录账号的实名信息已经上报
     * @param account 当前登录账号
     */
    public static void setRealNameReported(String account) {
        // Example: account u1 gives REAL_NAME_REPORTED_PREFIX followed by u1; a null account is
        // concatenated as the text null, so all null calls share one key.
        String key = REAL_NAME_REPORTED_PREFIX + account;
        kv.putBoolean(key, true);
        LogTool.d("setRealNameReported: account=" + account + ", 已标记为已上报");
    }

    /**
     * 检查当前登录账号的实名信息是否已经上报
     * @param account 当前登录账号
     * @return true表示已上报，false表示未上报
     */
    public static boolean isRealNameReported(String account) {
        // Defaults to false, so an account that was never marked reads as not reported.
        String key = REAL_NAME_REPORTED_PREFIX + account;
        boolean reported = kv.getBoolean(key, false);
        return reported;
    }

    /**
     * 检查是否需要进行首次 cert 上报
     * @return true表示需要上报，false表示已上报过
     */
    public static boolean isNeedFirstCertReport() {
        // Same default-true first-time pattern as isNeedFirstStartReport, on its own private key.
        return kv.getBoolean(CERT_REPORTED, true);
    }

    /**
     * 标记已完成首次 cert 上报
     */
    public static void setNoFirstCertReport() {
        kv.putBoolean(CERT_REPORTED, false);
    }
}
