/*
 * Shows a hint dialog that the back key cannot close, with a message, a title and an optional
 * switch-account button. The static show methods write msg, title and the switch-account flag into
 * shared static fields and post exeShow to the main looper, so the latest stored values are what
 * each posted exeShow reads. exeShow defers when VersionUpdateDialog is showing, and otherwise
 * replaces the current instance. A msg of 354 marks a payment-limit case whose title holds JSON.
 * Confirm may chain to another hint, just close, or close and call Kits.Exit.
 */
package com.dradevan.sdk.ui.dialog;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.dradevan.base.PowerBase;
import com.dradevan.base.bean.ErrPayBean;
import com.dradevan.base.bean.LoginResultBean;
import com.dradevan.base.util.ContextUtil;
import com.dradevan.base.util.Kits;
import com.dradevan.base.util.LogTool;
import com.dradevan.base.util.MMKVUtils;
import com.dradevan.base.util.MainLooper;
import com.dradevan.base.util.ResourceUtil;
import com.dradevan.base.util.fastjson.FastJsonUtils;
import com.dradevan.sdk.ui.present.AuthNamePresent;
import com.dradevan.sdk.ui.present.LoginPresent;

public class IndulgeHintDialog {

    /**
     * True from exeShow until the dismiss listener of the instance that is still current runs.
     */
    public static volatile boolean IS_SHOW = false;
    /**
     * Set when a show is deferred because VersionUpdateDialog.IS_SHOW is true. The pending msg and
     * title stay in the static fields.
     */
    public static volatile boolean IS_WAIT_SHOW = false;
    private BaseDialog indulgeHintDialog;
    /**
     * The instance whose dialog is on screen. A new exeShow dismisses it, and its dismiss listener
     * clears it only if no newer instance has taken over.
     */
    private static IndulgeHintDialog current;
    public static String CHLID_MSG;
    public static String CHLID_DISABLE_LOGIN;
    public static String CHILD_LIMIT_TIME_MSG;
    public static String CHILD_AGE_LIMIT_MSG;
    public static String CHILD_OFFLINE_MSG;
    public static String CHILD_18_SINGLE_CHARGE;
    public static String CHILD_16_SINGLE_CHARGE;
    public static String CHILD_18_MONTH_CHARGE;
    public static String CHILD_16_MONTH_CHARGE;
    /**
     * Only the three-argument show changes this, so the other overloads reuse the last value,
     * which starts as true.
     */
    private static volatile boolean isShowSwitchAccount = true;
    /**
     * Shared by all instances. Empty arguments to show keep the previous value instead of clearing
     * it.
     */
    private static volatile String msg, title;

    /**
     * Captured when the instance is created, so exeShow uses the activity PowerBase held at that
     * time.
     */
    private final Activity activity = PowerBase.mActivity;

    private void dismiss() {
        if (null != indulgeHintDialog) {
            indulgeHintDialog.dismiss();
        }
    }

