/*
 * Serializable key and value pair, both strings, sent to save data.
 */
package com.dradevan.sdk.bean;

import java.io.Serializable;

public class SaveDataBodyBean implements Serializable {
    public String key;//需要保存到游戏中的参数
    public String value;//value值
}
