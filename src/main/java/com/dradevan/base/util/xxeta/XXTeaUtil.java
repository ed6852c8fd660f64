/*
 * Passes data and key unchanged to xxtea-java's Base64 decrypt-to-string call and returns its
 * result.
 */
package com.dradevan.base.util.xxeta;

import org.xxtea.XXTEA;

/**
 * XXTEA 解密（xxtea-java）
 */
public class XXTeaUtil {

    public static String decryptBase64StringToString(String data, String key) {
        return XXTEA.decryptBase64StringToString(data, key);
    }
}
