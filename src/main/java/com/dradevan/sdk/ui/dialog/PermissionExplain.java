/*
 * Shows a permission explanation dialog on PowerBase.mActivity that can only be left through its
 * confirm button. Confirm reports a click event, posts event 703 on the SDK event bus and closes
 * the dialog. Opening the dialog also sends a report with an empty data map.
 */
package com.dradevan.sdk.ui.dialog;

import android.view.KeyEvent;
import android.view.View;

import com.dradevan.base.PowerBase;
import com.dradevan.base.present.PowerReportPresent;
import com.dradevan.base.util.ResourceUtil;

import java.util.HashMap;

public class PermissionExplain {
    private BaseDialog TipDialog;

    private void dismiss() {
        if (TipDialog != null) TipDialog.dismiss();
    }

    private void reportEvent(String event) {
        HashMap<String, Object> data = new HashMap<>();
        PowerReportPresent.reportToSdk(data, event);
    }

    /**
     * Each call makes a new instance, so the dismiss at the start of exeShow only concerns that
     * instance's own dialog.
     */
    public static void show() {
        new PermissionExplain().exeShow();
    }

    public void exeShow() {
        dismiss();

        TipDialog = new BaseDialog.Builder(PowerBase.mActivity, "ps_dialog_permission_explain_dialog", getClass().getName())
                .widthDp(340)
                .addViewOnclick(ResourceUtil.getId(PowerBase.mActivity, "tv_confirm"), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        reportEvent("app_permission_request_confirm");
                        PowerBase.poweEventBus.post(703);
                        dismiss();
                    }
                })
                .build();
        TipDialog.show();
        reportEvent("app_permission_request");
        // Consuming the back key keeps the dialog open until confirm is tapped; other keys get
        // default handling.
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
