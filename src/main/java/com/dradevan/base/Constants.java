/*
 * Holds the SDK's process-wide settings and runtime state as mutable static fields, alongside
 * nested interfaces of fixed string and int codes. The class has no methods, so no validation or
 * call order is enforced here; other code reads and writes the fields directly. A field read
 * before anything assigns it yields its initializer or the Java default: null for uninitialized
 * references, 0 for ints, false for booleans. Most fields are volatile, so a plain write becomes
 * visible to later reads on other threads. A read followed by a write is still not atomic, and the
 * contents of the lists and maps are not guarded. The interface members are implicitly public
 * static final compile-time constants, so their values are copied into the classes that use them.
 */
package com.dradevan.base;

import com.dradevan.base.bean.SdkConfigBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ScheduledFuture;

/**
 * Holds only static members, so every value lasts as long as the loaded class rather than any
 * instance, and creating an instance would carry no state of its own.
 */
public class Constants {

    /**
     * 静态常量
     */
    public static volatile String APP_ID = "";
    /**
     * APP_KEY and the string fields beside it start as empty strings, not null, so a null check
     * alone cannot tell an unset value from a set one; an isEmpty test can.
     */
    public static volatile String APP_KEY = "";
    public static volatile String GAME_ALIAS = "";
    /**
     * There is no initializer, so this flag reads false until something assigns it.
     */
    public static volatile boolean IS_OPEN_NAME_AUTH;
    public static volatile String REPORT_SECRET = "";
    /**
     * IS_SWITCH_IP, MAIN_LOGIN_TYPE and SERVER_TYPE have no initializer and so are null until
     * assigned. Calling equals on one of them before then throws NullPointerException, while
     * passing it as the argument to a constant's equals just returns false.
     */
    public static volatile String IS_SWITCH_IP;
    public static volatile String MAIN_LOGIN_TYPE;
    public static volatile String SERVER_TYPE;
    /**
     * Both ints read 0 until assigned. No code in Pay is 0, but HONOR, JIUYOU, M4399 and YYB in
     * CoreChannelPayType all are, so comparing a 0 here against that interface cannot tell those
     * apart.
     */
    public static volatile int LAST_PAY_TYPE;
    public static volatile int LAST_PAY_TYPE2;
    /**
     * Because the field is volatile, a set is seen by later reads on other threads. A check of
     * false followed by a separate set is two steps, though, so two threads can both see false
     * before either writes true.
     */
    public static volatile boolean IS_PAYING = false;
    /**
     * isStartPay and payFuture are not volatile. Unlike IS_PAYING, a write on one thread is
     * guaranteed visible on another only when some other synchronization orders the two accesses.
     */
    public static boolean isStartPay = false;
    /**
     * Starts null, so calling cancel or isDone on it needs a null check first; the wildcard type
     * means no result value can be used through this field.
     */
    public static ScheduledFuture<?> payFuture;
    /**
     * Has no initializer, so it is null until assigned, whereas PAY_TYPE_LIST2 starts as an empty
     * list; iterating this one before assignment throws NullPointerException.
     */
    public static volatile List<SdkConfigBean.DataBean.Pay> PAY_TYPE_LIST;

    /**
     * 设备信息
     */
    public static volatile String OAID = "";
    public static volatile String ANDROID_ID = "";
    public static volatile String CUSTOM_ID = "";
    /**
     * Reads false until assigned.
     */
    public static volatile boolean OAID_IS_RANDOM_CREATE;

    public static volatile String ADID = "";
    public static volatile String OLD_DEVICE = "";
    public static volatile String REPORT_GAME_ID = "";
    /**
     * IS_LANDSCAPE is one of the few flags that start as true; IS_BAN_USER starts false.
     */
    public static volatile boolean IS_LANDSCAPE = true;
    public static volatile boolean IS_BAN_USER = false;
    /**
     * Neither flag is volatile, so the cross-thread visibility rule noted at isStartPay applies to
     * both.
     */
    public static boolean IS_HARDCORE_CHANNEL = false;
    public static boolean IS_EMULATOR = false;
    public static volatile boolean IS_SHOW_FIRST_START_DIALOG;
    /**
     * Both lists start empty and non-null. Volatile covers only the reference: swapping in a new
     * list is published, but ArrayList is unsynchronized, so adding on one thread while another
     * iterates can throw ConcurrentModificationException.
     */
    public static volatile List<String> LOGIN_TYPE_LIST1 = new ArrayList<>();
    public static volatile List<String> LOGIN_TYPE_LIST2 = new ArrayList<>();


    /**
     * 权限相关
     */
    public static boolean hasPermission;

    /**
     * 网络数据
     */
    public static volatile String AGREEMENT_URL = "";
    public static volatile String USER_AGREEMENT_URL = "";
    public static volatile String PRIVACY_URL = "";
    public static volatile String PRIVACY_POLICY_URL = "";
    public static volatile String CHILDREN_URL = "";
    public static volatile String CHILD_PRIVACY_AGREEMENT_URL = "";
    public static volatile String THREE_SHARE_URL = "";
    public static volatile String THREE_SHARE_LIST_URL = "";
    /**
     * Being a volatile, non-final int, it is not a compile-time constant: it cannot serve as a
     * switch case label, and each read sees whatever was last stored, starting at 801.
     */
    public static volatile int REQUEST_PICK_PHOTO = 801;
    public static volatile String NAME_AUTH_STRATEGY = "";
    /**
     * Unlike PAY_TYPE_LIST, this list is created empty at class load, so it can be iterated at
     * once without a null check.
     */
    public static volatile List<SdkConfigBean.DataBean.Pay> PAY_TYPE_LIST2 = new ArrayList<>();
    /**
     * Starts at 15 and can be reassigned at runtime.
     */
    public static volatile int SINCE_RETURN_PERIOD = 15;
    /**
     * Like most of the string fields, server_id and role_id begin as empty strings.
     */
    public static volatile String server_id = "";
    public static volatile String role_id = "";
    /**
     * Created empty; the unsynchronized-ArrayList rule described at LOGIN_TYPE_LIST1 applies here
     * as well.
     */
    public static volatile List<String> sockets = new ArrayList<>();

