package com.dradevan.report.net;

import com.aw.okhttp3.RequestBody;
import com.aw.retrofit2.http.Body;
import com.aw.retrofit2.http.POST;
import com.aw.retrofit2.http.QueryMap;
import com.dradevan.base.net.BaseHttpResult;

import io.reactivex.Flowable;

import java.util.Map;

/**
 * The body is posted as the request content and params are sent as URL query parameters.
 */
public interface ApiService {

    //上报数据到后台
    @POST("power-sdk/app/data/access")
    Flowable<BaseHttpResult> reportToSdk(@Body RequestBody body, @QueryMap Map<String, String> params);
}
