/*
 * Sends WeChat Pay requests, relays their results, and starts WeChat's merchant-transfer
 * collection flow. init must create iWxApi before recharge, which copies the server-signed order
 * fields into a PayReq and keeps the order and pay record in static fields. PayResult later marks
 * that record with pay status 1, saves it and posts event 708. userCollection uses
 * WeChatExtension.api rather than iWxApi, so that class must be registered first; it and
 * collectionResult report through events 710, 711 and 712.
 */
package com.dradevan.wa.wechat.pay;

import android.app.Activity;

import com.dradevan.base.PowerBase;
import com.dradevan.base.bean.PayData;
import com.dradevan.base.bean.PayResultBean;
import com.dradevan.base.util.ContextUtil;
import com.dradevan.base.util.LogTool;
import com.dradevan.base.util.MMKVUtils;
import com.dradevan.base.util.ToastUtil;
import com.dradevan.base.util.fastjson.FastJsonUtils;
import com.dradevan.wa.wechat.extension.WeChatExtension;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessView;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付充值
 */
public class WeChatRecharge {
    /**
     * Set by recharge and read by PayResult; a second recharge before the first result replaces
     * them.
     */
    private static PayData mPayData;
    private static PayResultBean.DataBean mDataBean;
    public static IWXAPI iWxApi;

    /**
     * 初始化微信
     */
    public static void init(Activity activity, String appId) {
        iWxApi = WXAPIFactory.createWXAPI(activity, appId, true);
    }

    /**
     * 调用 微信充值
     */
    public static void recharge(PayResultBean.DataBean dataBean,PayData payData) {
        mDataBean = dataBean;
        mPayData = payData;
        PayReq req = new PayReq();
        req.appId = mDataBean.wx_app_id;
        req.partnerId = mDataBean.partner_id;
        req.prepayId = mDataBean.prepay_id;
        req.packageValue = mDataBean.package_str;
        req.nonceStr = mDataBean.nonce_str;
        req.timeStamp = mDataBean.timestamp;
        req.sign = mDataBean.sign;

        // Registration runs on every payment with the order's own wx_app_id, so the app id comes
        // from the order, not from init.
        iWxApi.registerApp(req.appId);
        iWxApi.sendReq(req);
    }

    /**
     * 微信支付结果回调
     *
     */
    public static void PayResult(BaseResp bRequest) {
        // When the activity held by PowerBase is gone the result is dropped, and the record is
        // neither marked nor saved.
        if (ContextUtil.isDestroy(PowerBase.mActivity)) {
            return;
        }
        LogTool.d("微信支付回调");

        // Status 1 is set for every result code. The code goes out as a string (errCode 0 is sent
        // as "0"), followed by false, the saved record and the order.
        mPayData.setPayStatus(1);
        MMKVUtils.savePayIndent(mPayData);
        PowerBase.getPoweEventBus().post(708,1,String.valueOf(bRequest.errCode),false,mPayData,mDataBean);

    }

    /**
     * 用户收款
     * @param textOrTransaction 收款内容
     */
    public static void userCollection(String textOrTransaction) {

        // The installed WeChat's supported API level must reach the constant below; otherwise no
        // request is sent and event 712 reports it.
        int supportApi = WeChatExtension.api.getWXAppSupportAPI();
        if (supportApi < 0x28002D33) {
            LogTool.e("WeChatRecharge", "微信SDK版本过低，不支持用户收款功能，当前版本: 0x" + Integer.toHexString(supportApi));
            ToastUtil.toast("微信版本过低，请升级微信");
            PowerBase.getPoweEventBus().post(712,"微信版本过低");
            return;
        }

        try {
            WXOpenBusinessView.Req req = new WXOpenBusinessView.Req();

            // 业务类型，固定为 "requestMerchantTransfer"
            req.businessType = "requestMerchantTransfer";

            // query 字段，直接传递 textOrTransaction 给微信
            req.query = textOrTransaction;

            LogTool.d("WeChatRecharge", "发起用户收款，query=" + textOrTransaction);

            // 发送请求到微信
            boolean ret = WeChatExtension.api.sendReq(req);
            LogTool.d("WeChatRecharge", "ret：" + ret);

            // A false return from sendReq, or any exception while building or sending, ends in a
            // toast and event 712; success posts 710 with the query and false.
            if (!ret) {
                LogTool.e("WeChatRecharge", "发起用户收款失败");
                ToastUtil.toast("发起收款失败");
                PowerBase.getPoweEventBus().post(712,"发起收款失败");

            } else {
                LogTool.d("WeChatRecharge", "发起用户收款成功：" + FastJsonUtils.toJson(req));
                PowerBase.getPoweEventBus().post(710,textOrTransaction,false);

            }
        } catch (Exception e) {
            LogTool.e("WeChatRecharge--发起用户收款异常", e);
            ToastUtil.toast("发起收款异常");
            PowerBase.getPoweEventBus().post(712,"发起收款异常");
        }
    }

    /**
     * 用户收款结果回调
     * @param baseResp 微信返回的结果
     */
    public static void collectionResult(com.tencent.mm.opensdk.modelbase.BaseResp baseResp) {
        LogTool.d("WeChatRecharge", "收到用户收款回调，errCode=" + baseResp.errCode + ", errStr=" + baseResp.errStr);

        // Only ERR_OK counts as collected. Cancel and every other code post 712 with errStr, or a
        // fixed text when errStr is null.
        if (baseResp.errCode == com.tencent.mm.opensdk.modelbase.BaseResp.ErrCode.ERR_OK) {
            // 收款成功
            LogTool.d("WeChatRecharge", "用户收款成功");
            ToastUtil.toast("收款成功");
            PowerBase.getPoweEventBus().post(711,"收款成功");
        } else {
            // 收款失败或用户取消
            LogTool.e("WeChatRecharge", "用户收款失败，errCode=" + baseResp.errCode + ", errStr=" + baseResp.errStr);
            ToastUtil.toast("收款失败：" + baseResp.errStr);
            PowerBase.getPoweEventBus().post(712,baseResp.errStr != null ? baseResp.errStr : "收款失败");
        }
    }

}
