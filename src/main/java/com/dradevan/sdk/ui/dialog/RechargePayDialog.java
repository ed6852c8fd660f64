/*
 * Shows the recharge dialog where the user picks a payment channel from Constants.PAY_TYPE_LIST2
 * and then starts the payment request. show reports the window, marks the last used channel (or
 * else the first) as checked, and builds the dialog with a RecyclerView whose item clicks update
 * the selection. The pay button validates the choice, checks the matching payment app for non-scan
 * channels and hands off to startPayIndent, which reports the start and calls
 * HttpClient.getPayResult.
 */
package com.dradevan.sdk.ui.dialog;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.Button;

import com.dradevan.base.Constants;
import com.dradevan.base.PowerBase;
import com.dradevan.base.bean.PayData;
import com.dradevan.base.bean.PayResultData;
import com.dradevan.base.bean.SdkConfigBean;
import com.dradevan.base.present.PowerReportPresent;
import com.dradevan.base.ui.recycler.RecyclerItemCallback;
import com.dradevan.base.ui.recycler.SyLinearLayoutManager;
import com.dradevan.base.util.ClickUtils;
import com.dradevan.base.util.Kits;
import com.dradevan.base.util.ResourceUtil;
import com.dradevan.base.util.ToastUtil;
import com.dradevan.sdk.net.HttpClient;
import com.dradevan.sdk.ui.adapter.PayItemAdapter;

import java.util.HashMap;
import java.util.Map;

public class RechargePayDialog {

  private BaseDialog payDialog;
  private PayItemAdapter payItemAdapter;
  /**
   * Current channel: set by show from the saved choice and by item clicks, read by the pay button.
   * Stays null if no item was checked.
   */
  private SdkConfigBean.DataBean.Pay selectPay;

  private PayItemAdapter initPayAdapter(Activity activity) {
    payItemAdapter = new PayItemAdapter(activity);
    //item 点击监听
    payItemAdapter.setRecItemClick(new RecyclerItemCallback<SdkConfigBean.DataBean.Pay, PayItemAdapter.ViewHolder>() {
      @Override
      public void onItemClick(int position, SdkConfigBean.DataBean.Pay pay, int action, PayItemAdapter.ViewHolder viewHolder) {
        super.onItemClick(position, pay, action, viewHolder);
        // Checks only the tapped channel in the shared list and stores it in
        // Constants.LAST_PAY_TYPE2 for the next show. It then reloads the whole list so every
        // check mark redraws.
        selectPay = pay;
        for (SdkConfigBean.DataBean.Pay p : Constants.PAY_TYPE_LIST2) {
          p.isCheck = p.pay_channel.equals(pay.pay_channel);
        }
        Constants.LAST_PAY_TYPE2 = pay.pay_channel;
        payItemAdapter.clearData();
        payItemAdapter.setData(Constants.PAY_TYPE_LIST2);
      }
    });
    payItemAdapter.setData(Constants.PAY_TYPE_LIST2);
    return payItemAdapter;
  }

  private void initRecyclerView(Activity activity) {
    RecyclerView recyclerView = payDialog.findViewById(ResourceUtil.getId(activity, "recyclerView"));
    SyLinearLayoutManager linearLayoutManager = new SyLinearLayoutManager(activity,
        LinearLayoutManager.VERTICAL, false);
    recyclerView.setLayoutManager(linearLayoutManager);
    recyclerView.setAdapter(initPayAdapter(activity));
  }

