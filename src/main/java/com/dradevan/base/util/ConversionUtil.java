/*
 * Parses values to int without throwing. Text that Integer.parseInt rejects, such as "12.5" or
 * null, yields the default, and a null object yields 0.
 */
package com.dradevan.base.util;

/**
 * <p>
 * Description: 各种转换工具
 *
 */

public class ConversionUtil {
    public static int toInt(String number, int defaultValue) {
        int result = defaultValue;
        try {
            result = Integer.parseInt(number);
        } catch (Exception e) {
            LogTool.e(e);
        }
        return result;
    }

    public static int toInt(Object object) {
        int result = 0 ;
        if(object == null){
            return result;
        }
        result = toInt(object.toString(), 0);
        return result;
    }
}
