/*
 * Loads a banner ad for a scene through the ad SDK, places it in a container pinned bottom-center
 * in the decor view, and passes load, show and close events to NorviTor.awAdListener with ad type
 * 1 while saving load and eCPM events. All state is static and shared: loadAd resolves the scene
 * to an ad id through Constants.CONFIG_AD_IDS, builds the view and container, starts the load and
 * registers a listener that stores the id, level and place on success. showAd moves a ready view
 * into the container, and startBannerLooper resets and reloads on a timer. hideBanner stops the
 * timer and hides the container; resetAd and resetLocalAd clear the cache so the next loadAd
 * builds a fresh view.
 */
package com.beldano.sdk.ui.present.ad.Sigmob;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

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
import com.beldano.sdk.util.MainLooper;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.banner.WMBannerAdListener;
import com.windmill.sdk.banner.WMBannerAdRequest;
import com.windmill.sdk.banner.WMBannerView;
import com.windmill.sdk.models.AdInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class SigmobBannerAdPresent {

    /**
     * The one shared banner view; null means the next loadAd creates and loads a new one, non-null
     * means it only re-shows.
     */
    private static WMBannerView bannerView;
    private static FrameLayout mBannerContainer;
    /**
     * mAdId, mLevel and mPlaceId are set only in onAdLoadSuccess and set to empty strings by both
     * reset methods; the eCPM reports read them.
     */
    private static String mAdId;
    private static String mLevel;
    private static String mPlaceId;
    /**
     * Set by startBannerLooper; hideBanner cancels it but keeps the reference, while resetAd
     * cancels and clears it.
     */
    private static Timer timer;

    /**
     * Each check that fails reports through callLoadFailed and returns. Before SDK init has
     * succeeded, the request goes to AdPresent.initAndLoad with type 3 and nothing else happens
     * here.
     */
    public static void loadAd(Activity activity, String sceneId, String level, boolean isPreload, String placeId) {
        if (Kits.Empty.check(sceneId)) {
            callLoadFailed("场景id不能为空");
            return;
        }
        //判断是否初始化完成成功了
        if (!AdPresent.AD_INIT_IS_SUCCESS) {
            AdPresent.initAndLoad(activity, sceneId, level, isPreload, placeId, "", 3);
            return;
        }
        if (Kits.Empty.check(Constants.CONFIG_AD_IDS)) {
            callLoadFailed("未获取到广告id配置");
            return;
        }
        // A scene missing from the map yields null, which is reported the same way as an empty id.
        String adId = Constants.CONFIG_AD_IDS.get(sceneId);
        if (Kits.Empty.check(adId)) {
            callLoadFailed("服务端未配置该广告id");
            return;
        }
        // An existing view is not reloaded; the container is made visible again and, on a call
        // without preload, a ready banner not yet attached is attached to it.
        if (bannerView != null) {
            showBanner(activity, sceneId, level, isPreload, placeId);
            return;
        }
        if (bannerView == null || (!Kits.Empty.check(mAdId) && !mAdId.equals(adId))) {
            bannerView = new WMBannerView(activity);
            bannerView.setAutoAnimation(true);
        }

        // Width and container come from NorviTor.mActivity, not from the activity argument.
        Display disp = NorviTor.mActivity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        disp.getMetrics(outMetrics);
        float width = outMetrics.widthPixels;
        // widthPixels is already an int, so the round trip through float leaves it unchanged, e.g.
        // 1080 stays 1080.
        int int_width = (int) width;
        LogTool.d("屏幕宽度：" + int_width + " float：" + width);
        Map<String, Object> options = new HashMap<>();
        options.put("ad_key_width", int_width);
        WMBannerAdRequest request = new WMBannerAdRequest(adId, "", options);
        if (bannerView != null) {
            bannerView.loadAd(request);
        }
        //上报开始请求广告数据
        reportLoadAd(adId);

        // A new container replaces the previous one in the decor view on every load that gets
        // this far. The cast needs the decor view to be a FrameLayout.
        if (mBannerContainer != null && mBannerContainer.getParent() instanceof ViewGroup) {
            ((ViewGroup) mBannerContainer.getParent()).removeView(mBannerContainer);
        }
        mBannerContainer = new FrameLayout(NorviTor.mActivity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER);
        ((FrameLayout) NorviTor.mActivity.getWindow().getDecorView()).addView(mBannerContainer, params);

        // Each callback keeps this call's adId, level, placeId and isPreload.
        bannerView.setAdListener(new WMBannerAdListener() {

            @Override
            public void onAdLoadSuccess(String placementId) {
                LogTool.d("banner load success");
                LogTool.d("sigmob加载banner广告成功");
                // The cached fields are written only here, so a failed load leaves them empty.
                mAdId = adId;
                mLevel = level;
                mPlaceId = placeId;
                callLoadSuccess();
                // A preloaded banner stays detached until a later non-preload loadAd reaches
                // showBanner.
                if (isPreload) {

                } else {
                    showAd();
                }
            }

            @Override
            public void onAdLoadError(WindMillError error, String placementId) {
                LogTool.d("sigmob加载Banner广告失败: " + error.getErrorCode()
                        + "---->" + error.getMessage() + "----> adid:" + adId);
                // Clearing bannerView makes the next loadAd build a new view instead of taking the
                // showBanner path.
                resetLocalAd();
                callLoadFailed(error.getMessage());
            }

            @Override
            public void onAdShown(AdInfo info) {
                LogTool.d("onBannerAdShow");
                callVideoStart();
                // An eCPM event and socket report are sent on every show.
                reprotAdEcpmInfo(info);
            }

            @Override
            public void onAdClicked(AdInfo info) {
                LogTool.d("onBannerAdClicked");
            }

            @Override
            public void onAdClosed(AdInfo info) {
                LogTool.d("banner closed");
                callVideoClose();
                resetLocalAd();
            }

            @Override
            public void onAdAutoRefreshed(AdInfo info) {
                LogTool.d("Banner刷新广告");
            }

            @Override
            public void onAdAutoRefreshFail(WindMillError error, String placementId) {
                // A failed auto-refresh is passed on as a load failure and the cached view is
                // dropped.
                callLoadFailed(error.getMessage());
                resetLocalAd();
            }
        });

        LogTool.d("sigmob请求加载banner广告");

    }

    /**
     * Does nothing unless the view is ready; removeAllViews keeps at most one banner in the
     * container.
     */
    private static void showAd() {
        if (bannerView != null && bannerView.isReady()) {
            if (mBannerContainer != null) {
                mBannerContainer.removeAllViews();
                mBannerContainer.addView(bannerView);
            }
            LogTool.d("sigmob准备播放banner广告");
        }
    }

    /**
     * 开启了倒计时轮询banner广告
     */
    public static void startBannerLooper(Activity activity, String sceneId, String level, boolean isPreload, String placeId, int looperSecond) {
        // Each call creates a new Timer and stores it in the shared field.
        timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the Timer's own thread, so the reset and reload are posted to
                // the UI thread because they touch views.
                MainLooper.runOnUiThread(() -> {
                    // Resetting first sets bannerView to null, so loadAd requests a new banner and
                    // a new container rather than only showing the old one.
                    resetLocalAd();
                    loadAd(activity, sceneId, level, isPreload, placeId);
                });

            }
        };
        // Timer.schedule takes milliseconds, so looperSecond is used as both the first delay and
        // the period in ms; a value of 30000 reloads every 30 seconds.
        timer.schedule(task, looperSecond, looperSecond);
    }

    /**
     * Unlike resetAd it leaves the timer running, so the looper and the listener callbacks can
     * clear the banner without stopping the rotation.
     */
    public static void resetLocalAd() {
        LogTool.d("重置banner广告");
        mAdId = "";
        mLevel = "";
        mPlaceId = "";
        if (bannerView != null) {
            mBannerContainer.removeView(bannerView);
        }
        bannerView = null;
    }

    /**
     * 隐藏了banner广告
     */
    public static void hideBanner() {
        if (timer != null) {
            timer.cancel();
        }
        if (mBannerContainer != null) {
            mBannerContainer.setVisibility(View.GONE);
        }
    }

    private static void showBanner(Activity activity, String sceneId, String level, boolean isPreload, String placeId) {
        if (mBannerContainer != null) {
            mBannerContainer.setVisibility(View.VISIBLE);
        }
        // A null parent means the banner was preloaded and never attached to the container.
        if (!isPreload && bannerView != null && bannerView.getParent() == null) {
            showAd();
        }
    }

    /**
     * Clears the same state as resetLocalAd and also cancels and drops the timer, which stops the
     * looper.
     */
    public static void resetAd() {
        LogTool.d("重置banner广告");
        mAdId = "";
        mLevel = "";
        mPlaceId = "";
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (bannerView != null) {
            mBannerContainer.removeView(bannerView);
        }
        bannerView = null;
    }




    /**
     * 加载成功回调
     */
    private static void callLoadSuccess() {
        LogTool.d("callLoadSuccess:");
        if (NorviTor.awAdListener != null) {
            // Each listener callback in this class passes 1 as the ad type.
            NorviTor.awAdListener.loadSuccess(1);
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
            NorviTor.awAdListener.loadFailed(1, errorMessage);
        }
    }

    /**
     * 广告开始展示回调
     */
    private static void callVideoStart() {
        LogTool.d("callVideoStart()");
        if (NorviTor.awAdListener != null) {
            NorviTor.awAdListener.onVideoStart(1);
        }
    }

    /**
     * 广告关闭回调
     */
    private static void callVideoClose() {
        LogTool.d("callVideoClose()");
        if (NorviTor.awAdListener != null) {
            NorviTor.awAdListener.onVideoClosed(1);
        }
    }

    /**
     * Saves an eCPM event and then sends a socket show report; if bannerView is null it only logs.
     * Any exception is caught and logged and also skips adReport, e.g. Integer.parseInt fails on
     * an empty mLevel after a reset.
     */
    public static void reprotAdEcpmInfo(AdInfo adInfo) {
        try {
            if (bannerView != null) {
                EventData.EventsBean event = new EventData.EventsBean();
                event.event = "analysis_ad_ecpm";
                Map<String, Object> properties = event.properties;
                String ecpm = adInfo.geteCPM();
                String adn_name = adInfo.getNetworkName();
                // The network name is recorded only together with an eCPM value.
                if (ecpm != null) {
                    properties.put("show_ecpm", ecpm);
                    LogTool.d("show_ecpm ------>" + ecpm);
                    properties.put("show_ecpm_adn", adn_name);
                    LogTool.d("show_ecpm_adn ------>" + adn_name);
                }
                properties.put("ad_place", mPlaceId);
                properties.put("ad_id", mAdId);
                properties.put("ad_type", String.valueOf(1));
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
        properties.put("ad_type", String.valueOf(1));
        properties.put("channel_id", ChannelManage.channelId);
        properties.put("advertiser", "Tobid");
        MMKVUtils.saveEventData(event);
    }

    private static void adReport(AdInfo adInfo) {
        AdReportData data = new AdReportData();
        data.ad_id = mAdId;
        data.ad_type = String.valueOf(1);
        if (adInfo != null) {
            String ecpm = adInfo.geteCPM();
            if (!Kits.Empty.check(ecpm)) {
                // An eCPM of "12.5" gives revenue 12.5f; a non-numeric string throws, which the
                // catch in reprotAdEcpmInfo absorbs.
                data.revenue = Float.parseFloat(ecpm);
                LogTool.d("show_ecpm ------>" + ecpm);
            }
            if (!Kits.Empty.check(adInfo.getNetworkName())) {
                data.ad_platform = String.valueOf(adInfo.getNetworkName());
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
