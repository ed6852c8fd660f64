/*
 * Runs phone-number login: the user enters a number, requests an SMS code and logs in with it, but
 * both steps require the privacy agreement checkbox. When the box is unchecked, the step shows
 * PrivacyTipDialog and records in isLogin which step was interrupted. An event receiver listening
 * for event 704 resumes that step once agreement comes back. show builds the dialog, looks up its
 * views and registers the receiver; dismissing by either path unregisters it. Tapping the log
 * label or logo five times quickly toggles debug logging.
 */
package com.dradevan.sdk.ui.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradevan.base.Constants;
import com.dradevan.base.PowerBase;
import com.dradevan.base.callback.EventReceiver;
import com.dradevan.base.callback.Subscribe;
import com.dradevan.base.net.BaseHttpListener;
import com.dradevan.base.net.BaseHttpResult;
import com.dradevan.base.present.PowerReportPresent;
import com.dradevan.base.util.ClickUtils;
import com.dradevan.base.util.DensityUtil;
import com.dradevan.base.util.DeviceUtil;
import com.dradevan.base.util.Kits;
import com.dradevan.base.util.LogTool;
import com.dradevan.base.util.MMKVUtils;
import com.dradevan.base.util.ResourceUtil;
import com.dradevan.base.util.SendVerifyCodeUtil;
import com.dradevan.base.util.ToastUtil;
import com.dradevan.sdk.bean.FaqBean;
import com.dradevan.sdk.net.HttpClient;
import com.dradevan.sdk.ui.present.LoginPresent;

import java.util.HashMap;
import java.util.List;

/**
 * 手机号登录界面
 */
public class PhoneLoginDialog {
    private EditText etPhone;
    private EditText etVerify;
    private TextView tvGetCode;
    private ImageView ivSelect;
    private ImageView ivReset;
    private SendVerifyCodeUtil sendVerifyCodeUtil;
    /**
     * True while a login attempt waits on the privacy tip; the 704 handler resumes login when this
     * is set and sends the code otherwise.
     */
    private boolean isLogin;
    private List<String> loginTypeList;
    private List<String> loginTypeList2;
    /**
     * Tap counter and first-tap time for the five-tap debug toggle in openLog; a startMillis of 0
     * means no tap window is open.
     */
    private int count = 0;
    private long startMillis = 0;

    private BaseDialog phoneLoginDialog;
    /**
     * Static, so every instance shares it: whether the first agreement-checkbox click has been
     * reported. show resets it to the stored agreement state, so a user who had already agreed
     * sends no report.
     */
    private static boolean isReport = false;

