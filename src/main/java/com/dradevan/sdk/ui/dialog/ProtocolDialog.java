/*
 * Opens a menu dialog on the supplied activity whose rows each open AgreementDialog with a
 * different page URL from Constants: children's privacy, user agreement, privacy and third-party
 * SDK information. The back icon closes it. show and showUI do the same thing. Each call first
 * dismisses this instance's previous dialog, so repeated calls on one object leave a single menu
 * open.
 */
package com.dradevan.sdk.ui.dialog;

import android.app.Activity;

import com.dradevan.base.Constants;
import com.dradevan.base.util.ResourceUtil;

public class ProtocolDialog {

  private BaseDialog protocolDialog;


  public void show(Activity activity) {
    showUI(activity);
  }

  public void showUI(Activity activity) {
    dismiss();

    protocolDialog = new BaseDialog.Builder(activity, "ps_protocal_dialog",
        this.getClass().getName())
        .widthDp(340)

        .addViewOnclick(ResourceUtil.getId(activity, "iv_back"), view -> {
          //返回
          dismiss();
        }).addViewOnclick(ResourceUtil.getId(activity, "rl_child_privacy_agreement"), view -> {
          //儿童隐私保护声明
          AgreementDialog.show(activity, Constants.CHILDREN_URL);
        }).addViewOnclick(ResourceUtil.getId(activity, "rl_user_agreement"), view -> {
          //用户协议
          AgreementDialog.show(activity, Constants.AGREEMENT_URL);
        }).addViewOnclick(ResourceUtil.getId(activity, "rl_privacy_agreement"), view -> {
          //隐私保护
          AgreementDialog.show(activity, Constants.PRIVACY_URL);
        }).addViewOnclick(ResourceUtil.getId(activity, "rl_child_three_share"), view -> {
          //第三方SDK信息
          AgreementDialog.show(activity, Constants.THREE_SHARE_URL);
        }).build();
    protocolDialog.show();
  }

  private void dismiss() {
    if (protocolDialog != null) {
      protocolDialog.dismiss();
    }
  }
}