    /**
     * All four start empty, so code reading them must treat an empty value as not yet configured.
     */
    public static volatile String WX_APP_ID = "";
    public static volatile String QQ_APP_ID = "";
    public static volatile String SINA_APP_ID = "";
    public static volatile String OPENINSTALL_APP_ID = "";

    /**
     * oauth
     */
    public static volatile String SHARE_EXTRA = "";
    public static volatile String INVITE_ID = "";

    /**
     * pay
     */
    public static volatile String LAST_ORDER_NUM = "";
    /**
     * balance defaults to 0, which cannot be told apart from a real balance of zero.
     */
    public static volatile int balance;
    /**
     * Has no initializer, so it is null, unlike the URL fields above, which start as empty
     * strings.
     */
    public static volatile String H5_PAY_URL;


    /**
     * 广告
     */
    public static volatile String ad_app_id;
    /**
     * ad_app_id, banner, splash and the other ad fields have no initializer and are null until
     * assigned, unlike the empty-string default used by most string fields here.
     */
    public static volatile String banner;    // 普通banner广告id
    public static volatile String splash;
    public static volatile String interstitial;   // 插屏广告id
    public static volatile String incentive;    // 激励广告id
    public static volatile String advertiser;    // 广告商名称
    /**
     * Null until assigned. Assigning a fully built map publishes its contents to threads that then
     * read this field, but later put calls on the same unsynchronized HashMap get no such
     * guarantee.
     */
    public static volatile HashMap<String, String> CONFIG_AD_IDS; //最新全部广告信息配置
    /**
     * Both flags start as true, so they hold until something explicitly sets them false.
     */
    public static volatile boolean TENCENT_IS_ACTIVATE = true;
    public static volatile boolean IS_SDK_REPORT = true;
    public static volatile String COMMON_VERSION_NAME = "";


    /**
     * Reads false until assigned.
     */
    public static volatile boolean IS_ONE_KEY_LOGIN_INIT_SUCCESS;


    /**
     * These are Strings, as are the codes in ChannelType, so any comparison between them needs
     * equals rather than ==.
     */
    public static volatile String CHANNEL_ID = "";
    public static volatile String REG_CHANNEL_ID = "";
    public static volatile String CHANNEL_TYPE = "";
    public static volatile String AW_SDK_CHANNEL_CLASS = "";
    /**
     * Has no initializer, so it is null until assigned.
     */
    public static volatile String PHONE_ONE_KEY_SECRET;

    /**
     * appId and APP_ID are separate fields despite the similar names; assigning one leaves the
     * other unchanged.
     */
    public static volatile String appId = "";
    public static volatile String appName = "";

    /**
     * Reads 0 until assigned.
     */
    public static volatile int game_level;



    /**
     * Reads false until assigned.
     */
    public static volatile boolean IS_EXE_CMD;

    /**
     * Starts false until the first assignment.
     */
    public static volatile boolean IS_WINDOW_FOCUS_CHANGED; // 当前是否处于活跃状态

    /**
     * These four hold raw strings and are null until assigned; nothing in this class parses or
     * checks them.
     */
    public static volatile String CONFIG_JSON;
    public static volatile String PLUGIN_JSON;
    public static volatile String LOGO_RES;
    public static volatile String LOGO_RES_BACKUP;


    /**
     * Matching depends on each value, not the constant name, and in places the two differ. Because
     * the values are compile-time constants copied into callers, changing one requires recompiling
     * every class that uses it.
     */
    public interface EventKey {
        /**
         * 通用
         */
        String ACTIVATE = "sys.activate"; // 激活
        /**
         * This group uses dotted sys. values, unlike the underscored app_ style used below.
         */
        String SYS_STARTUP = "sys.startup"; // 启动
        String USER_SET = "sys.userset"; // 用户属性
        String ENTER_SVR = "sys.entersvr"; //成功进入游戏数据
        String NEW_ROLE = "sys.newrole"; //注册订单信息
        String SYS_EXCEPTION = "sys.exception"; // 异常
        String APP_REAL_NAME_AUTHENTICATION3 = "sys.idcert";// 成功实名认证数据
        String AD = "sys.ad";

