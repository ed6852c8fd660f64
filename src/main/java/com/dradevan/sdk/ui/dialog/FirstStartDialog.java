/*
 * Shows a first-launch consent dialog whose hint text carries four tappable links, each opening
 * AgreementDialog with a different URL constant. show() posts the build onto MainLooper. A fresh
 * instance then creates the dialog, reports events with the device MAC, and styles the hint text.
 * Agree stores acceptance in MMKV, clears the rejected flag and calls
 * PowerPermissions.initPermission with the same config bean. Reject reports and shows
 * RejectTipDialog on top, leaving this dialog open.
 */
package com.dradevan.sdk.ui.dialog;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.dradevan.base.Constants;
import com.dradevan.base.bean.SdkConfigBean;
import com.dradevan.base.present.PowerReportPresent;
import com.dradevan.base.util.DeviceUtil;
import com.dradevan.base.util.MMKVUtils;
import com.dradevan.base.util.MainLooper;
import com.dradevan.base.util.ResourceUtil;
import com.dradevan.sdk.PowerPermissions;

import java.util.HashMap;
import java.util.Map;

public class FirstStartDialog {

    private BaseDialog dialog;

    /**
     * Builds and shows the dialog first, then rewrites the text of the shown dialog's tv_hint view
     * with link spans.
     */
    private void exeShow(Activity activity, SdkConfigBean.DataBean dataBean) {
        dismiss();
        // The shown-agreement event is sent once only: the flag is cleared right after, so later
        // showings skip the report.
        if (MMKVUtils.isNeedFirstShowPrivacy()) {
            reportEvent("app_show_agreement_privacy");
            MMKVUtils.setNoFirstShowPrivacy();
        }
        dialog = new BaseDialog.Builder(activity, "ps_dialog_first_start", getClass().getName())
                .widthDp(340)
                .addViewOnclick(ResourceUtil.getId(activity, "tv_reject"), v -> {
                    reportEvent("app_agreement_privacy_click_reject");
                    // Reject does not dismiss this dialog, so the tip appears on top of it.
                    RejectTipDialog.show();
                })
                .addViewOnclick(ResourceUtil.getId(activity, "tv_agree"), v -> {
                    dismiss();
                    // When localShowPrivacy is set, agree only closes the dialog: nothing is saved
                    // or reported, and permission setup does not start.
                    if (dataBean.localShowPrivacy) {
                        return;
                    }
                    // Acceptance is stored and the rejected flag cleared before permission setup
                    // starts with the same config bean.
                    MMKVUtils.saveShowPrivacyDialog();
                    reportEvent("app_agreement_privacy_click_agree");
                    MMKVUtils.setRejectPrivacy(false);
                    PowerPermissions.initPermission(dataBean);
                }).build();
        dialog.show();
        // Back is reported as consumed, so the back key cannot close this dialog.
        dialog.setOnKeyListener((dialog, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);

        TextView tvHint = dialog.findViewById(ResourceUtil.getId(activity, "tv_hint"));

        String hint = tvHint.getText().toString();
        // The hint must contain the dradevan_child_privacy_agreement string. The four link ranges
        // are fixed lengths from that point, each starting one character past the previous end. If
        // indexOf gives 10, the links are [10,18), [19,25), [26,32) and [33,44). Changing the hint
        // wording means changing these lengths too.
        int start1 = hint.indexOf(activity.getString(ResourceUtil.getStringId(activity, "dradevan_child_privacy_agreement")));
        int end1 = start1 + 8;

        int start2 = end1 + 1;
        int end2 = start2 + 6;

        int start3 = end2 + 1;
        int end3 = start3 + 6;

        int start4 = end3 + 1;
        int end4 = start4 + 11;
        //设置hint
        SpannableString colorFulText = new SpannableString(hint);
        // The click ranges open, in order, CHILDREN_URL, AGREEMENT_URL, PRIVACY_URL and
        // THREE_SHARE_URL.
        colorFulText.setSpan(new ClickableSpan() {
                                 @Override
                                 public void onClick(View widget) {
                                     AgreementDialog.show(activity, Constants.CHILDREN_URL);
                                 }
                             }
                , start1, end1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        colorFulText.setSpan(new ClickableSpan() {
                                 @Override
                                 public void onClick(View widget) {
                                     AgreementDialog.show(activity, Constants.AGREEMENT_URL);
                                 }
                             }
                , start2, end2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        colorFulText.setSpan(new ClickableSpan() {
                                 @Override
                                 public void onClick(View widget) {
                                     AgreementDialog.show(activity, Constants.PRIVACY_URL);
                                 }
                             }
                , start3, end3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        colorFulText.setSpan(new ClickableSpan() {
                                 @Override
                                 public void onClick(View widget) {
                                     AgreementDialog.show(activity, Constants.THREE_SHARE_URL);
                                 }
                             }
                , start4, end4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        colorFulText.setSpan(new UnderlineSpan(), start1, end1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        colorFulText.setSpan(new UnderlineSpan(), start2, end2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        colorFulText.setSpan(new UnderlineSpan(), start3, end3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        colorFulText.setSpan(new UnderlineSpan(), start4, end4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The link colour is looked up by resource name at runtime and laid over the same four
        // ranges as the click spans.
        int color = ContextCompat.getColor(activity, ResourceUtil.getColorId(activity, "dradevan_link_color"));
        colorFulText.setSpan(new ForegroundColorSpan(color), start1, end1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        colorFulText.setSpan(new ForegroundColorSpan(color), start2, end2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        colorFulText.setSpan(new ForegroundColorSpan(color), start3, end3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        colorFulText.setSpan(new ForegroundColorSpan(color), start4, end4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpans, so
        // none of the four links would respond.
        tvHint.setMovementMethod(LinkMovementMethod.getInstance());
        tvHint.setText(colorFulText);
    }

    /**
     * Each event from this dialog carries a single parameter, the device MAC under the key mac.
     */
    private void reportEvent(String event) {
        Map<String, Object> params = new HashMap<>();
        params.put("mac", DeviceUtil.getMac());
        PowerReportPresent.reportToSdk(params, event);
    }

    /**
     * Each call builds a new instance inside a MainLooper post rather than inline, so the dialog
     * field belongs to that one showing.
     */
    public static void show(Activity activity, SdkConfigBean.DataBean dataBean) {
        MainLooper.getInstance().post(() -> {
            new FirstStartDialog().exeShow(activity, dataBean);
        });
    }

    public void dismiss() {
        if (null != dialog) {
            dialog.dismiss();
        }
    }

}
