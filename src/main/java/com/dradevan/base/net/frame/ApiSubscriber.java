package com.dradevan.base.net.frame;

import com.alibaba.fastjson.JSONException;

import java.net.ConnectException;
import java.net.UnknownHostException;

import io.reactivex.subscribers.ResourceSubscriber;

/**
 * Turns every failure into a NetError: a NetError passes through, no host or no connection is
 * NoConnectError, bad JSON is ParseError and anything else OtherError. The provider's
 * handleError sees it first; unless it takes it, onFail gets it.
 */
public abstract class ApiSubscriber<T extends IModel> extends ResourceSubscriber<T> {

    @Override
    public void onError(Throwable e) {
        NetError error;
        if (e instanceof NetError) {
            error = (NetError) e;
        } else if (e instanceof UnknownHostException || e instanceof ConnectException) {
            error = new NetError(e, NetError.NoConnectError);
        } else if (e instanceof JSONException) {
            error = new NetError(e, NetError.ParseError);
        } else {
            error = new NetError(e, NetError.OtherError);
        }
        if (XApi.getCommonProvider() != null && XApi.getCommonProvider().handleError(error)) {
            return;
        }
        onFail(error);
    }

    protected abstract void onFail(NetError error);

    @Override
    public void onComplete() {

    }
}
