/*
 * Keeps one app-wide loading dialog shown while a payment is in progress, and tears the payment
 * flow down when it ends. showDialog moves the call to the main thread before show builds or
 * reuses a PayLoadingDialog for the given Activity. close dismisses that dialog and cancels the
 * scheduled task held in Constants.payFuture. It also reports the close with the order id, closes
 * the matching pay dialog, clears Constants.IS_PAYING and can then query the stored order. Both
 * paths share the dialog fields, so after close the next show builds a fresh dialog.
 */
package com.dradevan.sdk.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.dradevan.base.Constants;
import com.dradevan.base.bean.PayData;
import com.dradevan.base.present.PowerReportPresent;
import com.dradevan.base.util.AppExecutors;
import com.dradevan.base.util.ContextUtil;
import com.dradevan.base.util.Kits;
import com.dradevan.base.util.LogTool;
import com.dradevan.base.util.MMKVUtils;
import com.dradevan.base.util.MainLooper;
import com.dradevan.sdk.ui.present.QueryPayIndentPresent;

import java.util.HashMap;

public class PayProgressDialogUtil {

    private PayProgressDialogUtil() {

    }

    public static PayProgressDialogUtil getInstance() {
        return INSTANCE;
    }

    /**
     * Eagerly created single instance; every caller shares its dialog fields, so only one payment
     * dialog is tracked at a time.
     */
    private static final PayProgressDialogUtil INSTANCE = new PayProgressDialogUtil();
    private final String DEFAULT = "default";
    private final String TRANSLUCANT = "translucant";

    private Dialog loadingDialog;
    private PayLoadingDialog payLoadingDialog;
    /**
     * The Activity the current dialog was built for; show checks its state to decide whether the
     * dialog can be reused.
     */
    private Activity dialogActivity;

    /**
     * Hands the stored order to QueryPayIndentPresent.queryPayIndent. A pay type of 773 or 822
     * sets the third argument to true, and any other type sets it to false. A null payData does
     * nothing, and any exception is logged rather than thrown.
     */
    private void queryIndent(PayData payData) {
        if (payData != null) {
            try {
                boolean isExempt = payData.getPayType() == 773 || payData.getPayType() == 822;
                QueryPayIndentPresent.queryPayIndent(payData, true, isExempt);
            } catch (Exception e) {
                LogTool.e(e);
            }
        }
    }

    public void close(boolean isQuery, String orderId) {
        if (null != loadingDialog) {
            // When the dialog's context is already destroyed, the dismiss call is skipped, but the
            // references below are still cleared so the next show starts over.
            if (!ContextUtil.isDestroy(loadingDialog.getContext())) {
                try {
                    loadingDialog.dismiss();
                } catch (Exception e) {
                    LogTool.e("ProgressDialogUtil", e);
                }
            }
            loadingDialog = null;
            // payLoadingDialog is set together with loadingDialog in show and points to the same
            // object, so it is non-null here.
            payLoadingDialog.stop();
            payLoadingDialog = null;
            dialogActivity = null;
        }

        // Cancels the pending scheduled payment task, if any, so it cannot fire after the flow has
        // closed.
        if (null != Constants.payFuture) {
            AppExecutors.getInstance().cancelScheduledTask(Constants.payFuture);
            Constants.payFuture = null;
        }

        HashMap<String, Object> map = new HashMap<>();
        map.put("order", orderId);
        PowerReportPresent.reportToSdk(map, "app_pay_paying_close");

        // Picks which pay dialog to close from the stored order. A non-coin order closes the
        // regular pay dialog; a coin order, or no stored order at all, closes the H5 one.
        PayData payData = MMKVUtils.getPayIndent();
        if (payData != null && !payData.isCoin()) {
            DialogManage.closePayDialog(false);
        } else {
            DialogManage.closeH5PayDialog();
        }
        // IS_PAYING is cleared before the early return, so it is reset whether or not a query
        // follows.
        Constants.IS_PAYING = false;
        if (!isQuery) {
            return;
        }
        queryIndent(payData);
    }

    public void showDialog(Context context) {
        // The dialog is built and shown on the main thread; from any other thread the same show
        // call is posted to the main looper.
        if (Kits.isOnMainThread()) {
            show(context);
        } else {
            MainLooper.getInstance().post(() -> show(context));
        }

    }

    /**
     * 支付的dialog
     */
    public void show(Context context) {
        // A destroyed context, or a context that is not an Activity, shows nothing.
        if (ContextUtil.isDestroy(context)) {
            return;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            // The existing dialog is reused when show() runs twice without close(), unless the
            // Activity it was built for is finishing or destroyed: that one is dropped and rebuilt.
            // payLoadingDialog always points to the same object as loadingDialog.
            if (loadingDialog != null && ContextUtil.isDestroy(dialogActivity)) {
                try {
                    loadingDialog.dismiss();
                } catch (Exception e) {
                    LogTool.e("ProgressDialogUtil", e);
                }
                payLoadingDialog.stop();
                loadingDialog = null;
                payLoadingDialog = null;
            }
            if (loadingDialog == null) {
                dialogActivity = activity;
                loadingDialog = new PayLoadingDialog(activity);
            }
            loadingDialog.setCancelable(false);
            loadingDialog.setCanceledOnTouchOutside(false);
            payLoadingDialog = (PayLoadingDialog) loadingDialog;

            // For a finishing Activity the built dialog is kept in the fields, but it is neither
            // shown nor reported.
            if (!activity.isFinishing()) {
                try {
                    PowerReportPresent.reportToSdk(null, "app_pay_paying_show");

                    loadingDialog.show();
                } catch (Exception e) {
                    LogTool.e(e.getMessage());
                }

            }
        }
    }


    public interface DismissListener {
        void dismiss();
    }
}
