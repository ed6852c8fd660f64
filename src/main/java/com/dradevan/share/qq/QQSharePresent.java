/*
 * Shares text, links and local images to QQ through the Tencent SDK, kept in static state. init()
 * must run before any share call, since only it creates the Tencent instance and the shared
 * IUiListener, which just logs completion, errors, cancellation and warnings. Both share methods
 * fill a parameter Bundle. When an image file is involved, they first request storage permission
 * and send the share from the grant callback. A denial reports 0 through DradeVanNotifier.
 */
package com.dradevan.share.qq;

import android.os.Build;
import android.os.Bundle;

import com.dradevan.base.Constants;
import com.dradevan.base.PowerBase;
import com.dradevan.base.DradeVanNotifier;
import com.dradevan.base.bean.ShareInfoBean;
import com.dradevan.base.util.DeviceUtil;
import com.dradevan.base.util.Kits;
import com.dradevan.base.util.LogTool;
import com.dradevan.base.util.permissions.OnPermission;
import com.dradevan.base.util.permissions.XXPermissions;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.List;

public class QQSharePresent {
    private static final QQSharePresent INSTANCE = new QQSharePresent();
    /**
     * Null until init() runs, so a share call made earlier has no instance to send through.
     */
    private static Tencent mTencent;
    public static boolean isInit = false;
    public static IUiListener iUiListener;

    private QQSharePresent() {
    }

    public static QQSharePresent getInstance() {
        return INSTANCE;
    }

    public static void init() {
        // isInit turns repeated calls into no-ops, so the instance and listener are created once.
        if (isInit) {
            return;
        }

        // Marks permission as granted, with the device model, before the SDK instance is created.
        Tencent.setIsPermissionGranted(true, Build.MODEL);
        String packageName = DeviceUtil.getPackageName();

        // FileProvider authority built from the package name and passed to the SDK with the app
        // ID.
        String authority = packageName + ".fileprovider";

        mTencent = Tencent.createInstance(Constants.QQ_APP_ID, PowerBase.mApplication, authority);
        isInit = true;

        iUiListener = new IUiListener() {
            @Override
            public void onComplete(Object o) {
                LogTool.d("qq onComplete");
            }

            @Override
            public void onError(UiError uiError) {
                LogTool.d("qq uiError" + uiError.errorMessage);
            }

            @Override
            public void onCancel() {
                LogTool.d("qq onCancel");
            }

            @Override
            public void onWarning(int i) {
                LogTool.d("qq onWarning");
            }

        };
    }

    public static boolean getQQInit() {
        return isInit;
    }

    public static void shareTextAndUrl(final ShareInfoBean shareInfoBean) {
        // A missing bean, or an empty url below, returns before anything is sent and without any
        // notifier callback; title and summary are optional.
        if (Kits.Empty.check(shareInfoBean)) {
            return;
        }

        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        if (!Kits.Empty.check(shareInfoBean.title)) {
            params.putString("title", shareInfoBean.title);
        }
        if (!Kits.Empty.check(shareInfoBean.msg)) {
            params.putString("summary", shareInfoBean.msg);
        }

        if (Kits.Empty.check(shareInfoBean.url)) {
            LogTool.e("qq分享链接不能为空");
            return;
        } else {
            if (!Kits.Empty.check(shareInfoBean.url) && !Kits.Empty.check(shareInfoBean.extra_info)) {
                String mark = "?";
                if (shareInfoBean.url.contains(mark)) {
                    mark = "&";
                }
                mark = mark + "scheme=" + DeviceUtil.getPackageName() + "://main_activity" + "&shareExtra=" + shareInfoBean.extra_info;
                shareInfoBean.url = shareInfoBean.url + mark;
            }

            params.putString("targetUrl", shareInfoBean.url);
            if (shareInfoBean.share_scope == 1) {
                params.putInt("cflag", 1);
            }
        }

        // With a file, the Bundle is finished inside the permission callback, which is why params
        // is final; without one the share is sent at once.
        if (!Kits.Empty.check(shareInfoBean.file)) {
            XXPermissions
                    .with(PowerBase.mActivity)
                    .permission("android.permission.WRITE_EXTERNAL_STORAGE")
                    .request(new OnPermission() {
                        @Override
                        public void hasPermission(List<String> granted, boolean all) {
                            params.putString("imageLocalUrl", shareInfoBean.file.getAbsolutePath());
                            mTencent.shareToQQ(PowerBase.mActivity, params, iUiListener);
                        }

                        @Override
                        public void noPermission(List<String> denied, boolean never) {
                            DradeVanNotifier.notifyShareIsApi(0);
                        }
                    });
        } else {
            mTencent.shareToQQ(PowerBase.mActivity, params, iUiListener);
        }
    }


    public static void sharePicture(final ShareInfoBean shareInfoBean) {
        // The permission request comes first and the file is checked only after the grant. An
        // empty file still triggers the permission request, then only logs an error and sends no
        // notifier callback.
        XXPermissions.with(PowerBase.mActivity)
                .permission("android.permission.WRITE_EXTERNAL_STORAGE")
                .request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean all) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("req_type", 5);

                        if (!Kits.Empty.check(shareInfoBean.file)) {
                            bundle.putString("imageLocalUrl", shareInfoBean.file.getAbsolutePath());
                            // share_scope 1 adds cflag, the same rule as in shareTextAndUrl.
                            if (shareInfoBean.share_scope == 1) {
                                bundle.putInt("cflag", 1);
                            }
                        } else {
                            LogTool.e("qq分享图片不能为空");
                            return;
                        }

                        mTencent.shareToQQ(PowerBase.mActivity, bundle, iUiListener);
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean never) {
                        DradeVanNotifier.notifyShareIsApi(0);
                    }
                });
    }

}