    private void clickReport(String event) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("mac", DeviceUtil.getMac());
        PowerReportPresent.reportToSdk(data, event);
    }

    /**
     * Checks run in order: number format, then agreement, then code. Only a failed agreement check
     * is remembered for resuming; a bad number or code just returns.
     */
    private void phoneLogin() {
        String phoneNumber = etPhone.getText().toString();
        if (!Kits.checkPhone(phoneNumber)) return;

        if (ivSelect != null && !ivSelect.isSelected()) {
            isLogin = true;
            PrivacyTipDialog.show("", "phone");
            return;
        }

        String code = etVerify.getText().toString();
        boolean result = Kits.checkVerifyCode(code);
        if (result) {
            clickReport("app_login_phone_confirm");
            // The phone, login type "LOGIN_PHONE" and code go to LoginPresent; this class does not
            // see the login result.
            LoginPresent.login(phoneNumber, "LOGIN_PHONE", code);
        }
    }

    /**
     * Non-null while registered; the null check in registerEventReceiver stops show's two
     * registration calls from adding a second receiver.
     */
    private EventReceiver eventReceiver;

    private void registerEventReceiver(Activity activity) {
        if (eventReceiver == null) {
            eventReceiver = new EventReceiver() {
                // Event 704 arrives after the privacy tip. The checkbox is first resynced from the
                // stored flag. The interrupted step then runs only for the method "phone" and an
                // agree value that Kits.Empty.check treats as empty.
                @Subscribe(704)
                public void onPrivacyAgree(String agree, String loginMethod) {
                    ivSelect.setSelected(MMKVUtils.isCheckAgreeAgreemen());
                    if (loginMethod.equals("phone") && Kits.Empty.check(agree)) {
                        if (isLogin) {
                            isLogin = false;
                            phoneLogin();
                        } else {
                            clickReport("app_login_phone_nextstep");
                            sendVerify(activity);
                        }
                    }
                }
            };
            PowerBase.poweEventBus.register(eventReceiver);
        }
    }

    /**
     * Needs show to have run, since sendVerifyCodeUtil is created there. It uses the same
     * agreement gate as login but does not set isLogin, so resuming after the tip sends the code.
     */
    private void sendVerify(Activity activity) {
        String phoneNumber = etPhone.getText().toString();
        if (Kits.checkPhone(phoneNumber)) {
            if (ivSelect != null && !ivSelect.isSelected()) {
                PrivacyTipDialog.show("", "phone");
                return;
            }

            HttpClient.sendVerifyCodePhone(activity, phoneNumber, "login", new BaseHttpListener<BaseHttpResult>() {
                @Override
                public void onNext(BaseHttpResult data) {
                    super.onNext(data);
                    // The countdown on the get-code button and the sent toast start only after the
                    // server call succeeds.
                    sendVerifyCodeUtil.send("", "获取");
                    ToastUtil.toast(ResourceUtil.getString("dradevan_verify_is_send"));
                }
            });
        }
    }

    /**
     * Does nothing if show never ran. The dismiss listener set in show also unregisters, but only
     * while eventReceiver is still non-null, so the receiver is removed once.
     */
    public void dismiss() {
        if (phoneLoginDialog != null) {
            PowerBase.unregisterSdkEventReceiver(eventReceiver);
            eventReceiver = null;
            phoneLoginDialog.dismiss();
        }
    }

    /**
     * Five taps inside a 3000 ms window that starts at the first tap flip LogTool.isDebug.
     * Example: taps at 0, 800, 1500, 2200 and 2900 ms reach count 5 and toggle it. Taps at 0, 2000
     * and 3500 restart at the third tap with count 1, since 3500 − 0 > 3000. After a toggle both
     * values reset, so the next tap opens a new window.
     */
    public void openLog() {
        long startTime = System.currentTimeMillis();
        if (startMillis == 0 || (startTime - startMillis) > 3000) {
            //空白期后重新开始计数
            startMillis = startTime;//记录首次点击时间
            count = 1;
        } else {
            count++;
        }
        if (count == 5) {
            LogTool.isDebug = !LogTool.isDebug;
            Log.d(LogTool.TAG_PUBLIC, LogTool.isDebug ? "打开日志" : "关闭日志");
            count = 0;
            startMillis = 0;
        }
    }

    public void show(Activity activity) {
        phoneLoginDialog = new BaseDialog.Builder(activity, "ps_phone_login_new_vertical", getClass().getName())
                .widthDp(340)
                .addViewOnclick(ResourceUtil.getId(activity, "tv_login"), v -> {
                    // Repeated login taps within ClickUtils' interval are dropped.
                    if (ClickUtils.isFastClick(v)) {
                        LogTool.e("登录防爆点击");
                        return;
                    }

                    phoneLogin();
                })
                .addViewOnclick(ResourceUtil.getId(activity, "iv_back_first"), view -> {
                    // The back arrow closes this dialog and reopens the one below it on
                    // DialogManage's stack.
                    dismiss();
                    DialogManage.showPreviousDialog();
                })
                .addViewOnclick(ResourceUtil.getId(activity, "get_code"), view -> {
                    clickReport("app_login_phone_nextstep");
                    sendVerify(activity);
                })
                .addViewOnclick(ResourceUtil.getId(activity, "iv_select"), view -> {
                    if (ivSelect != null) {
                        ivSelect.setSelected(!ivSelect.isSelected());
                        MMKVUtils.setCheckAgreeAgreement(ivSelect.isSelected());
                    }

                    if (!isReport) {
                        isReport = true;
                        clickReport("app_click_agree_agreement_privacy");
                    }
                })
                .addViewOnclick(ResourceUtil.getId(activity, "tv_forget_account"), view -> {
                    clickReport("app_moreLogin_cs");
                    // If the support center request succeeds, this login dialog closes;
                    // PhoneLoginDialog.this reaches it from inside the anonymous listener.
                    SupportCenterDialog.show(activity, new BaseHttpListener<FaqBean>() {
                        @Override
                        public void onNext(FaqBean data) {
                            super.onNext(data);
                            PhoneLoginDialog.this.dismiss();
                        }
                    });
                })
                .addViewOnclick(ResourceUtil.getId(activity, "tv_service_agreement"), view -> {
                    AgreementDialog.show(activity, Constants.AGREEMENT_URL);
                })
                .addViewOnclick(ResourceUtil.getId(activity, "tv_privacy"), view -> {
                    AgreementDialog.show(activity, Constants.PRIVACY_URL);
                })
                .addViewOnclick(ResourceUtil.getId(activity, "tv_child_privacy"), view -> {
                    AgreementDialog.show(activity, Constants.CHILDREN_URL);
                })
                .addViewOnclick(ResourceUtil.getId(activity, "tv_three_share"), view -> {
                    AgreementDialog.show(activity, Constants.THREE_SHARE_URL);
                })
                .addViewOnclick(ResourceUtil.getId(activity, "tv_log"), view -> {
                    openLog();
                })
                .addViewOnclick(ResourceUtil.getId(activity, "iv_logo"), view -> {
                    openLog();
                })
                .build();

        // ivSelect is assigned only after show() below, hence the null check. Registering here too
        // puts the receiver back each time the dialog appears.
        phoneLoginDialog.setOnShowListener(dialog -> {
            if (phoneLoginDialog != null && ivSelect != null) {
                ivSelect.setSelected(MMKVUtils.isCheckAgreeAgreemen());
            }
            registerEventReceiver(activity);
        });
        phoneLoginDialog.show();
        // Pushed onto DialogManage's stack so that a later dialog can return to it through
        // showPreviousDialog.
        DialogManage.addDialogToStack(phoneLoginDialog);


        if (MMKVUtils.isNeedFirstShowPhoneLogin()) {
            MMKVUtils.setNoFirstShowPhoneLogin(); // 调用setNoFirstShowPhoneLogin，确保全局只有第一次调用才会上报
            // 第一次进入手机号登录上报
            clickReport("app_login_phone_dialog_show");
        }

        ImageView ivBackFirst = (ImageView) phoneLoginDialog.findViewById(ResourceUtil.getId(activity, "iv_back_first"));
        isReport = MMKVUtils.isCheckAgreeAgreemen();

        etPhone = (EditText) this.phoneLoginDialog.findViewById(ResourceUtil.getId(activity, "et_phone"));
        etVerify = (EditText) this.phoneLoginDialog.findViewById(ResourceUtil.getId(activity, "et_phone_code"));
        tvGetCode = (TextView) this.phoneLoginDialog.findViewById(ResourceUtil.getId(activity, "get_code"));
        sendVerifyCodeUtil = new SendVerifyCodeUtil(tvGetCode);
        ivReset = (ImageView) this.phoneLoginDialog.findViewById(ResourceUtil.getId(activity, "iv_reset"));
        RelativeLayout layout = (RelativeLayout) phoneLoginDialog.findViewById(ResourceUtil.getId(activity, "rl_input"));
        RelativeLayout rlInputNum = (RelativeLayout) phoneLoginDialog.findViewById(ResourceUtil.getId(activity, "rl_input_num"));
        RelativeLayout rlInputPhoneCode = (RelativeLayout) phoneLoginDialog.findViewById(ResourceUtil.getId(activity, "rl_input_phone_code"));


        if (DialogManage.isShowDialog()) {
            //有回退页面的情况下部分按钮布局需要改动。
            ivBackFirst.setVisibility(View.VISIBLE);
        }

        // With no back arrow shown, rl_input gets a 30 dp top margin. Its layout params are cast
        // to LinearLayout.LayoutParams, which requires its parent to be a LinearLayout.
        if (ivBackFirst.getVisibility() == View.GONE) {
            LinearLayout.LayoutParams linearLayout = (LinearLayout.LayoutParams) layout.getLayoutParams();
            linearLayout.topMargin = DensityUtil.dip2px(30.0F);
            layout.setLayoutParams(linearLayout);
        }

        ivSelect = (ImageView) phoneLoginDialog.findViewById(ResourceUtil.getId(activity, "iv_select"));

        // Synced from the stored agreement flag, which the iv_select click handler writes back on
        // each toggle.
        ivSelect.setSelected(MMKVUtils.isCheckAgreeAgreemen());

        // With back consumed, the dialog closes only through the back arrow, a successful
        // support-center request or a dismiss call from outside.
        phoneLoginDialog.setOnKeyListener((dialogInterface, i, keyEvent) -> {
            switch (i) {
                case KeyEvent.KEYCODE_BACK:  //拦截返回键
                    return true;
                default:
                    return false;
            }
        });
        // A focused input row gets the highlighted stroke background, and an unfocused one gets
        // the plain stroke.
        etPhone.setOnFocusChangeListener((view, b) -> {
            if (b) {
                rlInputNum.setBackground(activity.getDrawable(ResourceUtil.getDrawableId(activity, "ps_bg_shape_d7_r8_stroke_ff7a0f")));
            } else {
                rlInputNum.setBackground(activity.getDrawable(ResourceUtil.getDrawableId(activity, "ps_bg_shape_d7_r8_stroke")));
            }
        });

        etVerify.setOnFocusChangeListener((view, b) -> {
            if (b) {
                rlInputPhoneCode.setBackground(activity.getDrawable(ResourceUtil.getDrawableId(activity, "ps_bg_shape_d7_r8_stroke_ff7a0f")));
            } else {
                rlInputPhoneCode.setBackground(activity.getDrawable(ResourceUtil.getDrawableId(activity, "ps_bg_shape_d7_r8_stroke")));
            }
        });

        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                // The clear icon shows only while the number field has text; tapping it empties
                // the field and hides the icon again.
                if (s.length() > 0) {
                    ivReset.setVisibility(View.VISIBLE);
                } else {
                    ivReset.setVisibility(View.GONE);
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        ivReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                etPhone.setText("");
                ivReset.setVisibility(View.GONE);
            }
        });


        // Unregisters the 704 receiver however the dialog is closed, so a dismissed dialog no
        // longer resumes login or code sending.
        phoneLoginDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (eventReceiver != null) {
                    PowerBase.unregisterSdkEventReceiver(eventReceiver);
                    eventReceiver = null;
                }

            }
        });

        registerEventReceiver(activity);
    }


}
