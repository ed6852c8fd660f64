/*
 * Fetches the FAQ first and only then builds the dialog on the main looper, with a new instance
 * for each show. The dialog wires each self-service entry to an analytics report plus either
 * another dialog or a web page. It registers a receiver for event 707 while visible to toggle the
 * unread marker. The FAQ rows expand and collapse in place through the adapter.
 */
package com.dradevan.sdk.ui.dialog;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dradevan.base.PowerBase;
import com.dradevan.base.callback.EventReceiver;
import com.dradevan.base.callback.Subscribe;
import com.dradevan.base.net.BaseHttpListener;
import com.dradevan.base.present.PowerReportPresent;
import com.dradevan.base.ui.recycler.RecyclerItemCallback;
import com.dradevan.base.ui.recycler.SyLinearLayoutManager;
import com.dradevan.base.util.Kits;
import com.dradevan.base.util.MainLooper;
import com.dradevan.base.util.ResourceUtil;
import com.dradevan.sdk.bean.FaqBean;
import com.dradevan.sdk.floatball.FloatBallHelper;
import com.dradevan.sdk.net.HttpClient;
import com.dradevan.sdk.ui.adapter.SupportCenterFaqAdapter;

/**
 * 客服中心: the FAQ list from the server and the self-service entries (forgot password, find
 * account, repair phone, feedback and its progress). It is pushed on DialogManage's stack, so the
 * entries' back buttons return here.
 */
public class SupportCenterDialog {

    /**
     * Unread customer-service replies; HttpClient.getMsgUnread sets it and posts 707.
     */
    public static int unreadNum;

    /**
     * Belongs to one show only, because show always builds a new instance.
     */
    private BaseDialog supportCenterDialog;
    /**
     * Registered on every show and unregistered on every dismiss of this dialog.
     */
    private EventReceiver eventReceiver;
    /**
     * Stays null until exeShow finds the view, hence the null check in the 707 handler.
     */
    private View redHotProgress;

    /**
     * Loads the FAQ, then shows the dialog and hands the answer to listener (may be null); a
     * failed load shows nothing.
     */
    public static void show(Activity activity, BaseHttpListener<FaqBean> listener) {
        // Only onNext is overridden, so a failed request goes to BaseHttpListener's own handling
        // and no dialog appears.
        HttpClient.getFaq(new BaseHttpListener<FaqBean>() {
            @Override
            public void onNext(FaqBean bean) {
                super.onNext(bean);
                // The dialog is built and shown on the main looper before listener hears the
                // answer.
                MainLooper.getInstance().post(() -> {
                    new SupportCenterDialog().exeShow(activity, bean);
                    if (listener != null) listener.onNext(bean);
                });
            }
        });
    }

    private void dismiss() {
        if (supportCenterDialog != null) supportCenterDialog.dismiss();
    }

