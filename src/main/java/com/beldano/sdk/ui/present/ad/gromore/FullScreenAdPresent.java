/*
 * Loads and shows one interstitial full-screen video ad at a time through the ad SDK, keeping the
 * loader, the loaded ad and its ids in static fields shared by every caller. loadAd checks the
 * scene id, SDK init and the server ad-id map. It then either reuses a preloaded ad for the same
 * id or requests a new one, and the load callback stores the ad and calls showAd unless
 * preloading. showAd attaches interaction callbacks that forward start and close to
 * NorviTor.awAdListener with type 2, report the exposure once the ad shows, and clear the shared
 * state through resetLocalAd.
 */
package com.beldano.sdk.ui.present.ad.gromore;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;
import com.beldano.sdk.NorviTor;
import com.beldano.sdk.ChannelManage;
import com.beldano.sdk.Constants;
import com.beldano.sdk.bean.AdReportData;
import com.beldano.sdk.bean.EventData;
import com.beldano.sdk.bean.LoginResultBean;
import com.beldano.sdk.socket.SocketHelper;
import com.beldano.sdk.ui.present.ad.AdPresent;
import com.beldano.sdk.util.Kits;
import com.beldano.sdk.util.LogTool;
import com.beldano.sdk.util.MMKVUtils;

import java.util.Map;

/**
 * desc: Gromore 插屏广告处理
 */

public class FullScreenAdPresent {

    /**
     * 初始化、加载、显示都是用该对象
     */
    private static TTAdNative adNativeLoader;
    /**
     * Ad from the last successful load; null until then and after every resetLocalAd. showAd reads
     * it, and the exposure reports read its mediation manager.
     */
    private static TTFullScreenVideoAd mTTFullScreenVideoAd;

    /**
     * True between a successful load and the next reset. Together with a non-null loader and a
     * matching mAdId, it lets loadAd skip a new request.
     */
    public static boolean adIsPreload = false;

    /**
     * Ids of the cached ad, set from call arguments only in the load callback and emptied by
     * resetLocalAd. The reports read these, so they describe the last successful load, not the
     * current loadAd call.
     */
    private static String mAdId;
    private static String mLevel;
    private static String mPlaceId;

    //加载并播放插屏广告
    public static void loadAd(Activity activity, String sceneId, String level, boolean isPreload, String planId) {
        // A missing scene id fails at once with listener type 2, before init or config are looked
        // at.
        if (Kits.Empty.check(sceneId)) {
            callLoadFailed("\u573a\u666fid\u4e0d\u80fd\u4e3a\u7a7a");
            return;
        }
        //未初始化成功，先进行初始化再加载
        if (!AdPresent.AD_INIT_IS_SUCCESS) {
            // Until SDK init has succeeded, the request is handed to AdPresent.initAndLoad with
            // type 2 and an empty ext, and this call sends no callback of its own.
            AdPresent.initAndLoad(activity, sceneId, level, isPreload, planId, "", 2);
            return;
        }
        // CONFIG_AD_IDS maps scene ids to server ad ids. An empty map and a scene without an entry
        // both end in loadFailed, each with its own message.
        if (Kits.Empty.check(Constants.CONFIG_AD_IDS)) {
            callLoadFailed("\u672a\u83b7\u53d6\u5230\u5e7f\u544aid\u914d\u7f6e");
            return;
        }
        //获取服务端配置的广告位id
        String adId = Constants.CONFIG_AD_IDS.get(sceneId);
        //未获取到该广告id，直接拦截
        if (Kits.Empty.check(adId)) {
            callLoadFailed("\u670d\u52a1\u7aef\u672a\u914d\u7f6e\u8be5\u5e7f\u544aid");
            return;
        }

        //该广告已经预加载成功
        if ((adNativeLoader != null && (!Kits.Empty.check(mAdId) && mAdId.equals(adId)) && adIsPreload)) {
            // A repeated preload only reports success again; this call's level and plan id are not
            // stored.
            if (isPreload) {//预加载调用
                callLoadSuccess();
            } else {//播放时调用
                showAd(activity);
            }
            return;
        }

        // The loader is rebuilt when it is missing, which is always the case after resetLocalAd,
        // or when the cached ad belongs to another id. It is built on NorviTor.mActivity, while the
        // ad is shown on the activity passed in.
        if (adNativeLoader == null || (!Kits.Empty.check(mAdId) && !mAdId.equals(adId))) {
            adNativeLoader = TTAdSdk.getAdManager().createAdNative(NorviTor.mActivity);
        }

        //创建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adId) //广告位id
                .setOrientation(Constants.IS_LANDSCAPE ? 2 : 1)//期望视频的播放方向：2 横屏 或 1 竖屏
                .setMediationAdSlot(new MediationAdSlot.Builder()
                        .setExtraObject("pangle", "pangleRewardCustomData")
                        .setExtraObject("gdt", "gdtRewardCustomData")
                        .setExtraObject("baidu", "baiduRewardCustomData")
                        .setExtraObject("sigmob", "sigmobRewardCustomData")
                        .build())
                .build();

        // The load event is queued before the request, so it is recorded even when the load later
        // fails.
        reportLoadAd(adId);

        //请求插屏广告
        adNativeLoader.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                //插屏广告加载错误
                LogTool.d("GroMore\u52a0\u8f7d\u63d2\u5c4f\u5e7f\u544a\u5931\u8d25onAdFailed: " + code + "---->" + message + "----> adid:" + adId);
                // An error drops everything cached, including an earlier preloaded ad, before the
                // listener sees loadFailed.
                resetLocalAd();
                callLoadFailed(message);
            }