        /**
         *  埋点日志
         */
        String APP_ACCOUNT_LOGOFF_VERIFY = "app_account_logoff_verify";
        String APP_SHOW_AGREEMENT_PRIVACY = "app_show_agreement_privacy"; // 是否首次弹出协议弹窗
        String APP_CLICK_AGREE_AGREEMENT_PRIVACY = "app_click_agree_agreement_privacy"; // 点击同意按钮
        /**
         * Although the comment matches the line above, the value ends in 2, so the two are
         * separate keys.
         */
        String APP_CLICK_AGREE_AGREEMENT_PRIVACY2 = "app_click_agree_agreement_privacy2"; // 点击同意按钮
        String APP_SHOW_AGREEMENT_PRIVACY_RETAIN = "app_show_agreement_privacy_retain"; // 是否弹出隐私协议挽留弹窗
        String APP_AGREEMENT_PRIVACY_RETAIN_GOON = "app_agreement_privacy_retain_goon"; // 点击继续使用按钮
        String APP_AGREEMENT_PRIVACY_RETAIN_EXIT = "app_agreement_privacy_retain_exit"; // 点击退出游戏按钮
        String APP_AGREEMENT_PRIVACY_CLICK_REJECT = "app_agreement_privacy_click_reject"; // 点击拒绝按钮
        String APP_AGREEMENT_PRIVACY_CLICK_AGREE = "app_agreement_privacy_click_agree"; // 点击同意按钮
        String APP_AGREEMENT_CONFIRM = "app_agreement_confirm";
        String APP_AGREEMENT_CONFIRM_AGREE = "app_agreement_confirm_agree";
        String APP_AGREEMENT_CONFIRM_REJECT = "app_agreement_confirm_reject";
        String APP_UPDATE_SHOW = "app_update_show"; // 更新弹窗事件--展示（是否进入更新流程）
        String APP_UPDATE_DOWNLOAD_SDK = "app_update_download_sdk"; // 更新弹窗事件--点击（SDK内部下载）
        String APP_UPDATE_DOWNLOAD_WEB = "app_update_download_web"; // 更新弹窗事件--点击（WEBview）
        String APP_UPDATE_CANCEL = "app_update_cancel"; // 更新弹窗事件--点击（取消）
        String APP_ALBUM_PERMISSION = "app_album_permission"; // 系统存储权限完成情况---允许（所有事件）
        String APP_ALBUM_PERMISSION_CANCEL = "app_album_permission_cancel"; // 系统存储权限完成情况---拒绝（所有事件）
        /**
         * The constant name is lower case, unlike its neighbours, but its value is spelled the
         * same way.
         */
        String app_album_permission_setting = "app_album_permission_setting"; // 系统存储权限完成情况---前往设置
        String APP_PERMISSION_REQUEST = "app_permission_request";
        String APP_PERMISSION_REQUEST_CONFIRM = "app_permission_request_confirm";
        String APP_NO_SIMULATOR = "app_no_simulator";  // root设备要求卸载
        String APP_UPDATE_STORAGE_AGREE = "app_update_storage_agree"; // 更新存储弹窗事件--允许
        String APP_UPDATE_STORAGE_REFUSE = "app_update_storage_refuse"; // 更新存储弹窗事件---拒绝
        String APP_FORCED_UPDATE_CS = "app_forced_update_cs"; // 点击强制更新页面客服
        String APP_FORCED_UPDATE_START = "app_forced_update_start"; // 发起强制更新
        String APP_FORCED_UPDATE = "app_forced_update"; // 展示强制更新
        String APP_GET_SETTING_FAIL = "app_get_setting_fail"; // 获取Setting接口异常
        String APP_UPDATE_START = "app_update_start"; // 开始更新
        String APP_BIND_PHONE_YES = "app_bind_phone_yes";
        String APP_BIND_PHONE_CANCEL = "app_bind_phone_cancel";
        String APP_SHOW_BIND_PHONE = "app_show_bind_phone";

        /**
         * Neither these two values nor APP_LOGIN_ACCOUNT_RETURN's sibling pattern guarantees a
         * prefix: analysis_ad_ecpm and ad_report lack app_, so filtering keys by the prefix app_
         * would miss them.
         */
        String APP_ANALYSIS_AD_ECPM = "analysis_ad_ecpm";
        String AD_REPORT = "ad_report";
        String APP_LOGIN_ACCOUNT_RETURN = "app_login_account_return";

        /**
         * 其他
         */
        String APP_OAID_INIT_SUCCESS = "app_oaid_init_success"; //OAID集成成功
        String APP_OAID_GET_SUCCESS = "app_oaid_get_success"; //OAID获取成功

        /**
         * The value reorders the name's words, coin_pay_confirm_show, so a key built from the
         * constant name would not match.
         */
        String APP_SHOW_CONFIRM_COIN_PAY = "app_coin_pay_confirm_show";
        String APP_SHOW_CS = "app_show_cs";
        String APP_CS_ALBUM_AGREE = "app_cs_album_agree"; //客服相册权限--允许
        String APP_CS_ALBUM_REFUSE = "app_cs_album_refuse"; //客服相册权限--拒绝
        String APP_CS_FAQ_EXPAND = "app_cs_faq_expand"; //客服--faq
        String APP_CS_PROGRESS = "app_cs_progress"; // 客服--查进度
        String APP_CS_FEEDBACK = "app_cs_feedback"; // 客服--问题反馈
        String APP_CS_VIPCS = "app_cs_vipcs"; // 客服--vip客服
        String APP_CS_FOLLOW_GZH = "app_cs_follow_gzh";
        String APP_LOGIN_PHONE_NEXTSTEP = "app_login_phone_nextstep";
        String APP_LOGIN_PHONE_CONFIRM = "app_login_phone_confirm";
        String APP_LOGIN_PHONE_DIALOG_SHOW = "app_login_phone_dialog_show";

        String APP_LOGIN_PHONE = "app_login_phone";
        String APP_LOGIN_FAST = "app_login_fast";
        String APP_LOGIN_WECHAT = "app_login_wechat";
        String APP_LOGIN_ACCOUNT = "app_login_account";
        String APP_LOGIN_ACCOUNT_CONFIRM = "app_login_account_confirm";
        String APP_LOGIN_ACCOUNT_CS = "app_login_account_cs";

        // realName
        String APP_REALNAME_OPEN = "app_realname_open";
        String APP_REALNAME_START = "app_realname_start";
        String APP_REALNAME_SWITCH = "app_realname_switch";

        // channel
        String APP_CHANNEL_AMOUNT_REPORT_FAILED = "app_channel_amount_report_failed";

