/*
 * Loads and plays one rewarded video through WMRewardAd, keeping that ad and its ids in static
 * fields that every caller shares. loadAd checks the scene id, the init state and the configured
 * ad id. It then either reuses a preloaded ad with the same id or builds a request, saves a load
 * event and sets a listener. On success the listener stores the ids and shows the ad unless
 * preloading; on show and reward it saves events and sends server reports. Every outcome reaches
 * NorviTor.awAdListener through the call helpers with ad type 0. Reward, close, load error and
 * play error all clear the state through resetLocalAd.
 */
package com.beldano.sdk.ui.present.ad.Sigmob;

import android.app.Activity;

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
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.models.AdInfo;
import com.windmill.sdk.reward.WMRewardAd;
import com.windmill.sdk.reward.WMRewardAdListener;
import com.windmill.sdk.reward.WMRewardAdRequest;
import com.windmill.sdk.reward.WMRewardInfo;

import java.util.Map;

/**
 * Sigmob激励视频广告
 */

public class SigmobRewardAdPresent {

    /**
     * Set true on load success and false on play end or reset; loadAd checks it before reusing an
     * ad, and showAd checks it before playing.
     */
    public static boolean adIsPreload = false;
    private static WMRewardAd rewardVideoAd;
    /**
     * mAdId is set only when a load succeeds, and mRequestAdId when a request is built, so they
     * differ while a load is pending: mRequestAdId decides whether to rebuild, mAdId whether to
     * reuse.
     */
    private static String mAdId;
    private static String mRequestAdId;
    private static String mLevel;
    private static String mPlaceId;
    private static String adExt;

    /**
     * With isPreload true the ad only loads and the caller gets the success callback; with false
     * it plays as soon as it is ready. ext is sent as ad_data in server reports.
     */
    public static void loadAd(final Activity activity, final String sceneId, final String level, final boolean isPreload, String placeId, String ext) {
        if (Kits.Empty.check(sceneId)){
            callLoadFailed("场景id不能为空");
            return;
        }
        // Until SDK init has succeeded, every argument is handed to AdPresent.initAndLoad and
        // nothing is requested here.
        if (!AdPresent.AD_INIT_IS_SUCCESS) {
            AdPresent.initAndLoad(activity, sceneId, level, isPreload, placeId, ext, 1);
            return;
        }
        if (Kits.Empty.check(Constants.CONFIG_AD_IDS)) {
            callLoadFailed("未获取到广告id配置");
            return;
        }
        // The scene id is looked up in the server config; a scene missing from the map gives null,
        // which ends in the "服务端未配置该广告id" failure.
        String adId = Constants.CONFIG_AD_IDS.get(sceneId);
        if (Kits.Empty.check(adId)){
            callLoadFailed("服务端未配置该广告id");
            return;
        }

        // Reuse needs an ad object, a recorded successful load for the same id, and no playback
        // since. A preload call then only repeats the success callback, without a new request.
        if (rewardVideoAd != null && !Kits.Empty.check(mAdId) && mAdId.equals(adId) && adIsPreload) {
            if (isPreload){
                callLoadSuccess();
            } else {
                showAd(activity);
            }
            return;
        }

        // A new WMRewardAd is built only when none exists or the ad id changed. It is bound to
        // NorviTor.mActivity, not to the activity argument, which is used only for show.
        if (rewardVideoAd == null || !adId.equals(mRequestAdId)) {
            WMRewardAdRequest request = new WMRewardAdRequest(adId, "", null);
            rewardVideoAd = new WMRewardAd(NorviTor.mActivity, request);
            mRequestAdId = adId;
        }
        // A load event is saved for every request made past the reuse check, even when the same
        // WMRewardAd object is reused.
        reportLoadAd(adId);


        // The listener is set again on each call, and its callbacks capture this call's activity,
        // level, placeId, ext and isPreload.
        rewardVideoAd.setRewardedAdListener(new WMRewardAdListener() {

            @Override
            public void onVideoAdLoadSuccess(String s) {
                LogTool.d("sigmob加载广告成功");
                // The ids are stored before callLoadSuccess and showAd, so the reports made during
                // playback read this load's values.
                mAdId = adId;
                mLevel = level;
                mPlaceId = placeId;
                adExt = ext;
                adIsPreload = true;
                callLoadSuccess();
                if (isPreload) return;
                showAd(activity);
            }

            @Override
            public void onVideoAdPlayStart(AdInfo adInfo) {
                LogTool.d("onRewardedAdShow");

                callVideoStart();
                // Status 0 makes a "show" report that carries the eCPM as revenue and the network
                // name.
                adReport(adInfo, 0);
            }


            @Override
            public void onVideoAdPlayEnd(AdInfo adInfo) {
                LogTool.d("onVideoComplete");

                // Each ad plays once: it is no longer reused here, and reward, close and error
                // clear the state, so the next loadAd builds a fresh request. The ids stay for a
                // reward that arrives after the end.
                adIsPreload = false;
            }

            @Override
            public void onVideoAdClicked(AdInfo adInfo) {
                LogTool.d("onRewardClick");

            }

            @Override
            public void onVideoRewarded(AdInfo adInfo, WMRewardInfo wmRewardInfo) {
                LogTool.d("onRewardArrived");

                // Both reports read mAdId, mPlaceId and mLevel, so they must run before
                // resetLocalAd clears those fields.
                reprotAdEcpmInfo(adInfo);
                adReport(adInfo, 1);

                callRewardVerify();
                resetLocalAd();
            }

            @Override
            public void onVideoAdClosed(AdInfo adInfo) {
                LogTool.d("onRewardedAdClosed");
                callVideoClose();
                resetLocalAd();
            }


            @Override
            public void onVideoAdLoadError(WindMillError windMillError, String s) {
                LogTool.d("sigmob加载广告失败: " + windMillError.getErrorCode() + "---->"+windMillError.getMessage() + "----> adid:"+adId);
                // Resetting before the failure callback means a loadAd called from inside that
                // callback builds a fresh request.
                resetLocalAd();
                callLoadFailed(windMillError.getMessage());
            }

            @Override
            public void onVideoAdPlayError(WindMillError windMillError, String s) {
                LogTool.d("onVideoError:" + windMillError.getMessage());
                callVideoError(windMillError.getMessage());
                resetLocalAd();
            }
        });

        rewardVideoAd.loadAd();
        LogTool.d("sigmob请求加载视频广告");
    }

