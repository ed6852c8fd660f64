/*
 * Shows the SDK's login-choice dialog. show() filters the configured login types into two pages: a
 * three-column grid on page one and a vertical list on page two. It binds every clickable view,
 * pushes the dialog onto the DialogManage stack, and sets up the main login area named by
 * Constants.MAIN_LOGIN_TYPE. Every login path first checks the agreement checkbox of the current
 * page. If it is unchecked, a PrivacyTipDialog is shown, and the event receiver later resumes the
 * pending action through clickEnterGame (source "main") or clickItem (any other source).
 * isFirstPage, isLogin and the two checkboxes are the state these paths share.
 */
package com.dradevan.sdk.ui.dialog;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dradevan.base.Constants;
import com.dradevan.base.PowerBase;
import com.dradevan.base.callback.EventReceiver;
import com.dradevan.base.callback.Subscribe;
import com.dradevan.base.net.BaseHttpListener;
import com.dradevan.base.net.BaseHttpResult;
import com.dradevan.base.present.PowerOneKeyLoginPresent;
import com.dradevan.base.present.PowerReportPresent;
import com.dradevan.base.present.PowerWaPresent;
import com.dradevan.base.ui.recycler.CenterGridLayoutManager;
import com.dradevan.base.ui.recycler.RecyclerItemCallback;
import com.dradevan.base.ui.recycler.SyLinearLayoutManager;
import com.dradevan.base.util.ClickUtils;
import com.dradevan.base.util.ContextUtil;
import com.dradevan.base.util.DensityUtil;
import com.dradevan.base.util.DeviceUtil;
import com.dradevan.base.util.Kits;
import com.dradevan.base.util.LogTool;
import com.dradevan.base.util.MD5Util;
import com.dradevan.base.util.MMKVUtils;
import com.dradevan.base.util.ResourceUtil;
import com.dradevan.base.util.SendVerifyCodeUtil;
import com.dradevan.base.util.ToastUtil;
import com.dradevan.sdk.bean.FaqBean;
import com.dradevan.sdk.net.HttpClient;
import com.dradevan.sdk.ui.adapter.PhoneLoginTypeListAdapter;
import com.dradevan.sdk.ui.adapter.PhoneLoginTypeListSecAdapter;
import com.dradevan.sdk.ui.present.LoginPresent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 登录选择页面
 */
public class MainLoginDialog {
    /**
     * The built dialog. Every helper that calls findViewById on it assumes show() has already
     * built it.
     */
    private BaseDialog phoneLoginDialog;
    /**
     * Subscriber for privacy-agreement events. It is non-null only while registered, which lets
     * registerEventReceiver skip a second registration and lets dismissal unregister it once.
     */
    private EventReceiver eventReceiver;
    /**
     * Looked up only by accountLoginInit (account, password) or phoneLoginInit (phone, code), so
     * they stay null when the main login type is something else.
     */
    private EditText etAccount, etPW, etPhone, etVerify;
    /**
     * True while ll_first is visible and flipped by refreshPage. When a click or a resumed event
     * gives no page, this flag decides whether ivSelect or ivSelect2 is checked for agreement.
     */
    private boolean isFirstPage = true;
    /**
     * Starts false, so the password begins masked; it then keeps its state across taps on iv_show.
     */
    private boolean isShow = false;//密码显隐
    private ImageView ivLogo;
    private LinearLayout llFirst;
    private LinearLayout llSec;
    /**
     * Agreement checkboxes for page one and page two. Both read and write the same stored flag, so
     * refreshPage and the privacy event resync them from storage.
     */
    private ImageView ivSelect, ivSelect2;
    /**
     * Countdown helper bound to the get_code text. It is created only in phoneLoginInit, so
     * sendVerify depends on the phone layout having been initialized.
     */
    private SendVerifyCodeUtil sendVerifyCodeUtil;
    private ImageView ivReset;
    private RecyclerView recyclerView;
    private RecyclerView recyclerViewSec;
    /**
     * Filtered types for the first grid and the second list. The first list also gets a trailing
     * "LOGIN_MORE" entry when a second list is configured.
     */
    private List<String> loginTypeList, loginTypeList2;
    /**
     * Set when clickEnterGame or phoneLoginClick is held back by the privacy tip, so the agreement
     * event resumes that login instead of sending a verification code. It is cleared as soon as
     * the login resumes.
     */
    private boolean isLogin;

