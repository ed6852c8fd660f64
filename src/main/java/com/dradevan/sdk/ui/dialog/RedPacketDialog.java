package com.dradevan.sdk.ui.dialog;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.dradevan.base.PowerBase;
import com.dradevan.base.callback.EventReceiver;
import com.dradevan.base.callback.Subscribe;
import com.dradevan.base.net.BaseHttpListener;
import com.dradevan.base.present.PowerReportPresent;
import com.dradevan.base.ui.recycler.RecyclerItemCallback;
import com.dradevan.base.util.Kits;
import com.dradevan.base.util.MainLooper;
import com.dradevan.base.util.ResourceUtil;
import com.dradevan.sdk.PowerCommonSave;
import com.dradevan.sdk.bean.FloatMenuBean;
import com.dradevan.sdk.bean.RedPacketListBean;
import com.dradevan.sdk.net.HttpClient;
import com.dradevan.sdk.ui.adapter.RedPacketAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Red packet list. While shown, an event receiver is registered, and only dismiss() unregisters
 * it, so every exit should pass through dismiss().
 */
public class RedPacketDialog {

  private BaseDialog redPacketDialog;
  private RecyclerView recyclerView;
  private RedPacketAdapter adapter;
  private EventReceiver eventReceiver;

  private View redHotCoinDetail;


  public static void show(RedPacketListBean.DataBean dataBean) {
    // Creation is posted through MainLooper, so show() returns before the dialog exists.
    MainLooper.getInstance().post(() -> new RedPacketDialog().exeShow(dataBean));
  }

  private void exeShow(RedPacketListBean.DataBean dataBean) {
    dismiss();
    Activity context = PowerBase.mActivity;
    redPacketDialog = new BaseDialog.Builder(context, "ps_red_packet", this.getClass().getName())
        .widthDp(340).heightDp(300)
        .addViewOnclick(ResourceUtil.getId(PowerBase.mActivity, "iv_back"), view -> {
          dismiss();
          //返回
          HttpClient.getWallet(false, null);
        }).addViewOnclick(ResourceUtil.getId(PowerBase.mActivity, "tv_coin_detail"), view -> {
          clearRedHot();
          new RedPacketRecordDialog().show();
        }).build();
    redPacketDialog.show();
    reportEvent("app_float_ball_wallet_redpacket");

    LinearLayout llEmpty = redPacketDialog.findViewById(
        ResourceUtil.getId(context, "ll_empty"));
    recyclerView = redPacketDialog.findViewById(ResourceUtil.getId(context, "recyclerView"));
    redHotCoinDetail = redPacketDialog.findViewById(ResourceUtil.getId(context, "red_hot_coin_detail"));
    // Runs after show() because updateRedHotCoinDetail acts only while the dialog is showing.
    updateRedHotCoinDetail();
    if (dataBean.list == null || dataBean.list.isEmpty()) {
      llEmpty.setVisibility(View.VISIBLE);
      recyclerView.setVisibility(View.GONE);
    } else {
      llEmpty.setVisibility(View.GONE);
      recyclerView.setVisibility(View.VISIBLE);
    }
    // The adapter is set up even for a null or empty list, in which case initAdapter receives that
    // null or empty list.
    initRecyclerView(context, dataBean);

    // Created once per instance. 713 re-evaluates the dot, and 316 reloads the list into the
    // existing adapter.
    if (eventReceiver == null) {
      eventReceiver = new EventReceiver() {


        @Subscribe(713)
        public void onRedPacketRedHotShow(boolean numGreaterThanZero) {
          updateRedHotCoinDetail();
        }


        @Subscribe(316)
        public void refresh() {
          HttpClient.getRedPacketList(false, new BaseHttpListener<RedPacketListBean>() {
            @Override
            public void onNext(RedPacketListBean bean) {
              super.onNext(bean);
              if (bean != null) {
                RedPacketListBean.DataBean dataBean = bean.data;
                if (dataBean != null) {
                  // Only the adapter data changes here. The llEmpty and recyclerView visibility
                  // stay as set in exeShow.
                  initAdapter(dataBean.list);

                }
              }

            }
          });

        }
      };
      PowerBase.poweEventBus.register(eventReceiver);

    }
  }

  private void updateRedHotCoinDetail() {
    // Events can arrive after the views are gone or while the dialog is hidden, so this does
    // nothing in those cases.
    if (redHotCoinDetail != null && redPacketDialog != null && redPacketDialog.isShowing()) {
      redHotCoinDetail.setVisibility(WalletDialog.redPacketUnreadNum ? View.VISIBLE : View.GONE);
    }
  }

  /**
   * Order matters: the global flag is cleared, 713 false is posted, then the saved float menu is
   * rewritten and 705 is posted.
   */
  private void clearRedHot() {
    if (redHotCoinDetail != null) {
      redHotCoinDetail.setVisibility(View.GONE);
    }

    //因为查看了余额明细，所以将悬浮球余额图标的小红点去掉
    WalletDialog.redPacketUnreadNum = false;
    boolean hasRedHot = false;
    //发送显示关闭红点事件
    PowerBase.getPoweEventBus().post(713, false);
    //更新本地标志
    FloatMenuBean.DataBean floatMenu = PowerCommonSave.getFloatMenu();
    if (!Kits.Empty.check(floatMenu)) {
      if (!Kits.Empty.check(floatMenu.float_menu)) {
        // The wallet entry is cleared and skipped. hasRedHot becomes true only if another entry
        // still shows a dot, e.g. wallet plus one other dotted entry gives true.
        for (FloatMenuBean.DataBean.FloatMenu menu : floatMenu.float_menu) {
          if ("wallet".equals(menu.alias)) {
            menu.isShowRedHot = false;
            continue;
          }
          if (menu.isShowRedHot) {
            hasRedHot = true;
          }
        }
        PowerCommonSave.saveFloatMenu(floatMenu);
        //发送刷新悬浮球菜单红点事件
        PowerBase.getPoweEventBus().post(705, hasRedHot, floatMenu.float_menu);
      }
    }
  }


  /**
   * Replaces the click callback on every call. Tapping an item requests info by its withdraw_id.
   */
  private void initAdapter(List<RedPacketListBean.DataBean.DetailBean> data) {
    adapter.setRecItemClick(new RecyclerItemCallback<RedPacketListBean.DataBean.DetailBean, RedPacketAdapter.ViewHolder>() {
      @Override
      public void onItemClick(int position, RedPacketListBean.DataBean.DetailBean item, int action,
          RedPacketAdapter.ViewHolder holder) {
        super.onItemClick(position, item, action, holder);
        HttpClient.getRedPacketInfo(String.valueOf(item.withdraw_id));
      }
    });
    adapter.setData(data);
  }

  private void initRecyclerView(Activity activity, RedPacketListBean.DataBean dataBean) {
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity,
        LinearLayoutManager.VERTICAL, false);
    recyclerView.setLayoutManager(linearLayoutManager);
    adapter = new RedPacketAdapter(activity);

    initAdapter(dataBean.list);
    recyclerView.setAdapter(adapter);
  }

  private static void reportEvent(String eventName) {
    Map<String, Object> reportData = new HashMap<>();
    PowerReportPresent.reportToSdk(reportData, eventName);
  }


  /**
   * Unregisters before dismissing, then nulls the dialog so a second call does nothing and later
   * dot updates become no-ops.
   */
  private void dismiss() {
    if (redPacketDialog != null) {
      if (eventReceiver != null) {
        PowerBase.poweEventBus.unregister(eventReceiver);
        eventReceiver = null;
      }
      redPacketDialog.dismiss();
      redPacketDialog = null;
    }
  }

}
