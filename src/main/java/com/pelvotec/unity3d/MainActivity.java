/*
 * Bridges the game running in the Unity player to a third-party game SDK and to Android network
 * services. The SDK's events arrive through an annotated receiver registered in onCreate, and each
 * is passed to the game as a "method,args" string on the GameEngine object. Game-side calls go the
 * other way and become SDK requests: pay, data reports, sharing, generic commands and the float
 * ball. Each activity lifecycle callback is also forwarded to the SDK. A NetworkAdapter started by
 * startMonitor feeds Wi-Fi and cellular state to bound UDP and TCP clients, so it must be running
 * before startRttCheck or startTcp do anything.
 */
package com.pelvotec.unity3d;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;

import com.dradevan.base.bean.AuthBean;
import com.dradevan.base.bean.GameReportCustomData;
import com.dradevan.base.bean.GameReportData;
import com.dradevan.base.bean.LoginResultBean;
import com.dradevan.base.bean.PayData;
import com.dradevan.base.bean.PayResultData;
import com.dradevan.base.bean.ShareInfoBean;
import com.dradevan.base.callback.EventReceiver;
import com.dradevan.base.callback.Subscribe;
import com.dradevan.base.util.Kits;
import com.dradevan.external.DradeVan;
import com.tencent.bugly.crashreport.CrashReport;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * The activity that hosts the Unity player and also listens for network state changes from
 * NetworkAdapter. All game-facing public methods here run on whatever thread the caller uses; none
 * of them synchronize, so the shared fields below assume calls from one thread at a time.
 */
