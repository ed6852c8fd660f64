/*
 * Builds Retrofit instances for the SDK's HTTP calls and supplies the RxJava transformers that
 * turn the response envelope into the model or a NetError and move work between threads.
 * registerProvider must have stored a NetProvider before the first getRetrofit. That first call
 * lazily builds the single shared OkHttpClient from the provider, and the client is reused
 * afterwards. Retrofits are cached per base URL and Rx flag. A stream composed with
 * getApiTransformer emits either the model or a NetError, which ApiSubscriber.onError passes
 * through unchanged.
 */
package com.dradevan.base.net.frame;

import android.util.Log;

import com.alibaba.fastjson.support.retrofit.Retrofit2ConverterFactory;
import com.dradevan.base.Constants;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.CookieJar;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Builds one Retrofit per base URL on an OkHttpClient configured by the registered NetProvider,
 * and offers the transformers every request is composed with.
 */
public class XApi {

    // Used when the provider answers 0 (in OkHttp 0 would mean no timeout at all).
    public static final long DEFAULT_CONNECT_TIMEOUT_MILLS = 10 * 1000L;
    public static final long DEFAULT_READ_TIMEOUT_MILLS = 10 * 1000L;

    /**
     * Static and read only when the client is first built, so registering another provider later
     * leaves an existing client unchanged.
     */
    private static NetProvider sProvider;
    private static XApi instance;

    private final Map<String, Retrofit> retrofitMap = new HashMap<>();
    private OkHttpClient client;

    public static void registerProvider(NetProvider provider) {
        sProvider = provider;
    }

    public static NetProvider getCommonProvider() {
        return sProvider;
    }

    public static synchronized XApi getInstance() {
        if (instance == null) {
            instance = new XApi();
        }
        return instance;
    }

    /**
     * Synchronized on the singleton, which also covers getClient, so concurrent callers never
     * build the map entry or the client twice.
     */
    public synchronized Retrofit getRetrofit(String baseUrl, boolean useRx) {
        // Retrofit needs a base URL ending in "/".
        if (!baseUrl.endsWith("/")) {
            baseUrl = baseUrl + "/";
        }
        String key = baseUrl + useRx;
        Retrofit retrofit = retrofitMap.get(key);
        if (retrofit == null) {
            Retrofit.Builder builder = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(getClient())
                    .addConverterFactory(Retrofit2ConverterFactory.create());
            if (useRx) {
                builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
            }
            retrofit = builder.build();
            retrofitMap.put(key, retrofit);
        }
        return retrofit;
    }

    private OkHttpClient getClient() {
        if (client != null) {
            return client;
        }
        NetProvider provider = sProvider;
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // A provider answering 0 gets the 10 s defaults; any other value, e.g. 5000, is used as
        // milliseconds.
        long connectTimeout = provider.configConnectTimeoutMills();
        long readTimeout = provider.configReadTimeoutMills();
        builder.connectTimeout(connectTimeout != 0 ? connectTimeout : DEFAULT_CONNECT_TIMEOUT_MILLS, TimeUnit.MILLISECONDS);
        builder.readTimeout(readTimeout != 0 ? readTimeout : DEFAULT_READ_TIMEOUT_MILLS, TimeUnit.MILLISECONDS);
        CookieJar cookieJar = provider.configCookie();
        if (cookieJar != null) {
            builder.cookieJar(cookieJar);
        }
        provider.configHttps(builder);
        RequestHandler handler = provider.configHandler();
        if (handler != null) {
            // The handler wraps each call: the request it returns is the one sent, and the
            // response it returns is the one passed back up the chain.
            builder.addInterceptor(chain -> handler.onAfterRequest(chain.proceed(handler.onBeforeRequest(chain.request(), chain)), chain));
        }
        // OkHttp runs application interceptors in the order added, so the handler comes first,
        // then the provider's interceptors, and the logger last sees the request as they left it.
        Interceptor[] interceptors = provider.configInterceptors();
        if (interceptors != null) {
            for (Interceptor interceptor : interceptors) {
                builder.addInterceptor(interceptor);
            }
        }
        if (provider.configLogEnable()) {
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(message -> Log.d(Constants.LogTag.TAG_OK_HTTP, message));
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            builder.addInterceptor(loggingInterceptor);
        }
        client = builder.build();
        return client;
    }

    /**
     * Code 200 passes the model on; any other code becomes a NetError whose type is that code
     * (BusinessError for codes without a predicate), with the server's msg and err_data.
     */
    public static <T extends IModel> FlowableTransformer<T, T> getApiTransformer() {
        return upstream -> upstream.flatMap(model -> {
            if (model.isSuccess()) {
                return Flowable.just(model);
            }
            return Flowable.error(new NetError(model.getErrorMsg(), getErrorType(model), model.getErrData()));
        });
    }

    private static int getErrorType(IModel model) {
        // The first matching predicate wins, so a model reporting both login failure and a locked
        // account gets 401; the codes are tested in this fixed order.
        if (model.isLoginFail()) return 401;
        if (model.isBanEmulator()) return 405;
        if (model.isNeedBindPhone()) return 406;
        if (model.isNeedAuth()) return 407;
        if (model.isCoinLack()) return 409;
        if (model.isAccountDisable()) return 410;
        if (model.isPreventAddiction()) return 411;
        if (model.isLockError()) return 412;
        if (model.isChildDisableLogin()) return 353;
        if (model.isChildDisablePay()) return 354;
        if (model.isPayConfirm()) return 400;
        if (model.isPasswordError()) return 416;
        // Any failure without a matching predicate gets BusinessError, which is 4.
        return NetError.BusinessError;
    }

    /**
     * Requests run on the io scheduler and their results arrive on the main thread.
     */
    public static <T extends IModel> FlowableTransformer<T, T> getScheduler() {
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