            //加载广告成功的回调
            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                LogTool.d("GroMore\u52a0\u8f7d\u63d2\u5c4f\u5e7f\u544a\u6210\u529f");
                // The fields are written before callLoadSuccess, so a listener that calls loadAd
                // for the same scene from loadSuccess finds the ad cached.
                mAdId = adId;
                mLevel = level;
                mPlaceId = planId;
                adIsPreload = true;
                mTTFullScreenVideoAd = ad;
                // loadSuccess fires on every successful load, including play calls, which then go
                // on to show.
                callLoadSuccess();
                if (isPreload) {//预加载调用

                } else {//播放时预加载调用
                    showAd(activity);
                }
            }

            // Both cache callbacks only log; readiness is taken from onFullScreenVideoAdLoad
            // alone.
            @Override
            public void onFullScreenVideoCached() {
                //缓存成功时回调
                LogTool.d("onFullScreenVideoCached1");
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {
                LogTool.d("onFullScreenVideoCached2");

            }
        });
        LogTool.d("GroMore\u8bf7\u6c42\u52a0\u8f7d\u63d2\u5c4f\u5e7f\u544a");
    }

    //展示广告
    private static void showAd(Activity activity) {
        // Showing needs both the flag and the ad. If either is missing, for example after an
        // earlier show reset the cache, state is cleared and loadFailed with type 2 is sent
        // instead of a video callback.
        if (adIsPreload && mTTFullScreenVideoAd != null) {
            // The shown ad is captured so later callbacks can tell whether the cache still holds
            // it or a newer load has replaced it.
            final TTFullScreenVideoAd shownAd = mTTFullScreenVideoAd;
            mTTFullScreenVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                //广告展示回调，广告展示时触发
                @Override
                public void onAdShow() {
                    LogTool.d("onFullAdShow");
                    callVideoStart();
                    // The exposure report must run before resetLocalAd, because it needs a
                    // non-null loader and reads mAdId, mLevel and mPlaceId.
                    reprotAdEcpmInfo();
                    // After this reset the field is null and no longer equals shownAd, so the
                    // resets in close, complete and skip take effect only when onAdShow has not
                    // run first.
                    resetLocalAd();
                }

                //点击广告，点击广告下载区域或视频播放区域时触发
                @Override
                public void onAdVideoBarClick() {
                    LogTool.d("onFullScreenClick");
                }

                //广告关闭，广告消失时触发
                @Override
                public void onAdClose() {
                    LogTool.d("onFullAdClosed");
                    // Close is forwarded whether or not the cache has been replaced.
                    callVideoClose();
                    // Complete, skip and close reset only while the shown ad is still the cached
                    // one, so an ad preloaded during playback is kept.
                    if (mTTFullScreenVideoAd == shownAd) {
                        resetLocalAd();
                    }
                }

                //视频播放完毕
                @Override
                public void onVideoComplete() {
                    LogTool.d("onFullVideoComplete");
                    if (mTTFullScreenVideoAd == shownAd) {
                        resetLocalAd();
                    }
                }

                @Override
                public void onSkippedVideo() {
                    LogTool.d("onFullSkippedVideo");
                    if (mTTFullScreenVideoAd == shownAd) {
                        resetLocalAd();
                    }
                }

            });
            // The interaction listener is set before showing, so the show callback is not missed.
            mTTFullScreenVideoAd.showFullScreenVideoAd(activity);
            LogTool.d("GroMore\u51c6\u5907\u64ad\u653e\u63d2\u5c4f\u5e7f\u544a");
        } else {
            LogTool.e("GroMore\u51c6\u5907\u64ad\u653e\u63d2\u5c4f\u5e7f\u544a\u5931\u6548");
            resetLocalAd();
            callLoadFailed("\u5e7f\u544a\u5931\u6548");
        }
    }

    //重置本地广告缓存，使其释放内存
    private static void resetLocalAd() {
        // Nulling the loader makes loadAd build a new one on the next request. The ids become
        // empty strings, which loadAd's empty checks treat like the initial null.
        adNativeLoader = null;
        mAdId = "";
        mLevel = "";
        mPlaceId = "";
        adIsPreload = false;
        mTTFullScreenVideoAd = null;
    }

    /**
     * The four call helpers forward to the global NorviTor.awAdListener with ad type 2 and only
     * log when no listener is set.
     */
    private static void callLoadSuccess() {
        LogTool.d("callLoadSuccess:");
        if (NorviTor.awAdListener != null) {
            NorviTor.awAdListener.loadSuccess(2);
        }
    }

    private static void callLoadFailed(String msg) {
        LogTool.d("callLoadFailed:" + msg);
        if (NorviTor.awAdListener != null) {
            NorviTor.awAdListener.loadFailed(2, msg);
        }
    }

    private static void callVideoStart() {
        LogTool.d("callVideoStart()");
        if (NorviTor.awAdListener != null) {
            NorviTor.awAdListener.onVideoStart(2);
        }
    }

    private static void callVideoClose() {
        LogTool.d("callVideoClose()");
        if (NorviTor.awAdListener != null) {
            NorviTor.awAdListener.onVideoClosed(2);
        }
    }

    //上报曝光数据
    public static void reprotAdEcpmInfo() {
        // Builds an analysis_ad_ecpm event from the cached ad's show eCPM and network name when
        // available, adds place, id, type 2, level and advertiser, queues it, then sends the
        // socket show report. Integer.parseInt turns a level of "3" into 3. An empty or
        // non-numeric level throws, and the catch then skips both the queued event and adReport.
        try {
            // A null loader means the state was already reset, so nothing is reported.
            if (adNativeLoader != null) {
                EventData.EventsBean eventsBean = new EventData.EventsBean();
                eventsBean.event = "analysis_ad_ecpm";
                Map<String, Object> properties = eventsBean.properties;
                if (mTTFullScreenVideoAd != null && mTTFullScreenVideoAd.getMediationManager() != null) {
                    MediationBaseManager manager = mTTFullScreenVideoAd.getMediationManager();
                    if (manager != null) {
                        MediationAdEcpmInfo ecpmInfo = manager.getShowEcpm();
                        if (ecpmInfo != null) {
                            LogTool.d("show_ecpm ------>" + ecpmInfo.getEcpm());
                            LogTool.d("show_ecpm_adn ------>" + ecpmInfo.getSdkName());
                            properties.put("show_ecpm", ecpmInfo.getEcpm());
                            properties.put("show_ecpm_adn", ecpmInfo.getSdkName());
                        }
                    }
                }
                properties.put("ad_place", mPlaceId);
                properties.put("ad_id", mAdId);
                properties.put("ad_type", String.valueOf(2));
                properties.put("level", Integer.parseInt(mLevel));
                properties.put("advertiser", "Gromore");
                MMKVUtils.saveEventData(eventsBean);
                adReport();
            } else {
                LogTool.d("mRewardVideoAd = null ------>" + mPlaceId);
            }
        } catch (Exception e) {
            LogTool.d("report empm error");
        }
    }

    //广告加载埋点
    public static void reportLoadAd(String adId) {
        // Queues one load_ad_event per request with the logged-in account or an empty string, the
        // current time in milliseconds, the ad id, type 2 and the channel id.
        EventData.EventsBean eventsBean = new EventData.EventsBean();
        eventsBean.event = "load_ad_event";
        Map<String, Object> properties = eventsBean.properties;
        LoginResultBean.DataBean userInfo = MMKVUtils.getUserInfo();
        properties.put("account", (userInfo != null && !Kits.Empty.check(userInfo.account)) ? userInfo.account : "");
        properties.put("post_time", System.currentTimeMillis());
        properties.put("ad_id", adId);
        properties.put("ad_type", String.valueOf(2));
        properties.put("channel_id", ChannelManage.channelId);
        properties.put("advertiser", "Gromore");
        MMKVUtils.saveEventData(eventsBean);
    }

    /**
     * Sends a show action with status 1 through SocketHelper. Revenue is parsed as a float only
     * when the eCPM string is non-empty, so "12.5" gives 12.5f, and the platform is set only when
     * the name is non-empty. This runs inside reprotAdEcpmInfo's try block, so its exceptions are
     * caught there.
     */
    private static void adReport() {
        AdReportData reportBean = new AdReportData();
        reportBean.ad_id = mAdId;
        reportBean.ad_type = String.valueOf(2);
        if (mTTFullScreenVideoAd != null) {
            MediationBaseManager manager = mTTFullScreenVideoAd.getMediationManager();
            MediationAdEcpmInfo ecpmInfo = manager.getShowEcpm();
            if (ecpmInfo != null) {
                if (!Kits.Empty.check(ecpmInfo.getEcpm())) {
                    reportBean.revenue = Float.parseFloat(ecpmInfo.getEcpm());
                    LogTool.d("show_ecpm ------>" + ecpmInfo.getEcpm());
                }
                if (!Kits.Empty.check(ecpmInfo.getSdkName())) {
                    reportBean.ad_platform = String.valueOf(ecpmInfo.getSdkName());
                    LogTool.d("show_ecpm_adn ------>" + ecpmInfo.getSdkName());
                }
            }
        }
        reportBean.action_type = "show";
        reportBean.status = 1;
        reportBean.ad_place = mPlaceId;
        reportBean.advertiser = "Gromore";
        SocketHelper.adReport(reportBean);
    }
}
