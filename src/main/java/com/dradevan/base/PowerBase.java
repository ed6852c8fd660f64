/*
 * Holds the process-wide SDK state: the current Activity and Application, one shared event bus,
 * the HTTP error listener and the WebSocket listener. init takes an Activity. The first time no
 * Application is stored, it runs initApplication with that Activity's Application. initApplication
 * copies manifest meta-data values into Constants, then calls Api.init and each feature module's
 * ComponentInit. A flag keeps those steps to one run; later calls only replace mApplication.
 */
package com.dradevan.base;

import android.app.Activity;
import android.app.Application;

import com.dradevan.base.callback.EventReceiver;
import com.dradevan.base.callback.HttpErrorListener;
import com.dradevan.base.callback.PoweEventBus;
import com.dradevan.base.net.Api;
import com.dradevan.base.present.PowerChannelReportPresent;
import com.dradevan.base.present.PowerOaidPresent;
import com.dradevan.base.present.PowerOneKeyLoginPresent;
import com.dradevan.base.present.PowerQQSharePresent;
import com.dradevan.base.present.PowerReportPresent;
import com.dradevan.base.present.PowerScanPresent;
import com.dradevan.base.present.PowerSinaSharePresent;
import com.dradevan.base.present.PowerWaPresent;
import com.dradevan.base.socket.WebSocketListener;
import com.dradevan.base.util.Kits;

/**
 * SDK 基础状态：当前 Activity/Application、事件总线及 Manifest 配置读取
 */
public class PowerBase {

    /**
     * Replaced on every init call, so it holds the Activity most recently passed in; volatile so
     * other threads read the latest reference.
     */
    public static volatile Activity mActivity;
    public static volatile Application mApplication;
    /**
     * Created with the class and final, so every register, unregister and getPoweEventBus call
     * works on the same bus.
     */
    public static final PoweEventBus poweEventBus = new PoweEventBus();
    public static HttpErrorListener mHttpErrorListener;
    public static WebSocketListener webSocketListener;

    public static String DOME_APP_ID = "";
    public static String DOME_SWITCH_IP = "";
    public static String DOME_SERVER_TYPE = "";
    public static boolean DOME_IS_LANDSCAPE;

    private static volatile boolean isInitApplication = false;

    public static PoweEventBus getPoweEventBus() {
        return poweEventBus;
    }

    public static void registerSdkEventReceiver(EventReceiver receiver) {
        poweEventBus.register(receiver);
    }

    public static void unregisterSdkEventReceiver(EventReceiver receiver) {
        poweEventBus.unregister(receiver);
    }

    public static void setHttpErrorListener(HttpErrorListener listener) {
        mHttpErrorListener = listener;
    }

    /**
     * 读取 Manifest 配置、初始化 Api 与各功能模块，只执行一次（不使用 MMKV，它在之后才初始化）
     */
    public static void initApplication(Application application) {
        // Assigned before the guard, so a repeated call still updates the Application while
        // skipping the setup below.
        mApplication = application;
        if (isInitApplication) return;
        isInitApplication = true;
        Constants.APP_ID = Kits.getAppMetaData(Constants.AppMetaDataType.AW_APP_ID);
        Constants.APP_KEY = Kits.getAppMetaData(Constants.AppMetaDataType.AW_APP_KEY);
        Constants.SERVER_TYPE = Kits.getAppMetaData(Constants.AppMetaDataType.AW_SERVER_TYPE);
        Constants.IS_SWITCH_IP = Kits.getAppMetaData(Constants.AppMetaDataType.AW_SWITCH_IP);
        Constants.CHANNEL_TYPE = Kits.getAppMetaData(Constants.AppMetaDataType.AW_CHANNEL_TYPE);
        // A channel type of "0" is stored as an empty string.
        if (Constants.CHANNEL_TYPE.equals("0")) {
            Constants.CHANNEL_TYPE = "";
        }
        Constants.AW_SDK_CHANNEL_CLASS = Kits.getAppMetaData(Constants.AppMetaDataType.AW_SDK_CHANNEL_CLASS);
        Api.init();
        PowerChannelReportPresent.ComponentInit();
        PowerReportPresent.ComponentInit();
        PowerWaPresent.ComponentInit();
        PowerQQSharePresent.ComponentInit();
        PowerSinaSharePresent.ComponentInit();
        PowerScanPresent.ComponentInit();
        PowerOneKeyLoginPresent.ComponentInit();
        PowerOaidPresent.ComponentInit();
    }

    public static void init(Activity activity) {
        mActivity = activity;
        // Only an init that finds no Application stored yet triggers initApplication; after that,
        // init just swaps the current Activity.
        if (mApplication == null) {
            initApplication(activity.getApplication());
        }
    }
}
