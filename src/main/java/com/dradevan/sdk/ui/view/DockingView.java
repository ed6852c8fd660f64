/*
 * Shows a small hint bar that can be closed, laid over the SDK's shared parent layout. Each static
 * entry point decides whether a hint applies, builds an instance with the text and calls show().
 * The constructor measures the screen width before it inflates and places the bar, because
 * placement reads that width. The instance itself is never attached: only its inflated child view
 * is added to DradeVan.parentLayout, and the close icon's hint() removes it.
 */
package com.dradevan.sdk.ui.view;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradevan.base.Constants;
import com.dradevan.base.PowerBase;
import com.dradevan.base.bean.SdkConfigBean;
import com.dradevan.base.util.ContextUtil;
import com.dradevan.base.util.DensityUtil;
import com.dradevan.base.util.DeviceUtil;
import com.dradevan.base.util.Kits;
import com.dradevan.base.util.ResourceUtil;
import com.dradevan.sdk.DradeVan;

/**
 * Hint bar of fixed size (125 x 30 dp) added to DradeVan.parentLayout. Each instance owns one
 * inflated view, which the close icon removes again.
 */
public class DockingView extends FrameLayout {

    /**
     * Bar size in pixels, used for the layout params in show() and for right-aligning the docking
     * hint in initView().
     */
    private final int widthPx = DensityUtil.dip2px(125.0F);// dp
    private final int heightPx = DensityUtil.dip2px(30.0F);// dp
    private View dockingView;
    /**
     * Display width, plus the navigation bar in landscape; stays 0 when computeScreenSize returns
     * early on a destroyed application.
     */
    public int mScreenWidth;

    private DockingView(Activity activity, String message) {
        super(activity);
        computeScreenSize(activity);
        initView(activity,message);
    }




    public static void showDockHint(SdkConfigBean.DataBean bean) {
        // Only a docking_status of exactly 1 shows the hint; a null bean or any other status does
        // nothing.
        if (bean == null  || bean.game_basic.docking_status != 1) {
            return;
        }
        new DockingView(PowerBase.mActivity, ResourceUtil.getString("dradevan_docking_hint")).show();
    }

    public static void showServerTypeHint() {
        String serverType = Constants.SERVER_TYPE;
        // Empty or "0" means no hint; "1" and "2" pick the pre-server and test-server texts, and
        // any other value returns from the switch's default branch.
        if (Kits.Empty.check(serverType) || serverType.equals("0")) {
            return;
        }

        String message;
        switch (serverType) {
            case "1":
                message = ResourceUtil.getString("dradevan_pre_server_hint");
                break;
            case "2":
                message = ResourceUtil.getString("dradevan_test_server_hint");
                break;
            default:
                return;
        }


        new DockingView(PowerBase.mActivity, message).show();
    }



    public void computeScreenSize(Activity activity) {
        Application application = PowerBase.mApplication;
        if (application == null) {
            application = activity.getApplication();
        }

        if (ContextUtil.isDestroy(application)) {
            return;
        }
        WindowManager wm = (WindowManager) application.getSystemService(Context.WINDOW_SERVICE);
        Point outPoint = new Point();
        wm.getDefaultDisplay().getSize(outPoint);

        int navigationBarHeight = DeviceUtil.getNavigationBarHeight(activity);

        // 导航栏高度加到长边上
        if (Constants.IS_LANDSCAPE) {
            outPoint.x += navigationBarHeight;
        } else {
            outPoint.y += navigationBarHeight;
        }

        // Only x is kept, so the portrait correction to y has no effect on placement.
        mScreenWidth = outPoint.x;
    }


    public void hint() {
        // A missing parent or view makes this a no-op; removeView ignores a view that is no longer
        // a child, so a second tap on close changes nothing.
        if (DradeVan.parentLayout == null || dockingView == null) {
            return;
        }
        dockingView.setVisibility(View.GONE);
        DradeVan.parentLayout.removeView(dockingView);
    }

    public void initView(Activity activity, String message) {
        dockingView = View.inflate(activity, ResourceUtil.getLayoutId(activity, "ps_view_docking"), null);

        int widthOrHeight = DensityUtil.dp2px(30.0F);
        // The docking hint is recognised by its text and goes top-right: with widthPx 375 and a 90
        // px margin on a 1080 px screen, X = 1080 - 375 - 90 = 615. Every other message sits at
        // the left margin.
        if (message.equals(ResourceUtil.getString("dradevan_docking_hint"))) {
            dockingView.setX(mScreenWidth - widthPx - widthOrHeight);
        } else {
            dockingView.setX(widthOrHeight);
        }
        dockingView.setY(widthOrHeight);
        TextView tvHint = dockingView.findViewById(ResourceUtil.getId(activity,"tv_hint"));
        tvHint.setText(message);
        ImageView ivClose = dockingView.findViewById(ResourceUtil.getId(activity,"iv_close"));
        ivClose.setOnClickListener(view -> {
            hint();
        });
    }


    public void show() {
        // Calling show() twice without hint() between would hand addView a view that already has a
        // parent, which Android rejects with an exception.
        if (DradeVan.parentLayout == null || dockingView == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(widthPx, heightPx);
        DradeVan.parentLayout.addView(dockingView, layoutParams);
        dockingView.setVisibility(View.VISIBLE);
    }

}
