/*
 * Lists the locally stored accounts for one-tap login and offers a button to add another account.
 * show builds and stacks the dialog with the back key disabled, then initRecyclerView fills the
 * list from storage. Tapping a row logs in with that entry's saved alias and password. If login
 * fails and storage still holds accounts, the list is reloaded; if not, this dialog closes. The
 * fallback is then the same as the add button: account login for the "license" channel, one-key
 * login when a one-key secret is configured, otherwise the main login dialog.
 */
package com.dradevan.sdk.ui.dialog;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;

import com.dradevan.base.Constants;
import com.dradevan.base.bean.LoginResultBean;
import com.dradevan.base.net.BaseHttpListener;
import com.dradevan.base.present.PowerOneKeyLoginPresent;
import com.dradevan.base.present.PowerReportPresent;
import com.dradevan.base.ui.recycler.RecyclerItemCallback;
import com.dradevan.base.ui.recycler.SyLinearLayoutManager;
import com.dradevan.base.util.ClickUtils;
import com.dradevan.base.util.Kits;
import com.dradevan.base.util.LogTool;
import com.dradevan.base.util.MMKVUtils;
import com.dradevan.base.util.ResourceUtil;
import com.dradevan.sdk.ui.adapter.AccountListAdapter;
import com.dradevan.sdk.ui.present.LoginPresent;

/**
 * 登录选择账号页面
 */
public class AccountFastLoginDialog {
    private BaseDialog accountFastLoginDialog;

    private void dismiss(){
        if(accountFastLoginDialog!=null){
            accountFastLoginDialog.dismiss();
        }
    }

    private AccountListAdapter adapter;
    private RecyclerView recyclerView;

    /**
     * Must run after the dialog is built, since the list view is looked up inside it.
     */
    private void initRecyclerView(Activity activity){
        recyclerView = accountFastLoginDialog.findViewById(ResourceUtil.getId(activity,"recyclerView"));
        recyclerView.setLayoutManager(new SyLinearLayoutManager(activity, RecyclerView.VERTICAL,false));

        adapter = new AccountListAdapter(activity);
        adapter.setRecItemClick(new RecyclerItemCallback<LoginResultBean.DataBean, AccountListAdapter.ViewHolder>() {
            @Override
            public void onItemClick(int position, LoginResultBean.DataBean model, int tag, AccountListAdapter.ViewHolder holder) {
                // Taps are debounced per item view; a repeat inside the ClickUtils window is
                // logged and dropped before any report or login.
                if(ClickUtils.isFastClick(holder.itemView)){
                    LogTool.e("登录防爆点击");
                    return;
                }
                PowerReportPresent.reportToSdk(null,"app_select_account_login");
                //登录
                LoginPresent.login(model.alias, "LOGIN_DEFAULT", model.password,new BaseHttpListener<LoginResultBean>(){
                    @Override
                    public void onError(Throwable e) {
                        // The stored list is read again after the failure, so the adapter shows
                        // what storage holds now rather than the list the dialog opened with.
                        if(!Kits.Empty.check(MMKVUtils.getUserInfoList())){
                            //登陆失败 显示其他可登录的账号
                            adapter.clearData();
                            adapter.setData(MMKVUtils.getUserInfoList());
                        }else{
                            //账号全部失效 显示默认登录窗口
                            AccountFastLoginDialog.this.dismiss();
                            // The "license" channel always falls back to account login, whatever
                            // the one-key secret holds.
                            if(Constants.CHANNEL_TYPE.equals("license")){
                                new AccountLoginDialog().show(activity);
                            }else{
                                if(!Kits.Empty.check(Constants.PHONE_ONE_KEY_SECRET)){
                                    //显示一键登录
                                    DialogManage.dismissAllDialog();
                                    PowerOneKeyLoginPresent.showLoadingDialog(5000);
                                }else{
                                    new MainLoginDialog().show(activity);
                                }
                            }
                        }
                    }
                });
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.removeItemDecoration(null);
        //首次加载 先显示本地存储的账号
        adapter.setData(MMKVUtils.getUserInfoList());
    }

    public void show(Activity activity){
        accountFastLoginDialog = new BaseDialog.Builder(activity,"ps_dialog_account_fast_login",getClass().getName()).widthDp(340)
                .addViewOnclick(ResourceUtil.getId(activity,"tv_add"), v -> {
            PowerReportPresent.reportToSdk(null,"app_select_account_new");
            dismiss();
            // Same fallback order as the all-accounts-failed branch, but reached by choice after
            // this dialog is dismissed.
            if(Constants.CHANNEL_TYPE.equals("license")){
                new AccountLoginDialog().show(activity);
            }else{
                if(!Kits.Empty.check(Constants.PHONE_ONE_KEY_SECRET)){
                    //显示一键登录
                    DialogManage.dismissAllDialog();
                    PowerOneKeyLoginPresent.showLoadingDialog(5000);
                }else{
                    new MainLoginDialog().show(activity);
                }
            }
        }).build();
        accountFastLoginDialog.show();
        DialogManage.addDialogToStack(accountFastLoginDialog);
        //显示上报
        PowerReportPresent.reportToSdk(null,"app_select_account");
        // The back key is consumed, so this dialog can be left only through an account row or the
        // add button.
        accountFastLoginDialog.setOnKeyListener((dialog, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                return true;
            }
            return false;
        });

        // The list is filled after show, so the dialog appears first and then gets the stored
        // accounts.
        initRecyclerView(activity);
    }
}
