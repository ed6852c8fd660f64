/*
 * Wraps fastjson. Serialising passes straight through. Parsing catches any exception, logs its
 * message and returns null, so every caller of toObj or toList must check for null.
 */
package com.dradevan.base.util.fastjson;

import com.alibaba.fastjson.JSON;
import com.dradevan.base.util.LogTool;

import java.util.List;

/**
 * fastjson 封装；解析失败（null、空串、非 JSON）时返回 null
 */
public class FastJsonUtils {

    public static String toJson(Object object) {
        // Unlike the parse methods, this has no try, so serialisation exceptions reach the caller.
        return JSON.toJSONString(object);
    }

    public static <T> T toObj(String json, Class<T> clazz) {
        try {
            return JSON.parseObject(json, clazz);
        } catch (Exception e) {
            LogTool.e("FastJsonUtils toObj: " + e.getMessage());
            return null;
        }
    }

    public static <T> List<T> toList(String json, Class<T> clazz) {
        try {
            // Parses a JSON array into a list whose elements are clazz.
            return JSON.parseArray(json, clazz);
        } catch (Exception e) {
            LogTool.e("FastJsonUtils toList: " + e.getMessage());
            return null;
        }
    }
}
