package com.dradevan.sdk.ui.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.dradevan.base.util.Kits;
import com.dradevan.base.util.ResourceUtil;

/**
 * Result of an account change (phone bound or changed, password set or reset): the title, the
 * account or phone it concerns (hidden when empty) and a tip; confirm closes it.
 */
public class SetSuccessDialog {

    private BaseDialog setSuccessDialog;

    private void dismiss() {
        if (setSuccessDialog != null) setSuccessDialog.dismiss();
    }

    public void show(Activity activity, String title, String account, String tip) {
        showUI(activity, title, account, tip);
    }

    public void showUI(Activity activity, String title, String account, String tip) {
        dismiss();
        setSuccessDialog = new BaseDialog.Builder(activity, "ps_set_success_dialog", getClass().getName())
                .widthDp(340)
                .addViewOnclick(ResourceUtil.getId(activity, "tv_confirm"), v -> dismiss())
                .build();
        setSuccessDialog.show();

        TextView tvTitle = setSuccessDialog.findViewById(ResourceUtil.getId(activity, "tv_title"));
        TextView tvContent = setSuccessDialog.findViewById(ResourceUtil.getId(activity, "tv_content"));
        TextView tvTip = setSuccessDialog.findViewById(ResourceUtil.getId(activity, "tv_tip"));
        tvTitle.setText(title);
        if (Kits.Empty.check(account)) {
            tvContent.setVisibility(View.GONE);
        } else {
            tvContent.setText(account);
        }
        tvTip.setText(tip);
    }
}
