/*
 * Base Activity that sets a layout chosen by name at creation, then calls setEvent and initData,
 * and closes the shared progress dialog on destroy.
 */
package com.dradevan.wa.wechat.extension;

import android.app.Activity;
import android.os.Bundle;

import com.dradevan.base.util.Kits;
import com.dradevan.base.util.ProgressDialogUtil;
import com.dradevan.base.util.ResourceUtil;

/**
 * 基础Activity
 */
public class BaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The default empty name skips setContentView, so subclasses that build views in code are
        // unaffected; setEvent and initData run afterwards so they can find the layout's views.
        if (!Kits.Empty.check(getLayoutName()))
            setContentView(ResourceUtil.getLayoutId(this, getLayoutName()));
        setEvent();
        initData();
    }

    /**
     * 获取布局文件的名字
     */
    public String getLayoutName() {
        return "";
    }

    public void setEvent() {
    }

    public void initData() {
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ProgressDialogUtil.getInstance().close();
    }
}
