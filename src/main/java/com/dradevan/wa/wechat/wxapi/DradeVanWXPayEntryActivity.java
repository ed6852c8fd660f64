/*
 * Receives WeChat Pay callbacks through WeChatRecharge.iWxApi: each intent goes to that API, which
 * calls onResp, and only a pay response (COMMAND_PAY_BY_WX) is passed to WeChatRecharge.PayResult.
 * The activity finishes after any response, and at once if the API is missing or rejects the
 * intent.
 */
package com.dradevan.wa.wechat.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.dradevan.wa.wechat.extension.BaseActivity;
import com.dradevan.wa.wechat.pay.WeChatRecharge;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * 微信支付回调
 */
public class DradeVanWXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Updates getIntent so it returns this newer intent.
        setIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        if (WeChatRecharge.iWxApi == null || !WeChatRecharge.iWxApi.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            WeChatRecharge.PayResult(baseResp);
        }
        finish();
    }
}