    public void show(Activity activity) {
        // A destroyed activity cannot host the dialog, so nothing is built or registered.
        if (ContextUtil.isDestroy(activity)) {
            LogTool.e("MainLoginDialog show: activity已销毁");
            return;
        }
        //过滤出支持的登录方式，有第二页时在第一页追加"更多"入口
        loginTypeList = handleAdapterData(Constants.LOGIN_TYPE_LIST1);
        // Decided on the raw second list. For example, LIST1 ["LOGIN_PHONE","LOGIN_USER"] with
        // LIST2 ["LOGIN_WEIXIN"] gives a first grid of phone, account and "LOGIN_MORE".
        if (!Kits.Empty.check(Constants.LOGIN_TYPE_LIST2)) {
            loginTypeList2 = handleAdapterData(Constants.LOGIN_TYPE_LIST2);
            loginTypeList.add("LOGIN_MORE");
        }
        // Each addViewOnclick ties a layout id to a handler. The handlers read fields such as
        // isFirstPage and ivSelect when clicked, not when the dialog is built.
        phoneLoginDialog = new BaseDialog.Builder(activity, "ps_main_login", getClass().getName())
                .widthDp(340)
                .addViewOnclick(ResourceUtil.getId(activity, "tv_login"), view -> {
                    //手机快速登录/账号登录/微信登录接口
                    clickEnterGame(activity, Constants.MAIN_LOGIN_TYPE, isFirstPage, view);
                })
                .addViewOnclick(ResourceUtil.getId(activity, "iv_back_sec"), view -> {
                    // From page two, the back arrow only switches back to page one and keeps the
                    // dialog open.
                    refreshPage();
                })
                .addViewOnclick(ResourceUtil.getId(activity, "iv_back_first"), view -> {
                    //返回：一键登录、历史账号列表或上一个弹窗
                    dismiss();
                    // The fallback order follows the conditions that make iv_back_first visible
                    // further down: one-key login first, then saved accounts, then the previous
                    // stacked dialog.
                    if (Constants.IS_ONE_KEY_LOGIN_INIT_SUCCESS) {
                        PowerOneKeyLoginPresent.showLoadingDialog(5000);
                    } else if (!Kits.Empty.check(MMKVUtils.getUserInfoList())) {
                        new AccountFastLoginDialog().show(activity);
                    } else {
                        DialogManage.showPreviousDialog();
                    }
                })
                .addViewOnclick(ResourceUtil.getId(activity, "get_code"), view -> {
                    //发送验证码
                    clickReport("app_login_phone_nextstep");
                    sendVerify(activity);
                })
                .addViewOnclick(ResourceUtil.getId(activity, "iv_select"), view -> {
                    // The new state is stored at once, so the other page's checkbox and later
                    // dialogs pick it up.
                    if (ivSelect != null) {
                        ivSelect.setSelected(!ivSelect.isSelected());
                        MMKVUtils.setCheckAgreeAgreement(ivSelect.isSelected());
                    }
                    // isReport is reset in show() to the stored agreement. The agreement click is
                    // therefore reported at most once per showing, and not at all if agreement was
                    // already stored when the dialog opened.
                    if (!isReport) {
                        isReport = true;
                        clickReport("app_click_agree_agreement_privacy");
                    }
                })
                .addViewOnclick(ResourceUtil.getId(activity, "iv_select2"), view -> {
                    if (ivSelect2 != null) {
                        ivSelect2.setSelected(!ivSelect2.isSelected());
                        MMKVUtils.setCheckAgreeAgreement(ivSelect2.isSelected());
                    }
                    if (!isReport) {
                        isReport = true;
                        clickReport("app_click_agree_agreement_privacy");
                    }
                })
                .addViewOnclick(ResourceUtil.getId(activity, "tv_forget_account"), view -> {
                    clickReport("app_moreLogin_cs");
                    // This entry closes the login dialog once the support center calls onNext,
                    // unlike the tv_question entry below.
                    SupportCenterDialog.show(activity, new BaseHttpListener<FaqBean>() {
                        @Override
                        public void onNext(FaqBean faqBean) {
                            super.onNext(faqBean);
                            dismiss();
                        }
                    });
                })
                .addViewOnclick(ResourceUtil.getId(activity, "tv_service_agreement"), view -> {
                    AgreementDialog.show(activity, Constants.AGREEMENT_URL);
                })
                .addViewOnclick(ResourceUtil.getId(activity, "tv_service_agreement2"), view -> {
                    AgreementDialog.show(activity, Constants.AGREEMENT_URL);
                })
                .addViewOnclick(ResourceUtil.getId(activity, "tv_privacy"), view -> {
                    AgreementDialog.show(activity, Constants.PRIVACY_URL);
                })
                .addViewOnclick(ResourceUtil.getId(activity, "tv_privacy2"), view -> {
                    AgreementDialog.show(activity, Constants.PRIVACY_URL);
                })
                .addViewOnclick(ResourceUtil.getId(activity, "tv_child_privacy"), view -> {
                    AgreementDialog.show(activity, Constants.CHILDREN_URL);
                })
                .addViewOnclick(ResourceUtil.getId(activity, "tv_three_share"), view -> {
                    AgreementDialog.show(activity, Constants.THREE_SHARE_URL);
                })
                .addViewOnclick(ResourceUtil.getId(activity, "tv_log"), view -> {
                    // tv_log and iv_logo feed the same tap counter, so taps on either one count
                    // toward the five.
                    openLog();
                })
                .addViewOnclick(ResourceUtil.getId(activity, "iv_logo"), view -> {
                    openLog();
                })
                .addViewOnclick(ResourceUtil.getId(activity, "tv_question"), view -> {
                    //客服中心
                    clickReport("app_moreLogin_cs_first");
                    SupportCenterDialog.show(activity, new BaseHttpListener<FaqBean>() {
                        @Override
                        public void onNext(FaqBean faqBean) {
                            //客服中心点击关闭不dismiss
                            super.onNext(faqBean);
                        }
                    });
                })
                .build();

        // The builder can return null, and the rest of show() dereferences the dialog.
        if (phoneLoginDialog == null) {
            LogTool.e("MainLoginDialog show: phoneLoginDialog创建失败");
            return;
        }

        // When the dialog appears, both checkboxes are resynced to storage and the receiver is
        // made sure to exist. The null checks cover the views not yet having been looked up.
        phoneLoginDialog.setOnShowListener(dialog -> {
            if (phoneLoginDialog != null && ivSelect != null && ivSelect2 != null) {
                ivSelect.setSelected(MMKVUtils.isCheckAgreeAgreemen());
                ivSelect2.setSelected(MMKVUtils.isCheckAgreeAgreemen());
            }
            registerEventReceiver(activity);
        });

        phoneLoginDialog.show();
        // If the dialog did not actually appear, show() stops before pushing it onto the
        // DialogManage stack and before any view setup.
        if (!phoneLoginDialog.isShowing()) {
            LogTool.e("MainLoginDialog show: dialog未真正显示，跳过初始化");
            return;
        }
        DialogManage.addDialogToStack(phoneLoginDialog);

        // One-time report of the first display, remembered in storage so later showings skip it.
        if (MMKVUtils.isNeedFirstShowPhoneLogin()) {
            MMKVUtils.setNoFirstShowPhoneLogin();
            clickReport("app_login_phone_dialog_show");
        }
        ImageView ivBackFirst = phoneLoginDialog.findViewById(ResourceUtil.getId(activity, "iv_back_first"));
        isReport = MMKVUtils.isCheckAgreeAgreemen();
        ivLogo = phoneLoginDialog.findViewById(ResourceUtil.getId(activity, "iv_logo"));
        llFirst = phoneLoginDialog.findViewById(ResourceUtil.getId(activity, "ll_first"));
        llSec = phoneLoginDialog.findViewById(ResourceUtil.getId(activity, "ll_sec"));
        ivReset = phoneLoginDialog.findViewById(ResourceUtil.getId(activity, "iv_reset"));
        recyclerView = phoneLoginDialog.findViewById(ResourceUtil.getId(activity, "recyclerView"));
        recyclerViewSec = phoneLoginDialog.findViewById(ResourceUtil.getId(activity, "recyclerView_sec"));
        // The back arrow becomes visible if any one of three conditions holds. These match the
        // branches of the iv_back_first handler above.
        if (ivBackFirst != null) {
            //有上一个弹窗时显示
            if (DialogManage.isShowDialog()) {
                ivBackFirst.setVisibility(View.VISIBLE);
            }
            //无痕登录也显示
            if (Constants.IS_ONE_KEY_LOGIN_INIT_SUCCESS) {
                ivBackFirst.setVisibility(View.VISIBLE);
            }
            //历史登录列表
            if (!Kits.Empty.check(MMKVUtils.getUserInfoList())) {
                ivBackFirst.setVisibility(View.VISIBLE);
            }
        }
        ivSelect = phoneLoginDialog.findViewById(ResourceUtil.getId(activity, "iv_select"));
        ivSelect2 = phoneLoginDialog.findViewById(ResourceUtil.getId(activity, "iv_select2"));
        if (ivSelect != null) {
            ivSelect.setSelected(MMKVUtils.isCheckAgreeAgreemen());
        }

        //屏蔽返回键
        phoneLoginDialog.setOnKeyListener((dialog, keyCode, event) -> {
            // Consuming KEYCODE_BACK for both key down and key up means the dialog can only be
            // left through its own controls.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                return true;
            } else {
                return false;
            }
        });