        /**
         * These values mix cases, such as ScanLogin and oneClickLogin. String comparison is
         * case-sensitive, so app_show_scanlogin would not equal APP_SHOW_SCAN_LOGIN.
         */
        String APP_SHOW_SCAN_LOGIN = "app_show_ScanLogin";
        String APP_CLICK_SCAN_LOGIN = "app_click_ScanLogin";
        String APP_CLICK_SCAN_LOGIN_CANCEL = "app_click_ScanLogin_cancel";
        String APP_CLICK_ONE_KEY_LOGIN = "app_click_oneClickLogin";
        String APP_SHOW_ONE_KEY_LOGIN = "app_show_oneClickLogin";
        String APP_ONE_KEY_LOGIN_FAIL = "app_oneClickLogin_fail";
        String APP_SHOW_LOGIN_ACCOUNT = "app_show_login_account";

        /**
         * The value load_ad_event has no app_ prefix, and APP_SHOW_PAY and APP_CLOSE_PAY put
         * window_show and window_close at the end of their values.
         */
        String APP_LOAD_AD = "load_ad_event"; // 广告加载统计
        String APP_SHOW_PAY = "app_pay_window_show"; // 支付界面展示
        String APP_CLOSE_PAY = "app_pay_window_close"; // 关闭支付界面
        String APP_PAY_START = "app_pay_start";
        String APP_PAY_ICOINS = "app_pay_icoins";
        String APP_PAY_SCANPAY_ALIPAY = "app_pay_scanpay_alipay";
        String APP_PAY_SCANPAY_WXPAY = "app_pay_scanpay_wxpay";
        String APP_PAY_ICOINS_SUBMIT = "app_pay_icoins_submit";
        String APP_CS_FORGOT_ACCOUNT_SHOW_REALNAME = "app_cs_forgot_account_show_realname";
        String APP_CS_FORGOT_ACCOUNT_REALNAME_SUBMIT = "app_cs_forgot_account_realname_submit";
        String APP_CS_FORGOT_ACCOUNT_REALNAME_SUCCESS = "app_cs_forgot_account_realname_success";
        String APP_CS_FORGOT_ACCOUNT_SHOW_DEVICE = "app_cs_forgot_account_show_device";
        String APP_CS_FORGOT_ACCOUNT_DEVICE = "app_cs_forgot_account_device";
        String APP_CS_FORGOT_ACCOUNT_DEVICE_LOGIN = "app_cs_forgot_account_device_login";
        String APP_CS_FORGOT_ACCOUNT_SHOW_ORDER = "app_cs_forgot_account_show_order";
        String APP_CS_FORGOT_ACCOUNT_ORDER_SUBMIT = "app_cs_forgot_account_order_submit";
        String APP_CS_FORGOT_ACCOUNT_ORDER_SUCCESS = "app_cs_forgot_account_order_success";
        String APP_CS_FORGOT_PASSWORD_SHOW_REALNAME = "app_cs_forgot_password_show_realname";
        String APP_CS_FORGOT_PASSWORD_REALNAME_SUBMIT = "app_cs_forgot_password_realname_submit";
        String APP_CS_FORGOT_PASSWORD_REALNAME_SUCCESS = "app_cs_forgot_password_realname_success";
        String APP_CS_FORGOT_PASSWORD_SHOW_ORDER = "app_cs_forgot_password_show_order";
        String APP_CS_FORGOT_PASSWORD_ORDER_SUBMIT = "app_cs_forgot_password_order_submit";
        String APP_CS_FORGOT_PASSWORD_ORDER_SUCCESS = "app_cs_forgot_password_order_success";
        String APP_CS_REPAIR_PHONE_SHOW_REALNAME = "app_cs_repair_phone_show_realname";
        String APP_CS_REPAIR_PHONE_REALNAME_SUBMIT = "app_cs_repair_phone_realname_submit";
        String APP_CS_REPAIR_PHONE_REALNAME_SUCCESS = "app_cs_repair_phone_realname_success";
        String APP_CS_REPAIR_PHONE_SHOW_ORDER = "app_cs_repair_phone_show_order";
        String APP_CS_REPAIR_PHONE_ORDER_SUBMIT = "app_cs_repair_phone_order_submit";
        String APP_CS_REPAIR_PHONE_ORDER_SUCCESS = "app_cs_repair_phone_order_success";
        String APP_CS_FORGOT_PASSWORD = "app_cs_forgot_password";
        String APP_CS_FORGOT_PASSWORD_OPTION = "app_cs_forgot_password_option";
        String APP_CS_FORGOT_ACCOUNT = "app_cs_forgot_account";
        String APP_CS_FORGOT_ACCOUNT_OPTION = "app_cs_forgot_account_option";
        String APP_CS_REPAIR_PHONE = "app_cs_repair_phone";
        String APP_CS_REPAIR_PHONE_OPTION = "app_cs_repair_phone_option";

        /**
         * These three short forms pair with the ORDER_* and REALNAME_* step keys above, and each
         * is a distinct value.
         */
        String APP_CS_FORGOT_ACCOUNT_ORDER = "app_cs_forgot_account_order";
        String APP_CS_FORGOT_PASSWORD_ORDER = "app_cs_forgot_password_order";
        String APP_CS_REPAIR_PHONE_ORDER = "app_cs_repair_phone_order";
        String APP_CS_FORGOT_ACCOUNT_REALNAME = "app_cs_forgot_account_realname";
        String APP_CS_FORGOT_PASSWORD_REALNAME = "app_cs_forgot_password_realname";
        String APP_CS_REPAIR_PHONE_REALNAME = "app_cs_repair_phone_realname";

