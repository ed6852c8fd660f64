/*
 * Lets the user set an account alias. The confirm button checks the text with
 * Kits.checkAccountAlias and sends it. On success it shows a toast, refreshes the stored user
 * info, reloads the float ball web view and closes the dialog. The alias field is looked up after
 * show() and read only when the button is pressed.
 */
package com.dradevan.sdk.ui.dialog;

import android.app.Activity;
import android.widget.EditText;

import com.dradevan.base.bean.LoginResultBean;
import com.dradevan.base.net.BaseHttpListener;
import com.dradevan.base.net.BaseHttpResult;
import com.dradevan.base.present.PowerReportPresent;
import com.dradevan.base.util.Kits;
import com.dradevan.base.util.ResourceUtil;
import com.dradevan.base.util.ToastUtil;
import com.dradevan.sdk.floatball.FloatBallHelper;
import com.dradevan.sdk.net.HttpClient;
import com.dradevan.sdk.ui.present.LoginPresent;

public class SetAccountDialog {

    private BaseDialog setAccountDialog;
    private EditText   etAccountAlias;

    /**
     * Package-private and final, unlike the private dismiss in the other dialogs.
     */
    final void dismiss() {
        if (setAccountDialog != null) {
            setAccountDialog.dismiss();
        }
    }

    public void show(Activity activity) {
        showUI(activity);
    }

    public void showUI(Activity activity) {
        dismiss();

        setAccountDialog = new BaseDialog.Builder(activity, "ps_set_account_dialog", this.getClass().getName())
                .widthDp(340)
                .addViewOnclick(ResourceUtil.getId(activity, "iv_back"), view -> {
                    dismiss();
                }).addViewOnclick(ResourceUtil.getId(activity, "tv_set_account"), view -> {
                    String accountAlias = etAccountAlias.getText().toString();
                    // An alias the check rejects sends nothing and leaves the dialog open.
                    if (Kits.checkAccountAlias(accountAlias)) {
                        PowerReportPresent.reportToSdk(null, "app_account_setaccount_set");
                        HttpClient.setAlias(activity, accountAlias, new BaseHttpListener<BaseHttpResult>() {
                            @Override
                            public void onNext(BaseHttpResult o) {
                                super.onNext(o);
                                ToastUtil.toast(ResourceUtil.getString("dradevan_account_alias_set_success"));
                                // The web view reload and the close run only when the refresh call
                                // reports onNext; otherwise the dialog stays open after the
                                // success toast.
                                LoginPresent.refreshUserInfo(new BaseHttpListener<LoginResultBean>() {
                                    @Override
                                    public void onNext(LoginResultBean o) {
                                        FloatBallHelper.get().webViewReLoad();
                                        dismiss();
                                    }
                                });
                            }
                        });
                    }
                }).build();
        setAccountDialog.show();
        PowerReportPresent.reportToSdk(null, "app_account_setaccount");

        // Assigned after show(); the confirm handler reads it only at click time.
        etAccountAlias = setAccountDialog.findViewById(ResourceUtil.getId(activity, "et_account_alias"));
    }
}
