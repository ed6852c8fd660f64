/*
 * Routes share requests to WeChat, QQ or Weibo, chosen by ShareInfoBean.type (1, 2 or 3). The
 * public share methods check the fields their content needs and then call share with a share-type
 * string. For each platform, share checks whether an app id is configured, then either hands off
 * to that platform's presenter or just opens the installed app, and reports the platform. shareUrl
 * may first fill the bean from the server, and sharePictureUrl first downloads the bitmap.
 * onResume reads a shareExtra parameter from a view link that opened the activity.
 */
package com.dradevan.sdk.ui.present;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.dradevan.base.Constants;
import com.dradevan.base.PowerBase;
import com.dradevan.base.DradeVanNotifier;
import com.dradevan.base.bean.ShareInfoBean;
import com.dradevan.base.net.frame.NetError;
import com.dradevan.base.present.PowerOpenInstallPresent;
import com.dradevan.base.present.PowerQQSharePresent;
import com.dradevan.base.present.PowerSinaSharePresent;
import com.dradevan.base.present.PowerWaPresent;
import com.dradevan.base.util.Kits;
import com.dradevan.base.util.LogTool;
import com.dradevan.base.util.MainLooper;
import com.dradevan.base.util.ResourceUtil;
import com.dradevan.sdk.bean.ShareResultBean;
import com.dradevan.sdk.net.HttpClient;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Holds no state of its own, but sharePictureUrl and the server fetch in shareUrl write into the
 * caller's ShareInfoBean.
 */
public class SharePresent {

    /**
     * 分享文本：复制到剪贴板并上报分享
     *
     * @param activity Activity
     * @param bean     ShareInfoBean
     */
    public static void shareText(Activity activity, ShareInfoBean bean) {
        // The whole body runs later through the main looper's post, so this method returns before
        // the bean is checked, copied or reported.
        MainLooper.getInstance().post(() -> {
            if (Kits.Empty.check(bean)) return;
            // Type 0 means no platform was chosen. Text sharing does not go through share; it
            // copies the text and only reports the share to the server with inviteShare.
            if (bean.type == 0) {
                LogTool.e("分享类型不能为空！");
                return;
            }
            if (!Kits.Empty.check(bean.msg)) Kits.App.copyClipboard(activity, bean.msg);
            HttpClient.inviteShare(bean);
        });
    }

    /**
     * 分享图片
     *
     * @param activity Activity
     * @param bean     ShareInfoBean
     */
    public static void sharePicture(Activity activity, ShareInfoBean bean) {
        // A bitmap is required except for type 2 (QQ), which is let through without one. For
        // example, type 1 with bmp null logs and stops, while type 2 with bmp null goes on to
        // share.
        if (bean.bmp == null && bean.type != 2) {
            LogTool.e("分享图片不能为空！");
            return;
        }
        share(activity, "share_picture", bean);
    }

