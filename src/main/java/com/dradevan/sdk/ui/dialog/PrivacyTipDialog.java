/*
 * Shows a privacy consent prompt over PowerBase.mActivity and forwards the caller's activity name
 * and package name only after the user agrees. Each button reports its own event with the device
 * MAC. Agreeing also stores the agreement flag and posts event 704 on the SDK event bus before
 * closing. The two link views open agreement pages on top of the prompt without closing it.
 */
package com.dradevan.sdk.ui.dialog;

import android.view.KeyEvent;

import com.dradevan.base.Constants;
import com.dradevan.base.PowerBase;
import com.dradevan.base.present.PowerReportPresent;
import com.dradevan.base.util.DeviceUtil;
import com.dradevan.base.util.MMKVUtils;
import com.dradevan.base.util.ResourceUtil;

import java.util.HashMap;
import java.util.Map;

public class PrivacyTipDialog {

  private BaseDialog TipDialog;

  /**
   * Builds a new instance on every call, so the dismiss() at the start of exeShow finds no earlier
   * dialog to close when reached this way.
   */
  public static void show(String activityName, String pkgName) {
    new PrivacyTipDialog().exeShow(activityName, pkgName);
  }

  /**
   * 显示隐私提示弹窗，同意后转发两个参数
   */
  public void exeShow(String activityName, String pkgName) {
    dismiss();
    TipDialog = new BaseDialog.Builder(PowerBase.mActivity, "ps_dialog_privacy_tip_dialog",
        this.getClass().getName())
        .widthDp(340)
        .addViewOnclick(ResourceUtil.getId(PowerBase.mActivity, "tv_reject"), view -> {
          reportEvent("app_agreement_confirm_reject");
          dismiss();
        }).addViewOnclick(ResourceUtil.getId(PowerBase.mActivity, "tv_agree"), view -> {
          reportEvent("app_agreement_confirm_agree");
          // The flag is saved before the post, so any handler of event 704 that reads it finds the
          // agreement already recorded.
          MMKVUtils.setCheckAgreeAgreement(true);
          PowerBase.poweEventBus.post(704, activityName, pkgName);
          dismiss();
        }).addViewOnclick(ResourceUtil.getId(PowerBase.mActivity, "user"), view -> {
          AgreementDialog.show(PowerBase.mActivity, Constants.AGREEMENT_URL);
        }).addViewOnclick(ResourceUtil.getId(PowerBase.mActivity, "privacy"), view -> {
          AgreementDialog.show(PowerBase.mActivity, Constants.PRIVACY_URL);
        }).build();
    TipDialog.show();
    reportEvent("app_agreement_confirm");
    // Consuming the back key keeps the prompt up until reject or agree is pressed.
    TipDialog.setOnKeyListener((dialog, keyCode, event) -> {
      if (keyCode == KeyEvent.KEYCODE_BACK) {
        return true;
      }
      return false;
    });
  }


  private void dismiss() {
    if (TipDialog != null) {
      TipDialog.dismiss();
    }
  }


  private void reportEvent(String eventName) {
    Map<String, Object> reportData = new HashMap<>();
    reportData.put("mac", DeviceUtil.getMac());
    PowerReportPresent.reportToSdk(reportData, eventName);
  }

}