        /**
         * The value app_click_moreLoginType does not follow the constant name, so search for the
         * value string when tracing reports.
         */
        String APP_MORE_LOGIN_TYPE = "app_click_moreLoginType";
        String APP_ONE_KEY_LOGIN_BACK = "app_one_key_login_back";
        String APP_CLICK_MORE_LOGIN = "app_oneClickLogin_more";
        String APP_CLICK_PRIVACY_CHECKBOX = "app_oneClickLogin_privacy";
        String APP_ONE_KEY_LOGIN = "app_one_key_login";
        String APP_MORELOGIN_CS_FIRST = "app_moreLogin_cs_first";
        String APP_MORELOGIN_CS = "app_moreLogin_cs";
        String APP_SELECT_ACCOUNT = "app_select_account";
        String APP_SELECT_ACCOUNT_NEW = "app_select_account_new";
        String APP_SELECT_ACCOUNT_LOGIN = "app_select_account_login";
        String APP_SWITCH_ACCOUNT = "app_switch_account";
        String APP_SWITCH_ACCOUNT_CANCEL = "app_switch_account_cancel";
        String APP_SWITCH_ACCOUNT_YES = "app_switch_account_yes";
        String APP_ACCOUNT_BIND_PHONE_CS = "app_account_bind_phone_cs";
        String APP_ACCOUNT_BIND_PHONE_CAPTCHA = "app_account_bind_phone_captcha";
        String APP_ACCOUNT_BIND_PHONE = "app_account_bind_phone";
        String APP_ACCOUNT_BIND_PHONE_BINDING = "app_account_bind_phone_binding";
        String APP_ACCOUNT_BIND_PHONE_SUCCESS = "app_account_bind_phone_success";

        String APP_ACCOUNT_VERIFY_PHONE_CS = "app_account_verify_phone_cs";
        String APP_ACCOUNT_VERIFY_PHONE_CAPTCHA = "app_account_verify_phone_captcha";
        String APP_ACCOUNT_VERIFY_PHONE = "app_account_verify_phone";
        String APP_ACCOUNT_VERIFY_PHONE_VERIFY = "app_account_verify_phone_verify";

        String APP_ACCOUNT_LOGOFF_VERIFY_CLOSE = "app_account_logoff_verify_close";
        String APP_ACCOUNT_LOGOFF_VERIFY_CONFIRM = "app_account_logoff_verify_confirm";
        String APP_ACCOUNT_LOGOFF_VERIFY_CS = "app_account_logoff_verify_cs";
        String APP_ACCOUNT_LOGOFF_NOTICE = "app_account_logoff_notice";
        String APP_ACCOUNT_LOGOFF_PROTOCOL = "app_account_logoff_protocol";

        String APP_ACCOUNT_LOGOFF_NOTICE_CANCEL = "app_account_logoff_notice_cancel";
        String APP_ACCOUNT_LOGOFF_PROTOCOL_CANCEL = "app_account_logoff_protocol_cancel";
        String APP_ACCOUNT_LOGOFF_FINAL_CANCEL = "app_account_logoff_final_cancel";
        String APP_ACCOUNT_LOGOFF_NOTICE_NEXT = "app_account_logoff_notice_next";
        String APP_ACCOUNT_LOGOFF_PROTOCOL_NEXT = "app_account_logoff_protocol_next";
        String APP_ACCOUNT_LOGOFF_FINAL = "app_account_logoff_final";
        String APP_ACCOUNT_LOGOFF_FINAL_CONFIRM = "app_account_logoff_final_confirm";
        String APP_ACCOUNT_BOUND_PHONE_CS = "app_account_bound_phone_cs";

        String APP_ACCOUNT_BOUND_PHONE = "app_account_bound_phone";
        String APP_ACCOUNT_BOUND_PHONE_MODIFY = "app_account_bound_phone_modify";
        String APP_ACCOUNT_MODIFY_PHONE = "app_account_modify_phone";
        String APP_ACCOUNT_MODIFY_PHONE_CAPTCHA = "app_account_modify_phone_captcha";
        String APP_ACCOUNT_MODIFY_PHONE_MODIFY = "app_account_modify_phone_modify";
        String APP_ACCOUNT_MODIFY_PHONE_SUCCESS = "app_account_modify_phone_success";
        String APP_ACCOUNT_MODIFY_PHONE_CS = "app_account_modify_phone_cs";
        String APP_ACCOUNT_ABNORMAL = "app_account_abnormal";
        String APP_ACCOUNT_SUSPENDED = "app_account_suspended";
        String APP_ACCOUNT_SUSPENDED_OK = "app_account_suspended_ok";
        String APP_ACCOUNT_SUSPENDED_CS = "app_account_suspended_cs";
        String APP_ACCOUNT_ABNORMAL_CANCEL = "app_account_abnormal_cancel";
        String APP_ACCOUNT_RESETPASSWORD = "app_account_resetpassword";
        String APP_ACCOUNT_RESETPASSWORD_SET = "app_account_resetpassword_set";
        String APP_ACCOUNT_RESETPASSWORD_SUCCESS = "app_account_resetpassword_success";
        String APP_ACCOUNT_VERIFY_PHONE_RESETPASSWORD = "app_account_verify_phone_resetpassword";
        String APP_ACCOUNT_VERIFY_PHONE_RESETPASSWORD_CAPTCHA = "app_account_verify_phone_resetpassword_captcha";
        String APP_ACCOUNT_VERIFY_PHONE_RESETPASSWORD_VERIFY = "app_account_verify_phone_resetpassword_verify";
        String APP_ACCOUNT_SETPASSWORD = "app_account_setpassword";

