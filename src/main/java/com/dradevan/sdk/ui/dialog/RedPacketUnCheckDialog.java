/*
 * Shows a dialog with a reason text and a confirm button that closes it. Back presses are
 * swallowed, so confirm is the only way out.
 */
package com.dradevan.sdk.ui.dialog;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.TextView;

import com.dradevan.base.PowerBase;
import com.dradevan.base.util.Kits;
import com.dradevan.base.util.ResourceUtil;

public class RedPacketUnCheckDialog {

  private BaseDialog redPacketUnCheckDialog;

  /**
   * Dismisses this instance's previous dialog first, so reusing one object keeps a single notice
   * on screen.
   */
  public void show(String failTxt) {
    dismiss();
    Activity context = PowerBase.mActivity;
    redPacketUnCheckDialog = new BaseDialog.Builder(context, "ps_redpacket_un_check",
        this.getClass().getName())
        .widthDp(300)
        .addViewOnclick(ResourceUtil.getId(PowerBase.mActivity, "tv_confirm"), view -> {
          dismiss();
        }).build();
    redPacketUnCheckDialog.show();
    redPacketUnCheckDialog.setOnKeyListener((dialog, keyCode, event) -> {
      if (keyCode == KeyEvent.KEYCODE_BACK) {
        return true;
      }
      return false;
    });

    TextView tv_reason = redPacketUnCheckDialog.findViewById(
        ResourceUtil.getId(context, "tv_reason"));
    // When Kits.Empty.check flags failTxt, tv_reason keeps whatever text the layout gives it.
    if (!Kits.Empty.check(failTxt)) {
      tv_reason.setText(failTxt);
    }
  }


  private void dismiss() {
    if (redPacketUnCheckDialog != null) {
      redPacketUnCheckDialog.dismiss();
    }
  }
}
