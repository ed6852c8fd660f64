/*
 * Runs scan-to-login. startScan checks login state and camera permission, then opens the ZXing
 * capture screen for a result. onActivityResult pulls app_id and code from the query of the
 * scanned URL and passes them to HttpClient.startScan. Everything works through static members and
 * PowerBase.mActivity, so that activity must be set before startScan runs and must pass its result
 * on to onActivityResult.
 */
package com.dradevan.scan;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.dradevan.base.PowerBase;
import com.dradevan.base.present.PowerReportPresent;
import com.dradevan.base.util.Kits;
import com.dradevan.base.util.LogTool;
import com.dradevan.base.util.ResourceUtil;
import com.dradevan.base.util.ToastUtil;
import com.dradevan.base.util.permissions.OnPermission;
import com.dradevan.base.util.permissions.XXPermissions;
import com.dradevan.scan.net.HttpClient;
import com.dradevan.sdk.ui.present.LoginPresent;
import com.yzq.zxinglibrary.android.CaptureActivity;
import com.yzq.zxinglibrary.bean.ZxingConfig;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 扫码登录的逻辑
 */
public class ScanPresent {

    /**
     * Passed to startActivityForResult along with the capture intent.
     */
    public static int REQUEST_CODE_SCAN = 112;
    /**
     * Stays empty until startScan fills it with the camera permission.
     */
    public static String[] PERMISSIONS = {};

    private static final ScanPresent INSTANCE = new ScanPresent();

    public static ScanPresent getInstance() {
        return INSTANCE;
    }

    private ScanPresent() {
    }

    //开始扫码登录
    public static void startScan() {
        // Does nothing while LoginPresent.isNoLogin() returns true.
        if (LoginPresent.isNoLogin()) {
            return;
        }
        //检查权限
        PERMISSIONS = new String[]{Manifest.permission.CAMERA};
        // Stays true only when every listed permission is already granted; any missing one sets it
        // to false and triggers the runtime request.
        boolean noPermissionFlag = true;
        for (String PERMISSION : PERMISSIONS) {
            int permission = ContextCompat.checkSelfPermission(PowerBase.mActivity, PERMISSION);
            if (permission != PackageManager.PERMISSION_GRANTED) {
                noPermissionFlag = false;
            }
        }
        if (!noPermissionFlag) {
            //动态申请权限
            XXPermissions.with(PowerBase.mActivity)
                    .permission(PERMISSIONS)
                    .request(new OnPermission() {

                        @Override
                        public void hasPermission(List<String> granted, boolean isAll) {
                            // The capture screen opens from the grant callback; on denial, only a
                            // toast asks the user to enable the camera.
                            startCaptureActivity();
                        }

                        @Override
                        public void noPermission(List<String> denied, boolean quick) {
                            ToastUtil.toastLong("请开启相机权限");
                        }
                    });
        } else {
            startCaptureActivity();
        }
    }

    private static void startCaptureActivity() {

        Intent intent = new Intent(PowerBase.mActivity, CaptureActivity.class);
        // The config turns on beep and vibration and hides the bottom bar; the capture activity
        // reads it from the zxingConfig extra.
        ZxingConfig config = new ZxingConfig();
        config.setPlayBeep(true);
        config.setShake(true);
        config.setShowbottomLayout(false);
        intent.putExtra("zxingConfig", config);
        PowerBase.mActivity.startActivityForResult(intent, REQUEST_CODE_SCAN);

        // Reports a show event with no properties each time the capture screen is launched.
        PowerReportPresent.reportToSdk(null, "app_show_ScanLogin");
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        String app_id = "";
        String code = "";
        if (data != null) {
            String content = data.getStringExtra("codedContent");//url形式
            LogTool.e("扫码结果1:" + content);
            try {
                URI uri = new URI(content);
                String query = uri.getQuery();
                // A URL with no query leaves both values empty, and the check below turns that
                // into an error toast.
                if (null != query && !"".equals(query)) {
                    String[] params = query.split("&");
                    for (String param : params) {
                        param = param.trim();
                        // Parameters without "=" are skipped, and the value is everything after
                        // the first "=", so code=a%3Db decodes to a=b.
                        int index = param.indexOf("=");
                        if (index != -1) {
                            String name = param.substring(0, index).trim();
                            String value = param.substring(index + 1).trim();
                            value = URLDecoder.decode(value, "UTF-8");
                            // If a name appears more than once, its last value wins.
                            if ("app_id".equals(name)) {
                                app_id = value;
                            }
                            if ("code".equals(name)) {
                                code = value;
                            }
                        }
                    }
                }
            } catch (URISyntaxException e) {
                // An unparsable URL leaves both values at their empty defaults, so the flow falls
                // through to the error toast.
                LogTool.e("扫码解析URL失败");
            } catch (IllegalArgumentException e) {
                // A malformed escape in the query also leaves both values empty.
                app_id = "";
                code = "";
                LogTool.e("扫码解析URL失败");
            } catch (UnsupportedEncodingException e) {
                // Java guarantees UTF-8 support, so this branch is not expected to run.
                throw new RuntimeException(e);
            }
            LogTool.e("扫码结果2:" + "app_id=" + app_id + ",code=" + code);
            // Both values are required; if either is empty, the user sees the scan-error string
            // and no request is sent.
            if (Kits.Empty.check(app_id) || Kits.Empty.check(code)) {
                ToastUtil.toast(ResourceUtil.getString("dradevan_scan_error"));
                return;
            }
            HttpClient.startScan(app_id, code);
        }
    }


    private static void clickReport(String event, String msg) {
        // Sends the event without properties when msg is empty, and otherwise with a single msg
        // property.
        if (TextUtils.isEmpty(msg)) {
            PowerReportPresent.reportToSdk(null, event);
        } else {
            Map<String, Object> prop = new HashMap<>();
            prop.put("msg", msg);
            PowerReportPresent.reportToSdk(prop, event);
        }
    }

}
