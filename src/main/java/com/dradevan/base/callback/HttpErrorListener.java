/*
 * Receives an HTTP error's type code and message from BaseHttpListener.
 */
package com.dradevan.base.callback;

public interface HttpErrorListener {
    void onErrorCallBack(int code, String msg);
}
