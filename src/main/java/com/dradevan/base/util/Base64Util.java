/*
 * Converts text to and from Base64. encode takes the UTF-8 bytes and emits one unwrapped line
 * (NO_WRAP), and decode turns such a string back into text.
 */
package com.dradevan.base.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 *@Description : BASE64工具类
 */
public class Base64Util {

	public static String encode(String s){
		String p= Base64.encodeToString(s.getBytes(StandardCharsets.UTF_8),Base64.NO_WRAP);
		return p;
	}
	public static String decode(String p){
		String s=new String(Base64.decode(p.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
		return s;
	}
}
