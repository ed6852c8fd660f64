/*
 * Lets a user recover an account by picking from the accounts tied to the current device. show
 * requests that list through HttpClient.findAccountWithDevice; on a response it stores the data
 * and calls showUI, while a failure only runs the base listener's onFail, so no dialog appears.
 * showUI builds and shows the dialog, pushes it onto DialogManage's stack, looks up recyclerView
 * and then calls initRecyclerView, which needs that field already set. Tapping an account closes
 * this dialog, reports an event and opens AccountLoginDialog with that account's alias.
 */
package com.dradevan.sdk.ui.dialog;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dradevan.base.net.BaseHttpListener;
import com.dradevan.base.net.frame.NetError;
import com.dradevan.base.present.PowerReportPresent;
import com.dradevan.base.ui.recycler.RecyclerItemCallback;
import com.dradevan.base.util.DensityUtil;
import com.dradevan.base.util.Kits;
import com.dradevan.base.util.ResourceUtil;
import com.dradevan.sdk.bean.FindAccountWithDeviceBean;
import com.dradevan.sdk.net.HttpClient;
import com.dradevan.sdk.ui.adapter.FindAccountWithDeviceAdapter;

import java.util.List;

public class FindAccountDeviceDialog {
    private BaseDialog findAccountDeviceDialog;
    /**
     * Accounts from the last response. If the response object is null this keeps its previous
     * value (null on a new instance), and showUI then shows the empty view.
     */
    private List<FindAccountWithDeviceBean.DataBean> bean;

    private void dismiss() {
        if (findAccountDeviceDialog != null) {
            findAccountDeviceDialog.dismiss();
        }
    }

    /**
     * Set in showUI from the inflated layout; initRecyclerView dereferences it, so it must not be
     * called before showUI assigns it.
     */
    private RecyclerView recyclerView;
    private FindAccountWithDeviceAdapter verticalAdapter;

    //垂直
    private FindAccountWithDeviceAdapter initVerticalAdapter(Activity mActivity, List<FindAccountWithDeviceBean.DataBean> list) {
        //Adapter
        FindAccountWithDeviceAdapter adapter = new FindAccountWithDeviceAdapter(mActivity);
        //Item Click
        adapter.setRecItemClick(new RecyclerItemCallback<FindAccountWithDeviceBean.DataBean, FindAccountWithDeviceAdapter.ViewHolder>() {
            @Override
            public void onItemClick(int position, FindAccountWithDeviceBean.DataBean model, int tag, FindAccountWithDeviceAdapter.ViewHolder holder) {
                super.onItemClick(position, model, tag, holder);
                // Closes this list dialog but leaves it on DialogManage's stack; the login dialog
                // is then built with the tapped entry's alias.
                FindAccountDeviceDialog.this.dismiss();
                PowerReportPresent.reportToSdk(null, "app_cs_forgot_account_device_login");
                new AccountLoginDialog().show(mActivity, model.alias);
            }
        });
        adapter.setData(list);
        return adapter;
    }

    public void initRecyclerView(final Activity mActivity, List<FindAccountWithDeviceBean.DataBean> list) {
        // Height follows the item count: two or more accounts get 160dp, and zero or one get 80dp.
        // Example: 3 accounts give 160dp, 1 gives 80dp.
        if (!Kits.Empty.check(list) && list.size() >= 2) {
            ViewGroup.LayoutParams layoutParams = FindAccountDeviceDialog.this.recyclerView.getLayoutParams();
            layoutParams.height = DensityUtil.dp2px(160);
            FindAccountDeviceDialog.this.recyclerView.setLayoutParams(layoutParams);
        } else {
            ViewGroup.LayoutParams layoutParams = FindAccountDeviceDialog.this.recyclerView.getLayoutParams();
            layoutParams.height = DensityUtil.dp2px(80);
            FindAccountDeviceDialog.this.recyclerView.setLayoutParams(layoutParams);
        }
        // 垂直方向上的LinearLayout
        LinearLayoutManager layoutManagerWithVertical = new LinearLayoutManager(mActivity);
        recyclerView.setLayoutManager(layoutManagerWithVertical);
        // An empty list leaves verticalAdapter unchanged. On a new instance that is null, so
        // setAdapter sets no adapter and the empty view at ll_no_data is what shows.
        if (!Kits.Empty.check(list)) {
            verticalAdapter = initVerticalAdapter(mActivity, list);
        }
        recyclerView.setAdapter(verticalAdapter);
    }

    public void show(Activity mActivity) {
        HttpClient.findAccountWithDevice(mActivity, new BaseHttpListener<FindAccountWithDeviceBean>() {
            @Override
            public void onFail(NetError error) {
                super.onFail(error);
            }

            @Override
            public void onNext(FindAccountWithDeviceBean findAccountWithDeviceBean) {
                super.onNext(findAccountWithDeviceBean);
                if (findAccountWithDeviceBean != null) {
                    FindAccountDeviceDialog.this.bean = findAccountWithDeviceBean.data;
                }
                FindAccountDeviceDialog.this.showUI(mActivity);
            }
        });

    }

    public void showUI(final Activity mActivity) {
        dismiss();
        findAccountDeviceDialog = new BaseDialog.Builder(mActivity, "ps_find_account_device_dialog", getClass().getName())
                .widthDp(340)
                .addViewOnclick(ResourceUtil.getId(mActivity, "iv_back"), v -> {//返回
                    dismiss();
                    // showPreviousDialog pops this dialog's own stack entry and reshows the one
                    // below, such as FindAccountDialog.
                    DialogManage.showPreviousDialog();
                })
                .build();
        findAccountDeviceDialog.show();
        PowerReportPresent.reportToSdk(null, "app_cs_forgot_account_show_device");
        DialogManage.addDialogToStack(findAccountDeviceDialog);

        LinearLayout linearLayout = (LinearLayout) findAccountDeviceDialog.findViewById(ResourceUtil.getId(mActivity, "ll_no_data"));
        recyclerView = (RecyclerView) findAccountDeviceDialog.findViewById(ResourceUtil.getId(mActivity, "recyclerView"));

        initRecyclerView(mActivity, bean);
        // The empty view and the list are toggled from the same check, so exactly one of them is
        // visible.
        linearLayout.setVisibility(Kits.Empty.check(bean) ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(Kits.Empty.check(bean) ? View.GONE : View.VISIBLE);
    }

}
