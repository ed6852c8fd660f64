/*
 * Shows a fixed 340×283 dp dialog for one agreement. The static show posts to the main looper,
 * where a new instance checks that the activity and application are alive and that the URL is
 * non-empty before building the dialog. The title comes from matching the URL against the known
 * agreement constants, the URL text itself fills the content view, and the agree button closes the
 * dialog.
 */
package com.dradevan.sdk.ui.dialog;

import android.app.Activity;
import android.widget.TextView;

import com.dradevan.base.Constants;
import com.dradevan.base.PowerBase;
import com.dradevan.base.util.ContextUtil;
import com.dradevan.base.util.Kits;
import com.dradevan.base.util.MainLooper;
import com.dradevan.base.util.ResourceUtil;
import com.dradevan.base.util.ToastUtil;

/**
 * <pre>
 *     desc   : 协议Dialog与Toast
 * </pre>
 */
public class AgreementDialog {

    /**
     * Set only by exeShow; each show call uses a fresh instance.
     */
    private BaseDialog agreementDialog;

    private void exeShow(Activity activity, String url) {
        dismiss();
        if (ContextUtil.isDestroy(activity)) {
            return;
        }
        if (ContextUtil.isDestroy(PowerBase.mApplication)) {
            return;
        }
        // An empty URL gives a toast instead of a dialog.
        if (Kits.Empty.check(url)) {
            ToastUtil.toast(ResourceUtil.getString("dradevan_url_empty"));
            return;
        }
        agreementDialog = new BaseDialog.Builder(activity, "ps_dialog_agreement", getClass().getName())
                .widthDp(340)
                .heightDp(283)
                .addViewOnclick(ResourceUtil.getId(activity, "tv_agree"), v -> dismiss())
                .build();
        agreementDialog.show();
        TextView tvTitle = agreementDialog.findViewById(ResourceUtil.getId(activity, "tv_title"));
        TextView tvContent = agreementDialog.findViewById(ResourceUtil.getId(activity, "tv_content"));
        if (Kits.Empty.check(url)) {
            return;
        }
        // A URL that matches none of the four constants keeps the title text from the layout.
        if (url.equals(Constants.AGREEMENT_URL)) {
            tvTitle.setText(ResourceUtil.getString("dradevan_user_agreement2"));
        } else if (url.equals(Constants.PRIVACY_URL)) {
            tvTitle.setText(ResourceUtil.getString("dradevan_agreement_privacy2"));
        } else if (url.equals(Constants.CHILDREN_URL)) {
            tvTitle.setText(ResourceUtil.getString("dradevan_child_privacy_agreement2"));
        } else if (url.equals(Constants.THREE_SHARE_URL)) {
            tvTitle.setText(ResourceUtil.getString("dradevan_child_three_share"));
        }
        // The content shows the URL string itself, not a page loaded from it.
        tvContent.setText(url);
    }

    public static void show(Activity activity, String url) {
        // Posting to the main looper keeps the dialog work on the UI thread even when show is
        // called from another thread.
        MainLooper.getInstance().post(() -> {
            AgreementDialog agreementDialog = new AgreementDialog();
            agreementDialog.exeShow(activity, url);
        });
    }

    private void dismiss() {
        if (agreementDialog != null) {
            agreementDialog.dismiss();
        }
    }
}