    private void exeShow(Activity activity, FaqBean bean) {
        // Subscribed to event 707 with a boolean, which shows or hides the unread marker while the
        // dialog is visible.
        eventReceiver = new EventReceiver() {
            @Subscribe(707)
            public void onFeedbackRedHot(boolean show) {
                if (redHotProgress != null) redHotProgress.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        };
        // Null-safe: without data the web entries do nothing, the exclusive text is hidden and the
        // list stays empty.
        FaqBean.Data data = bean == null ? null : bean.data;
        supportCenterDialog = new BaseDialog.Builder(activity, "ps_support_center_dialog", getClass().getName())
                .widthDp(340)
                .addViewOnclick(ResourceUtil.getId(activity, "iv_close"), v -> {
                    dismiss();
                    // Closing this dialog returns to the dialog below it on DialogManage's stack.
                    DialogManage.showPreviousDialog();
                })
                .addViewOnclick(ResourceUtil.getId(activity, "rl_forget_password"), v -> {
                    PowerReportPresent.reportToSdk(null, "app_cs_forgot_password");
                    dismiss();
                    // Dismissed first so only the new dialog is on screen. Its back button brings
                    // this dialog back.
                    new ForgetPasswordDialog().show(activity);
                })
                .addViewOnclick(ResourceUtil.getId(activity, "rl_forget_account"), v -> {
                    PowerReportPresent.reportToSdk(null, "app_cs_forgot_account");
                    dismiss();
                    new FindAccountDialog().show(activity);
                })
                .addViewOnclick(ResourceUtil.getId(activity, "rl_repair_phone"), v -> {
                    PowerReportPresent.reportToSdk(null, "app_cs_repair_phone");
                    dismiss();
                    new RepairPhoneDialog().show(activity);
                })
                .addViewOnclick(ResourceUtil.getId(activity, "rl_feedback"), v -> {
                    PowerReportPresent.reportToSdk(null, "app_cs_feedback");
                    // Unlike the dialog entries, this does not dismiss. Without a URL, the tap
                    // only sends the report.
                    if (data != null && !Kits.Empty.check(data.feedback_url)) FloatBallHelper.get().showWebDialog(data.feedback_url);
                })
                .addViewOnclick(ResourceUtil.getId(activity, "rl_progress"), v -> {
                    PowerReportPresent.reportToSdk(null, "app_cs_progress");
                    if (data != null && !Kits.Empty.check(data.feedback_list_url)) FloatBallHelper.get().showWebDialog(data.feedback_list_url);
                })
                .build();
        // The entries close this dialog and their back buttons show it again
        // (DialogManage.showPreviousDialog), so the 707 receiver follows each show and dismiss.
        supportCenterDialog.setOnShowListener(d -> PowerBase.poweEventBus.register(eventReceiver));
        supportCenterDialog.setOnDismissListener(d -> PowerBase.unregisterSdkEventReceiver(eventReceiver));
        supportCenterDialog.show();
        // Added to the stack after show so that showPreviousDialog can reopen it.
        DialogManage.addDialogToStack(supportCenterDialog);
        PowerReportPresent.reportToSdk(null, "app_show_cs");

        redHotProgress = supportCenterDialog.findViewById(ResourceUtil.getId(activity, "red_hot_progress"));
        // Sets the starting state from unreadNum; later changes arrive through event 707.
        redHotProgress.setVisibility(unreadNum > 0 ? View.VISIBLE : View.GONE);
        TextView tvExclusive = supportCenterDialog.findViewById(ResourceUtil.getId(activity, "tv_exclusive"));
        // Shown only when the status is 1 and the message is non-empty.
        if (data != null && data.exclusive_customer_status == 1 && !Kits.Empty.check(data.exclusive_customer_msg)) {
            tvExclusive.setText(data.exclusive_customer_msg);
            tvExclusive.setVisibility(View.VISIBLE);
        } else {
            tvExclusive.setVisibility(View.GONE);
        }

        RecyclerView recyclerView = supportCenterDialog.findViewById(ResourceUtil.getId(activity, "recyclerView"));
        recyclerView.setLayoutManager(new SyLinearLayoutManager(activity, SyLinearLayoutManager.VERTICAL, false));
        SupportCenterFaqAdapter adapter = new SupportCenterFaqAdapter(activity);
        adapter.setRecItemClick(new RecyclerItemCallback<FaqBean.Data.FAQ, SupportCenterFaqAdapter.ViewHolder>() {
            @Override
            public void onItemClick(int position, FaqBean.Data.FAQ model, int tag, SupportCenterFaqAdapter.ViewHolder holder) {
                // 1 closed, 0 open: a tap flips the row.
                model.arrow_status = model.arrow_status == 0 ? 1 : 0;
                // Reports only when the tap opens the row, that is, when the new status is 0.
                if (model.arrow_status == 0) PowerReportPresent.reportToSdk(null, "app_cs_faq_expand");
                // Rebinds every row so the flipped arrow_status is drawn.
                adapter.notifyDataSetChanged();
            }
        });
        recyclerView.setAdapter(adapter);
        // With null data, no list is set and the adapter stays empty.
        if (data != null) adapter.setData(data.qa_list);

    }
}
