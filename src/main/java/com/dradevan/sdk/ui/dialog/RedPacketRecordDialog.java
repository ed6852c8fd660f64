/*
 * Shows a dialog with two tabs of red-packet records, received amounts and withdrawals, each
 * filled from a paged HttpClient request into a SlideAdapter list. exeShow builds the dialog,
 * caches its views and opens the withdrawal tab; every tab switch refetches page 1, replaces that
 * tab's cached list and rebuilds its adapter, while a bottom listener appends later pages.
 * Withdrawal rows with a retry status call reExchange, and handleWeChatWithdraw either launches a
 * WeChat collection and waits on bus events 711 and 712, or closes and opens WithdrawResultDialog.
 * exeShow must run before any tab switch, and dismiss unregisters both bus receivers.
 */
package com.dradevan.sdk.ui.dialog;

import android.app.Activity;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradevan.base.PowerBase;
import com.dradevan.base.callback.EventReceiver;
import com.dradevan.base.callback.Subscribe;
import com.dradevan.base.net.BaseHttpListener;
import com.dradevan.base.net.frame.NetError;
import com.dradevan.base.present.PowerReportPresent;
import com.dradevan.base.present.PowerWaPresent;
import com.dradevan.base.ui.recycler.refresh.BottomListener;
import com.dradevan.base.ui.recycler.refresh.FooterBind;
import com.dradevan.base.ui.recycler.refresh.ItemBind;
import com.dradevan.base.ui.recycler.refresh.ItemView;
import com.dradevan.base.ui.recycler.refresh.SlideAdapter;
import com.dradevan.base.util.Kits;
import com.dradevan.base.util.LogTool;
import com.dradevan.base.util.MainLooper;
import com.dradevan.base.util.ProgressDialogUtil;
import com.dradevan.base.util.ResourceUtil;
import com.dradevan.base.util.ToastUtil;
import com.dradevan.sdk.PowerCommonSave;
import com.dradevan.sdk.bean.FloatMenuBean;
import com.dradevan.sdk.bean.RedPacketExchangeBean;
import com.dradevan.sdk.bean.RedPacketGetBean;
import com.dradevan.sdk.bean.RedPacketWithdrawResultBean;
import com.dradevan.sdk.net.HttpClient;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 红包领取与提现记录弹窗
 */
public class RedPacketRecordDialog {

    /**
     * Listens for bus events 711 and 712 once a WeChat collection is launched; it is non-null only
     * while registered, which registerWechatCollectionReceiver checks to avoid registering twice.
     */
    private EventReceiver wechatCollectionEventReceiver;
    /**
     * Subscribed to bus event 713 from exeShow until dismiss, toggling the received-tab dot.
     */
    private EventReceiver redHotEventReceiver;
    /**
     * Captured once when the instance is built; some view lookups use it while others read
     * PowerBase.mActivity at call time.
     */
    public Activity activity = PowerBase.mActivity;
    /**
     * Null whenever no dialog is showing; dismiss and exeShow rely on this to tear down at most
     * one live dialog per instance.
     */
    private BaseDialog redPacketRecordDialog;

    private RecyclerView recyclerViewGet;
    private RecyclerView recyclerViewExchange;

    /**
     * Containers for the two lists and the empty state; each tab switch and each page-1 response
     * sets exactly one of these three visible and the other two gone.
     */
    private RelativeLayout rlGet;
    private RelativeLayout rlExchange;
    private LinearLayout llEmpty;

    /**
     * Each list keeps its own vertical layout manager, set once in exeShow; adapters are attached
     * later, per response.
     */
    private LinearLayoutManager linearLayoutManager;
    private LinearLayoutManager linearLayoutManagerExchange;

    /**
     * Last page-1 results per tab; a non-empty cache lets a tab switch show its list at once,
     * without the progress dialog, while the refetch runs.
     */
    private List<RedPacketGetBean.DataBean.DetailBean> receiveDetailBeans;
    private List<RedPacketExchangeBean.DataBean.DetailBean> exchangeDetailBeans;

    private TextView tvReceive;
    private TextView tvReceiveLine;
    private TextView tvGet;
    private TextView tvGetLine;

    private View redHotReceive;

    /**
     * 1-based page of the received list; reset to 1 on each tab switch and moved forward by the
     * bottom listener, which steps it back when a page fails or comes back empty.
     */
    private int currentPage = 1;
    private final int pageSize = 10;

    /**
     * Paging state of the withdrawal list, kept apart from the received list so the two tabs page
     * independently.
     */
    private int currentPageExchange = 1;
    private final int pageSizeExchange = 10;
    private boolean isFirstClickExchange = true;
    private boolean isFirstClickReceive = true;

