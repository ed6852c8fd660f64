/*
 * Loads and shows one rewarded video ad at a time through the ad SDK, with its own static loader,
 * ad, ids and ext string. loadAd validates the scene, init and server ad-id config, then reuses a
 * preloaded ad for the same id or requests a new one; the load callback stores the ad and shows it
 * unless preloading. showAd's callbacks forward start, close, error and reward to
 * NorviTor.awAdListener, send a show report on display, and send a complete report plus an
 * exposure event on a valid reward. Display does not reset the cache; reward, close, skip and
 * video error do.
 */
package com.beldano.sdk.ui.present.ad.gromore;

import android.app.Activity;
import android.os.Bundle;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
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
 * desc: Gromore 激励广告
 */

public class RewardAdPresent {


    /**
     * 初始化、加载、显示都是用该对象
     */
    private static TTAdNative adNativeLoader;
    /**
     * Rewarded ad from the last successful load. It stays set after display so the reward callback
     * can still read its eCPM.
     */
    private static TTRewardVideoAd mTTRewardVideoAd;

    /**
     * True from a successful load until a reset, or until the shown ad finishes playing. It gates
     * both reuse in loadAd and showAd.
     */
    public static boolean adIsPreload = false;

    /**
     * Ids of the cached ad, written only in the load callback. The reward reports read them after
     * playback, so they must survive until onRewardArrived.
     */
    private static String mAdId;
    private static String mLevel;
    private static String mPlaceId;
    /**
     * The caller's ext from the last successful load, sent as ad_data in every socket report.
     * resetLocalAd leaves it as is, so it keeps that value until the next successful load.
     */
    private static String adExt;

    //加载并播放激励广告
    public static void loadAd(Activity activity, String sceneId, String level, boolean isPreload, String planId, String ext) {
        // Checks run in order: scene id, SDK init, config map, then the scene's ad id. Each
        // failure ends in loadFailed with type 0.
        if (Kits.Empty.check(sceneId)) {
            callLoadFailed("\u573a\u666fid\u4e0d\u80fd\u4e3a\u7a7a");
            return;
        }
        //未初始化成功，先进行初始化再加载
        if (!AdPresent.AD_INIT_IS_SUCCESS) {
            // Before init success, the request, including ext, goes to AdPresent.initAndLoad with
            // type 1, and no callback is sent here.
            AdPresent.initAndLoad(activity, sceneId, level, isPreload, planId, ext, 1);
            return;
        }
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
            // A repeated preload reports success without storing this call's level, plan id or
            // ext.
            if (isPreload) {//预加载调用
                callLoadSuccess();
            } else {//播放时调用
                showAd(activity);
            }
            return;
        }

        // A fresh loader is built on NorviTor.mActivity when none exists or the cached ad id
        // differs; otherwise the existing loader serves the new request.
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

        // The load event is queued before the request, so failed loads are recorded too.
        reportLoadAd(adId);

