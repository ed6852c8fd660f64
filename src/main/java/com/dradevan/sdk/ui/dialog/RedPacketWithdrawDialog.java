/*
 * Builds and shows the red-packet withdrawal dialog. The static show posts construction to the
 * main looper. exeShow normalizes the server's list of withdrawal methods, shows either one large
 * payment button or a two-button selector, and fills a three-column grid of amount options.
 * Tapping an amount stores it in selectItem; tapping a payment button runs startWithdraw, which
 * checks the selection and remaining times before branching to the Alipay or WeChat flow. Each
 * flow either opens a binding dialog or sends HttpClient.redPacketWithdraw behind a progress
 * dialog, and a WeChat v2 result also registers an event-bus receiver before handing off to the
 * collection call.
 */
package com.dradevan.sdk.ui.dialog;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradevan.base.PowerBase;
import com.dradevan.base.callback.EventReceiver;
import com.dradevan.base.callback.Subscribe;
import com.dradevan.base.net.BaseHttpListener;
import com.dradevan.base.present.PowerReportPresent;
import com.dradevan.base.present.PowerWaPresent;
import com.dradevan.base.ui.recycler.RecyclerItemCallback;
import com.dradevan.base.ui.recycler.SyGridLayoutManager;
import com.dradevan.base.util.ClickUtils;
import com.dradevan.base.util.LogTool;
import com.dradevan.base.util.MainLooper;
import com.dradevan.base.util.ProgressDialogUtil;
import com.dradevan.base.util.ResourceUtil;
import com.dradevan.base.util.ToastUtil;
import com.dradevan.sdk.bean.RedPacketInfoBean;
import com.dradevan.sdk.bean.RedPacketWithdrawResultBean;
import com.dradevan.sdk.net.HttpClient;
import com.dradevan.sdk.ui.adapter.WithDrawAdapter;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @description 红包提现弹窗
 */
public class RedPacketWithdrawDialog {
    /**
     * Dialog currently shown by this instance; null when none is showing, because dismiss clears
     * it after closing.
     */
    private BaseDialog redPacketWithdrawDialog;
    /**
     * Amount option last tapped in the grid; it stays null until a tap, and startWithdraw refuses
     * to continue while it is null.
     */
    private RedPacketInfoBean.DataBean.DetailBean selectItem;
    private WithDrawAdapter adapter;
    
    // 支付方式选择相关
    private List<String> withdrawTypes; // 支持的支付方式列表
    /**
     * Method read by startWithdraw. exeShow recomputes it from withdrawTypes, and in selector mode
     * each button overwrites it before withdrawing.
     */
    private String currentPaymentType = "alipay"; // 当前选中的支付方式，默认支付宝
    private LinearLayout llPaymentSelector; // 支付方式选择器
    private LinearLayout llAlipayBtn; // 支付宝按钮
    private LinearLayout llWechatBtn; // 微信按钮
    private LinearLayout llSinglePayment; // 单支付方式显示
    private ImageView ivPaymentIcon; // 支付方式图标
    private TextView tvPaymentText; // 支付方式文字
    
    // 微信收款回调
    private EventReceiver wechatCollectionEventReceiver;

