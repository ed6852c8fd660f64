/*
 * Base activity that loads a layout by resource name, runs the setEvent and then initData hooks in
 * onCreate, closes the shared progress dialog on destroy, and calls SystemBarUtil again on each
 * resume.
 */
package com.dradevan.sdk.ui.activity;

import android.app.Activity;
import android.os.Bundle;

import com.dradevan.base.util.Kits;
import com.dradevan.base.util.ProgressDialogUtil;
import com.dradevan.base.util.ResourceUtil;
import com.dradevan.sdk.ui.dialog.SystemBarUtil;

public class BaseActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The default empty name skips setContentView, so a subclass that doesn't override
        // getLayoutName gets no content view.
        if(!Kits.Empty.check(getLayoutName())){
            setContentView(ResourceUtil.getLayoutId(this, getLayoutName()));
        }
        setEvent();
        initData();
    }

    public String getLayoutName(){
        return "";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ProgressDialogUtil.getInstance().close();
    }

    public void initData() {
    }

    public void setEvent() {
    }

    @Override
    public void onResume() {
        super.onResume();
        SystemBarUtil.hideBottomUIMenu(this);
    }
}
