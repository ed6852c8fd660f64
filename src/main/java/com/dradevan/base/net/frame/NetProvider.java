package com.dradevan.base.net.frame;

import okhttp3.CookieJar;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

/**
 * The settings XApi builds its OkHttpClient from, and the common error hook of ApiSubscriber.
 */
public interface NetProvider {

    Interceptor[] configInterceptors();

    /**
     * 0 means the default timeout.
     */
    long configConnectTimeoutMills();

    /**
     * 0 means the default timeout.
     */
    long configReadTimeoutMills();

    /**
     * Returns true when the error has been handled and must not reach onFail.
     */
    boolean handleError(NetError error);

    CookieJar configCookie();

    void configHttps(OkHttpClient.Builder builder);

    boolean configLogEnable();

    RequestHandler configHandler();

    boolean dispatchProgressEnable();
}
