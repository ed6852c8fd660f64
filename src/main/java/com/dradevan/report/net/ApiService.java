/*
 * Declares the Retrofit endpoint that posts a report body with extra query parameters and returns
 * the server result as an RxJava Flowable.
 */
package com.dradevan.report.net;

import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import com.dradevan.base.net.BaseHttpResult;

import io.reactivex.Flowable;

import java.util.Map;

public interface ApiService {

    //上报数据到后台
    @POST("power-sdk/app/data/access")
    Flowable<BaseHttpResult> reportToSdk(@Body RequestBody body, @QueryMap Map<String, String> params);
}