    private void exeShow() {
        if (VersionUpdateDialog.IS_SHOW) {
            IS_WAIT_SHOW = true;
            return;
        }
        if (null != current) {
            current.dismiss();
        }
        dismiss();
        // A destroyed activity stops the show before IS_SHOW is set or this instance becomes
        // current.
        if (ContextUtil.isDestroy(activity)) {
            return;
        }
        IS_SHOW = true;
        current = this;
        indulgeHintDialog = new BaseDialog.Builder(activity, "ps_dialog_indulge_hint", this.getClass().getName())
                .widthDp(320)
                .addViewOnclick(ResourceUtil.getId(activity, "tv_switch_account"), v -> {
                    dismiss();
                    LoginPresent.handleLogout(3);
                })
                .addViewOnclick(ResourceUtil.getId(activity, "tv_confirm"), v -> {
                    // When title equals the dradevan_child_msg string, confirm chains from the
                    // stored first user info. Otherwise a msg of 354 just closes, and any other
                    // msg closes and calls Kits.Exit.
                    if (!Kits.Empty.check(title) && title.equals(ResourceUtil.getString("dradevan_child_msg"))) {
                        dismiss();
                        LoginResultBean.DataBean firstUserInfo = MMKVUtils.getFirstUserInfo();
                        if (null != firstUserInfo) {
                            // err_code 351 or 352 opens a new hint with the matching message,
                            // err_msg as title and switch account shown. Any other code goes to
                            // AuthNamePresent.handleGovMinor. A null or empty message keeps the
                            // old msg.
                            switch (firstUserInfo.err_code) {
                                case 351:
                                    show(CHILD_LIMIT_TIME_MSG, firstUserInfo.err_msg, true);
                                    break;
                                case 352:
                                    show(CHILD_AGE_LIMIT_MSG, firstUserInfo.err_msg, true);
                                    break;
                                default:
                                    AuthNamePresent.handleGovMinor(firstUserInfo.is_adult, firstUserInfo.left_play_time, CHILD_OFFLINE_MSG, true);
                                    break;
                            }
                        }
                    } else {
                        if (msg.equals(String.valueOf(354))) {
                            dismiss();
                        } else {
                            dismiss();
                            Kits.Exit();
                        }
                    }
                }).build();
        indulgeHintDialog.show();
        indulgeHintDialog.setOnKeyListener((dialog, KeyCode, event) -> KeyCode == KeyEvent.KEYCODE_BACK);
        // Only the current instance resets the shared state, so an older dialog closing after a
        // newer one has appeared leaves IS_SHOW true.
        indulgeHintDialog.setOnDismissListener(dialog -> {
            if (current == this) {
                current = null;
                IS_SHOW = false;
            }
        });
        TextView tvMsg = indulgeHintDialog.findViewById(ResourceUtil.getId(activity, "tv_msg"));
        TextView tvPay = indulgeHintDialog.findViewById(ResourceUtil.getId(activity, "tv_msg_pay"));
        TextView tvTitle = indulgeHintDialog.findViewById(ResourceUtil.getId(activity, "tv_title"));
        TextView tvSwitchAccount = indulgeHintDialog.findViewById(ResourceUtil.getId(activity, "tv_switch_account"));
        // For example, show("354", json) fills tv_msg_pay from the dradevan_child_pay_limit format
        // with amount and month_amount. tv_msg shows the text chosen by errPayBean.msg, and
        // tv_title shows the parsed title.
        if (msg.equals(String.valueOf(354))) {
            //标题是json，解析为支付限额信息（限额金额、当月限额、标题和提示类型）
            ErrPayBean errPayBean = FastJsonUtils.toObj(title, ErrPayBean.class);
            // If the JSON does not parse, the raw msg and title are shown and the return skips the
            // switch-account visibility below.
            if (null == errPayBean) {
                LogTool.e("ErrPayBean 解析失败，原始 title=" + title);
                tvMsg.setText(msg);
                if (!Kits.Empty.check(title)) {
                    tvTitle.setText(title);
                }
                return;
            }
            String message = "";
            String errorNumber = errPayBean.amount;
            String errorBetween = errPayBean.month_amount;
            String errorTitle = errPayBean.title;
            // An unknown or empty key leaves message as "", so tv_msg shows blank text.
            if (!Kits.Empty.check(errPayBean.msg)) {
                switch (errPayBean.msg) {
                    case "child_16_single_charge":
                        message = CHILD_16_SINGLE_CHARGE;
                        break;
                    case "child_18_single_charge":
                        message = CHILD_18_SINGLE_CHARGE;
                        break;
                    case "child_16_month_charge":
                        message = CHILD_16_MONTH_CHARGE;
                        break;
                    case "child_18_month_charge":
                        message = CHILD_18_MONTH_CHARGE;
                        break;
                }
            }
            tvPay.setVisibility(View.VISIBLE);
            tvPay.setText(String.format(ResourceUtil.getString("dradevan_child_pay_limit"), errorNumber, errorBetween));
            tvMsg.setText(message);
            tvTitle.setText(errorTitle);
        } else {
            tvMsg.setText(msg);
            if (!Kits.Empty.check(title)) {
                tvTitle.setText(title);
            }
        }
        if (isShowSwitchAccount) {
            tvSwitchAccount.setVisibility(View.VISIBLE);
        } else {
            tvSwitchAccount.setVisibility(View.GONE);
        }
    }

    /**
     * Sets msg and title but keeps the last switch-account choice.
     */
    public static void show(String _msg, String _title) {
        if (!Kits.Empty.check(_msg)) {
            msg = _msg;
        }
        if (!Kits.Empty.check(_title)) {
            title = _title;
        }
        MainLooper.getInstance().post(() -> {
            new IndulgeHintDialog().exeShow();
        });
    }

    public static void show(String _msg, String _title, boolean _showSwitchAccount) {
        if (!Kits.Empty.check(_msg)) {
            msg = _msg;
        }
        if (!Kits.Empty.check(_title)) {
            title = _title;
        }
        isShowSwitchAccount = _showSwitchAccount;
        MainLooper.getInstance().post(() -> {
            new IndulgeHintDialog().exeShow();
        });
    }

    /**
     * Sets only msg. title keeps whatever an earlier call stored, and that value decides the
     * confirm button's path.
     */
    public static void show(String msg) {
        if (!Kits.Empty.check(msg)) {
            IndulgeHintDialog.msg = msg;
        }
        MainLooper.getInstance().post(() -> {
            new IndulgeHintDialog().exeShow();
        });
    }
}
