/*
 * Explains that photo access is off and offers to open this app's page in system settings. exeShow
 * builds the dialog on PowerBase.mActivity, reports the show and blocks the back key. The dialog
 * therefore closes only through reject, which reports a cancel, or agree, which reports, opens the
 * settings page and closes.
 */
package com.dradevan.sdk.ui.dialog;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;

import com.dradevan.base.PowerBase;
import com.dradevan.base.present.PowerReportPresent;
import com.dradevan.base.util.DeviceUtil;
import com.dradevan.base.util.ResourceUtil;

import java.util.HashMap;

public class PhotoPermissionTipDialog {
    private BaseDialog TipDialog;

    private void dismiss() {
        if (TipDialog != null) TipDialog.dismiss();
    }

    private void reportEvent(String event) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("mac", DeviceUtil.getMac());
        PowerReportPresent.reportToSdk(data, event);
    }

    /**
     * Makes a fresh instance on each call, so the dismiss inside exeShow only affects that
     * instance's own dialog.
     */
    public static void show() {
        new PhotoPermissionTipDialog().exeShow();
    }

    public void exeShow() {
        dismiss();

        TipDialog = new BaseDialog.Builder(PowerBase.mActivity, "ps_photo_permission_dialog", getClass().getName())
                .widthDp(340)
                .addViewOnclick(ResourceUtil.getId(PowerBase.mActivity, "tv_reject"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PowerReportPresent.reportToSdk(null, "app_album_permission_cancel");
                        dismiss();
                    }
                })
                .addViewOnclick(ResourceUtil.getId(PowerBase.mActivity, "tv_agree"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PowerReportPresent.reportToSdk(null, "app_album_permission_setting");
                        // ACTION_APPLICATION_DETAILS_SETTINGS with a "package" URI built from this
                        // app's package name opens the app's detail page in system settings, where
                        // the user can change its permissions.
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", PowerBase.mActivity.getPackageName(), null);
                        intent.setData(uri);
                        PowerBase.mActivity.startActivity(intent);
                        // The dialog closes right after the settings page is launched; nothing
                        // here checks the permission when the user returns.
                        dismiss();
                    }
                })
                .build();
        TipDialog.show();
        PowerReportPresent.reportToSdk(null, "app_album_permission");
        // Back is consumed so the user must choose reject or agree; all other keys get default
        // handling.
        TipDialog.setOnKeyListener((dialogInterface, keyCode, keyEvent) -> {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    return true;
                default:
                    return false;
            }
        });
    }
}
