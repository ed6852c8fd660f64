package com.dradevan.base.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 请求签名用的 MD5（UTF-8 编码，32 位小写十六进制）
 */
public class MD5Util {

    public static String md5Encode(String text) {
        try {
            // The UTF-8 bytes are hashed into a 16-byte digest.
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // & 0xff maps each signed byte to 0..255, so -1 prints as "ff". %02x pads values
                // such as 0x0a to "0a", so the result is always 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            LogTool.e(e);
            return "";
        }
    }
}
