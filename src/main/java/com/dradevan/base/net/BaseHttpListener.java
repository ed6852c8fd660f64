/*
 * Default subscriber for SDK HTTP calls: success and failure both close the shared progress
 * dialog. On failure, handleFail decides whether to toast the error and whether to forward its
 * type and message to PowerBase.mHttpErrorListener. Subclasses can call handleFail with isToast
 * false to fail without a toast.
 */
package com.dradevan.base.net;

import com.dradevan.base.Constants;
import com.dradevan.base.PowerBase;
import com.dradevan.base.net.frame.ApiSubscriber;
import com.dradevan.base.net.frame.NetError;
import com.dradevan.base.util.Kits;
import com.dradevan.base.util.ProgressDialogUtil;
import com.dradevan.base.util.ResourceUtil;
import com.dradevan.base.util.ToastUtil;

public class BaseHttpListener<T extends BaseHttpResult> extends ApiSubscriber<T> {

    @Override
    protected void onFail(NetError error) {
        handleFail(error, true);
    }

    protected void handleFail(NetError error, boolean isToast) {
        ProgressDialogUtil.getInstance().close();
        if (error != null) {
            String errMsg = error.getMessage();
            // Type 401 always toasts and 412 or 354 never do, whatever the caller passed. For
            // example, handleFail(e, false) with type 401 still shows a toast.
            if (error.getType() == 401) {
                isToast = true;
            }
            if (error.getType() == 412) {
                isToast = false;
            }
            if (error.getType() == 354) {
                isToast = false;
            }
            if (isToast) {
                String netFailHint = ResourceUtil.getString("dradevan_net_fail_hint");
                // Type 1 shows the generic network-failure text even when a message exists. Other
                // types show errMsg, replaced by that text when errMsg mentions a connect failure
                // or timeout. Nothing shows when errMsg is empty.
                if (error.getType() == 1) {
                    //没网
                    ToastUtil.toast(netFailHint);
                } else if (!Kits.Empty.check(errMsg)) {
                    boolean isConnectFail = errMsg.contains("failed to connect to") || errMsg.contains("time out");
                    // With toasting on and a non-empty message, type 410 ends here, so the
                    // IS_EXE_CMD forwarding below is skipped too.
                    if (error.getType() == 410) {
                        // 账号被禁用
                        return;
                    }
                    ToastUtil.toast(isConnectFail ? netFailHint : errMsg);
                }
            }
            // With IS_EXE_CMD set, every error type is forwarded. Otherwise only 401, 411, 353 and
            // 354 are, and each forward needs a non-null listener.
            if (Constants.IS_EXE_CMD) {
                if (PowerBase.mHttpErrorListener != null) {
                    PowerBase.mHttpErrorListener.onErrorCallBack(error.getType(), errMsg);
                }
                return;
            }
            if (error.getType() == 401) {
                if (PowerBase.mHttpErrorListener != null) {
                    PowerBase.mHttpErrorListener.onErrorCallBack(error.getType(), errMsg);
                }
                return;
            }
            if (error.getType() == 411) {
                if (PowerBase.mHttpErrorListener != null) {
                    PowerBase.mHttpErrorListener.onErrorCallBack(error.getType(), errMsg);
                }
                return;
            }
            if (error.getType() == 353) {
                if (PowerBase.mHttpErrorListener != null) {
                    PowerBase.mHttpErrorListener.onErrorCallBack(error.getType(), errMsg);
                }
                return;
            }
            if (error.getType() == 354) {
                if (PowerBase.mHttpErrorListener != null) {
                    PowerBase.mHttpErrorListener.onErrorCallBack(error.getType(), errMsg);
                }
            }
        }
    }

    @Override
    public void onNext(T result) {
        // This only closes the dialog, so an override that skips super must close it itself.
        ProgressDialogUtil.getInstance().close();
    }
}
