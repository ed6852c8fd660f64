/*
 * Wraps the WeChat Open SDK for login and authorization, mini-program launch, and text, image and
 * link sharing, all through one static IWXAPI created by registerWeChatAppId. Each request path
 * reaches a null check on that api before sending, and most also check that WeChat is installed.
 * startWeChatAuthorize and startLogin set isBindWeChat and send a SendAuth request. WeChat's reply
 * comes back through onResp, which posts event 708 carrying the auth code and that flag, so the
 * flag must stay unchanged until the response arrives.
 */
package com.dradevan.wa.wechat.extension;

import android.app.Activity;
import android.graphics.Bitmap;

import com.dradevan.base.Constants;
import com.dradevan.base.PowerBase;
import com.dradevan.base.bean.LoginResultBean;
import com.dradevan.base.bean.PayData;
import com.dradevan.base.bean.PayResultBean;
import com.dradevan.base.bean.ShareInfoBean;
import com.dradevan.base.util.DeviceUtil;
import com.dradevan.base.util.Kits;
import com.dradevan.base.util.LogTool;
import com.dradevan.base.util.MMKVUtils;
import com.dradevan.base.util.ResourceUtil;
import com.dradevan.base.util.ToastUtil;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信分享-功能
 */
public class WeChatExtension {
    /**
     * Stays null until registerWeChatAppId runs, and a later registration replaces it;
     * WeChatRecharge.userCollection also reads it directly.
     */
    public static IWXAPI api;
    /** 是否绑定微信 */
    public static volatile boolean isBindWeChat = false;

    /**
     * 注册AppId
     *
     * @param activity
     * @param appId
     */
    public static void registerWeChatAppId(Activity activity, String appId) {
        // The api is created and registered with the same appId; startLogin calls this lazily on
        // its first use.
        api = WXAPIFactory.createWXAPI(activity, appId, true);
        api.registerApp(appId);
    }

    /**
     * 1.微信授权
     */
    public static void startWeChatAuthorize() {
        // When WeChat is missing nothing happens and the flag is untouched; otherwise it is set to
        // true before the request, so onResp reports the reply as a bind.
        if (Kits.Package.isWXInstalled(false)) {
            isBindWeChat = true;
            startWeChat();
        }
    }

    /**
     * 2.微信登录
     *
     * @param activity
     * @param appId
     */
    public static void startLogin(Activity activity, String appId) {
        // On the first call the api is created from appId and auth starts at once, with no install
        // check and isBindWeChat left at its prior value. Later calls check installation and set
        // the flag to false for a plain login.
        if (api == null) {
            registerWeChatAppId(activity, appId);
            startWeChat();
        } else {
            if (Kits.Package.isWXInstalled(false)) {
                isBindWeChat = false;
                startWeChat();
            }
        }
    }

    /**
     * 调起微信小程序
     *
     * @param originalId    小程序原始id
     * @param path          小程序页面路径（传空字符串表示跳转主页）
     * @param miniprogramType 小程序跳转类型，正式版=0，开发版=1，体验版=2
     */
    public static void startMiniProgram(String originalId, String path, int miniprogramType) {
        if (api == null) {
            LogTool.e("微信SDK未初始化，无法跳转小程序");
            return;
        }
        if (Kits.Package.isWXInstalled(false)) {
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = originalId; // 小程序原始id
            // 构建路径参数，追加导流游戏和导流账号
            req.path = buildMiniProgramPath(path);
            req.miniprogramType = miniprogramType;
            api.sendReq(req);
        }
    }

    /**
     * 构建小程序路径，追加导流游戏和导流账号参数
     *
     * @param path 原始路径
     * @return 拼接后的路径
     */
    private static String buildMiniProgramPath(String path) {
        // 获取游戏ID
        String appId = Constants.APP_ID == null ? "" : Constants.APP_ID;
        // 获取用户账号
        String account = "";
        // Missing stored user info or account leaves account empty, so the parameter is still
        // appended as "import_account=" with no value.
        LoginResultBean.DataBean userInfo = MMKVUtils.getUserInfo();
        if (userInfo != null && userInfo.account != null) {
            account = userInfo.account;
        }

        // 构建拼接参数
        String param = "import_app_id=" + appId + "&import_account=" + account;

        // 如果 path 为空或 null，从根目录开始
        if (Kits.Empty.check(path)) {
            // Values are concatenated as they are, without URL encoding; for appId "10" and
            // account "u1", a null or empty path gives "?import_app_id=10&import_account=u1".
            return "?" + param;
        }

        // 检查 path 是否已有查询参数
        if (path.contains("?")) {
            return path + "&" + param;
        } else {
            return path + "?" + param;
        }
    }

    /**
     * 分享文字
     *
     * @param shareScope
     */
    public static void shareText(Activity activity, int shareScope) {
        if (api == null) {
            LogTool.e("微信SDK未初始化，无法分享文字");
            return;
        }

        if (!Kits.Package.isWXInstalled(false))
            return;

        // The shared text is whatever is currently on the clipboard, not a value passed in.
        // shareScope 0 sends it to a chat, and any other value to Moments.
        String text = Kits.App.getClipboardContent(activity);
        //要发送的文本
        WXTextObject textObj = new WXTextObject();
        textObj.text = text;
        //用WXTextObject对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        msg.description = text;
        //构造一个SendMessageToWX.Req请求对象
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // transaction字段用与唯一标示一个请求
        req.transaction = "text";
        //会话信息
        req.message = msg;
        // 发送到聊天界面 — WXSceneSession
        // 发送到朋友圈 — WXSceneTimeline
        req.scene = shareScope == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        // 调用api接口，向微信发送消息
        api.sendReq(req);
    }

