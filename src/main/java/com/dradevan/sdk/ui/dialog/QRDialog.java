/*
 * Shows a scan-to-pay QR code for an order and reports that it was shown. The pay type picks the
 * title, hint, icon, report event and which QR string of the server result to use. The chosen
 * string is Base64-decoded into a bitmap. Non-coin orders are saved through MMKVUtils. Closing the
 * dialog triggers an order query through QueryPayIndentPresent.
 */
package com.dradevan.sdk.ui.dialog;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradevan.base.PowerBase;
import com.dradevan.base.bean.PayData;
import com.dradevan.base.bean.PayResultBean;
import com.dradevan.base.present.PowerReportPresent;
import com.dradevan.base.util.LogTool;
import com.dradevan.base.util.MMKVUtils;
import com.dradevan.base.util.ResourceUtil;
import com.dradevan.sdk.ui.present.QueryPayIndentPresent;

import java.util.HashMap;
import java.util.Map;

public class QRDialog {

  /**
   * Holds this instance's QR dialog; showQr makes a new instance per call, so the dismiss() at the
   * start of show only closes a dialog from an earlier show on the same object.
   */
  private BaseDialog exitDialog;


  public static void showQr(PayResultBean.DataBean beanData, PayData payData) {
    QRDialog qrDialog = new QRDialog();
    qrDialog.show(beanData, payData);
  }

  public void show(PayResultBean.DataBean beanData, PayData payData) {
    dismiss();
    //扫码支付弹窗
    exitDialog = new BaseDialog.Builder(PowerBase.mActivity, "ps_dialog_qr",
        this.getClass().getName())
        .widthDp(340)
        .addViewOnclick(ResourceUtil.getId(PowerBase.mActivity, "iv_close"), view -> {
          dismiss();
          // Dismisses first, then asks QueryPayIndentPresent about this order with the flags false
          // and true.
          QueryPayIndentPresent.queryPayIndent(payData, false, true);
        }).build();
    exitDialog.show();
    // Back is consumed, so the close icon, which also starts the order query, is the only way out.
    exitDialog.setOnKeyListener((dialog, keyCode, event) -> {
      if (keyCode == KeyEvent.KEYCODE_BACK) {
        return true;
      }
      return false;
    });

    ImageView iv_qr = exitDialog.findViewById(ResourceUtil.getId(PowerBase.mActivity, "iv_qr"));
    TextView tv_title = exitDialog.findViewById(ResourceUtil.getId(PowerBase.mActivity, "tv_title"));
    TextView tv_pay_finish = exitDialog.findViewById(ResourceUtil.getId(PowerBase.mActivity, "tv_pay_finish"));
    ImageView iv_pay_icon = exitDialog.findViewById(ResourceUtil.getId(PowerBase.mActivity, "iv_pay_icon"));

    String qrCode = "";
    String event = "";
    // Only 822 (ali_code with the ali resources) and 773 (wx_code with the weixin resources) are
    // handled; any other type leaves qrCode and event empty and the texts unchanged.
    switch (payData.getPayType()) {
      case 822:
        event = "app_pay_scanpay_alipay";
        tv_title.setText(ResourceUtil.getString("dradevan_qr_ali"));
        tv_pay_finish.setText(ResourceUtil.getString("dradevan_qr_ali_tip"));
        iv_pay_icon.setImageResource(ResourceUtil.getDrawableId(PowerBase.mActivity, "ps_qr_ali"));
        qrCode = beanData.ali_code;
        break;
      case 773:
        event = "app_pay_scanpay_wxpay";
        tv_title.setText(ResourceUtil.getString("dradevan_qr_weixin"));
        tv_pay_finish.setText(ResourceUtil.getString("dradevan_qr_weixin_tip"));
        iv_pay_icon.setImageResource(ResourceUtil.getDrawableId(PowerBase.mActivity, "ps_qr_weixin"));
        qrCode = beanData.wx_code;
        break;
    }
    try {
      // The payload is the second comma-separated part. An empty or comma-free string makes arr[1]
      // throw, and bad Base64 also throws; both are caught and logged, leaving the image blank.
      // Bytes that are not an image make decodeByteArray return null, which likewise leaves it
      // blank.
      String[] arr = qrCode.split(",");
      byte[] qr = Base64.decode(arr[1], Base64.DEFAULT);
      Bitmap bitmap = BitmapFactory.decodeByteArray(qr, 0, qr.length);
      if (bitmap != null) {
        iv_qr.setImageBitmap(bitmap);
      }
    } catch (Exception e) {
      LogTool.e(e.getMessage());
    }
    //标记有效二维码订单
    if (!payData.isCoin()) {
      MMKVUtils.savePayIndent(payData);
    }
    Map<String, Object> reportData = new HashMap<>();
    reportData.put("order", beanData.order_no);
    PowerReportPresent.reportToSdk(reportData, event);
  }

  private void dismiss() {
    if (exitDialog != null) {
      exitDialog.dismiss();
    }
  }
}