    /**
     * Plays only when the ad is marked preloaded and the SDK reports it ready, using the caller's
     * activity. In any other case it clears the state and reports "广告失效" as a video error.
     */
    private static void showAd(Activity activity) {
        if (adIsPreload) {
            if (rewardVideoAd != null && rewardVideoAd.isReady()) {
                rewardVideoAd.show(activity, null);
                LogTool.d("Sigmob准备播放视频广告");
                return;
            }
        }

        LogTool.e("Sigmob准备播放视频广告失效");
        resetLocalAd();
        callVideoError("广告失效");
    }

    /**
     * 重置本地广告
     */
    private static void resetLocalAd() {
        // mRequestAdId and adExt are left as they are, but with the ad object null the next loadAd
        // builds a new request anyway.
        rewardVideoAd = null;
        mAdId = "";
        mLevel = "";
        mPlaceId = "";
        adIsPreload = false;
    }


    /**
     * 回调广告加载成功
     */
    private static void callLoadSuccess() {
        LogTool.d("callLoadSuccess:");
        if (NorviTor.awAdListener != null) {
            NorviTor.awAdListener.loadSuccess(0);
        }
    }

    /**
     * 回调广告加载失败
     */
    private static void callLoadFailed(String msg) {
        LogTool.d("callLoadFailed:" + msg);
        if (NorviTor.awAdListener != null) {
            NorviTor.awAdListener.loadFailed(0, msg);
        }
    }
    /**
     * 回调广告开始播放
     */
    private static void callVideoStart() {
        LogTool.d("callVideoStart()");
        if (NorviTor.awAdListener != null) {
            NorviTor.awAdListener.onVideoStart(0);
        }
    }

