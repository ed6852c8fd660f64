/*
 * Receives WeChat's callbacks through WeChatExtension.api: each intent, at creation or a later
 * one, is handed to the API, which calls onResp. A business-view (collection) response goes to
 * WeChatRecharge and any other to WeChatExtension, and the activity then finishes. An intent the
 * API rejects, or a missing API, finishes it at once.
 */
package com.dradevan.wa.wechat.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.dradevan.wa.wechat.extension.BaseActivity;
import com.dradevan.wa.wechat.extension.WeChatExtension;
import com.dradevan.wa.wechat.pay.WeChatRecharge;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessView;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * 微信开放平台回调：授权、分享、小程序和用户收款的结果
 */
public class DradeVanWXEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent in step with the intent being handled.
        setIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        if (WeChatExtension.api == null || !WeChatExtension.api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        if (baseResp instanceof WXOpenBusinessView.Resp) {
            WeChatRecharge.collectionResult(baseResp);
        } else {
            WeChatExtension.onResp(baseResp);
        }
        finish();
    }
}
