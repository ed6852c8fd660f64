/*
 * Decides whether to prompt an unbound user to bind a phone, and shows that prompt.
 * hintBindPhone() applies a chain of checks, each of which can return early, covering the flag,
 * account, login type, a per-account daily marker and days since registration. When all pass, it
 * stores the current time as the marker and calls show(), which builds a fresh instance. exeShow()
 * closes login dialogs, sets IS_SHOW while the prompt is up, and blocks the back key; "bind" opens
 * BindPhoneDialog and "later" just closes.
 */
package com.dradevan.sdk.ui.dialog;

import android.app.Activity;
import android.view.KeyEvent;

import com.dradevan.base.PowerBase;
import com.dradevan.base.bean.LoginResultBean;
import com.dradevan.base.present.PowerReportPresent;
import com.dradevan.base.util.Kits;
import com.dradevan.base.util.MMKVUtils;
import com.dradevan.base.util.ResourceUtil;
import com.dradevan.sdk.PowerCommonSave;

import java.util.Calendar;
import java.util.Date;

public class BindPhoneTipDialog {
    /**
     * Set true while the prompt is up; cleared by dismiss() and by the dismiss listener. isShow is
     * a separate flag that gates hintBindPhone.
     */
    public static volatile boolean IS_SHOW;
    public static boolean isShow;
    public static int regAfterDay;
    private BaseDialog dialog;

    private void dismiss() {
        IS_SHOW = false;
        if (null != dialog) dialog.dismiss();
    }

    private void exeShow() {
        // On the fresh instance that show() creates, dialog is still null, so this only resets
        // IS_SHOW.
        dismiss();
        DialogManage.closeLoginDialog();
        IS_SHOW = true;
        Activity activity = PowerBase.mActivity;
        dialog = new BaseDialog.Builder(activity, "ps_dialog_bind_phone_tip", getClass().getName())
                .widthDp(280)
                .addViewOnclick(ResourceUtil.getId(activity, "tv_bind"), view -> {
                    PowerReportPresent.reportToSdk(null, "app_bind_phone_yes");
                    dismiss();
                    new BindPhoneDialog().show();
                }).addViewOnclick(ResourceUtil.getId(activity, "tv_later"), view -> {
                    PowerReportPresent.reportToSdk(null, "app_bind_phone_cancel");
                    dismiss();
                }).build();
        dialog.show();

        PowerReportPresent.reportToSdk(null, "app_show_bind_phone");

        // Consumes every back-key event, so the prompt closes only through its two buttons.
        dialog.setOnKeyListener((dialogInterface, i, keyEvent) -> i == KeyEvent.KEYCODE_BACK);
        dialog.setOnDismissListener(dialogInterface -> IS_SHOW = false);
    }

    public static void hintBindPhone() {
        if (!isShow) return;
        LoginResultBean.DataBean userInfo = MMKVUtils.getUserInfo();
        if (null == userInfo) return;
        if (userInfo.is_bind_mobile == 1) return;

        String loginType = userInfo.login_type;
        // loginType is dereferenced here, so userInfo.login_type must be non-null for accounts
        // that are not yet bound.
        if (!loginType.equals("LOGIN_WEIXIN") && !loginType.equals("LOGIN_VISITOR"))
            return;

        // The marker is kept per account; once Kits.isToday accepts the stored time, later calls
        // on the same day return early.
        String key = "aw_sdk_sp_last_enter_game_time_" + userInfo.account;
        long lastEnterGameTime = PowerCommonSave.getLastEnterGameTime(key);
        if (Kits.isToday(new Date(lastEnterGameTime))) return;

        // reg_time is in seconds; multiplying by 1000L gives milliseconds and avoids int overflow.
        long regTimeMillis = userInfo.reg_time * 1000L;

        Calendar regDay = Calendar.getInstance();
        regDay.setTimeInMillis(regTimeMillis);
        regDay.set(Calendar.HOUR_OF_DAY, 0);
        regDay.set(Calendar.SECOND, 0);
        regDay.set(Calendar.MINUTE, 0);
        regDay.set(Calendar.MILLISECOND, 0);

        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);

        // Both calendars are set to local midnight, then whole days are counted. For example, a
        // user registered at 23:50 two days ago and checked at 08:00 today gets 2. Registration
        // today or later gives 0.
        long diffDays = 0;
        while (regDay.before(today)) {
            regDay.add(Calendar.DAY_OF_YEAR, 1);
            diffDays++;
        }

        // The marker is written only when the prompt is actually shown, so a user below
        // regAfterDay is checked again on the next call.
        if (diffDays >= regAfterDay) {
            PowerCommonSave.setLastEnterGameTime(key, System.currentTimeMillis());
            show();
        }
    }

    public static void show() {
        new BindPhoneTipDialog().exeShow();
    }
}