    /**
     * dismiss runs first so any dialog and receiver already held by this instance are torn down.
     * The back icon closes the dialog and posts event code 316, the same code posted on every
     * success path.
     */
    private void exeShow(RedPacketInfoBean.DataBean dataBean) {
        dismiss();

        Activity currentActivity = PowerBase.mActivity;
        redPacketWithdrawDialog = new BaseDialog.Builder(currentActivity, "ps_red_packet_withdraw", this.getClass().getName())
                .widthDp(340)
                .heightDp(300)
                .addViewOnclick(ResourceUtil.getId(PowerBase.mActivity, "iv_back"), view -> {
                    dismiss();
                    PowerBase.getPoweEventBus().post(316);
                })
                .build();
        redPacketWithdrawDialog.show();
        
        // 初始化数据
        withdrawTypes = dataBean.withdraw_type;
        // A null or empty list falls back to Alipay only, so withdrawTypes is never empty past
        // this point. The default method is then alipay if listed, otherwise weixin; for example
        // ["weixin"] keeps its list and selects weixin.
        if (withdrawTypes == null || withdrawTypes.isEmpty()) {
            withdrawTypes = new ArrayList<>();
            withdrawTypes.add("alipay"); // 默认支付方式
        }
        
        // 默认设置为支付宝，如果不支持支付宝则使用微信
        currentPaymentType = withdrawTypes.contains("alipay") ? "alipay" : "weixin";
        
        // 初始化支付方式选择UI
        initPaymentUI(currentActivity, dataBean);

        reportEvent("app_float_ball_wallet_redpacket_out"); // 上报事件
        // Rule text is shown exactly as use_rule arrives.
        TextView tvRule = redPacketWithdrawDialog.findViewById(ResourceUtil.getId(PowerBase.mActivity,"tv_rule"));
        tvRule.setText(dataBean.use_rule);
        
        // Fills the amount grid from withdraw_item_rules after the payment buttons are wired.
        initRecyclerView(currentActivity, dataBean);
    }

