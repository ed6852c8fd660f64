/*
 * Decides what happens after login under the real-name and anti-addiction rules, using the first
 * stored user record and the static switches in Constants. exeAntiAddiction cancels any pending
 * countdown and, if a first user is stored, runs exeHandle. exeHandle does one of three things: it
 * starts post-login services (WebSocket, bind-phone hint, float menu) and reports auth status, it
 * shows the minor hint, or it sends uncertified users to the real-name dialog. handleGovMinor
 * schedules a delayed offline dialog and keeps its handle in the shared scheduledFuture, so the
 * next exeAntiAddiction call can cancel it.
 */
package com.dradevan.sdk.ui.present;

import com.dradevan.base.Constants;
import com.dradevan.base.DradeVanNotifier;
import com.dradevan.base.bean.LoginResultBean;
import com.dradevan.base.socket.WebSocketHelper;
import com.dradevan.base.util.AppExecutors;
import com.dradevan.base.util.Kits;
import com.dradevan.base.util.LogTool;
import com.dradevan.base.util.MMKVUtils;
import com.dradevan.base.util.ResourceUtil;
import com.dradevan.base.util.ToastUtil;
import com.dradevan.sdk.PowerCommonSave;
import com.dradevan.sdk.net.HttpClient;
import com.dradevan.sdk.ui.dialog.AuthNameDialog;
import com.dradevan.sdk.ui.dialog.BindPhoneTipDialog;
import com.dradevan.sdk.ui.dialog.IndulgeHintDialog;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class AuthNamePresent {

    /**
     * Threshold in seconds that handleGovMinor compares leftPlayTime against.
     */
    private static final int CRITICAL_TIME = 30;

    /**
     * Handle of the countdown set by handleGovMinor; volatile so that a handle written on one
     * thread is seen when another thread cancels it.
     */
    public static volatile ScheduledFuture<?> scheduledFuture;

    /**
     * 防沉迷
     */
    public static void exeAntiAddiction() {
        // Cancelling first stops a countdown from an earlier evaluation firing after this one;
        // cancel(true) also interrupts it if it is already running.
        if (scheduledFuture != null) {
            scheduledFuture.cancel(true);
            scheduledFuture = null;
        }
        if (MMKVUtils.getFirstUserInfo() == null) return;
        exeHandle();
    }


    /**
     * 已登录时弹出实名认证窗口
     */
    public static void exeQueryInfoTask() {
        // Without a token the user is not logged in, so the dialog is skipped.
        if (Kits.Empty.check(MMKVUtils.getToken())) return;
        AuthNameDialog.show();
    }


    private static void exeHandle() {
        LoginResultBean.DataBean dataBean = MMKVUtils.getFirstUserInfo();
        if (null == dataBean) return;
        //未开启防沉迷
        if (!Constants.IS_OPEN_NAME_AUTH) {
            WebSocketHelper.init();
            BindPhoneTipDialog.hintBindPhone();
            HttpClient.getFloatMenu();
            DradeVanNotifier.notifyAuth(1, 1, 18, "");
            return;
        }

        /******** 已经实名 ********/
        if (dataBean.is_cert == 1) {
            if (PowerCommonSave.isShowAuthNameToast()) {
                ToastUtil.toast("您当前的实名信息已在国家防沉迷系统中注册完成，可直接进入游戏", 3000);
                PowerCommonSave.setShowAuthNameToast(false);
            }
            DradeVanNotifier.notifyAuth(dataBean.is_adult, 1, 18, "");
            WebSocketHelper.init();
            BindPhoneTipDialog.hintBindPhone();
            HttpClient.getFloatMenu();
            if (dataBean.is_adult == 1) return;
        }

        int leftPlayTime = dataBean.left_play_time;
        LogTool.e("当天在线时间剩余:" + leftPlayTime);

        // Certified minors under STANDARD or SPECIAL see the child message, and under any other
        // strategy nothing more happens; uncertified users reach handleNotAuthName under every
        // strategy, without services having been started.
        switch (Constants.NAME_AUTH_STRATEGY) {
            case "STANDARD":  //标准
            case "SPECIAL":   //特殊

                if (dataBean.is_cert == 1) { //已实名 显示未成年提示
                    IndulgeHintDialog.show(IndulgeHintDialog.CHLID_MSG, ResourceUtil.getString("dradevan_child_msg"), false);
                } else {
                    handleNotAuthName(leftPlayTime);
                }
                break;
            default:
                if (dataBean.is_cert != 1) {
                    handleNotAuthName(leftPlayTime);
                }
                break;
        }
    }

    /**
     * 用户未实名处理
     *
     * @param leftPlayTime 剩余时间
     */
    public static void handleNotAuthName(int leftPlayTime) {
        // leftPlayTime is not consulted; the real-name dialog appears only when a token is stored.
        exeQueryInfoTask();
    }

    /**
     * @param leftPlayTime 剩余游戏时间
     * @param notOffline   是否同时初始化WebSocket、绑定手机提示和悬浮菜单
     */
    public static boolean handleGovMinor(int isAdult, int leftPlayTime, String addonMsg, boolean notOffline) {
        // Only a non-adult under the STANDARD strategy is handled; everything else returns false.
        if (isAdult == 1 || !Constants.NAME_AUTH_STRATEGY.equals("STANDARD"))
            return false;//不是未成年 || 实名验证策略不是标准 return

        //当天剩余时间不足30秒 立即弹出防沉迷的提示
        if (leftPlayTime < CRITICAL_TIME) {
            IndulgeHintDialog.show(addonMsg);
            return true;//已处理防沉迷弹窗
        } else {
            if (notOffline) {
                WebSocketHelper.init();
                BindPhoneTipDialog.hintBindPhone();
                HttpClient.getFloatMenu();
            }
            LogTool.e("防沉迷倒计时:" + leftPlayTime);
            // Stored so that exeAntiAddiction can cancel this countdown before re-evaluating.
            scheduledFuture = AppExecutors.getInstance().scheduledExecutor().schedule(() -> {
                IndulgeHintDialog.show(addonMsg, ResourceUtil.getString("dradevan_child_offline_msg"), true);
            }, leftPlayTime, TimeUnit.SECONDS);
        }
        return false;
    }

    public static void showIndulgeHintDialog() {
        IndulgeHintDialog.show(ResourceUtil.getString("dradevan_indulge_hint"));
    }

    /**
     * 已经实名 防沉迷处理
     */
    public static void handleAlreadyAuthName() {
        exeAntiAddiction();
    }


}
