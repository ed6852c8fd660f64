/*
 * Shows the current user's coin transaction history in a paged list. show() requests page 1 behind
 * a progress dialog, and on a non-null list it hands the rows to a new instance's exeShow on the
 * main looper. exeShow builds the dialog, switches between the empty view and the list, and calls
 * initRecyclerView, which attaches the adapter once the list has been laid out. When the first
 * page holds enough rows, reaching the bottom loads later pages through currentPage, and a failed
 * or empty load steps the page back.
 */
package com.dradevan.sdk.ui.dialog;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.dradevan.base.PowerBase;
import com.dradevan.base.net.BaseHttpListener;
import com.dradevan.base.net.frame.NetError;
import com.dradevan.base.present.PowerReportPresent;
import com.dradevan.base.ui.recycler.refresh.BottomListener;
import com.dradevan.base.ui.recycler.refresh.ItemBind;
import com.dradevan.base.ui.recycler.refresh.ItemView;
import com.dradevan.base.ui.recycler.refresh.SlideAdapter;
import com.dradevan.base.util.MainLooper;
import com.dradevan.base.util.ProgressDialogUtil;
import com.dradevan.base.util.ResourceUtil;
import com.dradevan.sdk.bean.CoinDetailBean;
import com.dradevan.sdk.net.HttpClient;

import java.util.List;

public class CoinDetailDialog {

    /**
     * Dialog shown by this instance; null before exeShow and after dismiss().
     */
    private BaseDialog coinDetailDialog;
    /**
     * Page number sent with each request; onBottom raises it before a request and lowers it again
     * when the request fails or returns no rows, so the next scroll to the bottom retries the same
     * page.
     */
    private int currentPage = 1;//当前页
    /**
     * Rows asked for per request, for the first page and each later page alike.
     */
    private final int pageSize = 10;//每页条数

    public CoinDetailDialog() {

    }

    /**
     * Clearing the field after dismissing makes a second call do nothing, and lets exeShow call
     * this first so one instance never has two dialogs open.
     */
    private void dismiss() {
        if (coinDetailDialog != null) {
            coinDetailDialog.dismiss();
            coinDetailDialog = null;
        }
    }

    private void exeShow(List<CoinDetailBean.DataBean.DetailBean> DetailBeans) {
        dismiss();
        // Built from the "ps_coin_detail" layout at 340 by 290 dp; the back icon closes it through
        // dismiss().
        coinDetailDialog = new BaseDialog.Builder(PowerBase.mActivity, "ps_coin_detail", getClass().getName())
                .widthDp(340)
                .heightDp(290)
                .addViewOnclick(ResourceUtil.getId(PowerBase.mActivity, "iv_back"), v -> dismiss())
                .build();
        coinDetailDialog.show();

        LinearLayout llEmpty = coinDetailDialog.findViewById(ResourceUtil.getId(PowerBase.mActivity, "ll_detail_empty"));
        LinearLayout llContent = coinDetailDialog.findViewById(ResourceUtil.getId(PowerBase.mActivity, "ll_detail"));

        // Both visibilities come from the same test, so exactly one of the list and the empty
        // placeholder is visible; a null or empty list shows only the placeholder.
        llContent.setVisibility(DetailBeans != null && DetailBeans.size() > 0 ? View.VISIBLE : View.GONE);
        llEmpty.setVisibility(DetailBeans != null && DetailBeans.size() > 0 ? View.GONE : View.VISIBLE);

        PowerReportPresent.reportToSdk(null, "app_float_ball_wallet_icoins_details");
        // The list is set up even when it is empty; show() only passes a non-null list, which the
        // size check inside initRecyclerView relies on.
        initRecyclerView(DetailBeans);
    }

