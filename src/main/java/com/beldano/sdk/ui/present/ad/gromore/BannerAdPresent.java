/*
 * Shows an express banner at the bottom of NorviTor.mActivity's decor view, keeping the loader,
 * ad, container and view in static fields. loadAd validates the config. With no loader it attaches
 * a fresh container and requests a banner as wide as the screen; otherwise it only re-shows the
 * current one. On success the first ad is stored, and unless preloading, showAd binds its
 * listeners and puts its view into the container. startBannerLooper reloads on a Timer by
 * resetting and calling loadAd on the UI thread. hideBanner and resetAd stop it. A shown banner
 * saves an ecpm event and sends a server report, and callbacks use ad type 1.
 */
package com.beldano.sdk.ui.present.ad.gromore;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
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
import com.beldano.sdk.util.MainLooper;

import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class BannerAdPresent {

    /**
     * mBannerContainer stays attached between loads, while bannerView is the banner currently
     * inside it. A non-null adNativeLoader marks a load as made, and it sends loadAd down the
     * showBanner path.
     */
    private static TTNativeExpressAd mBannerAd;
    private static FrameLayout mBannerContainer;
    private static String mAdId;
    private static String mLevel;
    private static String mPlaceId;
    private static boolean adIsPreload = false;
    private static View bannerView;
    private static TTAdNative adNativeLoader;
    private static Timer timer;

    /**
     * isPreload true only loads and holds the banner; false adds it to the screen once loaded.
     * Init is delegated with ext "".
     */
    public static void loadAd(Activity activity, String sceneId, String level, boolean isPreload, String placeId) {
        if (Kits.Empty.check(sceneId)) {
            callLoadFailed("场景id不能为空");
            return;
        }
        if (!AdPresent.AD_INIT_IS_SUCCESS) {
            AdPresent.initAndLoad(activity, sceneId, level, isPreload, placeId, "", 3);
            return;
        }
        if (Kits.Empty.check(Constants.CONFIG_AD_IDS)) {
            callLoadFailed("未获取到广告id配置");
            return;
        }
        String adId = Constants.CONFIG_AD_IDS.get(sceneId);
        if (Kits.Empty.check(adId)){
            callLoadFailed("服务端未配置该广告id");
            return;
        }
        // Once a loader exists, later calls request nothing; they make the container visible again
        // and show a preloaded banner not yet shown. A fresh ad needs resetLocalAd or resetAd first
        // to drop the loader, which is what the looper does.
        if (adNativeLoader != null){
            showBanner(activity, sceneId, level, isPreload, placeId);
            return;
        }


        // The branch above has returned whenever a loader exists, so this always runs and each
        // request gets a new loader.
        if (adNativeLoader == null || (!Kits.Empty.check(mAdId) && !mAdId.equals(adId))) {
            adNativeLoader = TTAdSdk.getAdManager().createAdNative(NorviTor.mActivity);
        }
        // The slot takes the screen width in pixels with a fixed height of 200; for example, a
        // 1080-pixel-wide screen requests 1080 x 200.
        Display display = NorviTor.mActivity.getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        int width= (int) displayMetrics.widthPixels;
        LogTool.d("屏幕宽度："+width + " float："+(float) displayMetrics.widthPixels);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adId)
                .setImageAcceptedSize(width, 200)
                .build();
        reportLoadAd(adId);

        // The container is created and attached before the request, so showAd has a parent to add
        // the banner to. Each load detaches the previous container, makes a new one and points
        // mBannerContainer at it.
        if (mBannerContainer != null && mBannerContainer.getParent() instanceof ViewGroup) {
            ((ViewGroup) mBannerContainer.getParent()).removeView(mBannerContainer);
        }
        mBannerContainer = new FrameLayout(NorviTor.mActivity);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        // The decor view must be a FrameLayout for this cast, and the container sits over the
        // content, anchored to the bottom.
        FrameLayout decorView = (FrameLayout) NorviTor.mActivity.getWindow().getDecorView();
        decorView.addView(mBannerContainer, layoutParams);
        adNativeLoader.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {

            @Override
            public void onError(int code, String message) {
                LogTool.d("GroMore加载Banner广告失败onAdFailed: " + code + "---->"+message + "----> adid:"+adId);
                resetLocalAd();
                callLoadFailed(message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                // An empty or null list resets the state and fires the failure callback. Only the
                // first ad in the list is used.
                if (list != null && list.size() > 0){
                    LogTool.d("banner load success");
                    LogTool.d("GroMore加载banner广告成功");
                    mAdId = adId;
                    mLevel = level;
                    mPlaceId = placeId;
                    adIsPreload = true;
                    // Only the first ad is kept; the rest of the list is ignored.
                    mBannerAd = list.get(0);
                    callLoadSuccess();
                    // A preloaded banner stays off screen until a later loadAd with isPreload
                    // false reaches showBanner, which calls showAd while bannerView is still null.
                    if (isPreload) return;
                    showAd();
                } else {
                    LogTool.d("banner load success, but list is null");
                    resetLocalAd();
                    callLoadFailed("banner list is empty");
                }
            }
        });
        LogTool.d("GroMore请求加载banner广告");
    }


    /**
     * Does nothing without a loaded ad. Listeners are bound on each call, and removeAllViews keeps
     * at most one banner in the container.
     */
    private static void showAd(){
        if (mBannerAd != null) {
            mBannerAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                @Override
                public void onAdClicked(View view, int i) {
                    LogTool.d("onBannerAdClicked");
                }

                @Override
                public void onAdShow(View view, int i) {
                    LogTool.d("onBannerAdShow");

                    callVideoStart();
                    // Also sends the server show report, because reprotAdEcpmInfo calls adReport.
                    reprotAdEcpmInfo();
                }

                @Override
                public void onRenderFail(View view, String msg, int i) {
                    // A render failure is reported through the load-failure callback and drops the
                    // ad, so the next loadAd makes a new request.
                    callLoadFailed(msg);
                    resetLocalAd();
                }

                @Override
                public void onRenderSuccess(View view, float v, float v1) {
                    LogTool.d("onBannerRenderSuccess");
                }
            });
            mBannerAd.setDislikeCallback(NorviTor.mActivity, new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onShow() {
                    LogTool.d("banner onShow");
                }

                @Override
                public void onSelected(int i, String s, boolean b) {
                    // Picking a dislike option counts as a close: the caller is told, and the
                    // banner view is removed.
                    LogTool.d("banner closed");
                    callVideoClose();
                    resetLocalAd();
                }

                @Override
                public void onCancel() {
                    LogTool.d("banner onCancel");
                }
            });
            bannerView = mBannerAd.getExpressAdView();
            if (bannerView != null && mBannerContainer != null) {
                mBannerContainer.removeAllViews();
                mBannerContainer.addView(bannerView);
            }
            LogTool.d("GroMore准备播放banner广告");
        }
    }


    /**
     * The first reload runs after period milliseconds and then repeats every period; for example,
     * 30000 reloads every 30 s. The timer field holds only the Timer from the latest call, and
     * that is the one hideBanner and resetAd cancel.
     */
    public static void startBannerLooper(final Activity activity, final String sceneId, final String level, final boolean isPreload, final String placeId, final int period) {
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The task runs on the Timer thread, so the reset and reload are posted to the UI
                // thread because they change views.
                MainLooper.runOnUiThread(() -> {
                    // Clearing the loader first makes loadAd request a new banner instead of
                    // taking the showBanner path.
                    resetLocalAd();
                    loadAd(activity, sceneId, level, isPreload, placeId);
                });

            }
        }, period, period);
    }

    //重置本地的ad
    public static void resetLocalAd(){
        // Keeps the container attached and the timer running; only the loaded ad, its ids and its
        // view are dropped.
        LogTool.d("重置banner广告");
        adNativeLoader = null;
        mAdId = "";
        mLevel = "";
        mPlaceId = "";
        adIsPreload = false;
        mBannerAd = null;
        if (bannerView != null){
            mBannerContainer.removeView(bannerView);
        }
        bannerView = null;
    }

    /**
     * The loader is kept, so a later loadAd makes the container visible again through showBanner
     * instead of making a new request.
     */
    public static void hideBanner(){
        if (timer != null){
            timer.cancel();
        }
        if (mBannerContainer != null) {
            mBannerContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Restores visibility, and adds a held banner only when the call is not a preload and no
     * banner view is shown yet.
     */
    private static void showBanner(Activity activity, String sceneId, String level, boolean isPreload, String placeId){
        if (mBannerContainer != null) {
            mBannerContainer.setVisibility(View.VISIBLE);
        }
        if (!isPreload && bannerView == null) {
            showAd();
        }
    }

    //重置本地的ad
    public static void resetAd(){
        // Like resetLocalAd, but also cancels and clears the reload timer; the container stays in
        // the decor view.
        LogTool.d("重置banner广告");
        adNativeLoader = null;
        mAdId = "";
        mLevel = "";
        mPlaceId = "";
        adIsPreload = false;
        mBannerAd = null;
        if (timer != null){
            timer.cancel();
            timer = null;
        }
        if (bannerView != null){
            mBannerContainer.removeView(bannerView);
        }
        bannerView = null;
    }


    /**
     * 回调广告加载成功
     */
    private static void callLoadSuccess() {
        LogTool.d("callLoadSuccess:");
        if (NorviTor.awAdListener != null) {
            NorviTor.awAdListener.loadSuccess(1);
        }
    }

    /**
     * 回调广告加载失败
     */
    private static void callLoadFailed(String msg) {
        LogTool.d("callLoadFailed:" + msg);
        if (NorviTor.awAdListener != null) {
            NorviTor.awAdListener.loadFailed(1, msg);
        }
    }
    /**
     * 回调广告开始播放
     */
    private static void callVideoStart() {
        LogTool.d("callVideoStart()");
        if (NorviTor.awAdListener != null) {
            NorviTor.awAdListener.onVideoStart(1);
        }
    }

    /**
     * 回调广告播放关闭
     */
    private static void callVideoClose() {
        LogTool.d("callVideoClose()");
        if (NorviTor.awAdListener != null) {
            NorviTor.awAdListener.onVideoClosed(1);
        }
    }

    //上报ecpm信息
    public static void reprotAdEcpmInfo(){
        // The event is built only while a loader exists. Integer.parseInt(mLevel) runs before
        // adReport, so an empty or non-numeric level throws into the catch, and then neither the
        // event is saved nor the server report sent.
        try{
            if (adNativeLoader != null){
                EventData.EventsBean bean = new EventData.EventsBean();
                bean.event = "analysis_ad_ecpm";
                Map<String, Object> properties = bean.properties;
                if (mBannerAd != null && mBannerAd.getMediationManager() != null){
                    MediationBaseManager mediationManager = mBannerAd.getMediationManager();
                    if (mediationManager != null){
                        MediationAdEcpmInfo mediationAdEcpmInfo = mediationManager.getShowEcpm();
                        if (mediationAdEcpmInfo != null){
                            LogTool.d("show_ecpm ------>" + mediationAdEcpmInfo.getEcpm());
                            LogTool.d("show_ecpm_adn ------>" + mediationAdEcpmInfo.getSdkName());
                            properties.put("show_ecpm", mediationAdEcpmInfo.getEcpm());
                            properties.put("show_ecpm_adn", mediationAdEcpmInfo.getSdkName());
                        }
                    }

                }
                properties.put("ad_place", mPlaceId);
                properties.put("ad_id", mAdId);
                properties.put("ad_type", String.valueOf(1));
                properties.put("level", Integer.parseInt(mLevel));
                properties.put("advertiser", "Gromore");
                MMKVUtils.saveEventData(bean);

                adReport();
            } else {
                LogTool.d("mRewardVideoAd = null ------>" + mPlaceId);
            }
        }catch (Exception e){
            LogTool.d("report empm error");
        }
    }


    public static void reportLoadAd(String adid){
        // Saves the load event locally, with account "" when no user info or account is stored and
        // post_time in epoch milliseconds.
        EventData.EventsBean bean = new EventData.EventsBean();
        bean.event = "load_ad_event";
        Map<String, Object> properties = bean.properties;
        LoginResultBean.DataBean userInfo = MMKVUtils.getUserInfo();
        properties.put("account", userInfo != null && !Kits.Empty.check(userInfo.account)? userInfo.account : "");
        properties.put("post_time", System.currentTimeMillis());
        properties.put("ad_id", adid);
        properties.put("ad_type", String.valueOf(1));
        properties.put("channel_id", ChannelManage.channelId);
        properties.put("advertiser", "Gromore");
        MMKVUtils.saveEventData(bean);
    }

    /**
     * 广告上报给到我们后台
     */
    private static void adReport(){
        // Always sends action "show" with status 1. Revenue is parsed from the mediation eCPM
        // string, so "8.3" becomes 8.3f; with no ad or no eCPM info, revenue and platform are left
        // unset.
        AdReportData data = new AdReportData();
        data.ad_id = mAdId;
        data.ad_type = String.valueOf(1);
        if (mBannerAd != null){
            MediationAdEcpmInfo mediationAdEcpmInfo = ((MediationBaseManager) mBannerAd.getMediationManager()).getShowEcpm();
            if (mediationAdEcpmInfo != null){
                if (!Kits.Empty.check(mediationAdEcpmInfo.getEcpm())){
                    data.revenue = Float.parseFloat(mediationAdEcpmInfo.getEcpm());
                    LogTool.d("show_ecpm ------>" + mediationAdEcpmInfo.getEcpm());
                }
                if (!Kits.Empty.check(mediationAdEcpmInfo.getSdkName())){
                    data.ad_platform = String.valueOf(mediationAdEcpmInfo.getSdkName());
                    LogTool.d("show_ecpm_adn ------>" + mediationAdEcpmInfo.getSdkName());
                }
            }
        }
        data.action_type = "show";
        data.status = 1;
        data.ad_place = mPlaceId;
        data.advertiser = "Gromore";
        SocketHelper.adReport(data);
    }
}
