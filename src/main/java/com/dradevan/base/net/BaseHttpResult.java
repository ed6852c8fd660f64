/*
 * Common fields of an SDK HTTP response: a numeric code, msg, wx and error data. Each is* method
 * compares code with one fixed value, and no two methods share a value. So at most one is true for
 * a response. getErrorMsg returns msg unchanged.
 */
package com.dradevan.base.net;

import com.dradevan.base.bean.ErrDataBean;
import com.dradevan.base.net.frame.IModel;

import java.io.Serializable;

public class BaseHttpResult implements IModel, Serializable {

    /**
     * If a parser leaves this unset it stays 0, which matches none of the checks below, so
     * isSuccess is false.
     */
    public int code;
    public String msg;
    public String wx;
    public ErrDataBean err_data;

    @Override
    public boolean isSuccess() {
        return code == 200;
    }

    @Override
    public boolean isLoginFail() {
        return code == 401;
    }

    @Override
    public boolean isBanEmulator() {
        return code == 405;
    }

    @Override
    public boolean isNeedAuth() {
        return code == 407;
    }

    @Override
    public boolean isNeedBindPhone() {
        return code == 406;
    }

    @Override
    public boolean isCoinLack() {
        return code == 409;
    }

    @Override
    public String getErrorMsg() {
        return msg;
    }

    @Override
    public boolean isAccountDisable() {
        return code == 410;
    }

    @Override
    public boolean isPreventAddiction() {
        return code == 411;
    }

    @Override
    public boolean isChildDisableLogin() {
        return code == 353;
    }

    @Override
    public boolean isPayConfirm() {
        return code == 400;
    }

    @Override
    public boolean isChildDisablePay() {
        return code == 354;
    }

    @Override
    public boolean isPasswordError() {
        return code == 416;
    }

    @Override
    public boolean isLockError() {
        return code == 412;
    }

    @Override
    public String getWX() {
        return wx;
    }

    @Override
    public ErrDataBean getErrData() {
        return err_data;
    }

}