    /**
     * 分享图片
     */
    public static void sharePicture(ShareInfoBean shareInfoBean) {
        if (api == null) {
            LogTool.e("微信SDK未初始化，无法分享图片");
            return;
        }

        if (!Kits.Package.isWXInstalled(false))
            return;

        // A null image ends the share with only a log entry, but shareInfoBean itself is
        // dereferenced without a check.
        if (shareInfoBean.bmp == null) {
            LogTool.e("微信分享图片bitmap不能为空！");
            return;
        }
        WXImageObject imgObj = new WXImageObject(shareInfoBean.bmp);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;

        //设置缩略图
        Bitmap thumbBmp = Bitmap.createScaledBitmap(shareInfoBean.bmp, 100, 100, true);
        // The caller's bitmap is recycled here and cannot be used after this call. The image
        // object and the 100x100 thumbnail are both made from it before this line; a bitmap that
        // is already 100x100 is its own thumbnail and is kept.
        if (thumbBmp != shareInfoBean.bmp) {
            shareInfoBean.bmp.recycle();
        }
        // thumbData holds the bytes of the scaled 100x100 copy, while the full image travels in
        // imgObj.
        msg.thumbData = Kits.bitmapToByteArray(thumbBmp);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "img";
        req.message = msg;
        // share_scope 0 sends to a chat session, and any other value to the Moments timeline.
        req.scene = shareInfoBean.share_scope == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        api.sendReq(req);
    }

    /**
     * 分享url链接
     */
    public static void shareUrl(ShareInfoBean shareInfoBean) {
        if (api == null) {
            LogTool.e("微信SDK未初始化，无法分享链接");
            return;
        }

        if (!Kits.Package.isWXInstalled(false))
            return;

        WXWebpageObject webPage = new WXWebpageObject();
        // 拼接包名scheme和分享的额外信息
        if (!Kits.Empty.check(shareInfoBean.url) && !Kits.Empty.check(shareInfoBean.extra_info)) {
            String shareUrl = shareInfoBean.url;
            String separator = shareUrl.contains("?") ? "&" : "?";

            shareUrl += separator + "scheme=" + DeviceUtil.getPackageName()
                    + "://main_activity&shareExtra=" + shareInfoBean.extra_info;

            shareInfoBean.url = shareUrl;
        }
        webPage.webpageUrl = shareInfoBean.url;

        WXMediaMessage msg = new WXMediaMessage(webPage);
        msg.title = shareInfoBean.title;
        // An empty msg falls back to the final url, including any parameters appended above.
        msg.description = Kits.Empty.check(shareInfoBean.msg) ? shareInfoBean.url : shareInfoBean.msg;
        // Without a thumbnail the message is sent with no thumbData.
        if (shareInfoBean.thum != null) {
            //设置缩略图
            Bitmap thumbBmp = Bitmap.createScaledBitmap(shareInfoBean.thum, 100, 100, true);
            // The caller's thumbnail bitmap is recycled after scaling, unless it is already
            // 100x100 and so is the thumbnail itself.
            if (thumbBmp != shareInfoBean.thum) {
                shareInfoBean.thum.recycle();
            }
            msg.thumbData = Kits.bitmapToByteArray(thumbBmp);
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage";
        req.message = msg;
        req.scene = shareInfoBean.share_scope == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        api.sendReq(req);

    }

    /**
     * 使用微信进行授权、登录
     */
    public static void startWeChat() {
        if (api == null) {
            LogTool.e("微信SDK未初始化，无法发起微信授权");
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        // Asks for user-profile scope; the fixed state value is not read back in onResp.
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk";
        api.sendReq(req);
    }

    /**
     * 统一处理微信事件回调
     */
    public static void onResp(BaseResp baseResp) {
        // Receives WeChat's responses; a null response only shows a toast.
        if (baseResp == null) {
            ToastUtil.toast(ResourceUtil.getString("dradevan_wx_auth_data_empty"));
            return;
        }

        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED://授权拒绝
                ToastUtil.toast(ResourceUtil.getString("dradevan_reject_auth"));
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL://授权取消
                ToastUtil.toast(ResourceUtil.getString("dradevan_cancel_reject"));
                break;
            case BaseResp.ErrCode.ERR_OK://微信授权登录成功
                // Only auth responses are forwarded, so an ERR_OK of another type, such as a share
                // result, is ignored with no toast.
                if (baseResp instanceof SendAuth.Resp) {
                    String code = ((SendAuth.Resp) baseResp).code;
                    // The fresh, empty PayData and DataBean fill the slots that event 708 shares
                    // with WeChatRecharge's pay result. In that post the first argument is 1
                    // instead of 0, and the third is the error code instead of the auth code.
                    PayData payData = new PayData();
                    PayResultBean.DataBean dataBean = new PayResultBean.DataBean();
                    //微信绑定
                    PowerBase.getPoweEventBus().post(708, 0, code,isBindWeChat,payData,dataBean);
                }
                break;
            default:
                // Any other code shows WeChat's errStr as the toast text.
                ToastUtil.toast(baseResp.errStr);
                break;
        }

    }

}
