package com.dradevan.base.net.frame;

import com.dradevan.base.bean.ErrDataBean;

/**
 * A failed request. The type is the server code for business errors, otherwise one of the
 * constants below.
 */
public class NetError extends Exception {

    public static final int ParseError = 0;   //数据解析异常
    public static final int NoConnectError = 1;   //无连接异常
    public static final int AuthError = 2;   //用户验证异常
    public static final int NoDataError = 3;   //无数据返回异常
    public static final int BusinessError = 4;   //业务异常
    public static final int OtherError = 5;   //其他异常

    private final int type;
    private ErrDataBean errData;

    public NetError(Throwable exception, int type) {
        super(exception.getMessage(), exception);
        this.type = type;
    }

    public NetError(String msg, int type) {
        super(msg);
        this.type = type;
    }

    public NetError(String msg, int type, ErrDataBean errData) {
        this(msg, type);
        this.errData = errData;
    }

    public int getType() {
        return type;
    }

    public ErrDataBean getErrData() {
        return errData;
    }
}