  /**
   * 显示充值支付弹窗
   */
  public void show(PayData payData) {
    // 拉起充值上报
    Map<String, Object> map = new HashMap<>();
    map.put("goods_name", payData.goods_name);
    map.put("goods", payData.goods_id);
    map.put("amount", payData.getAmountDouble());
    PowerReportPresent.reportToSdk(map, "app_pay_window_show");
    Activity activity = PowerBase.mActivity;
    // 获取屏幕尺寸
    WindowManager wm = (WindowManager) activity.getSystemService(Activity.WINDOW_SERVICE);
    DisplayMetrics outMetrics = new DisplayMetrics();
    wm.getDefaultDisplay().getMetrics(outMetrics);
    // 初始化支付类型
    if (!Kits.Empty.check(Constants.PAY_TYPE_LIST2)) {
      if (Constants.PAY_TYPE_LIST2.size() > 0) {
        for (SdkConfigBean.DataBean.Pay p : Constants.PAY_TYPE_LIST2) {
          p.isCheck = false;
          // With a saved channel, only the matching item is checked; if none matches, all stay
          // unchecked and selectPay keeps its earlier value. With 0, every pass re-checks item 0,
          // so the first channel ends up the only one checked.
          if (Constants.LAST_PAY_TYPE2 != 0) {
            if (Constants.LAST_PAY_TYPE2 == p.pay_channel) {
              p.isCheck = true;
              selectPay = p;
            }
          } else {
            Constants.PAY_TYPE_LIST2.get(0).isCheck = true;
            selectPay = Constants.PAY_TYPE_LIST2.get(0);
          }
        }
      }
    }
    //选择支付方式的充值弹窗
    payDialog = new BaseDialog.Builder(activity, "ps_dialog_pay", this.getClass().getName())
        .widthDp(320)
        .addViewOnclick(ResourceUtil.getId(activity, "iv_close"), view -> {
          PowerReportPresent.reportToSdk(null, "app_pay_window_close");
          // Closing sends the caller a result with status 2 and its own order number through event
          // 200 before the dialog goes away.
          PayResultData payCallbackData = new PayResultData();
          payCallbackData.setPay_status(2);
          payCallbackData.setCp_order_id(payData.order_num);
          PowerBase.getPoweEventBus().post(200, payCallbackData);
          dismiss();
        })
        .addViewOnclick(ResourceUtil.getId(activity, "bt_gopay"), view -> {
          // 支付
          if (Kits.Empty.check(selectPay)) {
            ToastUtil.toast("请选择充值方式");
            return;
          }
          // 扫码支付渠道无需检查客户端是否安装
          boolean pkgInstalled =
              selectPay.pay_channel == 773 || selectPay.pay_channel ==
                  822;
          boolean needCheck = false;
          if (!pkgInstalled) {
            if (selectPay.pay_channel_name.contains("支付宝")) {
              needCheck = Kits.Package.isAliPayInstalled(false);
            } else {
              needCheck = Kits.Package.isWXInstalled(false);
            }
          }
          // The fast-click guard sits after the install check, so a rapid second tap still runs
          // the check but starts no second order.
          if (ClickUtils.isFastClick(view)) return;
          startPayIndent(payData, needCheck, selectPay);
        }).build();
    payDialog.show();
    payDialog.setOnKeyListener((dialog, keyCode, event) -> {
      if (keyCode == KeyEvent.KEYCODE_BACK) {
        return true;
      }
      return false;
    });
    Button button_pay = payDialog.findViewById(ResourceUtil.getId(activity, "bt_gopay"));
    double amoun = payData.getAmountDouble();
    // The amount is appended as a double, so 6 shows as "6.0" after the dradevan_gopay text.
    button_pay.setText(ResourceUtil.getString("dradevan_gopay") + amoun);
    initRecyclerView(activity);
  }

  /**
   * Returns early, leaving the dialog open, when the channel is neither 822 nor 773 and needCheck
   * is false, i.e. the required app was not found. Otherwise it closes the dialog, reports
   * app_pay_start with the channel name and requests the payment.
   */
  public void startPayIndent(PayData payData, boolean needCheck, SdkConfigBean.DataBean.Pay selectPay) {
    boolean pkgInstalled =
        selectPay.pay_channel == 822 || selectPay.pay_channel == 773;
    if (!needCheck && !pkgInstalled) {
      return;
    }

    dismiss();
    // 拉起充值上报
    Map<String, Object> map = new HashMap<>();
    map.put("goods_name", payData.goods_name);
    map.put("goods", payData.goods_id);
    map.put("amount", payData.getAmountDouble());
    map.put("pay_type", selectPay.pay_channel_name);
    PowerReportPresent.reportToSdk(map, "app_pay_start");
    HttpClient.getPayResult(this.selectPay, payData);
  }

  private void dismiss() {
    if (payDialog != null) {
      payDialog.dismiss();
    }
  }

}
