/*
 * Shows a confirmation dialog after a scan succeeds and, when the user confirms, sends the scan
 * login request for the given session ID. The login button goes through HttpClient.scanLogin. On
 * success it shows a toast, posts event 709 with an empty payload on the shared event bus and
 * closes the dialog. A failed request or a tap on cancel only closes it.
 */
package com.dradevan.scan.dialog;

import android.view.KeyEvent;

import com.dradevan.base.PowerBase;
import com.dradevan.base.net.BaseHttpListener;
import com.dradevan.base.net.BaseHttpResult;
import com.dradevan.base.net.frame.NetError;
import com.dradevan.base.present.PowerReportPresent;
import com.dradevan.base.util.ClickUtils;
import com.dradevan.base.util.ResourceUtil;
import com.dradevan.base.util.ToastUtil;
import com.dradevan.scan.net.HttpClient;
import com.dradevan.sdk.ui.dialog.BaseDialog;

public class ScanSuccessDialog {

    /**
     * Held so dismiss() can close the dialog from the button handlers and the network callbacks;
     * null until exeShow builds it.
     */
    private BaseDialog scanDialog;

    public static void show(String sessionId){
        // Each call makes a fresh instance, so on this path the dismiss() at the start of exeShow
        // finds no earlier dialog to close.
        ScanSuccessDialog scanSuccessDialog = new ScanSuccessDialog();
        scanSuccessDialog.exeShow(sessionId);
    }

    public void exeShow(String sessionId) {
        dismiss();
        // Built from a layout resource name with a 340 dp width; both click targets are looked up
        // by ID name in the current PowerBase Activity.
        scanDialog = new BaseDialog.Builder(PowerBase.mActivity, "ps_scan_success", getClass().getName()).widthDp(340)
                .addViewOnclick(ResourceUtil.getId(PowerBase.mActivity, "tv_cancel_login"), view -> {
                    dismiss();
                    PowerReportPresent.reportToSdk(null,"app_click_ScanLogin_cancel");
                })
                .addViewOnclick(ResourceUtil.getId(PowerBase.mActivity, "tv_login"), view -> {
                    // Taps that ClickUtils judges too fast are dropped, so a double tap does not
                    // start two login requests.
                    if (ClickUtils.isFastClick(view))
                        return;
                    PowerReportPresent.reportToSdk(null,"app_click_ScanLogin");
                    HttpClient.scanLogin(sessionId, new BaseHttpListener<BaseHttpResult>() {
                        @Override
                        public void onNext(BaseHttpResult result) {
                            super.onNext(result);
                            ToastUtil.toast(ResourceUtil.getString("dradevan_login") + ResourceUtil.getString("dradevan_success"));
                            PowerBase.getPoweEventBus()
                                    .post(709, "");
                            dismiss();
                        }

                        @Override
                        protected void onFail(NetError e) {
                            super.onFail(e);
                            // On failure this handler only closes the dialog; any other error
                            // handling is whatever super.onFail does.
                            dismiss();
                        }
                    });
                })
                .build();
        // The key listener below is attached after show(). Returning true for KEYCODE_BACK
        // consumes both its down and up events; any other key gets false and is handled normally.
        scanDialog.show();
        // 屏蔽返回键关闭弹窗
        scanDialog.setOnKeyListener((dialog, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);
    }

    final void dismiss() {
        if (scanDialog != null) {
            scanDialog.dismiss();
        }
    }

}