    /** 清除红点逻辑 */
    private void clearRedHot() {
        // Hides the received-tab dot and clears the shared unread flag; posting 713 with false
        // also reaches this dialog's own 713 receiver, which hides the dot again.
        if (redHotReceive != null) {
            redHotReceive.setVisibility(View.GONE);
        }
        WalletDialog.redPacketUnreadNum = false;
        PowerBase.getPoweEventBus().post(713, false);
        FloatMenuBean.DataBean dataBean = PowerCommonSave.getFloatMenu();
        // The float-menu pass runs only when Kits.Empty.check finds the saved menu and its list
        // present. Every wallet entry loses its dot and isShow records whether any other entry
        // still has one; e.g. wallet on plus one other entry on gives true, wallet alone on gives
        // false. The edited menu is saved before event 705 carries isShow and the list.
        if (!Kits.Empty.check(dataBean) && !Kits.Empty.check(dataBean.float_menu)) {
            boolean isShow = false;
            for (FloatMenuBean.DataBean.FloatMenu floatMenu : dataBean.float_menu) {
                if ("wallet".equals(floatMenu.alias)) {
                    floatMenu.isShowRedHot = false;
                } else {
                    if (floatMenu.isShowRedHot) {
                        isShow = true;
                    }
                }
            }
            PowerCommonSave.saveFloatMenu(dataBean);
            PowerBase.getPoweEventBus().post(705, isShow, dataBean.float_menu);
        }
    }

    /**
     * Builds a fresh RedPacketRecordDialog on the main looper and calls exeShow there, so the
     * dialog's state lives in that new instance, not in the one show is called on.
     */
    public void show() {
        MainLooper.getInstance().post(() -> {
            RedPacketRecordDialog redPacketRecordDialog = new RedPacketRecordDialog();
            redPacketRecordDialog.exeShow(null);
        });
    }

    /**
     * Every step is null-guarded, so it can run repeatedly; it closes the shared progress dialog,
     * removes both bus receivers and dismisses the dialog, leaving view fields and cached lists in
     * place.
     */
    private void dismiss() {
        ProgressDialogUtil.getInstance().close();
        //关闭接收器
        unregisterWechatCollectionReceiver();
        if (redHotEventReceiver != null) {
            PowerBase.poweEventBus.unregister(redHotEventReceiver);
            redHotEventReceiver = null;
        }
        if (redPacketRecordDialog != null) {
            redPacketRecordDialog.dismiss();
            redPacketRecordDialog = null;
        }
    }

