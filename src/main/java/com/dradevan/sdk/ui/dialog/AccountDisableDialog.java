/*
 * Shows a suspension notice that the back key cannot close, with the reason and an optional time.
 * Its two buttons either close every stacked dialog and log out, or open the support center. The
 * static show posts to the main looper and builds a dialog only while IS_SHOW is false, so
 * repeated calls during a visible notice are dropped. exeShow sets the flag, and both dismiss and
 * the dialog's dismiss listener clear it.
 */
package com.dradevan.sdk.ui.dialog;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.dradevan.base.PowerBase;
import com.dradevan.base.net.BaseHttpListener;
import com.dradevan.base.present.PowerReportPresent;
import com.dradevan.base.util.Kits;
import com.dradevan.base.util.MainLooper;
import com.dradevan.base.util.ResourceUtil;
import com.dradevan.sdk.bean.FaqBean;
import com.dradevan.sdk.net.HttpClient;

/**
 * 封号提示
 */
public class AccountDisableDialog {

    private BaseDialog dialog;
    private TextView tvTime;
    /**
     * Shared by all instances so only one notice is shown at a time; volatile so a write is seen
     * by any thread that reads it.
     */
    public static volatile boolean IS_SHOW = false;

    private void dismiss(){
        IS_SHOW = false;
        if(dialog!=null){
            dialog.dismiss();
        }
    }

    public AccountDisableDialog() {
    }

    /**
     * 展示
     */
    private void exeShow(String content, String time) {
        // The login dialog is closed before the flag is set and the notice is built.
        DialogManage.closeLoginDialog(); //关闭登陆页面
        IS_SHOW = true;
        final Activity activity = PowerBase.mActivity;
        // Confirm reports, closes all stacked dialogs, then calls HttpClient.logout with 2.
        dialog = new BaseDialog.Builder(activity, "ps_dialog_account_disable", getClass().getName()).widthDp(280).addViewOnclick(ResourceUtil.getId(activity, "tv_confirm"), v -> {
            PowerReportPresent.reportToSdk(null, "app_account_suspended_ok");
            DialogManage.dismissAllDialog();
            HttpClient.logout(2);
        }).addViewOnclick(ResourceUtil.getId(activity, "tv_start_consult"), v -> {
            PowerReportPresent.reportToSdk(null, "app_account_suspended_cs");
            SupportCenterDialog.show(activity,new BaseHttpListener<FaqBean>() {
                @Override
                public void onNext(FaqBean bean) {
                    super.onNext(bean);
                }
            });
        }).build();
        dialog.show();
        DialogManage.addDialogToStack(dialog);
        //上报
        PowerReportPresent.reportToSdk(null, "app_account_suspended");

        // The back key is consumed, so the notice can be left only through its buttons or a
        // dismiss from elsewhere.
        dialog.setOnKeyListener((dialog, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                return true;
            }
            return false;
        });
        // Clears the flag however the dialog closes, including dismissAllDialog, so a later show
        // call is not blocked.
        dialog.setOnDismissListener(dialog -> IS_SHOW = false);

        TextView tvMsg = dialog.findViewById(ResourceUtil.getId(activity, "tv_msg"));
        tvTime = dialog.findViewById(ResourceUtil.getId(activity, "tv_time"));

        // The reason line is set only for a non-empty reason; otherwise the layout's own text
        // stays.
        if (!Kits.Empty.check(content)) {
            tvMsg.setText("封停原因：" + content);
        }
        // The time view is hidden for an empty time or "0"; otherwise the time is appended after
        // the view's existing text, which is kept as a prefix.
        if (Kits.Empty.check(time) || time.equals("0")) {
            tvTime.setVisibility(View.GONE);
        } else {
            tvTime.setText(tvTime.getText() + time);
        }

    }

    /**
     * 切换到主线程展示
     */
    public static void show(String content, String time,String msg) {
        // The flag check runs inside the posted task, so the check and the set in exeShow both
        // happen on the main thread.
        MainLooper.getInstance().post(() -> {
            if (!IS_SHOW) {
                AccountDisableDialog dialog = new AccountDisableDialog();
                dialog.exeShow(content,time);
            }
        });
    }
}