    /**
     * 分享图片链接
     *
     * @param activity Activity
     * @param bean     ShareInfoBean
     */
    public static void sharePictureUrl(Activity activity, ShareInfoBean bean) {
        if (Kits.Empty.check(bean.url)) {
            LogTool.e("图片链接不能为空！");
            return;
        }
        // Downloads on the io scheduler and continues on the main thread; a failed download is
        // logged and nothing is shared.
        Observable.create((ObservableEmitter<Bitmap> emitter) -> emitter.onNext(Kits.urlToBitmap(bean.url)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bmp -> {
                    if (bmp == null) {
                        LogTool.e("图片下载失败！");
                        return;
                    }
                    // Stores the downloaded bitmap in the caller's bean so that sharePicture's bmp
                    // check passes.
                    bean.bmp = bmp;
                    sharePicture(activity, bean);
                }, throwable -> LogTool.e("图片下载失败！"));
    }

    /**
     * 分享链接
     *
     * @param activity      Activity
     * @param shareInfoBean ShareInfoBean
     */
    public static void shareUrl(Activity activity, ShareInfoBean shareInfoBean) {
        if (Kits.Empty.check(shareInfoBean)) {
            LogTool.e("shareInfoBean分享信息不能为空！");
            return;
        }
        //如果url为空，从服务端获取分享数据
        if (Kits.Empty.check(shareInfoBean.url)) {
            LogTool.d("url为空,从服务端获取分享信息");
            // Returns at once; the share happens later in the server callback, or not at all if
            // the request fails.
            fetchShareInfoAndShare(activity, shareInfoBean);
            return;
        }
        //直接分享
        performShareUrl(activity, shareInfoBean);
    }

    /**
     * 执行URL分享
     */
    private static void performShareUrl(Activity activity, ShareInfoBean shareInfoBean) {
        // Checked again because, on the server path, the url can still be empty when the response
        // carried no link.
        if (Kits.Empty.check(shareInfoBean.url)) {
            LogTool.e("url不能为空！");
            return;
        }
        share(activity, "share_url", shareInfoBean);
    }

    /**
     * 从服务端获取分享数据并分享
     */
    private static void fetchShareInfoAndShare(Activity activity, ShareInfoBean shareInfoBean) {
        HttpClient.inviteShareWithCallback(shareInfoBean, new HttpClient.ShareDataCallback() {
            @Override
            public void onShareDataReceived(ShareResultBean.DataBean data) {
                // 更新shareInfoBean的数据
                if (!Kits.Empty.check(data.title)) {
                    shareInfoBean.title = data.title;
                }
                if (!Kits.Empty.check(data.desc)) {
                    shareInfoBean.msg = data.desc;
                }
                if (!Kits.Empty.check(data.link)) {
                    shareInfoBean.url = data.link;
                }
                LogTool.d("获取到服务端分享信息: title=" + shareInfoBean.title +
                        ", msg=" + shareInfoBean.msg + ", url=" + shareInfoBean.url);
                // 执行分享
                performShareUrl(activity, shareInfoBean);
            }

            @Override
            public void onShareDataFailed(NetError error) {
                // On failure nothing is shared and the caller is not told; only the log records
                // it.
                LogTool.e("获取服务端分享信息失败: " + error.getMessage());
            }
        });
    }

    /**
     * 分享超话
     *
     * @param activity Activity
     * @param bean     ShareInfoBean
     */
    public static void shareSuperGroup(Activity activity, ShareInfoBean bean) {
        // Only a non-null sg_name is required, so an empty string passes this check.
        if (bean.sg_name == null) {
            LogTool.e("超话名称不能为空！");
            return;
        }
        // Super-topic sharing is done only for type 3 (Weibo); any other type returns without a
        // log.
        if (bean.type == 3) {
            share(activity, "SHARE_SUPER_GROUP", bean);
        }
    }

    /**
     * 分享视频
     *
     * @param activity Activity
     * @param bean     ShareInfoBean
     */
    public static void shareVideo(Activity activity, ShareInfoBean bean) {
        // A video share needs bean.file; the platform handling is left to share.
        if (bean.file == null) {
            LogTool.e("视频文件不能为空！");
            return;
        }
        share(activity, "SHARE_VIDEO", bean);
    }

    /**
     * 分享多张图片
     *
     * @param activity Activity
     * @param bean     ShareInfoBean
     */
    public static void shareMultiPic(Activity activity, ShareInfoBean bean) {
        if (bean.files == null) {
            LogTool.e("图片文件不能为空！");
            return;
        }
        // Multi-picture sharing is done only for type 3; any other type returns without a log.
        if (bean.type == 3) {
            share(activity, "SHARE_MULTI_PIC", bean);
        }
    }

    /**
     * Chooses the path by bean.type: 1 is WeChat, 2 is QQ and 3 is Weibo. If a platform's app id
     * is empty there is no SDK share: share_text just opens the installed app and returns without
     * reporting, while any other share type notifies 0 and logs. With an id set, it notifies 1 and
     * calls the platform presenter. Every run that gets past the switch reports the platform,
     * including runs that failed the id check.
     */
    public static void share(Activity activity, String shareType, ShareInfoBean bean) {
        if (bean.type == 0) {
            LogTool.e("分享类型不能为空！");
            return;
        }
        switch (bean.type) {
            case 1:
                if (Kits.Empty.check(Constants.WX_APP_ID)) {
                    if (shareType.equals("share_text")) {
                        Kits.App.startApplication(activity,
                                "com.tencent.mm", "com.tencent.mm.ui.LauncherUI",
                                ResourceUtil.getString("dradevan_wechat")
                        );
                        return;
                    } else {
                        DradeVanNotifier.notifyShareIsApi(0);
                        LogTool.e("微信AppId为空");
                    }

                } else {
                    LogTool.e("AppId：" + Constants.WX_APP_ID);
                    DradeVanNotifier.notifyShareIsApi(1);
                    PowerWaPresent.registerWeChatAppId(activity, Constants.WX_APP_ID);
                    // Only these four share types reach WeChat; other strings such as SHARE_VIDEO
                    // register the id and go no further here.
                    switch (shareType) {
                        case "authorize"://授权
                            PowerWaPresent.startWeChatAuthorize();
                            break;
                        case "share_text":
                            PowerWaPresent.shareText(activity, bean.share_scope);
                            break;
                        case "share_url":
                            PowerWaPresent.shareUrl(bean);
                            break;
                        case "share_picture":
                            PowerWaPresent.sharePicture(bean);
                            break;
                    }
                }
                break;
            case 2:
                if (Kits.Empty.check(Constants.QQ_APP_ID)) {
                    if (shareType.equals("share_text")) {
                        Kits.App.startApplication(PowerBase.mActivity,
                                "com.tencent.mobileqq", "com.tencent.mobileqq.activity.SplashActivity",
                                "QQ"
                        );
                        return;
                    } else {
                        DradeVanNotifier.notifyShareIsApi(0);
                        LogTool.e("QQAppId为空");
                    }
                } else {
                    // Read before InitQQ runs, so it shows whether QQ was set up by an earlier
                    // call, and that picks between sharing now and the delayed path below.
                    final boolean qqInit = PowerQQSharePresent.getQQInit();
                    //初始化QQ
                    PowerQQSharePresent.InitQQ();
                    DradeVanNotifier.notifyShareIsApi(1);
                    if (qqInit) {
                        doQQShare(shareType, bean);
                    } else {// 若是第一次初始化QQ，则需要1秒后再分享
                        MainLooper.getInstance().postDelayed(
                                () -> doQQShare(shareType, bean), 1000
                        );
                    }
                }
                break;
            case 3:
                if (Kits.Empty.check(Constants.SINA_APP_ID)) {
                    if (shareType.equals("share_text")) {
                        Kits.App.startApplication(PowerBase.mActivity,
                                "com.sina.weibo", "com.sina.weibo.SplashActivity",
                                ResourceUtil.getString("dradevan_sina_weibo")
                        );
                        return;
                    } else {
                        DradeVanNotifier.notifyShareIsApi(0);
                        LogTool.e("微博AppId为空");
                    }
                } else {
                    DradeVanNotifier.notifyShareIsApi(1);
                    PowerSinaSharePresent.InitSina();
                    // The share type string is passed on unchanged, so the Weibo presenter
                    // receives every type, including the super-topic, video and multi-picture
                    // ones.
                    PowerSinaSharePresent.sinaShareAuth(shareType, bean);
                }
                break;
        }
        // Example: type 2 reports qq, and type 5, which no case handles, reports others.
        PowerOpenInstallPresent.reportShare(
                bean.type == 1 ? "weixin" :
                        bean.type == 2 ? "qq" :
                                bean.type == 3 ? "weibo" :
                                        "others");
    }

    /**
     * Text and URL shares use the same QQ call; any other share type sends nothing.
     */
    private static void doQQShare(String shareType, ShareInfoBean bean) {
        switch (shareType) {
            case "share_text":
            case "share_url":
                PowerQQSharePresent.shareTextAndUrl(bean);
                break;
            case "share_picture":
                PowerQQSharePresent.sharePicture(bean);
                break;
        }
    }

    /**
     * Reads the intent the activity currently holds. For example, a VIEW Uri ending in
     * ?shareExtra=abc stores abc in Constants.SHARE_EXTRA and passes it to the notifier, while a
     * missing or empty parameter changes nothing.
     */
    public static void onResume(Activity activity) {
        Intent intent = activity.getIntent();
        //获取分享链接唤起时传回的参数
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            Uri uri = intent.getData();
            if (null != uri) {
                final String shareExtra = uri.getQueryParameter("shareExtra");
                if (!Kits.Empty.check(shareExtra)) {
                    LogTool.e("share_extra:" + shareExtra);
                    Constants.SHARE_EXTRA = shareExtra;
                    DradeVanNotifier.notifyShareExtra(Constants.SHARE_EXTRA);
                }
            }
        }
    }
}
