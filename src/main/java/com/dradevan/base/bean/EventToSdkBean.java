/*
 * Wraps a game event to be sent to the server, tagged with the device brand and model and a map of
 * free-form properties.
 */
package com.dradevan.base.bean;

import android.os.Build;

import com.dradevan.base.util.MMKVUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * @desc: 从游戏中来的事件 --发送给服务器
 */
public class EventToSdkBean implements Serializable {

    public String token ;
    public String event_id = "";//":"xx_xx","
    public String manufacturer = Build.MANUFACTURER;// 手机品牌 ,
    public String model = Build.MODEL;// 手机型号 ,

    public Map<String, Object> properties = new HashMap<>();

    public EventToSdkBean() {
        // Read once here, so the token is the one stored when the event was built, not when it is
        // sent.
        token  = MMKVUtils.getToken();
    }
}
