/*
 * Registers one network provider with XApi whose answers are all fixed. It adds no interceptors,
 * returns no cookie jar or request handler (null), and leaves HTTPS settings alone. Logging is on,
 * progress dispatch is off, and it claims no error as handled.
 */
package com.dradevan.base.net;

import okhttp3.CookieJar;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import com.dradevan.base.net.frame.NetError;
import com.dradevan.base.net.frame.NetProvider;
import com.dradevan.base.net.frame.RequestHandler;
import com.dradevan.base.net.frame.XApi;

public class ApiManage {

    public static void registerProvider() {
        XApi.registerProvider(new NetProvider() {
            @Override
            public Interceptor[] configInterceptors() {
                return new Interceptor[0];
            }

            @Override
            public long configConnectTimeoutMills() {
                // Both connect and read timeouts return 0. If this value reaches OkHttp's builder
                // unchanged, 0 there means no timeout.
                return 0;
            }

            @Override
            public long configReadTimeoutMills() {
                return 0;
            }

            @Override
            public boolean handleError(NetError error) {
                // Returning false for every NetError means this provider handles none of them
                // itself.
                return false;
            }

            @Override
            public CookieJar configCookie() {
                return null;
            }

            @Override
            public void configHttps(OkHttpClient.Builder builder) {

            }

            @Override
            public boolean configLogEnable() {
                return true;
            }

            @Override
            public RequestHandler configHandler() {
                return null;
            }

            @Override
            public boolean dispatchProgressEnable() {
                return false;
            }
        });
    }
}
