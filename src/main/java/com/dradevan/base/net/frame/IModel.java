package com.dradevan.base.net.frame;

import com.dradevan.base.bean.ErrDataBean;

/**
 * The response envelope as XApi's transformer reads it: one predicate per server code.
 */
public interface IModel {

    boolean isSuccess();

    boolean isLoginFail();

    boolean isBanEmulator();

    boolean isNeedAuth();

    boolean isNeedBindPhone();

    boolean isCoinLack();

    boolean isAccountDisable();

    boolean isPreventAddiction();

    boolean isChildDisableLogin();

    boolean isPayConfirm();

    boolean isChildDisablePay();

    boolean isPasswordError();

    boolean isLockError();

    String getErrorMsg();

    String getWX();

    ErrDataBean getErrData();
}