    private void initRecyclerView(Activity currentActivity, RedPacketInfoBean.DataBean dataBean) {
        RecyclerView recyclerView = redPacketWithdrawDialog.findViewById(ResourceUtil.getId(currentActivity, "recyclerView"));
        // Three columns of amount options.
        SyGridLayoutManager gridLayoutManager = new SyGridLayoutManager(currentActivity, 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter = new WithDrawAdapter(currentActivity);
        // initAdapter runs before setAdapter, so the click callback and the data are both in place
        // when the RecyclerView is given the adapter.
        initAdapter(dataBean.withdraw_item_rules);
        recyclerView.setAdapter(adapter);
    }


    private void initAdapter(List<RedPacketInfoBean.DataBean.DetailBean> withdraw_item_rules) {
        // 设置item点击事件
        adapter.setRecItemClick(new RecyclerItemCallback<RedPacketInfoBean.DataBean.DetailBean, WithDrawAdapter.ViewHolder>() {
            @Override
            public void onItemClick(int position, RedPacketInfoBean.DataBean.DetailBean model, int tag, WithDrawAdapter.ViewHolder holder) {
                super.onItemClick(position, model, tag, holder);
                // The tapped model becomes the pending amount, and notifyDataSetChanged rebinds
                // every item.
                selectItem = model;
                adapter.notifyDataSetChanged(); // 刷新适配器
            }
        });
        // 设置数据
        adapter.setData(withdraw_item_rules);
    }


    /**
     * Unregisters the WeChat collection receiver before closing, so no later collection event acts
     * on a closed dialog. Nulling the field makes repeat calls no-ops.
     */
    private void dismiss() {
        unregisterWechatCollectionReceiver();
        if (redPacketWithdrawDialog != null) {
            redPacketWithdrawDialog.dismiss();
            redPacketWithdrawDialog = null;
        }
    }

    /**
     * 初始化支付方式选择UI
     */
    private void initPaymentUI(Activity activity, RedPacketInfoBean.DataBean dataBean) {
        // 查找UI组件
        llPaymentSelector = redPacketWithdrawDialog.findViewById(ResourceUtil.getId(activity, "ll_payment_selector"));
        // All six views are cached in fields because the single and multi modes later toggle their
        // visibility and restyle them.
        llAlipayBtn = redPacketWithdrawDialog.findViewById(ResourceUtil.getId(activity, "ll_alipay_btn"));
        llWechatBtn = redPacketWithdrawDialog.findViewById(ResourceUtil.getId(activity, "ll_wechat_btn"));
        llSinglePayment = redPacketWithdrawDialog.findViewById(ResourceUtil.getId(activity, "ll_single_payment"));
        ivPaymentIcon = redPacketWithdrawDialog.findViewById(ResourceUtil.getId(activity, "iv_payment_icon"));
        tvPaymentText = redPacketWithdrawDialog.findViewById(ResourceUtil.getId(activity, "tv_payment_text"));
        
        // 根据支持的支付方式数量决定显示方式
        if (withdrawTypes.size() == 1) {
            // 单一支付方式：显示大按钮
            showSinglePaymentMode(dataBean);
        } else if (withdrawTypes.size() > 1) {
            // 多种支付方式：显示选择按钮
            showMultiPaymentMode(dataBean);
        } else {
            // 默认：显示支付宝
            withdrawTypes = new ArrayList<>();
            // Reached only when withdrawTypes is empty. It rebuilds the Alipay-only fallback so
            // showSinglePaymentMode can safely read index 0.
            withdrawTypes.add("alipay");
            showSinglePaymentMode(dataBean);
        }
    }
    
    /**
     * 显示单一支付方式模式
     */
    private void showSinglePaymentMode(RedPacketInfoBean.DataBean dataBean) {
        // Single mode hides the two-button selector and shows one large button styled for the
        // first listed method.
        llPaymentSelector.setVisibility(View.GONE);
        llSinglePayment.setVisibility(View.VISIBLE);
        
        // Only the first entry matters here. A value other than alipay or weixin leaves the
        // layout's default styling, but the click is still wired.
        String paymentType = withdrawTypes.get(0);
        LogTool.d("RedPacketWithdraw", "showSinglePaymentMode: paymentType=" + paymentType);
        
        if ("alipay".equals(paymentType)) {
            LogTool.d("RedPacketWithdraw", "设置支付宝样式");
            // 支付宝样式
            ivPaymentIcon.setImageResource(ResourceUtil.getDrawableId(PowerBase.mActivity, "ps_qr_ali_hb"));
            ivPaymentIcon.setBackgroundResource(ResourceUtil.getDrawableId(PowerBase.mActivity, "ps_qr_ali_hb_bg"));
            tvPaymentText.setText(ResourceUtil.getString("dradevan_red_pocket_withdraw_alipay"));
            llSinglePayment.setBackgroundResource(ResourceUtil.getDrawableId(PowerBase.mActivity, "ps_bg_shape_1677ff_r8"));
        } else if ("weixin".equals(paymentType)) {
            LogTool.d("RedPacketWithdraw", "设置微信样式");
            // 微信样式
            ivPaymentIcon.setImageDrawable(null);
            ivPaymentIcon.setBackground(null);
            int iconResource = ResourceUtil.getDrawableId(PowerBase.mActivity,"ps_qr_weixin_hb");
            int bgResource = ResourceUtil.getDrawableId(PowerBase.mActivity,"ps_qr_weixin_hb_bg");
            int shapeResource = ResourceUtil.getDrawableId(PowerBase.mActivity,"ps_bg_shape_09bb07_r8");
            
            ivPaymentIcon.setImageResource(iconResource);
            ivPaymentIcon.setBackgroundResource(bgResource);
            tvPaymentText.setText(ResourceUtil.getString("dradevan_red_pocket_withdraw_weixin"));
            llSinglePayment.setBackgroundResource(shapeResource);
            LogTool.d("RedPacketWithdraw", "微信设置完成");
            LogTool.d("RedPacketWithdraw", "按钮visibility: " + llSinglePayment.getVisibility());
        }
        
        // 单一支付模式的点击事件
        llSinglePayment.setOnClickListener(v -> {
            // Fast repeated taps are dropped. This button keeps the currentPaymentType set by
            // exeShow: alipay if listed, otherwise weixin.
            if (ClickUtils.isFastClick(v)) {
                return;
            }
            startWithdraw(dataBean);
        });
    }
    
    /**
     * 显示多种支付方式选择模式
     */
    private void showMultiPaymentMode(RedPacketInfoBean.DataBean dataBean) {
        // Selector mode shows whichever of the two buttons withdrawTypes lists.
        llPaymentSelector.setVisibility(View.VISIBLE);
        llSinglePayment.setVisibility(View.GONE);
        
        // 根据支持的支付方式类型决定显示哪些按钮
        boolean hasAlipay = withdrawTypes.contains("alipay");
        boolean hasWechat = withdrawTypes.contains("weixin");

        LogTool.d("RedPacketWithdraw", "支付方式列表: " + withdrawTypes + ", hasAlipay=" + hasAlipay + ", hasWechat=" + hasWechat);

        // 当两个都存在时，各占一半
        if (hasAlipay && hasWechat) {
            llAlipayBtn.setVisibility(View.VISIBLE);
            llWechatBtn.setVisibility(View.VISIBLE);
            
            // 设置等宽布局
            LinearLayout.LayoutParams alipayParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            // Both buttons get width 0 and weight 1, so the row splits equally between them.
            LinearLayout.LayoutParams wechatParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            llAlipayBtn.setLayoutParams(alipayParams);
            llWechatBtn.setLayoutParams(wechatParams);
            
            // 支付宝按钮与微信按钮之间留出间距
            LinearLayout.LayoutParams alipayRealParams = (LinearLayout.LayoutParams) llAlipayBtn.getLayoutParams();
            // setMarginEnd takes pixels, so the gap is 8 px whatever the screen density. The
            // params read back here are the ones just set.
            alipayRealParams.setMarginEnd(8);
            LogTool.d("RedPacketWithdraw", "显示支付宝和微信按钮，各占一半");
        } else if (hasAlipay) {
            // 只有支付宝
            llAlipayBtn.setVisibility(View.VISIBLE);
            llWechatBtn.setVisibility(View.GONE);
            
            // 设置为满宽度
            LinearLayout.LayoutParams alipayParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            llAlipayBtn.setLayoutParams(alipayParams);
            
            // 移除边距
            LinearLayout.LayoutParams alipayRealParams = (LinearLayout.LayoutParams) llAlipayBtn.getLayoutParams();
            // The Alipay button fills the row with an end margin of 0.
            alipayRealParams.setMarginEnd(0);
            LogTool.d("RedPacketWithdraw", "只显示支付宝按钮，占满宽度");
        } else if (hasWechat) {
            // 只有微信
            llAlipayBtn.setVisibility(View.GONE);
            llWechatBtn.setVisibility(View.VISIBLE);
            
            // 设置为满宽度
            LinearLayout.LayoutParams wechatParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            // Only the WeChat button is shown, at full width.
            llWechatBtn.setLayoutParams(wechatParams);
            LogTool.d("RedPacketWithdraw", "只显示微信按钮，占满宽度, visibility=" + llWechatBtn.getVisibility());
        }
        
        // 强制重新布局
        llPaymentSelector.requestLayout();
        
        // 设置按钮点击事件
        llAlipayBtn.setOnClickListener(v -> {
            // Each selector button records its method before the fast-click check, so the choice
            // is stored even when the tap itself is dropped.
            currentPaymentType = "alipay";
            if (ClickUtils.isFastClick(v)) {
                return;
            }
            startWithdraw(dataBean);
        });
        
        llWechatBtn.setOnClickListener(v -> {
            currentPaymentType = "weixin";
            if (ClickUtils.isFastClick(v)) {
                return;
            }
            startWithdraw(dataBean);
        });
    }
    
    public void startWithdraw(RedPacketInfoBean.DataBean dataBean) {
        // The guards run in order. With no amount chosen, tip3 is shown; otherwise zero
        // available_times shows tip2. Both toast and return before any request is made.
        if (selectItem == null) {
            ToastUtil.toast(ResourceUtil.getString("dradevan_red_pocket_withdraw_toast_tip3"));
            return;
        } else if (dataBean.available_times == 0) {
            ToastUtil.toast(ResourceUtil.getString("dradevan_red_pocket_withdraw_toast_tip2"));
            return;
        }
        
        // 根据当前选中的支付方式来处理
        if ("alipay".equals(currentPaymentType)) {
            handleAlipayWithdraw(dataBean);
        } else if ("weixin".equals(currentPaymentType)) {
            handleWechatWithdraw(dataBean);
        }
    }
    
    /**
     * 处理支付宝提现
     */
    private void handleAlipayWithdraw(RedPacketInfoBean.DataBean dataBean) {
        // is_bind_zfb == 0 hands the withdrawal id and amount to WithDrawConfirmDialog instead of
        // sending a request, and this dialog stays open.
        if (dataBean.is_bind_zfb == 0) {
            // 没有绑定支付宝，先弹出支付宝绑定弹窗
            WithDrawConfirmDialog.show(dataBean.withdraw_id, selectItem.amount);
            return;
        }

        // 已绑定支付宝，直接提现
        reportEvent("app_float_ball_wallet_redpacket_out_click"); // 上报事件
        // 发起红包提现 - 支付宝支付
        ProgressDialogUtil.getInstance().show(PowerBase.mActivity);
        // Sends the Alipay request with real_name and zfb_account from dataBean. The progress
        // dialog is closed on both error and success.
        HttpClient.redPacketWithdraw(dataBean.withdraw_id, selectItem.amount, "alipay", dataBean.real_name, dataBean.zfb_account, new BaseHttpListener<RedPacketWithdrawResultBean>() {
            @Override
            public void onError(Throwable error) {
                super.onError(error);
                ProgressDialogUtil.getInstance().close();
            }

            @Override
            public void onNext(RedPacketWithdrawResultBean s) {
                super.onNext(s);
                ProgressDialogUtil.getInstance().close();
                dismiss();
                reportEvent("app_float_ball_wallet_redpacket_out_success"); // 上报事件
                PowerBase.getPoweEventBus().post(316);
                // is_approve == 1 selects the waiting-for-approval text. A missing data body or
                // any other value shows the plain success text.
                ToastUtil.toast(s.data != null && s.data.is_approve == 1 ? ResourceUtil.getString("dradevan_red_pocket_withdraw_waiting_approve") : ResourceUtil.getString("dradevan_red_pocket_withdraw_success"));
            }
        });
    }
    
    /**
     * 处理微信提现
     */
    private void handleWechatWithdraw(RedPacketInfoBean.DataBean dataBean) {
        // An unbound WeChat account opens WeChatBindDialog, whose callback re-fetches red-packet
        // info for this withdraw_id. No withdraw request is sent and this dialog stays open.
        if (dataBean.is_bind_wx == 0) {
            // 没有绑定微信，先弹出微信绑定弹窗；绑定成功后，再次请求红包信息，再决策
            WeChatBindDialog.show(dataBean.wx_bind_code, dataBean.wx_official_name, dataBean.withdraw_id, selectItem.amount,
                    () -> HttpClient.getRedPacketInfo(String.valueOf(dataBean.withdraw_id)));
            return;
        }

        // 已绑定微信，直接提现
        reportEvent("app_float_ball_wallet_redpacket_out_click"); // 上报事件
        // 发起红包提现 - 微信支付
        ProgressDialogUtil.getInstance().show(PowerBase.mActivity);
        // The WeChat request passes null for the name and account.
        HttpClient.redPacketWithdraw(dataBean.withdraw_id, selectItem.amount, "weixin", null, null, new BaseHttpListener<RedPacketWithdrawResultBean>() {
            @Override
            public void onError(Throwable error) {
                super.onError(error);
                ProgressDialogUtil.getInstance().close();
            }

            @Override
            public void onNext(RedPacketWithdrawResultBean result) {
                super.onNext(result);
                ProgressDialogUtil.getInstance().close();
                
                // Unlike the Alipay branch, a null data body counts as failure here and the dialog
                // stays open.
                if (result.data == null) {
                    ToastUtil.toast(ResourceUtil.getString("dradevan_red_pocket_withdraw_failed"));
                    return;
                }
                
                // 检查是否是新版收款流程（v2版本）且需要调起微信收款
                boolean needNewCollection = "v2".equals(result.data.rp_version) && result.data.is_approve == 0;
                
                // Collection is needed only when rp_version is "v2" and is_approve is 0. For
                // example, v2 with is_approve 1 takes the else branch and shows the
                // waiting-approval text.
                if (needNewCollection) {
                    // v2版本，需要调起微信收款
                    String wxAppId = result.data.wx_app_id;
                    String mchId = result.data.mch_id;  // 商户号
                    String packageInfo = result.data.package_info;
                    
                    // 1. 注册微信AppID
                    PowerWaPresent.registerWeChatAppId(PowerBase.mActivity, wxAppId);
                    
                    // 2. 注册收款回调
                    registerWechatCollectionReceiver();
                    
                    // 3. 构建收款参数
                    try {
                        // The app id is registered and the receiver attached before userCollection
                        // is called, so the result events can be handled. Each value is
                        // URL-encoded as UTF-8; a null field makes encode throw, and the catch
                        // then toasts and dismisses, which also removes the receiver.
                        String query = "mchId=" + URLEncoder.encode(mchId, "UTF-8") +
                                "&appId=" + URLEncoder.encode(wxAppId, "UTF-8") +
                                "&package=" + URLEncoder.encode(packageInfo, "UTF-8");
                        
                        LogTool.d("RedPacketWithdrawDialog", "发起微信收款，query=" + query);
                        
                        // 4. 调起微信收款
                        PowerWaPresent.userCollection(query);
                    } catch (Exception ex) {
                        LogTool.e("构建收款参数异常", ex);
                        ToastUtil.toast("发起收款失败");
                        dismiss();
                    }
                } else {
                    // 无需调起微信收款，直接显示结果
                    dismiss();
                    reportEvent("app_float_ball_wallet_redpacket_out_success"); // 上报事件
                    PowerBase.getPoweEventBus().post(316);
                    ToastUtil.toast(result.data.is_approve == 1 ? 
                            ResourceUtil.getString("dradevan_red_pocket_withdraw_waiting_approve") : 
                            ResourceUtil.getString("dradevan_red_pocket_withdraw_success"));
                }
            }
        });
    }
    
    /**
     * 注册微信收款回调
     */
    private void registerWechatCollectionReceiver() {
        // This guard keeps a single receiver registered even if a second v2 result arrives.
        if (wechatCollectionEventReceiver != null) {
            return;
        }
        
        // Event 711 closes the dialog, which also unregisters this receiver, then reports success
        // and posts 316. Event 712 only logs and leaves the dialog open.
        wechatCollectionEventReceiver = new EventReceiver() {
            @Subscribe(711)
            public void onCollectionSuccess(String data) {
                // 收款成功
                dismiss();
                reportEvent("app_float_ball_wallet_redpacket_out_success");
                PowerBase.getPoweEventBus().post(316);
            }
            
            @Subscribe(712)
            public void onCollectionFailed(String data) {
                // 收款失败
                LogTool.d("RedPacketWithdraw", "微信收款失败: " + data);
            }
        };
        
        PowerBase.poweEventBus.register(wechatCollectionEventReceiver);
    }
    
    /**
     * 取消注册微信收款回调
     */
    private void unregisterWechatCollectionReceiver() {
        if (wechatCollectionEventReceiver != null) {
            PowerBase.poweEventBus.unregister(wechatCollectionEventReceiver);
            wechatCollectionEventReceiver = null;
        }
    }

    // 上报事件
    private static void reportEvent(String eventName) {
        // Reports with an empty parameter map.
        PowerReportPresent.reportToSdk(new HashMap<>(), eventName);
    }

    // 以下是对外统一暴露方法
    public static void show(RedPacketInfoBean.DataBean dataBean) {

        // Each call builds a new instance on the main looper, so state such as selectItem and the
        // receiver starts empty.
        MainLooper.getInstance().post(()->{
            RedPacketWithdrawDialog dialog = new RedPacketWithdrawDialog();
            dialog.exeShow(dataBean);
        });

    }
}