public class MainActivity extends UnityPlayerActivityNew implements
        NetworkStateChangeListener,AdapterStateChangeListener {
    public static final String MainGameObjectName = "GameEngine";
    public static final String MessagePhysicalSizeChanged = "PhysicalSizeChanged";
    public static final String MessageViewSizeChanged = "ViewSizeChanged";
    public static final String MessageSmallWindowChanged = "SmallWindowChanged";
    /**
     * Holds the empty string until the SDK delivers an OAID through its 304 event; getOAID returns
     * whatever is stored at that moment.
     */
    private String mOAId = "";
    /**
     * Becomes true only when the SDK's 300 event arrives and false on its 301 event; InitSDK
     * itself does not change it.
     */
    boolean _isInitialized;
    /**
     * Records that an icon load was attempted; GetAppIcon still reloads when the cached bitmap is
     * null or recycled.
     */
    boolean _isGotAppIcon;
    private Bitmap _appIcon;

    public static final String TAG = "UnityMainActivity";
    public boolean IsSdkInitialized() {return _isInitialized;}

    /**
     * Joins method and args with one comma, so ("OnAwLogout", "{\"logoutType\":1}") becomes
     * OnAwLogout,{"logoutType":1}. A null args gives "OnAwExitGameSuccess," with a trailing comma.
     * The args often hold JSON with its own commas, so the game side must split only at the first
     * comma. Every message goes to the OnNorviTorCallback method of the GameEngine object.
     */
    public static void SendToUnityMessage(String method, String args) {
        String eventMsg = method + ",";
        if (args != null) {
            eventMsg += args;
        }

        UnityPlayer.UnitySendMessage("GameEngine", "OnNorviTorCallback",
                eventMsg);
    }

    /**
     * Wraps event and data as {"event":..., "data":...} and sends it to OnAndroidCallback instead
     * of OnNorviTorCallback. A null event or data is logged and dropped, and any failure while
     * building or sending is caught and logged, so callers never see an exception.
     */
    public static void SendToUnityAndroidMessage(String event, JSONObject data) {
        if (event == null) {
            Log.w(TAG, "SendToUnityAndroidMessage: event is null");
            return;
        }
        if (data == null) {
            Log.w(TAG, "SendToUnityAndroidMessage: data JSONObject is null");
            return;
        }
        try {
            JSONObject payload = new JSONObject();
            payload.put("event", event);
            payload.put("data", data);
            String message = payload.toString();
            LogI("SendToUnity: " + message);
            UnityPlayer.UnitySendMessage(MainGameObjectName, "OnAndroidCallback", message);
        } catch (Throwable e) {
            Log.e(TAG, "SendToUnityAndroidMessage fail", e);
        }
    }

    /**
     * Stores JSONObject.NULL for a null value, so the key is still written out as null instead of
     * being left out. A put that fails, such as a NaN double, is logged and skipped, and the rest
     * of the object is kept.
     */
    private static void putJson(JSONObject json, String key, Object value) {
        try {
            json.put(key, value == null ? JSONObject.NULL : value);
        } catch (Exception e) {
            Log.w(TAG, "putJson fail key=" + key + " error=" + e.getMessage());
        }
    }

    /**
     * Reads a public field by name through reflection, including public fields of superclasses. It
     * returns null when the target or name is null, the field does not exist or is not public, or
     * the read fails.
     */
    private static Object getFieldValue(Object target, String name) {
        try {
            if (target == null || name == null) return null;
            Field field = target.getClass().getField(name);
            return field.get(target);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns "" for a missing or null field, otherwise its String.valueOf text, so an Integer 5
     * becomes "5".
     */
    private static String getStringField(Object target, String name) {
        Object value = getFieldValue(target, name);
        return value == null ? "" : String.valueOf(value);
    }

    /**
     * A Number field is truncated with intValue, so 17.9 gives 17. Any other value is parsed from
     * its text, so "18" gives 18. A missing field, null value or unparsable text such as "abc"
     * gives 0.
     */
    private static int getIntField(Object target, String name) {
        Object value = getFieldValue(target, name);
        if (value instanceof Number) return ((Number) value).intValue();
        if (value == null) return 0;
        try {
            return Integer.parseInt(String.valueOf(value));
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Serializes only the public fields that getFields returns, using each field's name as the
     * JSON key. A null bean gives "{}". If one field read throws, the loop stops and the keys
     * written so far are still returned.
     */
    private static String toJsonString(Object bean) {
        JSONObject json = new JSONObject();
        if (bean == null) return json.toString();
        try {
            Field[] fields = bean.getClass().getFields();
            for (Field field : fields) {
                Object value = field.get(bean);
                putJson(json, field.getName(), value);
            }
        } catch (Exception e) {
            Log.w(TAG, "toJsonString fail: " + e.getMessage());
        }
        return json.toString();
    }

    /**
     * The payload of an OnExeCmd message, built by sendExeCmdResult and serialized through its
     * public fields. isSuccess is 1 or 0 rather than a boolean.
     */
    public class ExeCmdResult {
        public String cmd;
        public long uId;
        public int isSuccess;
        public String successJson;
        public int code;
        public String error;
    }

    /**
     * Maps a command string to the caller id given in exeCmd so the SDK's result event can be
     * matched back to it. Because the key is the command text, two calls with the same cmd keep
     * only the later id, and the earlier one is lost.
     */
    private final Map<String, Long> _pendingExeCmdIds = new HashMap<>();
    private static final int BACK_PRESSED_INTERVAL = 2000; // 2秒
    /**
     * The time of the last back press that started the two-second exit window; 0 means no window
     * is open yet.
     */
    private long currentBackPressedTime = 0L;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _isInitialized = false;
        // The SDK calls each handler through the numeric code in its Subscribe annotation. The
        // handlers turn SDK beans into JSON for the game, using the reflective helpers so that a
        // missing field becomes an empty or zero value instead of an exception.
        EventReceiver receiver = new EventReceiver() {
            @Subscribe(300)
            public void onAgree() {
                CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
                Log.d(TAG, "Init bugly in sdk 用户同意协议, debug = false");
                _isInitialized = true;
            }

            @Subscribe(301)
            public void onReject() {
                _isInitialized = false;
            }

            @Subscribe(100)
            public void onLoginSuccess(LoginResultBean.DataBean loginResultData) {
                // The SDK's login bean is serialized field by field, so the game receives its
                // public field names unchanged as JSON keys.
                SendToUnityMessage("OnAwLoginSuccess",  toJsonString(loginResultData));
            }

            @Subscribe(102)
            public void onLogout(int state) {
                try {
                    JSONObject json = new JSONObject();
                    json.put("logoutType",  state);
                    SendToUnityMessage("OnAwLogout", json.toString());
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage());
                }
            }

            @Subscribe(304)
            public void onOAId(String oaid) {
                mOAId = oaid;
            }

            @Subscribe(305)
            public void onAuth(AuthBean authbean) {
                try {
                    JSONObject json = new JSONObject();
                    // Each int field falls back to 0 when it is absent or unreadable, so a 0 here
                    // can mean either a real value or no data.
                    json.put("isAdult", getIntField(authbean, "is_adult"));
                    json.put("sex", getIntField(authbean, "sex"));
                    json.put("age", getIntField(authbean, "age"));
                    String birthDate = getStringField(authbean, "birth_date");
                    // The birth date is looked up under three field names in turn, and the first
                    // non-empty one is used. If all three are empty, "" is sent.
                    if (birthDate.length() == 0) {
                        birthDate = getStringField(authbean, "birthday");
                    }
                    if (birthDate.length() == 0) {
                        birthDate = getStringField(authbean, "birthDate");
                    }
                    json.put("birthDate", birthDate);
                    SendToUnityMessage("OnAwUserAuth", json.toString());
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage());
                }
            }

            @Subscribe(200)
            public void onPayResult(PayResultData payResultData) {
                try {
                    JSONObject json = new JSONObject();
                    json.put("cpOrderId", getStringField(payResultData, "cp_order_id"));
                    json.put("sdkOrderId", getStringField(payResultData, "sdk_order_id"));
                    json.put("payType", getStringField(payResultData, "pay_type"));
                    json.put("errMsg", getStringField(payResultData, "err_msg"));
                    // The raw status is also sent as pay_status so the game can tell cases apart
                    // inside the fail branch.
                    int state = getIntField(payResultData, "pay_status");
                    json.put("pay_status", state);
                    // 1 leads to OnAwPaySuccess and 2 to OnAwPayCancel. Any other value goes to
                    // OnAwPayFail, including 0 when pay_status is missing.
                    if (state == 1) {
                        SendToUnityMessage("OnAwPaySuccess", json.toString());
                    } else if (state == 2) {
                        SendToUnityMessage("OnAwPayCancel", json.toString());
                    } else {
                        SendToUnityMessage("OnAwPayFail", json.toString());
                    }
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage());
                }
            }

            @Subscribe(302)
            public void onExitSuccess() {
                SendToUnityMessage("OnAwExitGameSuccess", null);
            }

            @Subscribe(303)
            public void onExitCancel() {
                SendToUnityMessage("OnAwExitGameCancel", null);
            }

            @Subscribe(314)
            public void onShareIsApi(int code) {
                SendToUnityMessage("OnShareAPIListener", String.valueOf(code));
            }

            // The success path reports code 0 and no error. The fail path below reports code -1,
            // no success JSON and the SDK's error text.
            @Subscribe(310)
            public void onExeCmdSuccess(String cmd, String successParams) {
                sendExeCmdResult(cmd, successParams, 0, null, true);
            }

            @Subscribe(311)
            public void onExeCmdFailed(String cmd, String error) {
                sendExeCmdResult(cmd, null, -1, error, false);
            }

            @Subscribe(317)
            public void onUnreadMsgStatus(boolean hasUnreadMsg) {
                Log.d(TAG, "DRADEVAN_UNREAD_MSG_NOTIFY: " + hasUnreadMsg);
            }
        };
        // The receiver is registered before onCreate is forwarded to the SDK, so any event the SDK
        // raises during its own onCreate can already reach the handlers.
        DradeVan.getInstance().registerSdkEventReceiver(receiver);
        DradeVan.getInstance().onCreate(this);
    }

    /**
     * Only starts SDK initialization. Whether it succeeded is known later, when the 300 or 301
     * event sets _isInitialized.
     */
    public void InitSDK( ) {
        LogI("I安卓初始化sdk");
        DradeVan.getInstance().init(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is fully handled by onBackPressed and returns true, so the base activity
        // never sees it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // A first press only records the time. For example, a press at 10000 ms stores 10000; a
        // press at 11500 is 1500 ms later, within 2000, and calls the SDK exit. A press at 13000
        // instead would be 3000 ms later, so it just restarts the window. The press that triggers
        // exit does not update the stored time.
        if (System.currentTimeMillis() - currentBackPressedTime > BACK_PRESSED_INTERVAL) {
            currentBackPressedTime = System.currentTimeMillis();
        } else {
            DradeVan.getInstance().exit();
        }
    }

    public String getOAID() {
        return mOAId;
    }

    /**
     * Classifies the active connection as "WIFI", "2G", "3G" or "4G" from its type and telephony
     * subtype. With no active connection, or an active connection that is neither Wi-Fi nor
     * mobile, it returns "unknow".
     */
    public String GetNetworkType() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        String netType = "";
        if (activeNetInfo != null && activeNetInfo.isConnected()) {
            if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                netType = "WIFI";
            } else if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                int subType = activeNetInfo.getSubtype();
                netType = activeNetInfo.getSubtypeName();
                switch (subType) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:    //联通2g
                    case TelephonyManager.NETWORK_TYPE_CDMA:    //电信2g
                    case TelephonyManager.NETWORK_TYPE_EDGE:    //移动2g
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        netType = "2G";
                        break;
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:  //电信3g
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        netType = "3G";
                        break;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        netType = "4G";
                        break;
                    // For subtypes not listed above, the subtype name reported by the system is
                    // kept as the result. It is changed to "3G" only when it matches one of the
                    // three names checked here, ignoring case.
                    default:
                        // 中国移动 联通 电信 三种3G制式
                        if (netType.equalsIgnoreCase("TD-SCDMA")
                                || netType.equalsIgnoreCase("WCDMA")
                                || netType.equalsIgnoreCase("CDMA2000")) {
                            netType = "3G";
                        }
                        break;
                }
            } else {
                netType = "";
            }
        }

        // A null or empty subtype name from getSubtypeName also ends up as "unknow" here.
        if (netType == null || netType.isEmpty()) {
            netType = "unknow";
        }

        return netType;
    }

    /**
     * Maps the SIM operator code to one of three carrier names by its prefix. Any other code, and
     * a null code, gives "unknow".
     */
    public String getProvidersName() {
        TelephonyManager telephonyManager = (TelephonyManager) this.getSystemService(TELEPHONY_SERVICE);
        String simOperator = null;

        // A failure while reading the operator code is swallowed, leaving simOperator null, so the
        // method returns "unknow".
        try {
            simOperator = telephonyManager.getSimOperator();
        } catch (Exception e){
        }

        String ProvidersName = "unknow";

        if (simOperator == null) {
            return ProvidersName;
        }

        // A code that is empty or matches none of the listed prefixes keeps the "unknow" default.
        if (simOperator.startsWith("46000") || simOperator.startsWith("46002")) {
            // 中国移动
            ProvidersName = "中国移动";

        } else if (simOperator.startsWith("46001") || simOperator.startsWith("46006") || simOperator.startsWith("46009")) {
            // 中国联通
            ProvidersName = "中国联通";

        } else if (simOperator.startsWith("46003") || simOperator.startsWith("46005") || simOperator.startsWith("46011")) {
            // 中国电信
            ProvidersName = "中国电信";
        }

        return ProvidersName;
    }

    /**
     * Calls the full overload with role_level fixed at 1.
     */
    public boolean pay(String amount, String goods_name, String goods_id, String amount_unit, String notify_url,
                       String order_num, String goods_desc, String server_id, String role_id, String ext) {
        return pay(amount, goods_name, goods_id, amount_unit, notify_url, order_num, goods_desc, server_id, role_id, 1, ext);
    }

    /**
     * A true result only means that building PayData and handing it to the SDK did not throw. The
     * real outcome of the payment comes later through the 200 event.
     */
    public boolean pay(String amount, String goods_name, String goods_id, String amount_unit, String notify_url,
                       String order_num, String goods_desc, String server_id, String role_id, int role_level, String ext) {
        boolean result;
        {
            try{
                PayData payData =new PayData();
                payData.amount = amount;
                payData.amount_unit = amount_unit;
                payData.goods_name = goods_name;
                payData.goods_id = goods_id;
                payData.notify_url = notify_url;
                payData.order_num = order_num;
                payData.server_id = server_id;
                payData.role_id = role_id;
                payData.role_level = role_level;
                payData.ext = ext;
                DradeVan.getInstance().pay(payData);
                result =  true;
            }catch (Exception e){
                Log.e(TAG,e.getMessage());
                result =  false;
            }
        }

        return result;
    }

    /**
     * The event name "custom" sends a free-form event built from event_properties_json. Any other
     * name ignores the JSON and reports only role_id and roleCreateTime through userSet. Malformed
     * JSON or an SDK failure is caught and logged.
     */
    public void dataReport(String role_id, String event_name, long roleCreateTime, String event_properties_json) {
        try {
            if ("custom".equals(event_name)) {
                GameReportCustomData customData = new GameReportCustomData();
                JSONObject jsonObject = new JSONObject(event_properties_json);
                // Inside the JSON, event_name overrides the outer name, which is only the default
                // "custom".
                customData.event_name = jsonObject.optString("event_name", event_name);
                customData.event_properties = new HashMap<>();
                JSONObject eventProperties = jsonObject.optJSONObject("event_properties");
                if (eventProperties != null) {
                    Iterator<String> keys = eventProperties.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        customData.event_properties.put(key, eventProperties.get(key));
                    }
                }
                DradeVan.getInstance().customReport(customData);
                return;
            }
            // For a non-custom event, event_name is used only to choose this branch and is not
            // itself sent.
            GameReportData gameReportData = new GameReportData();
            gameReportData.role_id = role_id;
            gameReportData.newrole_time = roleCreateTime;
            DradeVan.getInstance().userSet(gameReportData);
        } catch (Exception e) {
            Log.e(TAG, "dataReport error: " + e.getMessage());
        }
    }

    /**
     * Sends a redeem code as the SDK command "redeem/exchange". A null url or ext becomes an empty
     * string, and the result returns through the exeCmd events without an entry in
     * _pendingExeCmdIds, so its OnExeCmd uId is 0.
     */
    public void exchangeGameProp(String code, String url, String ext) {
        try {
            JSONObject paramData = new JSONObject();
            paramData.put("code", code);
            paramData.put("redeem_url", url == null ? "" : url);
            paramData.put("ext", ext == null ? "" : ext);
            DradeVan.getInstance().exeCmd("redeem/exchange", paramData.toString());
        } catch (Exception e) {
            Log.e(TAG, "exchangeGameProp error: " + e.getMessage());
        }
    }

    /**
     * Reports entering the game with an empty GameReportData. The overload below also sets server
     * and role ids.
     */
    public void enterGameMain() {
        GameReportData gameReportData =new GameReportData();
        DradeVan.getInstance().enterGameMain(gameReportData);
    }
    public void enterGameMain(String server_id, String role_id) {
        GameReportData gameReportData =new GameReportData();
        gameReportData.server_id = server_id;
        gameReportData.role_id = role_id;
        DradeVan.getInstance().enterGameMain(gameReportData);
    }

    /**
     * Builds a text share request. The link URL and title survive only when the mapped platform
     * type is 2; for every other type they are blanked before sending. A thumbnail is decoded only
     * from non-empty bytes, otherwise bmp is null.
     */
    public void shareText(int type, String msg, int scene, String linkUrl, String linkTitle, byte[] thumbBytes,
                          String extra_info) {
        LogI("shareTextStart :" + type + "," + msg + "," + scene + "," + linkUrl + "," + linkTitle + "," + (thumbBytes != null ? thumbBytes.length : 0) + "," + extra_info);
        ShareInfoBean shareInfoBean = new ShareInfoBean();
        // The type is remapped before every later check, so type 2 below means an input of 1.
        type = GetPlatformType(type);
        shareInfoBean.type = type;
        shareInfoBean.msg = msg;
        shareInfoBean.share_scope = scene;
        if (type != 2) {
            linkUrl = "";
            linkTitle = "";
        }
        shareInfoBean.url = linkUrl;
        shareInfoBean.title = linkTitle;
        Bitmap bitmap = null;
        if (thumbBytes != null && thumbBytes.length > 0) {
            bitmap = BitmapFactory.decodeByteArray(thumbBytes, 0, thumbBytes.length);
        }
        shareInfoBean.bmp = bitmap;
        shareInfoBean.extra_info = extra_info;

        LogI("shareText :" + type + "," + msg + "," + scene + "," + linkUrl + "," + linkTitle + "," + bitmap + "," + extra_info);
        DradeVan.getInstance().shareText(this, shareInfoBean);
    }

    /**
     * Prefixes every message with a fixed tag so that bridge logs can be filtered from the rest of
     * the activity's output.
     */
    public static void LogI(String msg) {
        Log.i(TAG,String.format("%s%s", "[安卓]", msg));
    }

    public static void LogW(String msg) {
        Log.w(TAG,String.format("%s%s", "[安卓]", msg));
    }

    private boolean IsNullOrEmpty(String string)
    {
        if (string == null) {
            return true;
        } else {
            return string.equals("");
        }
    }


    public void sharePicture(int type, byte[] bytes, String file_path, int scene, String extra_info) {
        int bytes_length = bytes != null ? bytes.length : 0;
        // A non-empty file_path marks the share as path-based, and in that case the bytes are not
        // decoded into a bitmap.
        boolean isUrl = IsNullOrEmpty(file_path) ? false: true;

        LogI("sharePictureStart :" + type + "," + bytes_length + "," + file_path + "," + scene + "," + extra_info+"是否url"+isUrl);
        type = GetPlatformType(type);
        Bitmap bitmap = null;
        if(!isUrl){
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        }
        ShareInfoBean shareInfoBean = new ShareInfoBean();

        shareInfoBean.type = type;
        shareInfoBean.bmp = bitmap;
        shareInfoBean.url = file_path;
        shareInfoBean.share_scope = scene;
        // 仅 type 为 2 时生成分享用的file
        File byteFile = null;
        // Mapped type 2, which is an input of 1, also writes the bytes to a temporary file for the
        // SDK. The file_path is passed as url in every case.
        if(type == 2 && bytes != null){
            byteFile = GetFileFromByte(bytes);
        }
        shareInfoBean.file = byteFile;
        shareInfoBean.msg = extra_info;

        LogI("sharePicture :" + type + "," + bitmap + "," + file_path + "," + scene + "," + byteFile);
        DradeVan.getInstance().sharePicture(this, shareInfoBean);
    }

    /** Base64String to Bitmap */
    private static Bitmap base64ToBitmap(String base64Data) throws IllegalArgumentException {
        // Strips a PNG data-URI prefix if present, then decodes the rest as Base64. Base64.decode
        // throws IllegalArgumentException on bad input, and decodeByteArray returns null when the
        // bytes are not an image.
        if (base64Data.startsWith("data:image/png;base64,")) {
            base64Data = base64Data.substring("data:image/png;base64,".length());
        }
        byte[] bytes = Base64.decode(base64Data, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /** byte[] to file */
    private File GetFileFromByte(byte[] bytes){
        // Writes the raw bytes; the two-argument form also accepts a bitmap when bytes is null.
        return GetFileFromByte(bytes,null);
    }
    private File GetFileFromByte(byte[] bytes,Bitmap bitmap){
        // Every call writes the same file in the app's external files directory, so each share
        // overwrites the previous temporary file. On an IOException the File is still returned,
        // possibly incomplete or missing.
        File byteFile = new File(getExternalFilesDir(null), "tmp_byteFile");
        try (FileOutputStream fos = new FileOutputStream(byteFile)) {
            if(bytes != null){
                fos.write(bytes);
            }else{
                // Used only when bytes is null; the bitmap is then written as lossless PNG, with
                // the quality value 100 ignored for that format.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            }
            fos.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return byteFile;
    }

    /** App图标 */
    private Bitmap GetAppIcon()
    {
        // A null or recycled cached bitmap is dropped and rebuilt below, so a failed load is
        // retried on each call instead of being cached as null.
        if (_isGotAppIcon)
        {
            if (_appIcon != null && _appIcon.isRecycled() == false)
            {
                return _appIcon;
            }
            else
            {
                // Bitmap is destroyed. create new one.
                _appIcon = null;
            }
        }


        _isGotAppIcon = true;
        _appIcon = CreateAppIcon();
        return _appIcon;
    }
    /**
     * Renders the app's launcher drawable into a new ARGB_8888 bitmap of its intrinsic size. It
     * returns null if the package lookup fails.
     */
    private Bitmap CreateAppIcon()
    {
        try{
            PackageManager packageManager = this.getPackageManager();
            // To obtain the Icon Drawable, you can use the getApplicationIcon method of a PackageManager instance
            Drawable drawable = packageManager.getApplicationIcon(packageManager.getApplicationInfo(this.getPackageName(), 0));
            // setBounds stretches the drawable over the whole canvas, which has the intrinsic
            // width and height, so the bitmap matches the drawable's natural size.
            if(drawable != null){
                //创建Bitmap对象
                Bitmap bitmap = Bitmap.createBitmap(
                        drawable.getIntrinsicWidth(),
                        drawable.getIntrinsicHeight(),
                        Bitmap.Config.ARGB_8888);
                // 把drawable内容画到画布中
                Canvas canvas = new Canvas(bitmap);
                //参数是图片的四个边的坐标
                drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                drawable.draw(canvas);
                return bitmap;
            }

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds a link share with separate thumbnail and link images. When no thumbnail can be
     * decoded, the app icon is used instead, and for mapped type 2 a temporary file is also
     * written.
     */
    public void shareLink(int type, String url, String linkTitle, String linkContent, int scene, byte[] thumbBytes,
                          byte[] linkImgBytes, String extra_info) {
        LogI("shareLink :" + type + "," + url + "," + linkTitle + "," + linkContent + "," + scene + "," + (thumbBytes != null ? thumbBytes.length : 0) + "," + (linkImgBytes != null ? linkImgBytes.length : 0));
        type = GetPlatformType(type);
        // 分享链接 缩略图
        Bitmap bitmap = null;
        // For mapped type 2, an input of 1, thumbBytes is never decoded here. That type always
        // takes the app icon as its thumbnail bitmap, and its thumbBytes are used only for the
        // file below.
        if(type != 2 && thumbBytes !=null &&thumbBytes.length > 0){
            bitmap = BitmapFactory.decodeByteArray(thumbBytes, 0, thumbBytes.length);
        }
        if(bitmap==null){
            // 获取App图标
            bitmap = GetAppIcon();
            int width=0,height=0;
            if(bitmap != null){
                width = bitmap.getWidth();
                height = bitmap.getHeight();
            }
            LogI("shareLink获取app图标:"+width+"x"+height);
        }
        //分享文件用的图片
        Bitmap bitmapLink = null;
        if(linkImgBytes != null && linkImgBytes.length > 0){
            bitmapLink = BitmapFactory.decodeByteArray(linkImgBytes,0,linkImgBytes.length);
        }
        ShareInfoBean shareInfoBean = new ShareInfoBean();

        shareInfoBean.type = type;
        shareInfoBean.thum = bitmap;
        shareInfoBean.bmp = bitmapLink;
        shareInfoBean.url = url;
        shareInfoBean.title = linkTitle;
        shareInfoBean.msg = linkContent;
        shareInfoBean.share_scope = scene;
        // 仅 type 为 2 时生成分享用的file
        File byteFile = null;
        // For example, an input type of 1 maps to 2: non-empty thumbBytes are written raw to the
        // file; otherwise the app icon is saved as PNG; and with no icon at all the file stays
        // null.
        if(type == 2){
            //thumbBytes不空优先使用
            if(thumbBytes != null && thumbBytes.length > 0){
                byteFile = GetFileFromByte(thumbBytes);
                //直接使用app图标
            }else if(bitmap!=null){
                byteFile = GetFileFromByte(null,bitmap);
            }
        }
        shareInfoBean.file = byteFile;
        shareInfoBean.extra_info = extra_info;

        LogI("shareLink :" + type + "," + url + "," + linkTitle + "," + linkContent + "," + scene + "," + bitmap + "," + bitmapLink + "," + byteFile);
        DradeVan.getInstance().shareUrl(this, shareInfoBean);
    }

    /**
     * Reads the AW_APP_ID meta-data through the SDK's helper. The method below reads the same key
     * straight from the manifest and returns "" when it is absent.
     */
    public String GetSDKAppId() {
        return Kits.getAppMetaData("AW_APP_ID");
    }

    public String GetSDKAppIdWithManifest() {
        try {
            ApplicationInfo appInfo = getPackageManager().getApplicationInfo(
                    getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = appInfo.metaData;
            if (metaData == null) {
                return "";
            }
            return metaData.getString("AW_APP_ID", "");
        } catch (PackageManager.NameNotFoundException e) {
            Log.w(TAG, "GetSDKAppId failed to read manifest metadata", e);
            return "";
        }
    }

    /**
     * Takes the stored caller id for cmd and removes it, so a second result for the same command
     * reports uId 0. For example, exeCmd(42, "a", ...) followed by a success for "a" sends uId 42,
     * isSuccess 1 and code 0.
     */
    private void sendExeCmdResult(String cmd, String success_params, int error_code, String error_msg, boolean isSuccess) {
        LogI("exeCmd result :" + cmd + "," + isSuccess + "," + success_params + "," + error_msg);
        long uId = 0;
        Long poppedUid = _pendingExeCmdIds.remove(cmd);
        if (poppedUid != null) {
            uId = poppedUid;
        }
        ExeCmdResult supportResult = new ExeCmdResult();
        supportResult.cmd = cmd;
        supportResult.uId = uId;
        supportResult.isSuccess = isSuccess ? 1 : 0;
        supportResult.successJson = success_params;
        supportResult.code = error_code;
        supportResult.error = error_msg;
        SendToUnityMessage("OnExeCmd", toJsonString(supportResult));
    }

    /**
     * Stores the id before sending the command, so a result that arrives right away can still find
     * it.
     */
    public void exeCmd(long uId, String cmd, String paramsJson) {
        LogI("exeCmd :" + uId + "," + cmd + "," + paramsJson);
        _pendingExeCmdIds.put(cmd, uId);
        DradeVan.getInstance().exeCmd(cmd, paramsJson);
    }


    public void showFloatBall() {
        LogI("showFloatBall");
        DradeVan.getInstance().showFloatBall();
    }

    public void hideFloatBall() {
        LogI("hideFloatBall");
        DradeVan.getInstance().hintFloatBall();
    }

    public void hintFloatBall() {
        LogI("hintFloatBall");
        DradeVan.getInstance().hintFloatBall();
    }

    public void showFloatBallFunction(String id) {
        LogI("showFloatBallFunction :" + id);
        DradeVan.getInstance().showFloatBallFunction(id);
    }

    /**
     * Asks the SDK to exit directly, without the two-press window used by the back key.
     */
    public void exitGame(){
        DradeVan.getInstance().exit();
    }

    @Override
    protected void onStart() {
        super.onStart();
        DradeVan.getInstance().onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        DradeVan.getInstance().onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The elapsed milliseconds are divided by 1000F, so the log shows seconds; a 250 ms call
        // is logged as 0.25.
        long time1 = System.currentTimeMillis();
        DradeVan.getInstance().onResume(this);
        Log.d(TAG, "onResume: cost " + (System.currentTimeMillis() - time1) / 1000F);
    }

    @Override
    protected void onPause() {
        super.onPause();
        long time1 = System.currentTimeMillis();
        DradeVan.getInstance().onPause(this);
        Log.d(TAG, "onPause: cost " + (System.currentTimeMillis() - time1) / 1000F);
    }

    @Override
    protected void onStop() {
        super.onStop();
        long time1 = System.currentTimeMillis();
        DradeVan.getInstance().onStop(this);
        Log.d(TAG, "onStop: cost " + (System.currentTimeMillis() - time1) / 1000F);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        long time1 = System.currentTimeMillis();
        DradeVan.getInstance().onWindowFocusChanged(hasFocus);
        Log.d(TAG, "onWindowFocusChanged: cost " + (System.currentTimeMillis() - time1) / 1000F);
    }

    @Override
    protected void onDestroy() {
        // Released before super.onDestroy(), where Unity's activity destroys its player, so the
        // Closed notices of stopMonitor still reach the game.
        stopRttCheck();
        if (null != _wifiTcp) {
            _wifiTcp.stop();
            _wifiTcp = null;
        }
        if (null != _cellTcp) {
            _cellTcp.stop();
            _cellTcp = null;
        }
        stopMonitor();
        super.onDestroy();
        // The SDK's onDestroy is forwarded after the activity's own teardown, unlike the network
        // clients released above.
        DradeVan.getInstance().onDestroy(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        DradeVan.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        DradeVan.getInstance().onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Non-null exactly while monitoring is on. startRttCheck, startTcp and getNetState all depend
     * on it.
     */
    private NetworkAdapter _adapter = null;

    /**
     * Calling this again while the adapter already exists does nothing, so only one adapter and
     * one listener registration exist at a time.
     */
    public void startMonitor()
    {
        if (_adapter != null) return;
        _adapter = new NetworkAdapter(this.getApplicationContext());
        _adapter.AddOnNetworkStateChangeListener(this);
        _adapter.Start();
    }

    /**
     * Stops the adapter but not the UDP or TCP clients. Those keep the last state they were given
     * until they are stopped themselves.
     */
    public void stopMonitor() {
        if (null == _adapter) return;
        _adapter.Stop();
        _adapter = null;
    }

    /**
     * One UDP client per transport, created by startRttCheck and released by stopRttCheck. Each
     * receives state changes through onStateChanged.
     */
    BoundUdpClient _wifiClient = null;
    BoundUdpClient _cellClient = null;

    /**
     * Needs startMonitor first, otherwise it logs and returns. Each transport's client is created
     * only if it is absent, so a second call with a different ip or port leaves running clients
     * unchanged.
     */
    public void startRttCheck(String ip, short port)
    {
        if (_adapter == null) {
            Log.e(TAG, "startRttCheck: 错误,请先开启startMonitor");
            return;
        }

        if (_wifiClient == null) {
            _wifiClient = new BoundUdpClient();
            _wifiClient.start(TransportType.Wifi, ip, port);
            NetworkState wifiState = _adapter.GetWifiState();
            Network wifiNetwork = _adapter.get_wifiNetwork();
            // The client is seeded with the adapter's current state and network at once, rather
            // than waiting for the next change event.
            _wifiClient.onStateChanged(TransportType.Wifi, wifiState, wifiNetwork);
        }

        if (_cellClient == null) {
            _cellClient = new BoundUdpClient();
            _cellClient.start(TransportType.Cell, ip, port);
            NetworkState cellState = _adapter.GetCellState();
            Network cellNetwork = _adapter.get_cellNetwork();
            _cellClient.onStateChanged(TransportType.Cell, cellState, cellNetwork);
        }
    }
    /**
     * Stops and clears both UDP clients; either may already be null.
     */
    public void stopRttCheck()
    {
        if (null != _wifiClient ) {
            _wifiClient.stop();
            _wifiClient = null;
        }

        if (null != _cellClient ) {
            _cellClient.stop();
            _cellClient = null;
        }
    }
    /**
     * Returns state ordinals for the game. Closed is returned when no monitor is running, and any
     * netType other than the Wi-Fi ordinal is treated as cellular.
     */
    public int getNetState(int netType)
    {
        if (null == _adapter) return  NetworkState.Closed.ordinal();
        if (netType == TransportType.Wifi.ordinal())
        {
            return _adapter.GetWifiState().ordinal();
        }
        else
        {
            return _adapter.GetCellState().ordinal();
        }
    }

    /**
     * One TCP client per transport. Unlike the UDP clients, startTcp replaces an existing one
     * instead of keeping it.
     */
    BoundTcpClient _wifiTcp;
    BoundTcpClient _cellTcp;

    /**
     * transportType selects the cellular client, the Wi-Fi client, or 3 for both. Each selected
     * client is stopped and replaced with a new one for the given ip and port, then seeded with
     * the current network state.
     */
    public void startTcp(String ip, short port, int transportType)
    {
        if (null == _adapter) {
            Log.e(TAG, "startTcp: 错误,请先开启startMonitor");
            return;
        }
        if (null == ip) {
            Log.e(TAG, "startTcp: 错误,host为空");
            return;
        }
        if (transportType == TransportType.Cell.ordinal() || transportType == 3) {
            if (null != _cellTcp) {
                _cellTcp.stop();
            }
            _cellTcp = new BoundTcpClient();
            _cellTcp.start(TransportType.Cell, ip, port);
            NetworkState cellState = _adapter.GetCellState();
            Network cellNetwork = _adapter.get_cellNetwork();
            _cellTcp.onStateChanged(TransportType.Cell, cellState, cellNetwork);
        }
        if (transportType == TransportType.Wifi.ordinal() || transportType == 3) {
            if (null != _wifiTcp) {
                _wifiTcp.stop();
            }
            _wifiTcp = new BoundTcpClient();
            _wifiTcp.start(TransportType.Wifi, ip, port);
            NetworkState wifiState = _adapter.GetWifiState();
            Network wifiNetwork = _adapter.get_wifiNetwork();
            _wifiTcp.onStateChanged(TransportType.Wifi, wifiState, wifiNetwork);
        }
    }
    /**
     * A client is stopped only when its socket id equals socketId, so a request carrying the id of
     * an already-replaced socket leaves the newer client running. 3 checks both transports.
     */
    public void stopTcp(int transportType, long socketId)
    {
        if (transportType == TransportType.Wifi.ordinal() || transportType == 3) {
            if (null != _wifiTcp) {
                if (_wifiTcp.getSocketId() == socketId) {
                    _wifiTcp.stop();
                    _wifiTcp = null;
                }
            }
        }
        if (transportType == TransportType.Cell.ordinal() || transportType == 3) {
            if (null != _cellTcp) {
                if (_cellTcp.getSocketId() == socketId) {
                    _cellTcp.stop();
                    _cellTcp = null;
                }
            }
        }
    }

    /**
     * Forwards the change only to the clients for that transport, then always notifies the game.
     * For example, type ordinal 1 and state ordinal 2 send OnConnectionChanged,{"netType": 1,
     * "state": 2}.
     */
    @Override
    public void onStateChanged(TransportType type, NetworkState newState, Network newNetwork) {
        if (type == TransportType.Cell) {
            if (_cellClient != null) {
                _cellClient.onStateChanged(type, newState, newNetwork);
            }
            if (_cellTcp != null) {
                _cellTcp.onStateChanged(type, newState, newNetwork);
            }
        } else if (type == TransportType.Wifi) {
            if (_wifiClient != null) {
                _wifiClient.onStateChanged(type, newState, newNetwork);
            }
            if (_wifiTcp != null) {
                _wifiTcp.onStateChanged(type, newState, newNetwork);
            }
        }
        SendToUnityMessage("OnConnectionChanged",String.format("{\"netType\": %d, \"state\": %d}", type.ordinal(), newState.ordinal()));
    }

    @Override
    public void onStateChanged(NetworkType oldType, NetworkState newState) {

    }

    /** 入参分享Type */
    private int GetPlatformType(int type) {
        /** 0:微信好友;1:微信朋友圈;2:微信收藏; 其余原样返回 */

        // 微信
        if (type == 0) {
            // Shifts the first three share types up by one: 0 becomes 1, 1 becomes 2 and 2 becomes
            // 3. Any other value, negatives included, is returned unchanged.
            return 1;
        }
        // 微信朋友圈
        else if (type == 1) {
            return 2;
        }
        // 微信收藏
        else if (type == 2) {
            return 3;
        }

        return type;
    }
}