        String APP_ACCOUNT_SETPASSWORD_SET = "app_account_setpassword_set";
        String APP_ACCOUNT_PHONE_RESETPASSWORD_SET = "app_account_phone_resetpassword_set";
        String APP_ACCOUNT_PHONE_RESETPASSWORD = "app_account_phone_resetpassword";
        String APP_ACCOUNT_PHONE_RESETPASSWORD_SUCCESS = "app_account_phone_resetpassword_success";
        String APP_ACCOUNT_VERIFY_PHONE_RESETPASSWORD_CS = "app_account_verify_phone_resetpassword_cs";

        String APP_ACCOUNT_RESETACCOUNT_CS = "app_account_resetaccount_cs";
        String APP_ACCOUNT_SETACCOUNT = "app_account_setaccount";
        String APP_ACCOUNT_SETACCOUNT_SET = "app_account_setaccount_set";
        String APP_ACCOUNT_SETACCOUNT_SUCCESS = "app_account_setaccount_success";

        String APP_PAY_PAYING_SHOW = "app_pay_paying_show";
        String APP_PAY_PAYING_CLOSE = "app_pay_paying_close";
        String APP_PAY_PAYING_OVERTIME = "app_pay_paying_overtime";
        String APP_PAY_OK = "app_pay_ok";
        String APP_PAY_FAILED = "app_pay_failed";

        /**
         * The float-ball keys that follow all share the prefix app_ and the fragment float_ball.
         */
        String APP_SHOW_FLOAT_BALL= "app_show_float_ball";
        String APP_CLICK_FLOAT_BALL = "app_click_float_ball";
        String APP_FLOAT_BALL_ACCOUNT = "app_float_ball_account";
        String APP_FLOAT_BALL_WALLET = "app_float_ball_wallet";
        String APP_CLICK_FLOAT_BALL_ACCOUNT = "app_click_float_ball_account";
        String APP_CLICK_FLOAT_BALL_WALLET = "app_click_float_ball_wallet";
        String APP_CLICK_FLOAT_BALL_CS = "app_click_float_ball_cs";

        String APP_FLOAT_BALL_ACCOUNT_PHONE = "app_float_ball_account_phone";

        String APP_FLOAT_BALL_ACCOUNT_ALIAS = "app_float_ball_account_alias";

        String APP_FLOAT_BALL_ACCOUNT_COPY = "app_float_ball_account_copy";

        String APP_FLOAT_BALL_ACCOUNT_PASSWORD = "app_float_ball_account_password";


        String APP_FLOAT_BALL_ACCOUNT_ABOUT = "app_float_ball_account_about";

        String APP_FLOAT_BALL_ACCOUNT_CLOSE = "app_float_ball_account_close";

        String APP_FLOAT_BALL_ACCOUNT_CS = "app_float_ball_account_cs";

        String APP_FLOAT_BALL_ACCOUNT_SWITCH = "app_float_ball_account_switch";

        String APP_FLOAT_BALL_ACCOUNT_LOGOFF = "app_float_ball_account_logoff";


        String APP_FLOAT_BALL_WALLET_REDPACKET = "app_float_ball_wallet_redpacket";
        String APP_FLOAT_BALL_WALLET_REDPACKET_DETAILS = "app_float_ball_wallet_redpacket_details";
        String APP_FLOAT_BALL_WALLET_REDPACKET_OUT = "app_float_ball_wallet_redpacket_out";
        String APP_FLOAT_BALL_WALLET_REDPACKET_OUT_CLICK = "app_float_ball_wallet_redpacket_out_click";
        String APP_FLOAT_BALL_WALLET_REDPACKET_OUT_ACCOUNT = "app_float_ball_wallet_redpacket_out_account";
        String APP_FLOAT_BALL_WALLET_REDPACKET_OUT_ACCOUNT_CLICK = "app_float_ball_wallet_redpacket_out_account_click";
        String APP_FLOAT_BALL_WALLET_REDPACKET_OUT_SUCCESS = "app_float_ball_wallet_redpacket_out_success";

        String APP_FLOAT_BALL_WALLET_ICOINS_DETAILS = "app_float_ball_wallet_icoins_details";
        String APP_FLOAT_BALL_WALLET_PAY = "app_float_ball_wallet_pay";
        /**
         * Although listed last, this value sits apart from the app_realname_* group defined
         * earlier.
         */
        String APP_REALNAME_CS = "app_realname_cs";
    }

    /**
     * REWARD is 0, the int default, so an int field that is never assigned compares equal to
     * REWARD.
     */
    public interface AdType {
        int REWARD = 0;
        int BANNER = 1;
        int INTERSTITIAL = 2;
    }

    /**
     * All values are lower-case strings; 4399 and 233 are numeric text, not ints, and are compared
     * as Strings.
     */
    public interface ChannelType {
        /**
         * 默认渠道
         */
        String CHANNEL_AW = "aw";
        /**
         * PC端字典渠道
         */
        String CHANNEL_LICENSE = "license";

        /**
         * 手机渠道
         */
        String CHANNEL_4399 = "4399";
        String CHANNEL_233 = "233";
        String CHANNEL_JIUYOU = "jiuyou";
        String CHANNEL_TENCENT = "tencent";
        String CHANNEL_OPPO = "oppo";
        String CHANNEL_MUMU = "mumu";
        String CHANNEL_XIAOMI = "xiaomi";
        String CHANNEL_DYXSB = "dyxsb";
        String CHANNEL_YYB = "yyb";
        String CHANNEL_HUAWEI = "huawei";
        String CHANNEL_VIVO = "vivo";
        String CHANNEL_HONOR = "honor";
        String CHANNEL_TOUTIAO = "toutiao";
        String CHANNEL_KUAISHOU = "kuaishou";
        
        String CHANNEL_BAIDU = "baidu";

    }