    private void initRecyclerView(List<CoinDetailBean.DataBean.DetailBean> DetailBeans) {
        final RecyclerView recyclerView = coinDetailDialog.findViewById(ResourceUtil.getId(PowerBase.mActivity, "recyclerView"));
        recyclerView.setLayoutManager(new LinearLayoutManager(PowerBase.mActivity, LinearLayoutManager.VERTICAL, false));
        //绑定数据
        ItemBind<CoinDetailBean.DataBean.DetailBean> itemBind = new ItemBind<CoinDetailBean.DataBean.DetailBean>() {
            // Fills one row with time, title and a signed amount: types 1 and 3 get "+" in the
            // theme color, type 2 gets "-" in the content color.
            @Override
            public void onBind(ItemView itemView, CoinDetailBean.DataBean.DetailBean detailBean, int position) {
                itemView.setText(ResourceUtil.getId(PowerBase.mActivity, "tv_time"), detailBean.create_time);
                itemView.setText(ResourceUtil.getId(PowerBase.mActivity, "tv_title"), detailBean.item_name);
                String num = "";
                String type = "";
                switch (detailBean.type) {
                    case 1: {
                        num = "+";
                        type = "dradevan_theme_color";
                    }
                    break;
                    case 2: {
                        num = "-";
                        type = "dradevan_content_color";
                    }
                    break;
                    case 3: {
                        num = "+";
                        type = "dradevan_theme_color";
                    }
                    break;
                }
                // The sign is put in front of the raw number, e.g. type 2 with num 50 shows "-50".
                num = num + detailBean.num;
                itemView.setText(ResourceUtil.getId(PowerBase.mActivity, "tv_num"), num);
                itemView.setTextColor(ResourceUtil.getId(PowerBase.mActivity, "tv_num"), ContextCompat.getColor(PowerBase.mActivity, ResourceUtil.getColorId(PowerBase.mActivity, type)));

            }
        };
        //监听加载更多数据
        BottomListener listener = new BottomListener() {
            // Called by the adapter when the user reaches the footer; asks for the next page and
            // appends it to the same adapter.
            @Override
            public void onBottom(final ItemView footer, final SlideAdapter adapter) {
                currentPage++;
                HttpClient.getCoinDetail(currentPage, pageSize, new BaseHttpListener<CoinDetailBean>() {
                    @Override
                    public void onNext(CoinDetailBean bean) {
                        super.onNext(bean);
                        // A missing or empty page means there are no more rows, so the page number
                        // is restored and the footer shows the end-of-list text instead of
                        // loading.
                        if (bean == null || bean.data == null || bean.data.list == null || bean.data.list.size() <= 0) {
                            currentPage--;
                            footer.setText(ResourceUtil.getId(PowerBase.mActivity, "tv"), ResourceUtil.getString("dradevan_coin_detail_footer"));
                        } else {
                            adapter.loadMore(bean.data.list);
                        }
                    }

                    @Override
                    public void onFail(NetError error) {
                        // Restoring the page lets the next bottom reach request the same page
                        // again instead of skipping it.
                        currentPage--;
                    }
                });
            }
        };

        // The adapter is only attached after the first layout pass, and the listener removes
        // itself first so this runs once even though global layout fires repeatedly.
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // With 10 rows per page, a full first page (10 rows) turns on the footer and
                // paging, while 8 rows means no footer and no further loading.
                boolean isSuffice = DetailBeans.size() >= 9;//至少9条数据才监听加载更多
                if (isSuffice) {
                    SlideAdapter.load(DetailBeans)
                            .item(ResourceUtil.getLayoutId(PowerBase.mActivity, "ps_adapter_coin_detail"))
                            .footer(ResourceUtil.getLayoutId(PowerBase.mActivity, "ps_warp_recycler_footer_view"), 0.08f)
                            .padding(10)
                            .bind(itemBind)
                            .listen(listener)
                            .into(recyclerView);
                } else {
                    //无底部模式，不初始化底部布局
                    SlideAdapter.load(DetailBeans)
                            .item(ResourceUtil.getLayoutId(PowerBase.mActivity, "ps_adapter_coin_detail"))
                            .padding(10)
                            .bind(itemBind)
                            .into(recyclerView);
                }
            }
        });

    }

    /**
     * Uses this instance's currentPage for the first request, but shows the result in a separate
     * new instance, whose own currentPage starts at 1 for paging.
     */
    public void show() {
        ProgressDialogUtil.getInstance().show(PowerBase.mActivity);
        HttpClient.getCoinDetail(currentPage, pageSize, new BaseHttpListener<CoinDetailBean>() {
            @Override
            public void onNext(CoinDetailBean bean) {
                super.onNext(bean);
                if (bean != null && bean.data != null && bean.data.list != null) {
                    // Building the dialog goes through MainLooper rather than running directly in
                    // the network callback.
                    MainLooper.getInstance().post(() -> {
                        new CoinDetailDialog().exeShow(bean.data.list);
                    });
                }
            }

            // On failure nothing is shown and no dialog is built.
            @Override
            public void onFail(NetError error) {

            }
        });
    }

}
