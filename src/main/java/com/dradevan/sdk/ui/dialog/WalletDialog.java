/*
 * Shows the wallet popup: a fixed-size dialog listing wallet items in a vertical list, or an
 * empty-state layout when the caller passes isEmpty. The show overloads store the list data, close
 * any earlier dialog and event receiver, build the dialog from the ps_wallet layout and bind a
 * fresh adapter. While the dialog is open, an event-bus receiver reloads the list after a coin
 * payment or a refresh event, and rebinds the rows when the red-packet flag changes. dismiss,
 * reached from the close button or a red-packet row tap, unregisters that receiver. The back key
 * is swallowed, so back does not close the dialog.
 */
package com.dradevan.sdk.ui.dialog;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.dradevan.base.Constants;
import com.dradevan.base.PowerBase;
import com.dradevan.base.callback.EventReceiver;
import com.dradevan.base.callback.Subscribe;
import com.dradevan.base.net.BaseHttpListener;
import com.dradevan.base.present.PowerReportPresent;
import com.dradevan.base.ui.recycler.RecyclerItemCallback;
import com.dradevan.base.ui.recycler.SyLinearLayoutManager;
import com.dradevan.base.util.ClickUtils;
import com.dradevan.base.util.LogTool;
import com.dradevan.base.util.ResourceUtil;
import com.dradevan.sdk.bean.PayConfigBean;
import com.dradevan.sdk.bean.WalletListBean;
import com.dradevan.sdk.net.HttpClient;
import com.dradevan.sdk.ui.adapter.WalletListAdapter;

/**
 * 钱包
 */

public class WalletDialog {

    /**
     * Static, so the value outlives each dialog instance; it is set only by the event-713 handler,
     * and this class never reads it, it only triggers a rebind of the rows through
     * updateRedPacketRedHot.
     */
    public static boolean redPacketUnreadNum = false;

    private BaseDialog coinConfirmDialog;
    private WalletListAdapter walletListAdapter;
    /**
     * Chooses the empty layout or the list in show(); it stays false until the two-argument show
     * sets it, and keeps its last value on later no-argument show calls.
     */
    private boolean isEmpty;
    /**
     * Row data source; refresh events replace it and payment events change its items in place, so
     * a later show() without arguments displays the updated items.
     */
    private WalletListBean.DataBean dataBean;
    private EventReceiver eventReceiver;


    public void show(boolean isEmpty, WalletListBean.DataBean dataBean) {
        this.isEmpty = isEmpty;
        this.dataBean = dataBean;
        show();
    }

