package com.dradevan.sdk.bean;

import java.io.Serializable;

/**
 * Device and session details shared across calls; isEmulator is true on an emulator and false on
 * real hardware.
 */
public class BasicInfoBean implements Serializable {
    public String channelType;//渠道类型
    public String channelId;//渠道id
    public String appId;//应用id
    public String account;//账号
    public String role_id;//角色id
    public String server_id;//服务器id
    public String token;//登录
    public String oaid;//渠道oaid

    public String channelAppId;//渠道sdk会用到的id

    public boolean isEmulator;//是否是模拟器(true是模拟器，false是真机)

    public String uuid;//设备号

    public String packageName;//包名

    public String versionName;//旧版包版本名

    public String IMEI;

    public String IMEI2;
}
