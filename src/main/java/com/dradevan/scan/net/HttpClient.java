/*
 * Builds signed requests for the two steps of scan login and sends them through the shared API
 * service. startScan posts the scanned code and, on success, opens ScanSuccessDialog with that
 * code. The dialog's login button then calls scanLogin with the code as the session ID. Both
 * methods show the progress dialog first, add their own fields to the base parameter map and sign
 * the map in the same way.
 */
package com.dradevan.scan.net;

import com.dradevan.base.Constants;
import com.dradevan.base.PowerBase;
import com.dradevan.base.net.BaseHttpListener;
import com.dradevan.base.net.BaseHttpResult;
import com.dradevan.base.net.frame.NetError;
import com.dradevan.base.net.frame.XApi;
import com.dradevan.base.util.HttpUtil;
import com.dradevan.base.util.Kits;
import com.dradevan.base.util.MD5Util;
import com.dradevan.base.util.MMKVUtils;
import com.dradevan.base.util.ProgressDialogUtil;
import com.dradevan.scan.dialog.ScanSuccessDialog;
import com.dradevan.sdk.net.CommonApi;

import java.util.Map;

public class HttpClient {

    public static void startScan(String appId, final String code) {
        ProgressDialogUtil.getInstance().show(PowerBase.mActivity);
        Map<String, String> baseParamsMap = HttpUtil.getBaseParamsMap();
        baseParamsMap.put("app_id", appId);
        baseParamsMap.put("code", code);
        baseParamsMap.put("token", MMKVUtils.getToken());
        baseParamsMap.put("scan_app_id", Constants.APP_ID);
        // The sign is the MD5 of the key-sorted parameter string with Constants.APP_KEY appended.
        // It is computed before "sign" is put into the map, so the signature never covers itself.
        String sign = MD5Util.md5Encode(HttpUtil.getParamStr(Kits.sortMapByKey(baseParamsMap)) + Constants.APP_KEY);
        baseParamsMap.put("sign", sign);

        CommonApi.getDradeVanService().startScan(baseParamsMap)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new BaseHttpListener<BaseHttpResult>() {
                    @Override
                    public void onNext(BaseHttpResult result) {
                        super.onNext(result);
                        // The scanned code is handed on unchanged and becomes the session ID of
                        // the later scanLogin call.
                        ScanSuccessDialog.show(code);
                    }

                    @Override
                    protected void onFail(NetError error) {
                        super.handleFail(error, true);
                    }
                });
    }

    public static void scanLogin(String sessionId, BaseHttpListener<BaseHttpResult> httpListener) {
        ProgressDialogUtil.getInstance().show(PowerBase.mActivity);
        Map<String, String> baseParamsMap = HttpUtil.getBaseParamsMap();
        baseParamsMap.put("session_id", sessionId);
        baseParamsMap.put("token", MMKVUtils.getToken());
        baseParamsMap.put("login_type", "LOGIN_SCAN");
        // Same signing scheme as startScan. Here "login_type" is one of the signed fields, so it
        // must be in the map before the sign is computed.
        String sign = MD5Util.md5Encode(HttpUtil.getParamStr(Kits.sortMapByKey(baseParamsMap)) + Constants.APP_KEY);
        baseParamsMap.put("sign", sign);
        CommonApi.getDradeVanService().scanLogin(baseParamsMap)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(httpListener);
    }
}
