package com.dradevan.base.util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 *@Description : 基于 BigDecimal 的 double 运算工具
 */
public class BigDecimalUtil {

    /**
     * 提供精确的加法运算。
     * @param value1 被加数
     * @param value2 加数
     * @return 两个参数的和
     */
    public static double addDouble(double value1,double value2){
        // Double.toString gives the shortest decimal form, so 0.1 enters as exactly 0.1 and 0.1 +
        // 0.2 returns 0.3, not 0.30000000000000004.
        BigDecimal b1 = new BigDecimal(Double.toString(value1));
        BigDecimal b2 = new BigDecimal(Double.toString(value2));
        return b1.add(b2).doubleValue();
    }
    /**
     * 提供精确的减法运算。
     * @param v1 被减数
     * @param v2 减数
     * @return 两个参数的差
     */
    public static double subDouble(double v1,double v2){
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.subtract(b2).doubleValue();
    }

    /**
     * 提供乘法运算，结果向下截断保留两位小数。
     * @param v1 被乘数
     * @param v2 乘数
     * @return 两个参数的积
     */
    public static double mul(double v1,double v2){
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        // Rounding mode DOWN cuts toward zero: 2.5 × 1.239 = 3.0975 gives 3.09, and -1.239 gives
        // -1.23.
        double d=b1.multiply(b2).doubleValue();
        DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
        df.setRoundingMode(RoundingMode.DOWN);
        return Double.parseDouble(df.format(d));
    }

    /**
     * 提供（相对）精确的除法运算。当发生除不尽的情况时，由scale参数指
     * 定精度，以后的数字四舍五入。
     * @param v1 被除数
     * @param v2 除数
     * @param scale 表示表示需要精确到小数点以后几位。
     * @return 两个参数的商
     */
    public static double div(double v1,double v2,int scale){
        //自定义: Zero除数， ArithmeticException数学异常错误
        if(v2 == 0){
            LogTool.e("ArithmeticException: Parameter error");
            // A zero divisor returns the dividend unchanged instead of throwing, e.g. div(5, 0, 2)
            // = 5.
            return v1;
        }
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        //自定义: 负数异常
        if(scale < 0){
            LogTool.e("IllegalArgumentException: Parameter error");
            // A negative scale falls back to two decimal places.
            return b1.divide(b2,2, BigDecimal.ROUND_HALF_UP).doubleValue();
        }
        // HALF_UP: div(2, 3, 2) = 0.67 and div(1, 3, 2) = 0.33.
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

}