        // The layout manager is still installed when the list is empty; the view is only hidden.
        if (recyclerView != null) {
            if (Kits.Empty.check(loginTypeList)) {
                recyclerView.setVisibility(View.GONE);
            } else {
                recyclerView.setVisibility(View.VISIBLE);
            }
            initRecyclerView(activity);
        }

        if (recyclerViewSec != null) {
            if (Kits.Empty.check(loginTypeList2)) {
                recyclerViewSec.setVisibility(View.GONE);
            } else {
                recyclerViewSec.setVisibility(View.VISIBLE);
            }
            initRecyclerViewSec(activity);
        }
        if (llFirst != null) {
            // Both pages are set from isFirstPage, so exactly one of ll_first and ll_sec is
            // visible.
            llFirst.setVisibility(isFirstPage ? View.VISIBLE : View.GONE);
        }
        if (llSec != null) {
            llSec.setVisibility(!isFirstPage ? View.VISIBLE : View.GONE);
        }

        //根据登录方式初始化页面
        switch (Constants.MAIN_LOGIN_TYPE) {
            case "LOGIN_USER":
                isFirstPage = true;
                accountLoginInit(activity);
                break;
            case "LOGIN_VISITOR":
            case "LOGIN_WEIXIN":
                isFirstPage = true;
                mainLoginInit(activity);
                break;
            case "LOGIN_PHONE":
                isFirstPage = true;
                phoneLoginInit(activity);
                break;
            default:
                break;
        }
        // Covers dismissals that bypass dismiss(). After dismiss() has already cleared
        // eventReceiver, this listener finds null and does nothing.
        phoneLoginDialog.setOnDismissListener(dialog -> {
            if (eventReceiver != null) {
                PowerBase.unregisterSdkEventReceiver(eventReceiver);
                eventReceiver = null;
            }
        });
        // Second registration attempt after the show listener's. The null guard in
        // registerEventReceiver keeps it to a single receiver.
        registerEventReceiver(activity);
    }

    //主登录方式为游客/微信时显示
    private void mainLoginInit(Activity activity) {
        //主登录
        RelativeLayout rlMainLogin = phoneLoginDialog.findViewById(ResourceUtil.getId(activity, "rl_main_login"));
        ImageView ivMainLogin = phoneLoginDialog.findViewById(ResourceUtil.getId(activity, "iv_main_login"));
        TextView tvMainLogin = phoneLoginDialog.findViewById(ResourceUtil.getId(activity, "tv_main_login"));
        // Unlike the phone and account setups, this one checks its views and logs instead of
        // throwing when any is missing.
        if (rlMainLogin == null || ivMainLogin == null || tvMainLogin == null) {
            LogTool.e("MainLoginDialog mainLoginInit: 关键控件为null，跳过初始化");
            return;
        }
        rlMainLogin.setVisibility(View.VISIBLE);
        // With no logo, the logo is hidden and, when no earlier dialog is stacked, the area is
        // pushed down 30dp. With a logo, it is loaded with Glide and the margin becomes 20dp. The
        // cast assumes the parent is a LinearLayout.
        if (Kits.Empty.check(Constants.LOGO_RES)) {
            if (ivLogo != null) {
                ivLogo.setVisibility(View.GONE);
            }
            if (!DialogManage.isShowDialog()) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rlMainLogin.getLayoutParams();
                layoutParams.topMargin = DensityUtil.dip2px(30);
                rlMainLogin.setLayoutParams(layoutParams);
            }
        } else {
            if (ivLogo != null) {
                Glide.with(activity).load(Constants.LOGO_RES).into(ivLogo);
                ivLogo.setVisibility(View.VISIBLE);
            }
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rlMainLogin.getLayoutParams();
            layoutParams.topMargin = DensityUtil.dip2px(20);
            rlMainLogin.setLayoutParams(layoutParams);
        }
        // Only visitor and WeChat reach this method, so any non-visitor value gets the WeChat icon
        // and text.
        if (Constants.MAIN_LOGIN_TYPE.equals("LOGIN_VISITOR")) {
            ivMainLogin.setImageDrawable(ContextCompat.getDrawable(activity, ResourceUtil.getDrawableId(activity, "ps_new_login_fast_large")));
            tvMainLogin.setText(ResourceUtil.getString("dradevan_fast_game2"));
        } else {
            ivMainLogin.setImageDrawable(ContextCompat.getDrawable(activity, ResourceUtil.getDrawableId(activity, "ps_new_login_wechat_large")));
            tvMainLogin.setText(ResourceUtil.getString("dradevan_wx_login"));
        }

        // Routed through clickItem, so a privacy tip raised here uses the "sec" source and resumes
        // through clickItem as well.
        rlMainLogin.setOnClickListener(view -> {
            //游客登录/微信登录
            clickItem(activity, Constants.MAIN_LOGIN_TYPE, isFirstPage, view);
        });
    }

    //手机号登录动态设置
    private void phoneLoginInit(Activity activity) {
        //手机登录
        RelativeLayout rlInput = phoneLoginDialog.findViewById(ResourceUtil.getId(activity, "rl_input"));
        RelativeLayout rlInputNUm = phoneLoginDialog.findViewById(ResourceUtil.getId(activity, "rl_input_num"));
        RelativeLayout rlInputVerify = phoneLoginDialog.findViewById(ResourceUtil.getId(activity, "rl_input_phone_code"));
        etPhone = phoneLoginDialog.findViewById(ResourceUtil.getId(activity, "et_phone"));
        etVerify = phoneLoginDialog.findViewById(ResourceUtil.getId(activity, "et_phone_code"));
        TextView tvGetCode = phoneLoginDialog.findViewById(ResourceUtil.getId(activity, "get_code"));
        // Binds the countdown to the get_code text, which sendVerify starts after a successful
        // send.
        sendVerifyCodeUtil = new SendVerifyCodeUtil(tvGetCode);
        rlInput.setVisibility(View.VISIBLE);
        // The reset icon empties the phone field and hides itself; the text watcher below shows it
        // again when text is typed.
        ivReset.setOnClickListener(view1 -> {
            etPhone.setText("");
            ivReset.setVisibility(View.GONE);
        });
        if (Kits.Empty.check(Constants.LOGO_RES)) {
            ivLogo.setVisibility(View.GONE);
            if (!DialogManage.isShowDialog()) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rlInput.getLayoutParams();
                layoutParams.topMargin = DensityUtil.dip2px(30);
                rlInput.setLayoutParams(layoutParams);
            }
        } else {
            Glide.with(activity).load(Constants.LOGO_RES).into(ivLogo);
            ivLogo.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rlInput.getLayoutParams();
            layoutParams.topMargin = DensityUtil.dip2px(20);
            rlInput.setLayoutParams(layoutParams);
        }
        etPhone.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                // Swaps the border drawable while the field has focus and restores it when focus
                // leaves.
                rlInputNUm.setBackground(activity.getDrawable(ResourceUtil.getDrawableId(activity, "ps_bg_shape_d7_r8_stroke_ff7a0f")));
            } else {
                rlInputNUm.setBackground(activity.getDrawable(ResourceUtil.getDrawableId(activity, "ps_bg_shape_d7_r8_stroke")));
            }

        });

        etVerify.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                rlInputVerify.setBackground(activity.getDrawable(ResourceUtil.getDrawableId(activity, "ps_bg_shape_d7_r8_stroke_ff7a0f")));
            } else {
                rlInputVerify.setBackground(activity.getDrawable(ResourceUtil.getDrawableId(activity, "ps_bg_shape_d7_r8_stroke")));
            }
        });

        etPhone.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps the reset icon visible only while the phone field has at least one
                // character.
                if (s.length() > 0) {
                    ivReset.setVisibility(View.VISIBLE);
                } else {
                    ivReset.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private PhoneLoginTypeListAdapter initHorizontalAdapter(Activity activity) {
        // Grid items always pass true for the page, because this adapter belongs to page one.
        PhoneLoginTypeListAdapter phoneLoginTypeListAdapter = new PhoneLoginTypeListAdapter(activity);
        phoneLoginTypeListAdapter.setRecItemClick(new RecyclerItemCallback<String, PhoneLoginTypeListAdapter.ViewHolder>() {
            @Override
            public void onItemClick(int position, String s, int action, PhoneLoginTypeListAdapter.ViewHolder holder) {
                clickItem(activity, s, true, holder.itemView);
            }
        });
        phoneLoginTypeListAdapter.setData(loginTypeList);
        return phoneLoginTypeListAdapter;
    }

    private PhoneLoginTypeListSecAdapter initHorizontalAdapterSec(Activity activity) {
        // List items pass false, so agreement checks use ivSelect2 on page two.
        PhoneLoginTypeListSecAdapter phoneLoginTypeListSecAdapter = new PhoneLoginTypeListSecAdapter(activity);
        phoneLoginTypeListSecAdapter.setRecItemClick(new RecyclerItemCallback<String, PhoneLoginTypeListSecAdapter.ViewHolder>() {
            @Override
            public void onItemClick(int position, String s, int action, PhoneLoginTypeListSecAdapter.ViewHolder holder) {
                clickItem(activity, s, false, holder.itemView);
            }
        });
        phoneLoginTypeListSecAdapter.setData(loginTypeList2);
        return phoneLoginTypeListSecAdapter;
    }

    private void initRecyclerView(Activity activity) {
        //RecyclerView: 三列居中网格
        CenterGridLayoutManager centerGridLayoutManager = new CenterGridLayoutManager(activity, 3);
        recyclerView.setLayoutManager(centerGridLayoutManager);

        // The layout manager is set before this check, so an empty list still leaves the view with
        // a manager but no adapter.
        if (Kits.Empty.check(loginTypeList)) {
            return;
        }

        PhoneLoginTypeListAdapter phoneLoginTypeListAdapter = initHorizontalAdapter(activity);
        recyclerView.setAdapter(phoneLoginTypeListAdapter);
    }

    private void initRecyclerViewSec(Activity activity) {
        //RecyclerView: 纵向列表
        SyLinearLayoutManager syLinearLayoutManager = new SyLinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        recyclerViewSec.setLayoutManager(syLinearLayoutManager);

        // Same pattern as the first grid: a manager is always set, and an adapter only when there
        // is data.
        if (Kits.Empty.check(loginTypeList2)) {
            return;
        }

        PhoneLoginTypeListSecAdapter phoneLoginTypeListSecAdapter = initHorizontalAdapterSec(activity);
        recyclerViewSec.setAdapter(phoneLoginTypeListSecAdapter);
    }

    private void accountLoginInit(Activity activity) {
        //账号登录布局、显隐密码切换
        LinearLayout llAccountLogin = phoneLoginDialog.findViewById(ResourceUtil.getId(activity, "ll_account_login"));
        // HideReturnsTransformationMethod shows the password as plain text;
        // PasswordTransformationMethod masks it.
        HideReturnsTransformationMethod returnsTransformationMethod = HideReturnsTransformationMethod.getInstance();
        TransformationMethod transformationMethod = PasswordTransformationMethod.getInstance();

        llAccountLogin.setVisibility(View.VISIBLE);
        if (Kits.Empty.check(Constants.LOGO_RES)) {
            ivLogo.setVisibility(View.GONE);
            if (!DialogManage.isShowDialog()) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) llAccountLogin.getLayoutParams();
                layoutParams.topMargin = DensityUtil.dip2px(30);
                llAccountLogin.setLayoutParams(layoutParams);
            }
        } else {
            Glide.with(activity).load(Constants.LOGO_RES).into(ivLogo);
            ivLogo.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) llAccountLogin.getLayoutParams();
            layoutParams.topMargin = DensityUtil.dip2px(20);
            llAccountLogin.setLayoutParams(layoutParams);
        }
        etAccount = phoneLoginDialog.findViewById(ResourceUtil.getId(activity, "et_account"));
        etPW = phoneLoginDialog.findViewById(ResourceUtil.getId(activity, "et_pw"));
        ImageView ivShow = phoneLoginDialog.findViewById(ResourceUtil.getId(activity, "iv_show"));
        // The password starts masked, matching isShow's initial false.
        etPW.setTransformationMethod(transformationMethod);
        ivShow.setOnClickListener((View view) -> {
            isShow = !isShow;
            etPW.setTransformationMethod((isShow) ? returnsTransformationMethod : transformationMethod);
            // Moves the cursor back to the end of the password after the display mode switches.
            etPW.setSelection(etPW.getText().length());
            ivShow.setImageResource(ResourceUtil.getDrawableId(activity, (isShow) ? "ps_icon_pw_show" : "ps_icon_pw_hint"));
        });
    }

    /**
     * Tap counter and the start time of its window for openLog; a start time of zero means no
     * window is open.
     */
    private int count = 0;
    private long startMillis = 0;

    /**
     * Example: taps at 0, 500, 1000, 1500 and 2000 ms from the first tap reach a count of 5 and
     * flip LogTool.isDebug. A tap more than 3000 ms after the window start restarts the count at
     * 1.
     */
    public void openLog() {//3秒内连点5次切换日志开关
        long currentTimeMillis = System.currentTimeMillis();
        if (startMillis == 0 || (currentTimeMillis - startMillis) > 3000) {
            count = 1;
            startMillis = currentTimeMillis;
        } else {
            count++;
        }
        if (count == 5) {
            LogTool.isDebug = !LogTool.isDebug;
            Log.d(LogTool.TAG_PUBLIC, LogTool.isDebug ? "打开日志" : "关闭日志");
            // Both are cleared, so the next tap opens a fresh window.
            count = 0;
            startMillis = 0;
        }
    }

    public void dismiss() {
        // The receiver is unregistered and nulled before dismissing, so the dismiss listener then
        // finds nothing to unregister.
        if (phoneLoginDialog != null) {
            PowerBase.unregisterSdkEventReceiver(eventReceiver);
            eventReceiver = null;
            phoneLoginDialog.dismiss();
        }
    }

    /**
     * Handles tv_login for the main login type. isFirstPage chooses which checkbox gates the
     * action. A blocked attempt sets isLogin and uses the "main" source, so the agreement event
     * calls back into this method.
     */
    private void clickEnterGame(Activity activity, String loginType, boolean isFirstPage, View view) {
        switch (loginType) {
            case "LOGIN_VISITOR":
                //快速登录：第一页判断协议 发送登录
                if (isFirstPage) {
                    // Visitor login checks agreement only on the first page.
                    if (ivSelect != null && !ivSelect.isSelected()) {
                        isLogin = true;
                        PrivacyTipDialog.show(loginType, "main");
                        return;
                    }
                }
                // Applied after the agreement check, so a click blocked by the privacy tip is not
                // counted as a fast repeat.
                if (ClickUtils.isFastClick(view)) {
                    LogTool.e("快速登录防爆点击");
                    return;
                }
                clickReport("app_login_fast");
                // Visitor login sends an empty account and an empty third argument.
                LoginPresent.login("", "LOGIN_VISITOR", "");
                break;
            case "LOGIN_USER":
                //账号登录：判断空 判断协议 发送登录
                if (etAccount != null && etPW != null) {
                    String account = etAccount.getText().toString();
                    String password = etPW.getText().toString();
                    if (Kits.Empty.check(account)) {
                        ToastUtil.toast(ResourceUtil.getString("dradevan_please_input_account_phone"));
                        return;
                    }
                    if (Kits.Empty.check(password)) {
                        ToastUtil.toast(ResourceUtil.getString("dradevan_hint_input_pw"));
                        return;
                    }

                    // For account login, empty fields are rejected first, then the fast-click
                    // guard, then the agreement check.
                    if (ClickUtils.isFastClick(view)) {
                        LogTool.e("登录防爆点击");
                        return;
                    }
                    if (ivSelect != null && !ivSelect.isSelected()) {
                        isLogin = true;
                        PrivacyTipDialog.show(loginType, "main");
                        return;
                    }
                    clickReport("app_login_account_confirm");
                    // The password is sent as its MD5 hash, not as typed.
                    LoginPresent.login(account, "LOGIN_USER", MD5Util.md5Encode(password));
                } else {
                    LogTool.e("账号登录控件为空");
                }
                break;
            case "LOGIN_WEIXIN":
                //微信登录：不判空 判断协议 微信调起
                if (isFirstPage) {
                    if (ivSelect != null && !ivSelect.isSelected()) {
                        isLogin = true;
                        PrivacyTipDialog.show(loginType, "main");
                        return;
                    }
                } else {
                    if (ivSelect2 != null && !ivSelect2.isSelected()) {
                        isLogin = true;
                        PrivacyTipDialog.show(loginType, "main");
                        return;
                    }
                }

                clickReport("app_login_wechat");
                PowerWaPresent.startLogin(activity, Constants.WX_APP_ID);
                break;
            case "LOGIN_PHONE":
                phoneLoginClick(view);
                break;
        }
    }

    /**
     * Handles grid or list items and the main login area. Privacy tips raised here use the "sec"
     * source, so the agreement event calls back into this method with the field isFirstPage.
     */
    private void clickItem(Activity activity, String loginType, boolean isFirstPage, View view) {
        switch (loginType) {
            case "LOGIN_VISITOR":
                //快速登录：判断协议 发送登录
                if (isFirstPage) {
                    if (ivSelect != null && !ivSelect.isSelected()) {
                        PrivacyTipDialog.show(loginType, "sec");
                        return;
                    }
                } else {
                    if (ivSelect2 != null && !ivSelect2.isSelected()) {
                        PrivacyTipDialog.show(loginType, "sec");
                        return;
                    }
                }
                if (ClickUtils.isFastClick(view)) {
                    LogTool.e("快速登录防爆点击");
                    return;
                }
                clickReport("app_login_fast");
                LoginPresent.login("", "LOGIN_VISITOR", "");
                break;
            case "LOGIN_USER":
                //账号登录跳转
                dismiss();
                clickReport("app_login_account");
                new AccountLoginDialog().show(activity);
                break;
            case "LOGIN_WEIXIN":
                //微信登录：不判空 判断协议 微信调起
                if (isFirstPage) {
                    if (ivSelect != null && !ivSelect.isSelected()) {
                        PrivacyTipDialog.show(loginType, "sec");
                        return;
                    }
                } else {
                    if (ivSelect2 != null && !ivSelect2.isSelected()) {
                        PrivacyTipDialog.show(loginType, "sec");
                        return;
                    }
                }
                clickReport("app_login_wechat");
                PowerWaPresent.startLogin(activity, Constants.WX_APP_ID);
                break;
            case "LOGIN_MORE":
                clickReport("app_click_moreLoginType");
                // "LOGIN_MORE" exists only in the first grid, so here it always switches to page
                // two.
                refreshPage();
                break;
            case "LOGIN_PHONE":
                //手机登录
                dismiss();
                new PhoneLoginDialog().show(activity);
                clickReport("app_login_phone");
                break;
        }
    }

    /**
     * The checks run in order: phone format, agreement, code format, fast click. Only when all
     * pass is the phone login sent, with the code as the third argument.
     */
    private void phoneLoginClick(View view) {
        String phone = etPhone.getText().toString();
        if (!Kits.checkPhone(phone)) {
            return;
        }

        if (ivSelect != null && !ivSelect.isSelected()) {
            // isLogin tells the agreement event to resume this login rather than send a
            // verification code.
            isLogin = true;
            PrivacyTipDialog.show("LOGIN_PHONE", "main");
            return;
        }

        String phoneCode = etVerify.getText().toString();
        if (!Kits.checkVerifyCode(phoneCode)) {
            return;
        }
        if (ClickUtils.isFastClick(view)) {
            LogTool.e("登录防爆点击");
            return;
        }
        clickReport("app_login_phone_confirm");
        LoginPresent.login(phone, "LOGIN_PHONE", phoneCode);
    }

    /**
     * Sends a login code only for a phone that passes Kits.checkPhone. The privacy tip here leaves
     * isLogin unset, so after agreement the event handler calls sendVerify again.
     */
    private void sendVerify(Activity activity) {
        String phone = etPhone.getText().toString();
        if (Kits.checkPhone(phone)) {
            if (ivSelect != null && !ivSelect.isSelected()) {
                PrivacyTipDialog.show("LOGIN_PHONE", "main");
                return;
            }
            HttpClient.sendVerifyCodePhone(activity, phone, "login", new BaseHttpListener<BaseHttpResult>() {
                @Override
                public void onNext(BaseHttpResult baseResult) {
                    super.onNext(baseResult);
                    // The countdown starts only after the server's onNext, not when the button is
                    // tapped.
                    sendVerifyCodeUtil.send("", "获取");
                    ToastUtil.toast(ResourceUtil.getString("dradevan_verify_is_send"));
                }
            });
        }
    }

    /**
     * Static, so its value is shared across instances; show() reseeds it from the stored agreement
     * each time.
     */
    private static boolean isReport;

    private void clickReport(String clickType) {
        HashMap<String, Object> hashMap = new HashMap<>();
        // Each click report carries the device MAC under "mac", plus the event name.
        hashMap.put("mac", DeviceUtil.getMac());
        PowerReportPresent.reportToSdk(hashMap, clickType);
    }

    private void refreshPage() {
        //切换第一页/第二页
        if (isFirstPage) {
            llFirst.setVisibility(View.GONE);
            llSec.setVisibility(View.VISIBLE);
            isFirstPage = false;
        } else {
            llFirst.setVisibility(View.VISIBLE);
            llSec.setVisibility(View.GONE);
            isFirstPage = true;
        }
        // Both checkboxes mirror one stored flag, so after a page switch they show the latest
        // agreement state.
        ivSelect.setSelected(MMKVUtils.isCheckAgreeAgreemen());
        ivSelect2.setSelected(MMKVUtils.isCheckAgreeAgreemen());
    }

    private void registerEventReceiver(Activity activity) {
        // The null check makes repeated calls register a single receiver. It is unregistered by
        // dismiss() or the dismiss listener.
        if (eventReceiver == null) {
            eventReceiver = new EventReceiver() {
                //同意隐私协议后继续之前的操作
                @Subscribe(704)
                public void onPrivacyAgree(String loginType, String from) {
                    // Resyncing first means the resumed action below sees the checkbox as selected
                    // and passes the agreement check.
                    ivSelect.setSelected(MMKVUtils.isCheckAgreeAgreemen());
                    ivSelect2.setSelected(MMKVUtils.isCheckAgreeAgreemen());
                    // Source "main" goes back to clickEnterGame when a login was pending, and
                    // otherwise to sendVerify for phone. Any other source goes to clickItem.
                    if (from.equals("main")) {
                        if (isLogin) {
                            isLogin = false;
                            // No view is available on resume, so null is passed to the fast-click
                            // guard.
                            clickEnterGame(activity, loginType, isFirstPage, null);
                            return;
                        }
                        if (loginType.equals("LOGIN_PHONE")) {
                            clickReport("app_login_phone_nextstep");
                            sendVerify(activity);
                        }
                    } else {
                        clickItem(activity, loginType, isFirstPage, null);
                    }
                }
            };
            PowerBase.poweEventBus.register(eventReceiver);
        }
    }

    private List<String> handleAdapterData(List<String> listData) {
        // Keeps only the four supported types, in their original order, duplicates included. For
        // example, ["LOGIN_PHONE","X","LOGIN_USER"] gives ["LOGIN_PHONE","LOGIN_USER"]. It expects
        // a non-null list with non-null entries.
        Iterator<String> iterator = listData.iterator();
        List<String> filterData = new ArrayList<>();
        while (iterator.hasNext()) {
            String type = iterator.next();
            if (type.equals("LOGIN_USER") || type.equals("LOGIN_VISITOR") || type.equals("LOGIN_WEIXIN") || type.equals("LOGIN_PHONE")) {
                filterData.add(type);
            }
        }
        return filterData;
    }
}