        //请求激励视频广告
        adNativeLoader.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                //激励视频广告加载错误
                LogTool.d("GroMore\u52a0\u8f7d\u5e7f\u544a\u5931\u8d25onAdFailed: " + code + "---->" + message + "----> adid:" + adId);
                // An error drops all cached state, so an earlier preloaded ad is lost as well.
                resetLocalAd();
                callLoadFailed(message);
            }

            //加载广告成功的回调
            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                LogTool.d("GroMore\u52a0\u8f7d\u5e7f\u544a\u6210\u529f");
                mAdId = adId;
                mLevel = level;
                mPlaceId = planId;
                adExt = ext;
                adIsPreload = true;
                mTTRewardVideoAd = ad;
                // loadSuccess fires for play calls too, just before showAd.
                callLoadSuccess();
                if (isPreload) {//预加载调用

                } else {//播放时预加载调用
                    showAd(activity);
                }
            }

            // The cache callbacks only log; the ad is treated as ready from onRewardVideoAdLoad.
            @Override
            public void onRewardVideoCached() {
                //缓存成功时回调
                LogTool.d("onRewardVideoCached1");
            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {
                LogTool.d("onRewardVideoCached2");

            }
        });
        LogTool.d("GroMore\u8bf7\u6c42\u52a0\u8f7d\u89c6\u9891\u5e7f\u544a");
    }

    //展示广告
    private static void showAd(Activity activity) {
        // Without a ready ad, state is cleared and onVideoError is sent rather than a load
        // failure.
        if (adIsPreload && mTTRewardVideoAd != null) {
            // Captured so close, complete and skip can tell whether the cache still holds this ad
            // or a newer load has replaced it.
            final TTRewardVideoAd shownAd = mTTRewardVideoAd;
            mTTRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                //广告展示回调，广告展示时触发
                @Override
                public void onAdShow() {
                    LogTool.d("onRewardedAdShow");
                    callVideoStart();
                    // A show report with step 0, carrying eCPM and network. The cache is kept so
                    // the later reward can still report.
                    adReport(0);
                }

                //点击广告，点击广告下载区域或视频播放区域时触发
                @Override
                public void onAdVideoBarClick() {
                    LogTool.d("onRewardClick");
                }

                //广告关闭，广告消失时触发
                @Override
                public void onAdClose() {
                    LogTool.d("onRewardedAdClosed");
                    callVideoClose();
                    // Close and skip reset only while the shown ad is still the cached
                    // one, so an ad of another id preloaded during playback is kept.
                    if (mTTRewardVideoAd == shownAd) {
                        resetLocalAd();
                    }
                }

                //视频播放完毕
                @Override
                public void onVideoComplete() {
                    LogTool.d("onVideoComplete");
                    // The played ad is no longer reused, but its ids and loader stay for a later
                    // onRewardArrived's reports; the reward, close and skip reset them.
                    if (mTTRewardVideoAd == shownAd) {
                        adIsPreload = false;
                    }
                }

                @Override
                public void onVideoError() {
                    // A playback error resets without the identity check and reports through
                    // onVideoError.
                    LogTool.d("onVideoError: \u89c6\u9891\u64ad\u653e\u5931\u8d25");
                    callVideoError("\u89c6\u9891\u64ad\u653e\u5931\u8d25");
                    resetLocalAd();
                }

                @Override
                public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                    // Only logged; the reward is handled in onRewardArrived.
                    LogTool.d("onRewardVerify");
                }

                //奖励有效时上报并发放奖励
                @Override
                public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
                    LogTool.d("onRewardArrived : isRewardValid:" + isRewardValid);
                    // An invalid reward does nothing here, and the cache is left for close or skip
                    // to clear.
                    if (isRewardValid) {
                        // Both reports need the loader and ids, so they run before resetLocalAd,
                        // and the listener hears of the reward after them. For example, a valid
                        // reward at level "2" queues an exposure event with level 2 and a complete
                        // report with status 1, then clears state. That reset skips the identity
                        // check, so it also drops an ad preloaded during playback.
                        reprotAdEcpmInfo();
                        adReport(1);
                        callRewardVerify();
                        resetLocalAd();
                    }
                }

                @Override
                public void onSkippedVideo() {
                    LogTool.d("onSkippedVideo");
                    if (mTTRewardVideoAd == shownAd) {
                        resetLocalAd();
                    }
                }

            });
            mTTRewardVideoAd.showRewardVideoAd(activity);
            LogTool.d("GroMore\u51c6\u5907\u64ad\u653e\u89c6\u9891\u5e7f\u544a");
        } else {
            LogTool.e("GroMore\u51c6\u5907\u64ad\u653e\u89c6\u9891\u5e7f\u544a\u5931\u6548");
            resetLocalAd();
            callVideoError("\u5e7f\u544a\u5931\u6548");
        }
    }

    //重置本地广告缓存，使其释放内存
    private static void resetLocalAd() {
        // Clears the loader, ids, flag and ad, but not adExt. The empty strings pass loadAd's
        // empty checks just like the initial null.
        adNativeLoader = null;
        mAdId = "";
        mLevel = "";
        mPlaceId = "";
        adIsPreload = false;
        mTTRewardVideoAd = null;
    }

    /**
     * These helpers forward to NorviTor.awAdListener with ad type 0, or only log when no listener
     * is set. The error and reward callbacks take no type.
     */
    private static void callLoadSuccess() {
        LogTool.d("callLoadSuccess:");
        if (NorviTor.awAdListener != null) {
            NorviTor.awAdListener.loadSuccess(0);
        }
    }

    private static void callLoadFailed(String msg) {
        LogTool.d("callLoadFailed:" + msg);
        if (NorviTor.awAdListener != null) {
            NorviTor.awAdListener.loadFailed(0, msg);
        }
    }

    private static void callVideoStart() {
        LogTool.d("callVideoStart()");
        if (NorviTor.awAdListener != null) {
            NorviTor.awAdListener.onVideoStart(0);
        }
    }

    private static void callVideoError(String msg) {
        LogTool.d("callVideoError:" + msg);
        if (NorviTor.awAdListener != null) {
            NorviTor.awAdListener.onVideoError(msg);
        }
    }

    private static void callRewardVerify() {
        LogTool.d("callRewardVerify()");
        if (NorviTor.awAdListener != null) {
            NorviTor.awAdListener.onRewardVerify();
        }
    }

    private static void callVideoClose() {
        LogTool.d("callVideoClose()");
        if (NorviTor.awAdListener != null) {
            NorviTor.awAdListener.onVideoClosed(0);
        }
    }

    //上报曝光数据
    public static void reprotAdEcpmInfo() {
        // Queues an analysis_ad_ecpm event with show eCPM and network name when the manager
        // returns them, plus place, id, type 0, level and advertiser. It sends no socket report;
        // adReport(1) does that. A level of "4" becomes 4, while an empty or non-numeric level
        // throws and the catch skips the event.
        try {
            if (adNativeLoader != null) {
                EventData.EventsBean eventsBean = new EventData.EventsBean();
                eventsBean.event = "analysis_ad_ecpm";
                Map<String, Object> properties = eventsBean.properties;
                if (mTTRewardVideoAd != null && mTTRewardVideoAd.getMediationManager() != null) {
                    MediationBaseManager manager = mTTRewardVideoAd.getMediationManager();
                    if (manager != null) {
                        MediationAdEcpmInfo ecpmInfo = manager.getShowEcpm();
                        if (ecpmInfo != null) {
                            properties.put("show_ecpm", ecpmInfo.getEcpm());
                            properties.put("show_ecpm_adn", ecpmInfo.getSdkName());
                        }
                    }
                }
                properties.put("ad_place", mPlaceId);
                properties.put("ad_id", mAdId);
                properties.put("ad_type", String.valueOf(0));
                properties.put("level", Integer.parseInt(mLevel));
                properties.put("advertiser", "Gromore");
                MMKVUtils.saveEventData(eventsBean);
            } else {
                LogTool.d("mRewardVideoAd = null ------>" + mPlaceId);
            }
        } catch (Exception e) {
            LogTool.d("report empm error");
        }
    }

    //广告加载埋点
    public static void reportLoadAd(String adId) {
        // One load_ad_event per request, with the account or an empty string, the current time in
        // milliseconds, the ad id, type 0 and the channel id.
        EventData.EventsBean eventsBean = new EventData.EventsBean();
        eventsBean.event = "load_ad_event";
        Map<String, Object> properties = eventsBean.properties;
        LoginResultBean.DataBean userInfo = MMKVUtils.getUserInfo();
        properties.put("account", (userInfo != null && !Kits.Empty.check(userInfo.account)) ? userInfo.account : "");
        properties.put("post_time", System.currentTimeMillis());
        properties.put("ad_id", adId);
        properties.put("ad_type", String.valueOf(0));
        properties.put("channel_id", ChannelManage.channelId);
        properties.put("advertiser", "Gromore");
        MMKVUtils.saveEventData(eventsBean);
    }

    //广告上报:step:0-展示,1-完成
    private static void adReport(int step) {
        // Step 0 sends a show action with revenue and network when they are non-empty, so eCPM
        // "8.0" gives revenue 8.0f. Step 1 sends complete without revenue. Any other step leaves
        // action_type unset but still sends the report.
        AdReportData reportBean = new AdReportData();
        reportBean.ad_id = mAdId;
        reportBean.ad_type = String.valueOf(0);
        if (step == 0) {
            if (mTTRewardVideoAd != null) {
                MediationBaseManager manager = mTTRewardVideoAd.getMediationManager();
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
        } else if (step == 1) {
            reportBean.action_type = "complete";
        }
        // The status is the step itself, so show and complete reports carry 0 and 1.
        reportBean.status = step;
        reportBean.ad_place = mPlaceId;
        // ad_data carries the ext from the last successful load.
        reportBean.ad_data = adExt;
        reportBean.advertiser = "Gromore";
        SocketHelper.adReport(reportBean);
    }


}