    /**
     * Calls dismiss first so a repeat call on the same instance leaves no older dialog or receiver
     * behind. The builder uses layout ps_red_packet_record at 340 by 300 dp; back dismisses and
     * posts 316, the received tab clears the red dot before switching, and the withdrawal tab
     * switches directly.
     */
    private void exeShow(final List<RedPacketGetBean.DataBean.DetailBean> detailBeans) {
        dismiss();
        redPacketRecordDialog = new BaseDialog.Builder(PowerBase.mActivity, "ps_red_packet_record", getClass().getName() )
                .widthDp(340)
                .heightDp(300)
                .addViewOnclick(ResourceUtil.getId(PowerBase.mActivity, "iv_back"), v -> {
                    dismiss();
                    PowerBase.getPoweEventBus().post(316);
                })
                .addViewOnclick(ResourceUtil.getId(PowerBase.mActivity, "ll_receive"), v -> {
                    clearRedHot();
                    switchToReceiveRecord(detailBeans);
                })
                .addViewOnclick(ResourceUtil.getId(PowerBase.mActivity, "ll_get"), v -> switchToWithdrawRecord())
                .build();
        redPacketRecordDialog.show();
        // 埋点
        reportEvent("app_float_ball_wallet_redpacket_details");

        // View fields are looked up only after show(); every tab switch dereferences them, so they
        // must be set before switchToWithdrawRecord runs below.
        tvReceive = (TextView) redPacketRecordDialog.findViewById(ResourceUtil.getId(activity, "tv_receive"));
        tvReceiveLine = (TextView) redPacketRecordDialog.findViewById(ResourceUtil.getId(activity, "tv_receive_line"));
        tvGet = (TextView) redPacketRecordDialog.findViewById(ResourceUtil.getId(activity, "tv_get"));
        tvGetLine = (TextView) redPacketRecordDialog.findViewById(ResourceUtil.getId(activity, "tv_get_line"));
        redHotReceive = redPacketRecordDialog.findViewById(ResourceUtil.getId(activity, "red_hot_receive"));

        TextView tvTitle = (TextView) redPacketRecordDialog.findViewById(ResourceUtil.getId(activity, "tv_title"));
        if (tvTitle != null) {
            tvTitle.setText(ResourceUtil.getString("dradevan_red_pocket_record"));
        }

        // Starts the dot from the shared WalletDialog flag; the 713 receiver below keeps it in
        // step afterwards.
        if (redHotReceive != null) {
            redHotReceive.setVisibility(WalletDialog.redPacketUnreadNum ? View.VISIBLE : View.GONE);
        }

        // 监听红包红点状态
        EventReceiver eventReceiver = new EventReceiver() {
            @Subscribe(713)
            public void onRedPacketRedHotShow(boolean isShow) {
                if (redHotReceive != null) {
                    redHotReceive.setVisibility(isShow ? View.VISIBLE : View.GONE);
                }
            }
        };
        // Stored in a field so dismiss can unregister it.
        PowerBase.poweEventBus.register(eventReceiver);
        redHotEventReceiver = eventReceiver;

        recyclerViewGet = (RecyclerView) redPacketRecordDialog.findViewById(ResourceUtil.getId(PowerBase.mActivity, "recyclerViewGet"));
        linearLayoutManager = new LinearLayoutManager(PowerBase.mActivity, LinearLayoutManager.VERTICAL, false);
        recyclerViewGet.setLayoutManager(linearLayoutManager);
        recyclerViewGet.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Adds a 10 px bottom gap under every item except the one at the last adapter
                // position; with 5 items, positions 0 to 3 get the gap and position 4 gets none.
                if (parent.getChildPosition(view) != parent.getAdapter().getItemCount() - 1) {
                    outRect.set(0, 0, 0, 10);
                }
            }
        });

        recyclerViewExchange = (RecyclerView) redPacketRecordDialog.findViewById(ResourceUtil.getId(PowerBase.mActivity, "recyclerViewExchange"));
        linearLayoutManagerExchange = new LinearLayoutManager(PowerBase.mActivity, LinearLayoutManager.VERTICAL, false);
        recyclerViewExchange.setLayoutManager(linearLayoutManagerExchange);
        recyclerViewExchange.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                if (parent.getChildPosition(view) != parent.getAdapter().getItemCount() - 1) {
                    outRect.set(0, 0, 0, 10);
                }
            }
        });

        rlGet = (RelativeLayout) redPacketRecordDialog.findViewById(ResourceUtil.getId(PowerBase.mActivity, "rlGet"));
        rlExchange = (RelativeLayout) redPacketRecordDialog.findViewById(ResourceUtil.getId(PowerBase.mActivity, "rlExchange"));
        llEmpty = (LinearLayout) redPacketRecordDialog.findViewById(ResourceUtil.getId(PowerBase.mActivity, "ll_empty"));

        // 默认先展示提现记录tab
        tvReceiveLine.setVisibility(View.GONE);
        tvReceive.setTextColor(ContextCompat.getColor(PowerBase.mActivity, ResourceUtil.getColorId(PowerBase.mActivity, "dradevan_editext_hint_color")));
        tvGetLine.setVisibility(View.VISIBLE);
        tvGet.setTextColor(ContextCompat.getColor(PowerBase.mActivity, ResourceUtil.getColorId(PowerBase.mActivity, "dradevan_theme_color")));
        // Opens on the withdrawal tab, which also fetches its first page.
        switchToWithdrawRecord();
    }
    private void initRecyclerViewGet(List<RedPacketGetBean.DataBean.DetailBean> detailBeans) {

        // Callers pass only a non-empty page; an empty one leaves the current adapter untouched.
        if (Kits.Empty.check(detailBeans)) {
            return;
        }
        ItemBind<RedPacketGetBean.DataBean.DetailBean> itemBind = new ItemBind<RedPacketGetBean.DataBean.DetailBean>() {
            @Override
            public void onBind(ItemView bind, RedPacketGetBean.DataBean.DetailBean data, int position) {
                // Received rows show a plus-signed amount, e.g. amount 1.5 becomes +￥1.5, next to
                // a title shortened by ellipsizeTitle.
                bind.setText(ResourceUtil.getId(PowerBase.mActivity, "tv_time"), data.create_time);
                bind.setText(ResourceUtil.getId(PowerBase.mActivity, "tv_title"), ellipsizeTitle(data.withdraw_name));
                String amountText = "+￥" + data.amount;

                // 显示领取金额
                bind.getView(ResourceUtil.getId(PowerBase.mActivity, "tv_receive")).setVisibility(View.VISIBLE);
                bind.setText(ResourceUtil.getId(PowerBase.mActivity, "tv_receive"), amountText);
            }
        };

        BottomListener bottomListener = new BottomListener() {
            @Override
            public void onBottom(ItemView footView, final SlideAdapter slideAdapter) {
                // The page is advanced before the request and stepped back on failure or an empty
                // page, so the next bottom hit retries the same page; e.g. after page 1, reaching
                // the bottom asks for page 2, and if page 2 is empty currentPage returns to 1 and
                // the footer shows the end text.
                currentPage = currentPage + 1;
                HttpClient.getRedPacketRecord(currentPage, pageSize, new BaseHttpListener<RedPacketGetBean>() {
                    @Override
                    public void onFail(NetError error) {
                        currentPage = currentPage - 1;
                    }
                    @Override
                    public void onNext(RedPacketGetBean redPacketGetBean) {
                        super.onNext(redPacketGetBean);
                        if (redPacketGetBean != null && redPacketGetBean.data != null && redPacketGetBean.data.list != null && redPacketGetBean.data.list.size() > 0) {
                            slideAdapter.loadMore(redPacketGetBean.data.list);
                        } else {
                            currentPage = currentPage - 1;
                            footView.setText(ResourceUtil.getId(PowerBase.mActivity, "tv"), ResourceUtil.getString("dradevan_coin_detail_footer"));
                        }
                    }
                });
            }
        };

        recyclerViewGet.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removes itself on its first layout pass, so each initRecyclerViewGet call
                // attaches its adapter exactly once.
                recyclerViewGet.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Only a first page of at least 9 items gets the load-more listener; with pageSize
                // 10 a full page of 10 pages on, while 8 items get a static end-of-list footer
                // instead.
                boolean isSupportPullRefresh = detailBeans.size() >= 9;
                if (isSupportPullRefresh) {
                    SlideAdapter.load(detailBeans).item(ResourceUtil.getLayoutId(PowerBase.mActivity, "ps_adapter_red_packet_receive_detail"))
                            .footer(ResourceUtil.getLayoutId(PowerBase.mActivity, "ps_warp_recycler_footer_view"), 0.08f)
                            .bind(itemBind)
                            .listen(bottomListener)
                            .into(recyclerViewGet);
                } else {
                    SlideAdapter.load(detailBeans).item(ResourceUtil.getLayoutId(PowerBase.mActivity, "ps_adapter_red_packet_receive_detail"))
                            .footer(ResourceUtil.getLayoutId(PowerBase.mActivity, "ps_warp_recycler_footer_view"), 0.08f)
                            .bind(itemBind)
                            .bind((FooterBind) (footView, position) -> footView.setText(ResourceUtil.getId(PowerBase.mActivity, "tv"), ResourceUtil.getString("dradevan_coin_detail_footer")))
                            .into(recyclerViewGet);
                }
            }
        });
    }


    /**
     * Same flow as initRecyclerViewGet for withdrawal rows, reusing the receive-detail item layout
     * but hiding the received amount in favour of the withdrawal block.
     */
    private void initRecyclerViewExchange(List<RedPacketExchangeBean.DataBean.DetailBean> detailBeans) {
        if (Kits.Empty.check(detailBeans)) {
            return;
        }
        ItemBind<RedPacketExchangeBean.DataBean.DetailBean> itemBind = new ItemBind<RedPacketExchangeBean.DataBean.DetailBean>() {
            @Override
            public void onBind(ItemView bind, RedPacketExchangeBean.DataBean.DetailBean data, int position) {
                bind.setText(ResourceUtil.getId(PowerBase.mActivity, "tv_time"), data.create_time);
                bind.setText(ResourceUtil.getId(PowerBase.mActivity, "tv_title"), ellipsizeTitle(data.withdraw_name));
                // Withdrawal amounts carry a minus sign, e.g. amount 20 becomes -￥20; tv_receive
                // is hidden and rl_exchange shown because the shared layout holds both row styles.
                String amountText = "-￥" + data.amount;
                bind.getView(ResourceUtil.getId(PowerBase.mActivity, "tv_receive")).setVisibility(View.GONE);
                bind.getView(ResourceUtil.getId(PowerBase.mActivity, "rl_exchange")).setVisibility(View.VISIBLE);
                bind.setText(ResourceUtil.getId(PowerBase.mActivity, "tv_get"), amountText);
                TextView tvStatus = (TextView) bind.getView(ResourceUtil.getId(PowerBase.mActivity, "tv_status"));

                // Defaults apply to any status not listed below: the server's status_name in the
                // hint colour, no icon and no click handler.
                String statusText = data.status_name;
                int colorResId = ResourceUtil.getColorId(PowerBase.mActivity, "dradevan_editext_hint_color");
                int iconVisibility = View.GONE;
                boolean shouldSetClickListener = false;
                boolean shouldShowReceiveStyle = false;

                // Each case sets text, colour, icon and clickability for one status. Because rows
                // are recycled, both style branches below reset background, padding, icon and
                // listener, so a row bound as status 1 and reused for status 2 loses its button
                // look.
                switch (data.status) {
                    case 1: // 可重新兑换，显示领取按钮样式
                    case 6:
                        colorResId = ResourceUtil.getColorId(PowerBase.mActivity, "dradevan_editext_hint_color");
                        iconVisibility = View.GONE;
                        shouldSetClickListener = true;
                        shouldShowReceiveStyle = true;
                        break;

                    case 2: // 提现成功 - 绿色
                        statusText = ResourceUtil.getString("dradevan_red_pocket_record_withdraw_success");
                        colorResId = ResourceUtil.getColorId(PowerBase.mActivity, "dradevan_content_green");
                        iconVisibility = View.GONE;
                        shouldSetClickListener = false;
                        break;

                    case 3: // 灰色
                        colorResId = ResourceUtil.getColorId(PowerBase.mActivity, "dradevan_editext_hint_color");
                        iconVisibility = View.GONE;
                        shouldSetClickListener = false;
                        break;

                    case 4: // 审核未通过 - 红色，可查看原因
                        statusText = ResourceUtil.getString("dradevan_red_pocket_withdraw_record_uncheck");
                        colorResId = ResourceUtil.getColorId(PowerBase.mActivity, "dradevan_red_color_15");
                        iconVisibility = View.VISIBLE;
                        shouldSetClickListener = true;
                        break;

                    case 5: // 提现失败 - 红色，可查看原因
                        statusText = ResourceUtil.getString("dradevan_red_pocket_withdraw_record_fail");
                        colorResId = ResourceUtil.getColorId(PowerBase.mActivity, "dradevan_red_color_15");
                        iconVisibility = View.VISIBLE;
                        shouldSetClickListener = true;
                        break;

                    case 7: // 绿色
                        colorResId = ResourceUtil.getColorId(PowerBase.mActivity, "dradevan_content_green");
                        iconVisibility = View.GONE;
                        shouldSetClickListener = false;
                        break;
                }

                // 处理领取样式
                if (shouldShowReceiveStyle) {
                    // Statuses 1 and 6 render as a themed button with white text and a fixed label
                    // instead of status_name; padding values are pixels.
                    tvStatus.setText(ResourceUtil.getString("dradevan_red_pocket_record_receive"));
                    tvStatus.setBackground(ContextCompat.getDrawable(PowerBase.mActivity, ResourceUtil.getDrawableId(PowerBase.mActivity, "ps_bg_shape_theme_r8")));
                    tvStatus.setTextColor(ContextCompat.getColor(PowerBase.mActivity, ResourceUtil.getColorId(PowerBase.mActivity, "dradevan_color_white")));
                    tvStatus.setPadding(16, 4, 16, 4);

                    // 领取样式下隐藏状态图标
                    bind.getView(ResourceUtil.getId(PowerBase.mActivity, "iv_uncheck")).setVisibility(View.GONE);
                } else {
                    // 普通状态样式
                    tvStatus.setBackground(null);
                    // Clears the button background and padding a recycled row may still carry from
                    // status 1 or 6.
                    tvStatus.setTextColor(ContextCompat.getColor(PowerBase.mActivity, colorResId));
                    tvStatus.setPadding(0, 0, 0, 0);

                    // 状态图标
                    bind.getView(ResourceUtil.getId(PowerBase.mActivity, "iv_uncheck")).setVisibility(iconVisibility);

                    // 设置状态文本
                    bind.setText(ResourceUtil.getId(PowerBase.mActivity, "tv_status"), statusText);
                }

                // The click handler re-reads data.status; statuses 4 and 5 both hide all dialogs
                // and open RedPacketUnCheckDialog with data.remark.
                if (shouldSetClickListener) {
                    bind.setOnClickListener(ResourceUtil.getId(PowerBase.mActivity, "rl_exchange"), v -> {
                        switch (data.status) {
                            case 1: // 重新兑换
                            case 6:
                                // onError and onNext both close this progress dialog. A result
                                // with data goes to handleWeChatWithdraw; one without data is
                                // treated as done, toasts success and refreshes the withdrawal
                                // list.
                                ProgressDialogUtil.getInstance().show(PowerBase.mActivity);
                                // 调用重新兑换接口
                                HttpClient.reExchange(data.exchange_id, new BaseHttpListener<RedPacketWithdrawResultBean>() {
                                    @Override
                                    public void onError(Throwable e) {
                                        super.onError(e);
                                        ProgressDialogUtil.getInstance().close();
                                    }
                                    @Override
                                    public void onNext(RedPacketWithdrawResultBean redPacketWithdrawResultBean) {
                                        super.onNext(redPacketWithdrawResultBean);
                                        ProgressDialogUtil.getInstance().close();
                                        if (redPacketWithdrawResultBean.data != null) {
                                            handleWeChatWithdraw(redPacketWithdrawResultBean.data);
                                        } else {
                                            ToastUtil.toast(ResourceUtil.getString("dradevan_red_pocket_record_operation_success"));
                                            refreshExchangeRecord();
                                        }
                                    }
                                });
                                break;
                            case 4: // 审核未通过 - 查看原因
                                DialogManage.hintAllDialog();
                                RedPacketUnCheckDialog unCheckDialog = new RedPacketUnCheckDialog();
                                unCheckDialog.show(data.remark);
                                break;

                            case 5: // 提现失败 - 查看失败原因
                                DialogManage.hintAllDialog();
                                RedPacketUnCheckDialog failDialog = new RedPacketUnCheckDialog();
                                failDialog.show(data.remark);
                                break;
                        }
                    });
                } else {
                    // Clears any listener left from an earlier binding of this recycled row.
                    bind.setOnClickListener(ResourceUtil.getId(PowerBase.mActivity, "rl_exchange"), null);
                }
            }
        };

        BottomListener bottomListener = new BottomListener() {
            @Override
            public void onBottom(ItemView footView, final SlideAdapter slideAdapter) {
                // Same advance-then-rollback paging as the received list, on currentPageExchange.
                currentPageExchange = currentPageExchange + 1;
                HttpClient.getRedPacketExchangeRecord(currentPageExchange, pageSizeExchange, new BaseHttpListener<RedPacketExchangeBean>() {
                    @Override
                    public void onFail(NetError error) {
                        currentPageExchange = currentPageExchange - 1;
                    }
                    @Override
                    public void onNext(RedPacketExchangeBean redPacketExchangeBean) {
                        super.onNext(redPacketExchangeBean);
                        if (redPacketExchangeBean != null && redPacketExchangeBean.data != null && redPacketExchangeBean.data.list != null && redPacketExchangeBean.data.list.size() > 0) {
                            slideAdapter.loadMore(redPacketExchangeBean.data.list);
                        } else {
                            currentPageExchange = currentPageExchange - 1;
                            footView.setText(ResourceUtil.getId(PowerBase.mActivity, "tv"), ResourceUtil.getString("dradevan_coin_detail_footer"));
                        }
                    }
                });
            }
        };

        recyclerViewExchange.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                recyclerViewExchange.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Same 9-item threshold as the received list decides between load-more paging and
                // a static footer.
                boolean isSupportPullRefresh = detailBeans.size() >= 9;
                if (isSupportPullRefresh) {
                    SlideAdapter.load(detailBeans).item(ResourceUtil.getLayoutId(PowerBase.mActivity, "ps_adapter_red_packet_receive_detail"))
                            .footer(ResourceUtil.getLayoutId(PowerBase.mActivity, "ps_warp_recycler_footer_view"), 0.08f)
                            .bind(itemBind)
                            .listen(bottomListener)
                            .into(recyclerViewExchange);
                } else {
                    SlideAdapter.load(detailBeans).item(ResourceUtil.getLayoutId(PowerBase.mActivity, "ps_adapter_red_packet_receive_detail"))
                            .footer(ResourceUtil.getLayoutId(PowerBase.mActivity, "ps_warp_recycler_footer_view"), 0.08f)
                            .bind(itemBind)
                            .bind((FooterBind) (footView, position) -> footView.setText(ResourceUtil.getId(PowerBase.mActivity, "tv"), ResourceUtil.getString("dradevan_coin_detail_footer")))
                            .into(recyclerViewExchange);
                }
            }
        });
    }

    /** 处理微信提现逻辑 */
    final void handleWeChatWithdraw(RedPacketWithdrawResultBean.DataBean data) {
        // WeChat collection is needed only when rp_version is exactly v2 and is_approve is 0; v2
        // with is_approve 1, or any other version, closes this dialog and opens
        // WithdrawResultDialog with is_approve.
        boolean needWeChatCollection = "v2".equals(data.rp_version) && data.is_approve == 0;

        if (needWeChatCollection) {
            //注册微信appId
            PowerWaPresent.registerWeChatAppId(PowerBase.mActivity, data.wx_app_id);

            //构建微信收款参数
            try {
                // Each value is URL-encoded as UTF-8 into mchId, appId and package pairs; any
                // exception while building or launching is logged and toasted, and the result
                // receiver is still registered afterwards.
                String query = "mchId=" + URLEncoder.encode(data.mch_id, "UTF-8")
                        + "&appId=" + URLEncoder.encode(data.wx_app_id, "UTF-8")
                        + "&package=" + URLEncoder.encode(data.package_info, "UTF-8");

                LogTool.d("RedPacketRecordDialog", "发起微信收款，query=" + query);
                PowerWaPresent.userCollection(query);
            } catch (Exception e) {
                LogTool.e("构建收款参数异常", e);
                ToastUtil.toast("发起收款失败");
            }

            //注册收款结果接收器
            registerWechatCollectionReceiver();
        } else {
            // 关闭弹窗
            dismiss();
            // 显示对应的结果弹窗
            WithdrawResultDialog withdrawResultDialog = new WithdrawResultDialog();
            // Shown after dismiss, so this dialog and its receivers are already gone when the
            // result appears.
            withdrawResultDialog.show( data.is_approve);
        }
    }

    // 过滤红包名称
    static String ellipsizeTitle(String title) {
        // Null becomes an empty string.
        if (title == null) return "";

        // Titles over 13 characters keep the first 13 plus three dots, so a 16-character title
        // comes back 16 long; a 13-character one is returned unchanged. Length counts UTF-16
        // units.
        final int MAX = 13;
        String tail = "...";
        return title.length() > MAX ? title.substring(0, MAX) + tail : title;
    }

    /** 注册微信收款结果接收器 */
    private void registerWechatCollectionReceiver() {
        // The field guard makes repeated re-exchange taps register only one receiver.
        if (wechatCollectionEventReceiver != null) {
            return; //已经注册过了
        }

        wechatCollectionEventReceiver = new EventReceiver() {
            @Subscribe(711)
            public void onCollectionSuccess(String transactionId) {
                // A successful collection dismisses first, which also unregisters this receiver,
                // then refetches withdrawal page 1 with forced progress.
                RedPacketRecordDialog.this.dismiss();
                RedPacketRecordDialog.this.refreshExchangeRecord();
            }

            @Subscribe(712)
            public void onCollectionFailed(String errorId) {
                // Failure is only logged; the dialog stays open and the receiver stays registered.
                LogTool.d("RedPacketRecord", "微信收款失败: " + errorId);
            }
        };

        PowerBase.poweEventBus.register(wechatCollectionEventReceiver);
    }

    /** 取消微信收款结果接收器 */
    private void unregisterWechatCollectionReceiver() {
        // Null-safe; clearing the field lets registerWechatCollectionReceiver register again
        // later.
        if (wechatCollectionEventReceiver != null) {
            PowerBase.poweEventBus.unregister(wechatCollectionEventReceiver);
            wechatCollectionEventReceiver = null;
        }
    }

    /** 刷新兑换记录 */
    final void refreshExchangeRecord() {
        // 刷新兑换记录列表
        switchToWithdrawRecord(true);
    }

    //-------------------------------- Others --------------------------------

    private void switchToReceiveRecord(final List<RedPacketGetBean.DataBean.DetailBean> detailBeans) {
        // Restyles the tab bar for the received tab, then shows the cached list or the empty view
        // right away.
        tvReceiveLine.setVisibility(View.VISIBLE);
        tvReceive.setTextColor(ContextCompat.getColor(PowerBase.mActivity, ResourceUtil.getColorId(PowerBase.mActivity, "dradevan_theme_color")));
        tvGet.setTextColor(ContextCompat.getColor(PowerBase.mActivity, ResourceUtil.getColorId(PowerBase.mActivity, "dradevan_editext_hint_color")));
        tvGetLine.setVisibility(View.GONE);

        boolean hasRecordData = false;
        if ((receiveDetailBeans != null) && (receiveDetailBeans.size() > 0)) {
            hasRecordData = true;
        }

        if (hasRecordData) {
            llEmpty.setVisibility(View.GONE);
            rlGet.setVisibility(View.VISIBLE);
            rlExchange.setVisibility(View.GONE);
        } else {
            llEmpty.setVisibility(View.VISIBLE);
            rlGet.setVisibility(View.GONE);
            rlExchange.setVisibility(View.GONE);
        }

        // Progress appears only when nothing is cached; with a cache the old list stays visible
        // while page 1 is refetched.
        boolean isFirstClick = !hasRecordData;
        if (isFirstClick) {
            ProgressDialogUtil.getInstance().show(PowerBase.mActivity);
        }

        // Paging restarts at page 1 on every switch, so the bottom listener continues from page 2
        // after this response.
        currentPage = 1;
        isFirstClickReceive = true;

        HttpClient.getRedPacketRecord(currentPage, pageSize, new BaseHttpListener<RedPacketGetBean>() {
            @Override
            public void onFail(NetError error) {
                // On failure the progress closes and a toast appears; the cache and visible state
                // are left as they were.
                ProgressDialogUtil.getInstance().close();
                LogTool.d("RedPacketRecord", "领取记录加载失败");
                ToastUtil.toast(ResourceUtil.getString("dradevan_red_pocket_record_refresh_failed"));
            }

            @Override
            public void onNext(RedPacketGetBean redPacketGetBean) {
                super.onNext(redPacketGetBean);
                ProgressDialogUtil.getInstance().close();

                // A response with a list replaces the cache even when empty, so a later switch
                // shows the empty view; only a non-empty list rebuilds the adapter. A response
                // without data or list just closes progress.
                if (redPacketGetBean.data != null && redPacketGetBean.data.list != null) {
                    RedPacketRecordDialog.this.receiveDetailBeans = redPacketGetBean.data.list;
                    isFirstClickReceive = false;

                    // 根据新数据更新UI显示
                    if (redPacketGetBean.data.list.size() > 0) {
                        llEmpty.setVisibility(View.GONE);
                        rlGet.setVisibility(View.VISIBLE);
                        rlExchange.setVisibility(View.GONE);
                        initRecyclerViewGet(redPacketGetBean.data.list);
                    } else {
                        llEmpty.setVisibility(View.VISIBLE);
                        rlGet.setVisibility(View.GONE);
                        rlExchange.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /** 切换到提现记录列表 */
    private void switchToWithdrawRecord() {
        // Used by tab clicks and exeShow; it skips the progress dialog when a withdrawal cache
        // exists.
        switchToWithdrawRecord(false);
    }

    /** 切换到提现记录列表 */
    private void switchToWithdrawRecord(boolean forceRefresh) {
        // Mirrors switchToReceiveRecord for the withdrawal tab, apart from forceRefresh.
        tvReceiveLine.setVisibility(View.GONE);
        tvReceive.setTextColor(ContextCompat.getColor(PowerBase.mActivity, ResourceUtil.getColorId(PowerBase.mActivity, "dradevan_editext_hint_color")));
        tvGet.setTextColor(ContextCompat.getColor(PowerBase.mActivity, ResourceUtil.getColorId(PowerBase.mActivity, "dradevan_theme_color")));
        tvGetLine.setVisibility(View.VISIBLE);

        boolean hasRecordData = false;
        if ((exchangeDetailBeans != null) && (exchangeDetailBeans.size() > 0)) {
            hasRecordData = true;
        }

        if (hasRecordData) {
            llEmpty.setVisibility(View.GONE);
            rlGet.setVisibility(View.GONE);
            rlExchange.setVisibility(View.VISIBLE);
        } else {
            llEmpty.setVisibility(View.VISIBLE);
            rlGet.setVisibility(View.GONE);
            rlExchange.setVisibility(View.GONE);
        }

        // forceRefresh, passed as true by refreshExchangeRecord, shows progress even with a cached
        // list; e.g. after a re-exchange the old rows stay visible under the progress dialog until
        // page 1 returns.
        boolean isFirstClick = forceRefresh || !hasRecordData;
        if (isFirstClick) {
            ProgressDialogUtil.getInstance().show(PowerBase.mActivity);
        }

        // Resets paging so later bottom hits request page 2 onward.
        currentPageExchange = 1;
        isFirstClickExchange = true;
        HttpClient.getRedPacketExchangeRecord(currentPageExchange, pageSizeExchange, new BaseHttpListener<RedPacketExchangeBean>() {
            @Override
            public void onFail(NetError error) {
                ProgressDialogUtil.getInstance().close();
                LogTool.d("RedPacketRecord", "提现记录加载失败");
                ToastUtil.toast(ResourceUtil.getString("dradevan_red_pocket_record_refresh_failed"));
            }
            @Override
            public void onNext(RedPacketExchangeBean redPacketExchangeBean) {
                super.onNext(redPacketExchangeBean);
                ProgressDialogUtil.getInstance().close();

                // Same replacement rule as the received tab: any non-null list overwrites
                // exchangeDetailBeans, and only a non-empty one rebuilds the adapter.
                if (redPacketExchangeBean.data != null && redPacketExchangeBean.data.list != null) {
                    RedPacketRecordDialog.this.exchangeDetailBeans = redPacketExchangeBean.data.list;
                    isFirstClickExchange = false;

                    // 根据新数据更新UI显示
                    if (redPacketExchangeBean.data.list.size() > 0) {
                        llEmpty.setVisibility(View.GONE);
                        rlGet.setVisibility(View.GONE);
                        rlExchange.setVisibility(View.VISIBLE);
                        initRecyclerViewExchange(redPacketExchangeBean.data.list);
                    } else {
                        llEmpty.setVisibility(View.VISIBLE);
                        rlGet.setVisibility(View.GONE);
                        rlExchange.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    //-------------------------------- 埋点相关 --------------------------------
    private static void reportEvent(String eventId) {
        // Reports the event with an empty parameter map.
        final Map<String, Object> params = new HashMap<>();
        PowerReportPresent.reportToSdk(params, eventId);
    }
}