    /**
     * HONOR, JIUYOU, M4399 and YYB share 0, so a value-to-name lookup cannot separate them, and a
     * switch cannot list two of them as cases because duplicate case labels do not compile.
     */
    public interface CoreChannelPayType {
        /**
         * 渠道支付方式类型
         */
        int MUMU = 769;
        int OPPO = 767;
        int VIVO = 768;
        int XIAOMI = 771;
        int HUAWEI = 770;
        int HONOR = 0;
        int JIUYOU = 0;
        int M4399 = 0;
        int YYB = 0;
    }

    public interface LoginType {
        String LOGIN_VISITOR = "LOGIN_VISITOR";
        String LOGIN_ONEKEY = "LOGIN_ONEKEY";
        String LOGIN_PHONE = "LOGIN_PHONE";
        String LOGIN_USER = "LOGIN_USER";
        String LOGIN_WEIXIN = "LOGIN_WEIXIN";
        String LOGIN_233 = "LOGIN_233";
        String LOGIN_4399 = "LOGIN_4399";
        String LOGIN_MUMU = "LOGIN_MUMU";
        String LOGIN_JIUYOU = "LOGIN_JIUYOU";
        String LOGIN_OPPO = "LOGIN_OPPO";
        String LOGIN_VIVO = "LOGIN_VIVO";
        String LOGIN_XIAOMI = "LOGIN_XIAOMI";
        String LOGIN_HUAWEI = "LOGIN_HUAWEI";
        String LOGIN_HONOR = "LOGIN_HONOR";
        String LOGIN_YYB = "LOGIN_YYB";
        String LOGIN_MORE = "LOGIN_MORE";
        String LOGIN_DEFAULT = "LOGIN_DEFAULT";
        String LOGIN_TOKEN = "LOGIN_TOKEN"; // 使用token登录
    }

    /**
     * The values run from 1 to 3 with no 0, so an unassigned int status matches none of them.
     */
    public interface PayStatus {
        int PAY_SUCCESS = 1;
        int PAY_CANCEL = 2;
        int PAY_FINISH = 3;
    }

    /**
     * Every code here is distinct, and none repeats a value in CoreChannelPayType.
     */
    public interface Pay {
        /**
         * 支付方式类型
         */
        int ALIPAY = 265;
        int QR_ALIPAY = 822;
        int PAY_PC = 792;
        int H5_WX = 759;
        int WX = 431;
        int H5_ALIPAY = 774;
        int QR_WX = 773;

        int LICENSE = 1002;
    }

    /**
     * Every tag starts with aw_. Note that aw_event is a prefix of aw_event_v3, so a filter that
     * matches tags by prefix on aw_event picks up both.
     */
    public interface LogTag {
        String TAG_SDK_DIALOG = "aw_dialog";
        String TAG_OK_HTTP = "aw_okHttp";
        String TAG_H5_JS = "aw_h5js";
        String TAG_SDK_EVENT = "aw_event";
        String TAG_SDK_EVENT_V3 = "aw_event_v3";
        String TAG_SDK_SOCKET = "aw_socket";
        String TAG_SDK_METHOD = "aw_method";
    }

    /**
     * The values are 1 to 3 with no 0, so the int default matches no share type.
     */
    public interface ShareType {
        int WEIXIN = 1;
        int QQ = 2;
        int WEIBO = 3;
    }

    /**
     * The first six values are lower case, while SHARE_VIDEO, SHARE_MULTI_PIC and
     * SHARE_SUPER_GROUP are upper case; since matching is case-sensitive, the exact spelling
     * matters.
     */
    public interface AuthType {
        String LOGIN = "login";
        String AUTHORIZE = "authorize";
        String START_MINI_PROGRAM = "start_mini_program";

        String SHARE_URL = "share_url";
        String SHARE_TEXT = "share_text";
        String SHARE_PICTURE = "share_picture";
        String SHARE_VIDEO = "SHARE_VIDEO";
        String SHARE_MULTI_PIC = "SHARE_MULTI_PIC";
        String SHARE_SUPER_GROUP = "SHARE_SUPER_GROUP";
    }

    /**
     * 协议类型
     */
    public interface AgreementType {
        /**
         * Each value equals its constant name, so the string and the name can be used
         * interchangeably in lookups.
         */
        String AGREEMENT = "AGREEMENT";// 玩家用户协议
        String PRIVACY = "PRIVACY";// 隐私
        String CHILDREN = "CHILDREN";// 未成年用户协议
        String THREE_SHARE = "THREE_SHARE";// 第三方共享
    }

    public interface SDKVersionName {
        /**
         * Nothing derives one value from the other. 1.1.6 with the dots removed gives 116, and
         * changing either one leaves the other as it was.
         */
        String VERSION_NAME = "1.1.6";
        int VERSION_CODE = 116;

    }

    /**
     * The codes run from 1 to 5 with no 0, so the int default matches no logout reason.
     */
    public interface LogoutType {
        int SWITCH_ACCOUNT = 1;// 切换账号
        int NEED_RELOGIN = 2;// 被挤掉了
        int SCREEN_TIME = 3;// 游戏时长问题
        int FROM_GAME = 4;// 游戏方调用sdk login方法
        int DELETE_ACCOUNT = 5;// 账号注销
    }

    /**
     * 设置Meta名称
     */
    public interface AppMetaDataType {
        /**
         * AW_APP_ID
         */
        String AW_APP_ID = "AW_APP_ID";
        /**
         * AW_APP_KEY
         */
        String AW_APP_KEY = "AW_APP_KEY";
        /**
         * 测试环境还是正式环境
         */
        String AW_SERVER_TYPE = "AW_SERVER_TYPE";

