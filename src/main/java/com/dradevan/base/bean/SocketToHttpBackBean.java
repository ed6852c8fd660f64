/*
 * Result of a socket call that went over HTTP; data stays untyped as Object.
 */
package com.dradevan.base.bean;

import com.dradevan.base.net.BaseHttpResult;

/**
 * @desc: sockt转http 以后的返回结果
 */
public class SocketToHttpBackBean extends BaseHttpResult {

    public Object data;
}
