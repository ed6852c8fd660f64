/*
 * Loads and shows an interstitial ad for a scene, keeping one ad object in static fields so that a
 * later non-preload call can show an ad that was preloaded. Events go to NorviTor.awAdListener
 * with ad type 2. loadAd checks the scene and the config, then either reuses a loaded ad with the
 * same id or creates or reuses the object, saves a load event and starts the load. The listener
 * stores the level and place, sets adIsPreload on success and shows the ad at once unless
 * preloading. Playback start reports eCPM and then clears the cache, and any error also clears it.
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
import com.windmill.sdk.interstitial.WMInterstitialAd;
import com.windmill.sdk.interstitial.WMInterstitialAdListener;
import com.windmill.sdk.interstitial.WMInterstitialAdRequest;
import com.windmill.sdk.models.AdInfo;

import java.util.Map;

public class SigmobFullScreenAdPresent {

    private static WMInterstitialAd interstitialAd;
    private static String mAdId;
    private static String mLevel;
    private static String mPlaceId;
    /**
     * Set true only in onInterstitialAdLoadSuccess and false in resetLocalAd; with a matching
     * mAdId it lets loadAd skip loading.
     */
    public static boolean adIsPreload = false;

    public static void loadAd(Activity activity, String sceneId, String level, boolean isPreload, String placeId) {
        if (Kits.Empty.check(sceneId)) {
            callLoadFailed("场景id不能为空");
            return;
        }
        if (!AdPresent.AD_INIT_IS_SUCCESS) {
            // Type 2 is passed to initAndLoad, and the request ends here until init has succeeded.
            AdPresent.initAndLoad(activity, sceneId, level, isPreload, placeId, "", 2);
            return;
        }
        if (Kits.Empty.check(Constants.CONFIG_AD_IDS)) {
            callLoadFailed("未获取到广告id配置");
            return;
        }
        String adId = Constants.CONFIG_AD_IDS.get(sceneId);
        if (Kits.Empty.check(adId)) {
            callLoadFailed("服务端未配置该广告id");
            return;
        }
        // Reuse needs an existing object, the same ad id and a finished load; a preload call then
        // only reports success again, and a normal call shows the ad.
        if (interstitialAd != null && !Kits.Empty.check(mAdId) && mAdId.equals(adId) && adIsPreload) {
            if (isPreload) {
                callLoadSuccess();
            } else {
                showAd(activity);
            }
            return;
        } else {
            // mAdId is set when the object is created, so during a pending load the existing object
            // is reused and loaded again only for the same ad id.
            if (interstitialAd == null || (!Kits.Empty.check(mAdId) && !mAdId.equals(adId))) {
                WMInterstitialAdRequest request = new WMInterstitialAdRequest(adId, "", null);
                interstitialAd = new WMInterstitialAd(activity, request);
                mAdId = adId;
            }
            //上报开始请求广告数据
            reportLoadAd(adId);
            // The same object can be asked to load again while an earlier load on it is still
            // pending.
            interstitialAd.loadAd();
        }

        // Kept so the end and close callbacks can tell whether the cached ad is still the one this
        // listener belongs to.
        final WMInterstitialAd listenedAd = interstitialAd;
        // Registered only on the load path; the early return above leaves the listener from the
        // earlier load in place.
        interstitialAd.setInterstitialAdListener(new WMInterstitialAdListener() {
            @Override
            public void onInterstitialAdLoadSuccess(String placementId) {
                LogTool.d("sigmob加载插屏广告成功");
                mAdId = adId;
                mLevel = level;
                mPlaceId = placeId;
                // Set for both preload and normal loads, so a normal load that then fails to show
                // has already reset it through showAd.
                adIsPreload = true;
                callLoadSuccess();
                if (isPreload) {
                } else {
                    showAd(activity);
                }
            }

            @Override
            public void onInterstitialAdPlayStart(AdInfo info) {
                LogTool.d("onFullAdShow");
                callVideoStart();
                // Must run before resetLocalAd below, because it needs interstitialAd to be
                // non-null and reads the stored id, level and place.
                reprotAdEcpmInfo(info);
                //广告展示成功，清理广告资源
                resetLocalAd();
            }

            @Override
            public void onInterstitialAdPlayEnd(AdInfo info) {
                LogTool.d("onFullVideoComplete");
                // End and close reset only while this ad is still the cached one, so an ad
                // preloaded during playback is kept.
                if (interstitialAd == listenedAd) {
                    resetLocalAd();
                }
            }

            @Override
            public void onInterstitialAdClicked(AdInfo info) {
                LogTool.d("onFullScreenClick");
            }

            @Override
            public void onInterstitialAdClosed(AdInfo info) {
                LogTool.d("onFullAdClosed");
                callVideoClose();
                if (interstitialAd == listenedAd) {
                    resetLocalAd();
                }
            }

            @Override
            public void onInterstitialAdLoadError(WindMillError error, String placementId) {
                LogTool.d("sigmob加载插屏广告失败: " + error.getErrorCode()
                        + "---->" + error.getMessage() + "----> adid:" + placementId);
                // Dropping the object makes the next loadAd create a new one.
                resetLocalAd();
                callLoadFailed(error.getMessage());
            }

            @Override
            public void onInterstitialAdPlayError(WindMillError error, String placementId) {
                LogTool.d("sigmob播放插屏广告失败: " + error.getErrorCode()
                        + "---->" + error.getMessage() + "----> adid:" + placementId);
                resetLocalAd();
                // Playback failures go to callVideoError, not callLoadFailed.
                callVideoError(error.getMessage());
            }
        });
        LogTool.d("sigmob请求加载插屏广告");
    }

    /**
     * If the ad is missing or not ready, the cache is cleared and the failure is reported as a
     * video error rather than a load failure.
     */
    private static void showAd(Activity activity) {
        //播放广告展示的页面
        if (interstitialAd != null && interstitialAd.isReady()) {
            interstitialAd.show(activity, null);
        } else {
            LogTool.e("Sigmob准备播放插屏广告失效");
            resetLocalAd();
            //广告失效需要将重置广告信息
            callVideoError("广告失效");
        }
    }


    /**
     * Dropping the reference makes the next loadAd create a new ad object.
     */
    private static void resetLocalAd() {
        interstitialAd = null;
        mAdId = "";
        mLevel = "";
        mPlaceId = "";
        adIsPreload = false;
    }

    /**
     * 加载成功回调
     */
    private static void callLoadSuccess() {
        LogTool.d("callLoadSuccess:");
        if (NorviTor.awAdListener != null) {
            // Each listener callback here passes 2 as the ad type, except callVideoError, which
            // passes only the message.
            NorviTor.awAdListener.loadSuccess(2);
        }
    }

    /**
     * 加载失败回调
     *
     * @param errorMessage 失败原因
     */
    private static void callLoadFailed(String errorMessage) {
        LogTool.d("callLoadFailed:" + errorMessage);
        if (NorviTor.awAdListener != null) {
            NorviTor.awAdListener.loadFailed(2, errorMessage);
        }
    }

    /**
     * 广告开始展示回调
     */
    private static void callVideoStart() {
        LogTool.d("callVideoStart()");
        if (NorviTor.awAdListener != null) {
            NorviTor.awAdListener.onVideoStart(2);
        }


    }

    /**
     * 广告关闭回调
     */
    private static void callVideoClose() {
        LogTool.d("callVideoClose()");
        if (NorviTor.awAdListener != null) {
            NorviTor.awAdListener.onVideoClosed(2);
        }
    }

    /**
     * 广告异常回调
     *
     * @param msg 异常信息
     */
    private static void callVideoError(String msg) {
        LogTool.d("callVideoError:" + msg);
        if (NorviTor.awAdListener != null) {
            NorviTor.awAdListener.onVideoError(msg);
        }
    }

    /**
     * Saves an eCPM event and then sends a socket show report, only while interstitialAd is still
     * set. Any exception is caught and logged and also skips adReport, e.g. Integer.parseInt on an
     * empty mLevel.
     */
    public static void reprotAdEcpmInfo(AdInfo adInfo) {
        try {
            if (interstitialAd != null) {
                EventData.EventsBean event = new EventData.EventsBean();
                event.event = "analysis_ad_ecpm";
                Map<String, Object> properties = event.properties;
                String ecpm = adInfo.geteCPM();
                String adn_name = adInfo.getNetworkName();
                if (ecpm != null) {
                    properties.put("show_ecpm", ecpm);
                    LogTool.d("show_ecpm ------>" + ecpm);
                    properties.put("show_ecpm_adn", adn_name);
                    LogTool.d("show_ecpm_adn ------>" + adn_name);
                }
                properties.put("ad_place", mPlaceId);
                properties.put("ad_id", mAdId);
                properties.put("ad_type", String.valueOf(2));
                properties.put("level", Integer.parseInt(mLevel));
                properties.put("advertiser", "Tobid");
                MMKVUtils.saveEventData(event);
                adReport(adInfo);
            } else {
                LogTool.d("mRewardVideoAd = null ------>" + mPlaceId);
            }

        } catch (Exception e) {
            LogTool.d("report empm error");
        }

    }

    /**
     * 上报开始加载广告事件
     */
    public static void reportLoadAd(String adId) {
        EventData.EventsBean event = new EventData.EventsBean();
        event.event = "load_ad_event";
        Map<String, Object> properties = event.properties;
        LoginResultBean.DataBean userInfo = MMKVUtils.getUserInfo();
        String account = "";
        if (userInfo != null && !Kits.Empty.check(userInfo.account)) {
            account = userInfo.account;
        }
        properties.put("account", account);
        properties.put("post_time", System.currentTimeMillis());
        properties.put("ad_id", adId);
        properties.put("ad_type", String.valueOf(2));
        properties.put("channel_id", ChannelManage.channelId);
        properties.put("advertiser", "Tobid");
        MMKVUtils.saveEventData(event);
    }

    private static void adReport(AdInfo adInfo) {
        AdReportData data = new AdReportData();
        data.ad_id = mAdId;
        data.ad_type = String.valueOf(2);
        if (adInfo != null) {
            String ecpm = adInfo.geteCPM();
            if (!Kits.Empty.check(ecpm)) {
                // An eCPM of "8.3" gives revenue 8.3f; a non-numeric string throws, which the
                // catch in reprotAdEcpmInfo absorbs.
                data.revenue = Float.parseFloat(ecpm);
                LogTool.d("show_ecpm ------>" + ecpm);
            }
            if (!Kits.Empty.check(adInfo.getNetworkName())) {
                data.ad_platform = adInfo.getNetworkName();
                LogTool.d("show_ecpm_adn ------>" + adInfo.getNetworkName());
            }
        }
        data.action_type = "show";
        data.status = 1;
        data.ad_place = mPlaceId;
        data.advertiser = "Tobid";
        SocketHelper.adReport(data);
    }
}
