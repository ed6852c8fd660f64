package com.dradevan.sdk.net;

import com.dradevan.base.net.Api;
import com.dradevan.base.net.frame.XApi;

public class CommonApi {

    /**
     * The SDK server's service on Api.DRADEVAN_DOMAIN. XApi keeps one Retrofit per base URL, so a
     * changed domain takes effect on the next call.
     */
    public static DradeVanService getDradeVanService() {
        return XApi.getInstance().getRetrofit(Api.DRADEVAN_DOMAIN, true).create(DradeVanService.class);
    }
}
