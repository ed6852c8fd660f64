/*
 * Lets the user buy platform coins, either by typing a quantity or by tapping a preset level. The
 * static show() posts exeShow of a new instance to the main looper. exeShow builds the dialog,
 * wires its back, detail and pay buttons, and fills a three-column grid from charge_item. The text
 * field and grid taps both write selectNum, the coin count, which the pay button checks before
 * startPayIndent turns it into a CNY order of selectNum / 10. RechargePayDialog opens only after
 * the pay config request succeeds.
 */
package com.dradevan.sdk.ui.dialog;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.TextView;

import com.dradevan.base.PowerBase;
import com.dradevan.base.bean.PayData;
import com.dradevan.base.net.BaseHttpListener;
import com.dradevan.base.present.PowerReportPresent;
import com.dradevan.base.ui.recycler.RecyclerItemCallback;
import com.dradevan.base.ui.recycler.SyGridLayoutManager;
import com.dradevan.base.util.ClickUtils;
import com.dradevan.base.util.Kits;
import com.dradevan.base.util.MainLooper;
import com.dradevan.base.util.ResourceUtil;
import com.dradevan.base.util.ToastUtil;
import com.dradevan.sdk.bean.PayConfigBean;
import com.dradevan.sdk.bean.RechargeLevelBean;
import com.dradevan.sdk.net.HttpClient;
import com.dradevan.sdk.ui.adapter.RechargeLevelAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class CoinRechargeDialog {
    /**
     * Coin count chosen by typing or by grid tap; 0 means nothing chosen, and the price in yuan is
     * this divided by 10.
     */
    private int selectNum;
    private TextView tvPay;
    private EditText etNum;
    private BaseDialog coinRechargeDialog;
    private RechargeLevelAdapter adapter;
    /**
     * Preset levels for the grid; each value becomes one item whose tap sets selectNum to value ×
     * 10.
     */
    public static List<Integer> charge_item;//充值等级的数组

    private void dismiss() {
        if (coinRechargeDialog != null) {
            coinRechargeDialog.dismiss();
            coinRechargeDialog = null;
        }
    }

    private void exeShow() {
        dismiss();
        Activity activity = PowerBase.mActivity;
        coinRechargeDialog = new BaseDialog.Builder(PowerBase.mActivity, "ps_coin_recharge", getClass().getName())
                .widthDp(340)
                .gravity(Gravity.CENTER)
                .addViewOnclick(ResourceUtil.getId(PowerBase.mActivity, "iv_back"), v -> dismiss())
                .addViewOnclick(ResourceUtil.getId(PowerBase.mActivity, "tv_coin_detail"), v -> {
                    // Opens the history as a new dialog on top, leaving this one open.
                    CoinDetailDialog dialog = new CoinDetailDialog();//重新打开新的一层
                    dialog.show();
                })
                .addViewOnclick(ResourceUtil.getId(PowerBase.mActivity, "tv_pay"), v -> {
                    // Checks run in order: nothing chosen shows the first tip, fewer than 10 coins
                    // (under one yuan) shows the second, and the fast-click guard comes after them
                    // so invalid taps still get their tip.
                    if (selectNum == 0) {
                        ToastUtil.toast(ResourceUtil.getString("dradevan_coin_recharge_tip"));
                        return;
                    }

                    if (selectNum < 10) {
                        ToastUtil.toast(ResourceUtil.getString("dradevan_coin_recharge_tip2"));
                        return;
                    }

                    if (ClickUtils.isFastClick(v)) {
                        return;
                    }

                    // Integer division reports the level in whole yuan, e.g. 25 coins reports "2".
                    reportEvent(String.valueOf(selectNum / 10), "app_float_ball_wallet_pay");

                    startPayIndent();
                })
                .build();
        coinRechargeDialog.show();

        tvPay = coinRechargeDialog.findViewById(ResourceUtil.getId(activity, "tv_pay"));
        etNum = coinRechargeDialog.findViewById(ResourceUtil.getId(activity, "et_num"));
        //添加TextWatcher监听
        etNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                //这个是我们输入EditText中的数字
                String data = editable.toString().trim();
                // Typing "35" sets selectNum to 35 and the label to "立即支付  ￥3.5". Input that fails
                // to parse as an int resets it to 0 and clears the field, and clearing the field
                // fires this watcher again with empty text.
                if (!data.isEmpty()) {
                    try {
                        int number = Integer.parseInt(data);
                        selectNum = number;
                        tvPay.setText("立即支付" + "  ￥" + selectNum / 10.0);
                    } catch (NumberFormatException e) {
                        selectNum = 0;
                        etNum.setText("");
                        ToastUtil.toast("请输入有效的数字");
                    }
                } else {
                    // An empty field means nothing chosen, and the button goes back to its plain
                    // label.
                    selectNum = 0;
                    tvPay.setText("确定充值");
                }
            }
        });
        initRecyclerView(activity);
    }

    private void initAdapter(List<RechargeLevelBean> lists) {
        adapter.setRecItemClick(new RecyclerItemCallback<RechargeLevelBean, RechargeLevelAdapter.ViewHolder>() {
            @Override
            public void onItemClick(int position, RechargeLevelBean rechargeLevelBean, int action, RechargeLevelAdapter.ViewHolder holder) {
                super.onItemClick(position, rechargeLevelBean, action, holder);
                // A tap on level 6 sets 60 coins and the label "立即支付  ￥6.0".
                selectNum = rechargeLevelBean.level * 10;
                tvPay.setText("立即支付" + "  ￥" + selectNum / 10.0);
                // Only the tapped position keeps isSelect = 1, so the grid shows a single
                // selection.
                for (int i = 0; i < lists.size(); i++) {
                    lists.get(i).isSelect = i == position ? 1 : 0;
                }
                adapter.setData(lists);
                // The selection and label update on every tap, but a fast repeat tap is stopped
                // here before a second report and order are started.
                if (ClickUtils.isFastClick(holder.itemView)) {
                    return;
                }
                reportEvent(String.valueOf(rechargeLevelBean.level), "app_float_ball_wallet");
                startPayIndent();
            }
        });
        // Pushes the initial list, with nothing selected, into the adapter.
        adapter.setData(lists);
    }


    private void initRecyclerView(Activity activity) {
        final RecyclerView rvRecharge = coinRechargeDialog.findViewById(ResourceUtil.getId(activity, "recharge_level"));
        rvRecharge.setLayoutManager(new SyGridLayoutManager(activity, 3));
        adapter = new RechargeLevelAdapter(activity);
        List<RechargeLevelBean> lists = new ArrayList<>();
        // With a null or empty charge_item the grid stays empty and initAdapter is skipped, so no
        // tap callback is set.
        if (!Kits.Empty.check(charge_item)) {
            RechargeLevelBean rechargeLevelBean;
            for (int item : charge_item) {
                rechargeLevelBean = new RechargeLevelBean();
                rechargeLevelBean.level = item;
                lists.add(rechargeLevelBean);
            }
            initAdapter(lists);
        }
        rvRecharge.setAdapter(adapter);
    }


    /**
     * Only entry point; each call makes a fresh instance, so selectNum always starts at 0.
     */
    public static void show() {
        MainLooper.getInstance().post(() -> new CoinRechargeDialog().exeShow());
    }

    /**
     * Sends stageName with the level under the "recharge_level" key.
     */
    private static void reportEvent(String level, String stageName) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("recharge_level", level);
        PowerReportPresent.reportToSdk(map, stageName);
    }

    /**
     * Builds a coin purchase order from selectNum, then fetches pay config and opens the payment
     * dialog with that order.
     */
    public void startPayIndent() {
        PayData mPayData = new PayData();

        // Local time to the second, used to make the order number unique.
        String t = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date(System.currentTimeMillis()));

        mPayData.amount = String.valueOf(selectNum / 10.0);
        mPayData.goods_name = "平台币_" + selectNum;
        mPayData.goods_id = "awItemPtb";
        mPayData.amount_unit = "CNY";
        // The suffix is Math.random() × 9999 + 1000 truncated, so 1000 to 10998, which is four or
        // five digits.
        mPayData.order_num = "sdk" + t + (((int) (Math.random() * 9999.0 + 1000.0)));
        mPayData.server_id = "none";
        mPayData.role_id = "none";
        mPayData.role_level = 1;
        mPayData.setCoin(true);
        // The amount is stored both as the string above and as its parsed double, e.g. "6.0" and
        // 6.0.
        mPayData.setAmountDouble(Double.parseDouble(mPayData.amount));
        // The pay config response is not read; it only gates opening RechargePayDialog, and
        // nothing here handles a failed request.
        HttpClient.getPayConfig(null, new BaseHttpListener<PayConfigBean>() {
            @Override
            public void onNext(PayConfigBean payConfigBean) {
                super.onNext(payConfigBean);

                RechargePayDialog dialog = new RechargePayDialog();
                dialog.show(mPayData);
            }
        });
    }


}
