/*
 * Exposes WeChat and Alipay features through one singleton that forwards each call to
 * WeChatExtension, WeChatRecharge or AliPayRecharge. Checks here cover the app ID for
 * registration, login and pay init, the query for userCollection and the bitmap for picture
 * sharing. Failing one logs an error and returns without forwarding. Every other method passes its
 * arguments straight through.
 */
package com.dradevan.wa;

import android.app.Activity;

import com.dradevan.base.bean.PayData;
import com.dradevan.base.bean.PayResultBean;
import com.dradevan.base.bean.ShareInfoBean;
import com.dradevan.base.util.Kits;
import com.dradevan.base.util.LogTool;
import com.dradevan.wa.alipay.AliPayRecharge;
import com.dradevan.wa.wechat.extension.WeChatExtension;
import com.dradevan.wa.wechat.pay.WeChatRecharge;

public class PowerWA {

    private static final PowerWA INSTANCE = new PowerWA();

    public static PowerWA getInstance() {
        return INSTANCE;
    }

    private PowerWA() {
    }

    public void registerWeChatAppId(Activity activity,String appId) {
        if (Kits.Empty.check(appId)) {
            LogTool.e("wx appID is null");
            return;
        }
        WeChatExtension.registerWeChatAppId(activity, appId);
    }

    public void startWeChatAuthorize() {
        WeChatExtension.startWeChatAuthorize();
    }


    public void startLogin(Activity mActivity, String appId) {
        if (Kits.Empty.check(appId)) {
            LogTool.e("wx appID is null");
            return;
        }
        WeChatExtension.startLogin(mActivity, appId);
    }

    public void startMiniProgram(String id, String path, int type) {
        WeChatExtension.startMiniProgram(id, path, type);
    }

    public void shareText(Activity activity, int scene) {
        WeChatExtension.shareText(activity, scene);
    }

    public void sharePicture(ShareInfoBean shareInfoBean) {
        // The bean itself must be non-null; only its bitmap is checked before forwarding.
        if (shareInfoBean.bmp == null) {
            LogTool.e("微信分享图片bitmap不能为空！");
            return;
        }
        WeChatExtension.sharePicture(shareInfoBean);
    }

    public void shareUrl(ShareInfoBean shareInfoBean) {
        WeChatExtension.shareUrl(shareInfoBean);
    }

    
    public void payInit(Activity activity, String appID) {
        if (Kits.Empty.check(appID)) {
            LogTool.e("wx appID is null");
            return;
        }
        WeChatRecharge.init(activity, appID);
    }

    
    /**
     * Forwarded without any check here, as is aliRecharge below; argument handling is left to the
     * recharge classes.
     */
    public void recharge(PayResultBean.DataBean mDataBean, PayData mPayData) {
        WeChatRecharge.recharge(mDataBean, mPayData);
    }

    
    public void userCollection(String query) {
        if (Kits.Empty.check(query)) {
            LogTool.e("PowerWA", "userCollection query is null");
            return;
        }
        WeChatRecharge.userCollection(query);
    }

    
    public void aliRecharge(Activity activity, PayResultBean.DataBean mDataBean, PayData mPayData) {
        AliPayRecharge.recharge(activity, mDataBean, mPayData);
    }
}
