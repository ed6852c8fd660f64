// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk) WXAPIFactory, with the WeChat app behind it.
// sendReq answers as WeChat would and hands the answer on like the real SDK: an Intent to the app's
// <package>.wxapi.WXEntryActivity (WXPayEntryActivity for pay), whose handleIntent call passes it to onResp.
// - sign-in: the user agrees; the answer carries a new auth code for the WeChat user signed in on the device
//   (openId, made once per process): "wxcode_<openId>_<nonce>" (newAuthCode);
// - share and mini program: recorded in sentReqs and answered ERR_OK (WeChat opening a mini program is printed:
//   "[wechat] mini program <userName> <path> type <miniprogramType>");
// - pay and merchant transfer: the user cancels (ERR_USER_CANCEL) unless test code sets paid.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessView;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class WXAPIFactory {
    /** Every request WeChat got, in order. */
    public static final List<BaseReq> sentReqs = new CopyOnWriteArrayList<>();
    /** The WeChat user signed in on the device. */
    public static final String openId = "o" + UUID.randomUUID().toString().replace("-", "").substring(0, 27);
    /** Only test code sets this: WeChat Pay and the merchant transfer then answer as done. */
    public static volatile boolean paid = false;

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new WXApi(context.getApplicationContext());
    }

    static String newAuthCode() {
        return "wxcode_" + openId + "_" + UUID.randomUUID().toString().replace("-", "");
    }

    private static final class WXApi implements IWXAPI {
        private final Context context;

        WXApi(Context context) {
            this.context = context;
        }

        @Override
        public boolean registerApp(String appId) {
            return true;
        }

        @Override
        public int getWXAppSupportAPI() {
            return 0x28002D33;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            sentReqs.add(req);
            BaseResp resp;
            String entry = "WXEntryActivity";
            if (req instanceof SendAuth.Req) {
                SendAuth.Resp auth = new SendAuth.Resp();
                auth.code = newAuthCode();
                resp = auth;
            } else if (req instanceof SendMessageToWX.Req) {
                resp = new SendMessageToWX.Resp();
            } else if (req instanceof WXLaunchMiniProgram.Req) {
                WXLaunchMiniProgram.Req mini = (WXLaunchMiniProgram.Req) req;
                System.out.println("[wechat] mini program " + mini.userName + " " + mini.path + " type " + mini.miniprogramType);
                resp = new WXLaunchMiniProgram.Resp();
            } else if (req instanceof WXOpenBusinessView.Req) {
                resp = new WXOpenBusinessView.Resp();
                resp.errCode = paid ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_USER_CANCEL;
            } else if (req instanceof PayReq) {
                resp = new PayResp();
                resp.errCode = paid ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_USER_CANCEL;
                entry = "WXPayEntryActivity";
            } else {
                return false;
            }
            resp.transaction = req.transaction;
            Bundle extras = new Bundle();
            resp.toBundle(extras);
            String pkg = context.getPackageName();
            context.startActivity(new Intent().setClassName(pkg, pkg + ".wxapi." + entry)
                    .putExtras(extras).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            Bundle extras = intent == null ? null : intent.getExtras();
            if (extras == null || !extras.containsKey("_wxapi_command_type")) {
                return false;
            }
            BaseResp resp;
            switch (extras.getInt("_wxapi_command_type")) {
                case ConstantsAPI.COMMAND_SENDAUTH:
                    resp = new SendAuth.Resp();
                    break;
                case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
                    resp = new SendMessageToWX.Resp();
                    break;
                case ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM:
                    resp = new WXLaunchMiniProgram.Resp();
                    break;
                case ConstantsAPI.COMMAND_OPEN_BUSINESS_VIEW:
                    resp = new WXOpenBusinessView.Resp();
                    break;
                case ConstantsAPI.COMMAND_PAY_BY_WX:
                    resp = new PayResp();
                    break;
                default:
                    return false;
            }
            resp.fromBundle(extras);
            handler.onResp(resp);
            return true;
        }
    }
}
