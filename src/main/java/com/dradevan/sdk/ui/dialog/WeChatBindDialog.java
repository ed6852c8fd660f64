/*
 * Shows the WeChat bind guide: a dialog with the bind code, two instruction lines whose tails are
 * tinted in the theme color, and buttons to copy the code or go back. The static show overloads
 * post to the main looper and build a new instance each time, so exeShow and all view work run on
 * the main thread. Tapping the code or the copy icon puts the code on the clipboard. The back
 * button closes the dialog and then runs the optional listener that was passed to show.
 */
package com.dradevan.sdk.ui.dialog;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.widget.TextView;

import com.dradevan.base.PowerBase;
import com.dradevan.base.present.PowerReportPresent;
import com.dradevan.base.util.LogTool;
import com.dradevan.base.util.MainLooper;
import com.dradevan.base.util.ResourceUtil;
import com.dradevan.base.util.ToastUtil;

import java.util.HashMap;

/**
 * 微信绑定指引弹窗
 */
public class WeChatBindDialog {

    private BaseDialog weChatBindDialog;
    private String wxBindCode;
    private Runnable onDismissListener;

    public static void show(String wxBindCode, String bindOfficialAccount, int score, double amount) {
        MainLooper.getInstance().post(() -> {
            WeChatBindDialog dialog = new WeChatBindDialog();
            dialog.exeShow(wxBindCode, bindOfficialAccount, score, amount);
        });
    }

    public static void show(String wxBindCode, String bindOfficialAccount, int score, double amount, Runnable onDismissListener) {
        MainLooper.getInstance().post(() -> {
            WeChatBindDialog dialog = new WeChatBindDialog();
            dialog.exeShow(wxBindCode, bindOfficialAccount, score, amount, onDismissListener);
        });
    }

    private void exeShow(String wxBindCode, String bindOfficialAccount, int score, double amount) {
        exeShow(wxBindCode, bindOfficialAccount, score, amount, null);
    }

    private void exeShow(String wxBindCode, String bindOfficialAccount, int score, double amount, Runnable onDismissListener) {
        // On a fresh instance both fields are still null here, so this call neither closes a
        // dialog nor runs a listener.
        dismiss();
        this.wxBindCode = wxBindCode;
        // Stored before the dialog is built, so the back button's handler and dismissWithCallback
        // see it.
        this.onDismissListener = onDismissListener;
        Activity activity = PowerBase.mActivity;

        // 创建弹窗
        weChatBindDialog = new BaseDialog.Builder(activity, "ps_wechat_bind", getClass().getName())
                .widthDp(340)
                .addViewOnclick(ResourceUtil.getId(PowerBase.mActivity, "iv_back"), view -> {
                    dismissWithCallback();
                })
                .addViewOnclick(ResourceUtil.getId(PowerBase.mActivity, "tv_bind_code"), view -> {
                    copyBindCodeToClipboard();
                })
                .addViewOnclick(ResourceUtil.getId(PowerBase.mActivity, "iv_copy"), view -> {
                    copyBindCodeToClipboard();
                })
                .build();
        weChatBindDialog.show();

        // Reports the same event ID as the two withdraw confirm dialogs.
        reportEvent("app_float_ball_wallet_redpacket_out_account");

        TextView tvBindCode = weChatBindDialog.findViewById(ResourceUtil.getId(activity, "tv_bind_code"));
        if (tvBindCode != null) {
            // The displayed text is the same value that copyBindCodeToClipboard puts on the
            // clipboard.
            tvBindCode.setText(wxBindCode);
        }

        TextView tvStep1 = weChatBindDialog.findViewById(ResourceUtil.getId(activity, "tv_step1"));
        if (tvStep1 != null) {
            // Fills the step-1 format string with the official-account name.
            String fullText1 = String.format(ResourceUtil.getString("dradevan_wechat_bind_step1_format"), bindOfficialAccount);
            SpannableString spannableString1 = new SpannableString(fullText1);
            // The tint starts at fixed index 10 and covers the account name plus two characters; a
            // six-character name, for example, gives end index 18, which tints indices 10 to 17.
            int startIndex1 = 10; 
            int endIndex1 = startIndex1 + bindOfficialAccount.length() + 2; 
            int themeColor = ContextCompat.getColor(activity, ResourceUtil.getColorId(activity, "dradevan_theme_color"));
            LogTool.d("WeChatBindDialog", "步骤1主题色: 0x" + Integer.toHexString(themeColor));
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps the tint from spreading to text inserted at either
            // edge of the range.
            spannableString1.setSpan(new ForegroundColorSpan(themeColor), startIndex1, endIndex1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvStep1.setText(spannableString1);
            LogTool.d("WeChatBindDialog", "步骤1文字设置完成: " + fullText1);
        }

        TextView tvStep2 = weChatBindDialog.findViewById(ResourceUtil.getId(activity, "tv_step2"));
        if (tvStep2 != null) {
            String fullText2 = ResourceUtil.getString("dradevan_wechat_bind_step2_format");
            SpannableString spannableString2 = new SpannableString(fullText2);
            // Tints from index 16 to the end of the step-2 string; a 20-character string, for
            // example, has its last four characters tinted.
            int startIndex2 = 16; 
            int endIndex2 = fullText2.length(); 
            int themeColor = ContextCompat.getColor(activity, ResourceUtil.getColorId(activity, "dradevan_theme_color"));
            LogTool.d("WeChatBindDialog", "步骤2主题色: 0x" + Integer.toHexString(themeColor));
            spannableString2.setSpan(new ForegroundColorSpan(themeColor), startIndex2, endIndex2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvStep2.setText(spannableString2);
            LogTool.d("WeChatBindDialog", "步骤2文字设置完成: " + fullText2);
        }
    }

    /**
     * Delegates to dismissWithCallback, so closing this way also runs the listener.
     */
    private void dismiss() {
        dismissWithCallback();
    }
    
    private void dismissWithCallback() {
        // The dialog field is nulled, but the listener is not cleared, so it runs on every call of
        // this method.
        if (weChatBindDialog != null) {
            weChatBindDialog.dismiss();
            weChatBindDialog = null;
        }
        if (onDismissListener != null) {
            onDismissListener.run();
        }
    }

    private void copyBindCodeToClipboard() {
        // Any exception, such as one from a missing clipboard service, is logged and answered with
        // a failure toast instead of propagating.
        try {
            ClipboardManager clipboardManager = (ClipboardManager) PowerBase.mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
            // The clip label comes from the dradevan_wechat_bind_code string, and the clip holds
            // the code stored by exeShow.
            ClipData clipData = ClipData.newPlainText(ResourceUtil.getString("dradevan_wechat_bind_code"), wxBindCode);
            clipboardManager.setPrimaryClip(clipData);
            ToastUtil.toast(ResourceUtil.getString("dradevan_wechat_bind_copied"));
        } catch (Exception e) {
            Log.e("WeChatBindDialog", "复制失败", e);
            ToastUtil.toast(ResourceUtil.getString("dradevan_wechat_bind_copy_failed"));
        }
    }

    private static void reportEvent(String eventId) {
        // Sends an empty extra map along with the event ID.
        HashMap<String, String> extMap = new HashMap<>();
        PowerReportPresent.reportToSdk(extMap, eventId);
    }
}