        /**
         * 是否切换IP
         */
        String AW_SWITCH_IP = "AW_SWITCH_IP";
        /**
         * 渠道ID
         */
        String AW_CHANNEL_ID = "AW_CHANNEL_ID";
        /**
         * CP 提供的微信appid
         */
        String CP_APP_ID = "cp_app_id";
        /**
         * 渠道类型
         */
        String AW_CHANNEL_TYPE = "AW_SDK_CHANNEL_TYPE";
        /**
         * OAID 版本号
         */
        String OAID_VERSION = "OAID_VERSION";

        /**
         * pcChannelID APPID
         */
        String AW_CHANNEL_APP_ID = "AW_CHANNEL_APP_ID";

        /**
         * pcChannelID APPName
         */
        String AW_CHANNEL_APP_NAME = "AW_USER_ACTION_SET_ID";

        /**
         * 插件渲染类
         */
        String AW_SDK_CHANNEL_CLASS = "AW_SDK_CHANNEL_CLASS";


    }

    /**
     * The codes are the strings 0, 1 and 2, not ints, so comparing them against an int or Integer
     * never matches; use String equals.
     */
    public interface ServerType {
        String RELEASE = "0";
        String PRE_RELEASE = "1";
        String TEST = "2";
    }

    /**
     * The IDs are consecutive from 2001 to 2008. STOP_ONLINE_TIME and RESUME_ONLINE_TIME also
     * exist in CmdType with the values 213 and 214, so always qualify them with the interface
     * name.
     */
    public interface SocketMsgId {
        int USER_BAN = 2001;
        int KICK_USER_OFFLINE = 2002;
        int STOP_ONLINE_TIME = 2003;
        int RESUME_ONLINE_TIME = 2004;
        int RECEIVE_ORDER = 2005;
        int ORDER_FINISH = 2006;
        int RED_HOT = 2007;
        int AD_BACK = 2008;
    }

    /**
     * NO_NOTIFY is 0, so an unassigned int field reads as NO_NOTIFY.
     */
    public interface NotifyUserInfoType {
        int NO_NOTIFY = 0;
        int LOGIN_SUCCESS = 1;// 登录成功之后是否要notifyUserInfo
    }

    /**
     * The menu keys are lower-case strings and are compared case-sensitively.
     */
    public interface FloatBallMenu {
        /**
         * 账号
         */
        String ACCOUNT = "account";
        /**
         * 礼包
         */
        String GIFT = "gift";
        /**
         * 钱包
         */
        String WALLET = "wallet";
        /**
         * 社区
         */
        String COMMUNITY = "community";
        /**
         * 反馈
         */
        String FEEDBACK = "feedback";
        /**
         * 活动
         */
        String ACTIVITY = "activity";

    }

    /**
     * EDIT_PWD, BIND_PHONE and REBIND_PHONE use camelCase values, so they must be sent or compared
     * with exactly that casing.
     */
    public interface SendSmsType {
        /**
         * login
         */
        String LOGIN = "login";
        /**
         * 验证原手机号
         */
        String EDIT_PWD = "editPwd";
        /**
         * 绑定新手机号
         */
        String BIND_PHONE = "bindPhone";
        /**
         * 修改绑定手机号
         */
        String REBIND_PHONE = "rebindPhone";
    }

    /**
     * The values equal their names. NAME_AUTH_STRATEGY starts as an empty string, which matches
     * neither until it is assigned.
     */
    public interface NameAuthStrategy {
        String STANDARD = "STANDARD";
        String SPECIAL = "SPECIAL";
    }

    /**
     * The codes are not contiguous: 100, then 201, then 204 to 208, then 210 to 214; 202, 203 and
     * 209 are not defined here.
     */
    public interface CmdType {
       /**
        * cmd 心跳
        */
        int HEART_BEAT = 100;
        /**
         * cmd=201 //验证用户token请求
         */
        int VERIFY_TOKEN = 201;
        /**
         * cmd=204 //前端发消息给服务器 存储用户信息
         */
        int SAVE_USER_INFO = 204;
        /**
         * cmd=205 //服务器端获取用户信息
         */
        int GET_USER_INFO = 205;
        /**
         * cmd=206 //前端发送消息给服务器 保存游戏内配置
         */
        int SAVE_GAME_CONFIG = 206;
        /**
         * cmd=207 //服务器获取游戏内配置
         */
        int GET_GAME_CONFIG = 207;
        /**
         * cmd=208 //前端发送消息 游戏界面显示 判断实名章家与用户上线数据
         */
        int ACTIVE_REPORT = 208;
        /**
         * cmd=210 //服务器发送给前端 兑换游戏内道具
         */
        int EXCHANGE_GAME_PROP = 210;
        /**
         * cmd=211 //服务器发送给前端 改页面触发下载游戏道具
         */
        int GET_DWON_PROP = 211;
        /**
         * cmd=212 //服务器发送给前端踢爆用户
         */
        int KICK_USER_OFF = 212;
        /**
         * cmd=213 //服务器发送给前端 停止用户游戏时长
         */
        int STOP_ONLINE_TIME = 213;
        /**
         * cmd=214 //服务器发送给前端 恢复用户游戏事件
         */
        int RESUME_ONLINE_TIME = 214;


    }

    /**
     * 游戏消息值定义
     */
    public interface MsgId {
        /**
         * 10086 and 10087 are adjacent, but the next code is 10090, and no constant here uses
         * 10088 or 10089.
         */
        int GET_USER_GAME_DATA = 10086;
        int GET_GAME_CONFIG_DATA = 10087;
        int EXCHANGE_GAME_PROP_DATA = 10090;
    }

}