    public void show() {
        Activity activity = PowerBase.mActivity;
        // Closing first keeps at most one wallet dialog per instance, and it also unregisters the
        // old receiver so the block below registers a new one.
        dismiss();//先关闭之前的弹窗
        coinConfirmDialog = new BaseDialog.Builder(activity, "ps_wallet", getClass().getName())
                .widthDp(340)
                .heightDp(242)
                .addViewOnclick(ResourceUtil.getId(activity, "iv_close"), view -> {
                    dismiss();
                }).build();
        coinConfirmDialog.show();
        RecyclerView recyclerView = coinConfirmDialog.findViewById(ResourceUtil.getId(activity, "recyclerView"));
        // Both views come from the ps_wallet layout; isEmpty decides which one of them is visible.
        LinearLayout ll_empty = coinConfirmDialog.findViewById(ResourceUtil.getId(activity, "ll_empty"));
        if (isEmpty) {
            ll_empty.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            ll_empty.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
        // Binds a new adapter on every show, filled from dataBean when it is set.
        initRecyclerView(activity);

        PowerReportPresent.reportToSdk(null, "app_float_ball_wallet");
        // Returns true for every KEYCODE_BACK event, down and up, so the back key is consumed and
        // the dialog stays open; other keys pass through.
        coinConfirmDialog.setOnKeyListener((dialogs, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);


        // show() first drops the previous receiver through dismiss(), so repeated show() calls add
        // no duplicate subscribers, and the handlers always act on the adapter from the latest
        // show().
        if (eventReceiver == null) {
            eventReceiver = new EventReceiver() {
                // Receives a boolean on event ID 713, stores it in the static flag and rebinds all
                // rows.
                @Subscribe(713)
                public void onRedPacketRedHotShow(boolean b) {
                    redPacketUnreadNum = b;
                    updateRedPacketRedHot();
                }

                @Subscribe(202)
                public void payCoinSuccess() {
                    // The response object is not read; the balance comes from Constants.balance
                    // and is copied into each item of type 1. For example, with items of types 1
                    // and 2 only the first is updated, and then the whole list is reloaded.
                    HttpClient.getPayConfig(null, new BaseHttpListener<PayConfigBean>() {
                        @Override
                        public void onNext(PayConfigBean o) {
                            super.onNext(o);
                            if (dataBean != null) {
                                for (WalletListBean.DataBean.ItemBean itemBean : dataBean.items) {
                                    if (itemBean.type == 1) {
                                        itemBean.balance = Constants.balance;
                                    }
                                }
                                walletListAdapter.clearData();
                                walletListAdapter.setData(dataBean.items);
                            }
                        }
                    });
                }

                @Subscribe(316)
                public void refresh() {
                    // Refetches the wallet and swaps in the new data only when both the response
                    // and its data are non-null; otherwise the current list stays.
                    HttpClient.getWallet(false, new BaseHttpListener<WalletListBean>() {
                        @Override
                        public void onNext(WalletListBean o) {
                            super.onNext(o);
                            if(o!=null){
                                WalletListBean.DataBean data = o.data;
                                if(data!=null){
                                    dataBean = data;
                                    walletListAdapter.clearData();
                                    walletListAdapter.setData(dataBean.items);
                                }
                            }

                        }
                    });
                }
            };
            PowerBase.poweEventBus.register(eventReceiver);
        }
    }

    /**
     * Unregisters the receiver. The dialog field is not nulled, so updateRedPacketRedHot can still
     * notify the adapter after the dialog has closed.
     */
    private void dismiss() {
        if (eventReceiver != null) {
            PowerBase.poweEventBus.unregister(eventReceiver);
            eventReceiver = null;
        }
        if (coinConfirmDialog != null) {
            coinConfirmDialog.dismiss();
        }
    }


    /**
     * 钱包列表
     */
    private WalletListAdapter initPayAdapter(Activity activity) {
        // Assigns the field here, so the event handlers already use this adapter before
        // initRecyclerView stores the returned value.
        walletListAdapter = new WalletListAdapter(activity);
        walletListAdapter.setRecItemClick(new RecyclerItemCallback<WalletListBean.DataBean.ItemBean, WalletListAdapter.ViewHolder>() {
            @Override
            public void onItemClick(int position, WalletListBean.DataBean.ItemBean model, int tag, WalletListAdapter.ViewHolder holder) {
                super.onItemClick(position, model, tag, holder);
                // Ignores a tap on the same row within 1000 ms of the previous one.
                if (ClickUtils.isFastClick(holder.itemView, 1000)) {
                    LogTool.w("防爆点击");
                    return;
                }
                // Type 1 opens the coin recharge dialog and leaves the wallet open; type 2
                // requests the red-packet list and closes the wallet, which also unregisters the
                // receiver; any other type does nothing.
                switch (model.type) {
                    case 1:
                        CoinRechargeDialog.show();
                        break;
                    case 2:
                        HttpClient.getRedPacketList(null);
                        dismiss();
                        break;
                }
            }
        });
        //数据塞进去
        if (dataBean != null) {
            walletListAdapter.setData(dataBean.items);
        }

        //更新红包小红点逻辑
        updateRedPacketRedHot();

        return walletListAdapter;
    }


    private void initRecyclerView(Activity activity) {
        RecyclerView recyclerView = coinConfirmDialog.findViewById(ResourceUtil.getId(activity, "recyclerView"));
        // Vertical and not reversed, so the first item is at the top.
        recyclerView.setLayoutManager(new SyLinearLayoutManager(activity, SyLinearLayoutManager.VERTICAL, false));
        walletListAdapter = initPayAdapter(activity);
        recyclerView.setAdapter(walletListAdapter);
    }

    /**
     * 刷新列表
     */
    private void updateRedPacketRedHot() {
        //更新红点
        if (walletListAdapter != null && coinConfirmDialog != null) {
            // Rebinds all rows; skipped until show() has built both the dialog and an adapter.
            walletListAdapter.notifyDataSetChanged();
        }
    }
}