    /**
     * 回调广告播放出错
     */
    private static void callVideoError(String msg) {
        LogTool.d("callVideoError:" + msg);
        if (NorviTor.awAdListener != null) {
            NorviTor.awAdListener.onVideoError(msg);
        }
    }

    /**
     * 回调广告播放结束，奖励类广告，此时可以发放奖励了
     */
    private static void callRewardVerify() {
        LogTool.d("callRewardVerify()");
        if (NorviTor.awAdListener != null) {
            NorviTor.awAdListener.onRewardVerify();
        }
    }

    /**
     * 回调广告播放关闭
     */
    private static void callVideoClose() {
        LogTool.d("callVideoClose()");
        if (NorviTor.awAdListener != null) {
            NorviTor.awAdListener.onVideoClosed(0);
        }
    }

    //上报ecpm信息
    public static void reprotAdEcpmInfo(AdInfo adInfo){
        // The event is saved only while the ad object exists, which holds because onVideoRewarded
        // calls this before resetLocalAd. A level such as "3" is stored as 3; an empty or
        // non-numeric level throws, and the catch drops the event.
        try{
            if (rewardVideoAd != null){
                EventData.EventsBean bean = new EventData.EventsBean();
                bean.event = "analysis_ad_ecpm";
                Map<String, Object> properties = bean.properties;
                String ecpm = adInfo.geteCPM();
                String adn = adInfo.getNetworkName();
                if (ecpm!=null){
                    properties.put("show_ecpm", ecpm);
                    LogTool.d("show_ecpm ------>" + ecpm);
                    properties.put("show_ecpm_adn", adn);
                    LogTool.d("show_ecpm_adn ------>" + adn);
                }
                properties.put("ad_place", mPlaceId);
                properties.put("ad_id", mAdId);
                properties.put("ad_type", String.valueOf(0));
                properties.put("level", Integer.parseInt(mLevel));
                properties.put("advertiser", "Tobid");
                MMKVUtils.saveEventData(bean);
            } else {
                LogTool.d("mRewardVideoAd = null ------>" + mPlaceId);
            }
        }catch (Exception e){
            LogTool.d("report empm error");
        }
    }

    public static void reportLoadAd(String adid){
        // Saves the load event locally; account falls back to "" when no user info or account is
        // stored, and post_time is epoch milliseconds.
        EventData.EventsBean bean = new EventData.EventsBean();
        bean.event = "load_ad_event";
        Map<String, Object> properties = bean.properties;
        LoginResultBean.DataBean userInfo = MMKVUtils.getUserInfo();
        properties.put("account", userInfo != null && !Kits.Empty.check(userInfo.account)? userInfo.account : "");
        properties.put("post_time", System.currentTimeMillis());
        properties.put("ad_id", adid);
        properties.put("ad_type", String.valueOf(0));
        properties.put("channel_id", ChannelManage.channelId);
        properties.put("advertiser", "Tobid");
        MMKVUtils.saveEventData(bean);

    }

    /**
     * 广告上报给到我们后台
     * @param status 0 展示上报 1 完成上报
     */
    private static void adReport(AdInfo adInfo, int status){
        // Status 0 sends action "show" with revenue parsed from the eCPM string, so "12.5" becomes
        // 12.5f. Status 1 sends "complete" with no revenue. Both use the stored place and ext.
        AdReportData data = new AdReportData();
        data.ad_id = mAdId;
        data.ad_type = String.valueOf(0);
        if (status == 0){
            if (adInfo != null) {
                String ecpm = adInfo.geteCPM();
                if (!Kits.Empty.check(ecpm)){
                    data.revenue = Float.parseFloat(ecpm);
                    LogTool.d("show_ecpm ------>" + ecpm);
                }
                if (!Kits.Empty.check(adInfo.getNetworkName())){
                    data.ad_platform = String.valueOf(adInfo.getNetworkName());
                    LogTool.d("show_ecpm_adn ------>" + adInfo.getNetworkName());
                }
            }
            data.action_type = "show";
        } else if (status == 1){
            data.action_type = "complete";
        }
        data.status = status;
        data.ad_place = mPlaceId;
        data.ad_data = adExt;
        data.advertiser = "Tobid";
        SocketHelper.adReport(data);

    }

}
