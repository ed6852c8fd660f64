/*
 * A custom account-system event: a name plus a map of arbitrary property values.
 */
package com.dradevan.base.bean;

import java.io.Serializable;
import java.util.Map;

/**
 * @desc: 自定义账号系统事件上报数据
 */
public class GameReportCustomData implements Serializable {

    public String event_name;

    public Map<String, Object> event_properties;
}
