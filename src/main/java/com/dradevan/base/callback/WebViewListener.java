/*
 * Callbacks for a web page load: start, then success or failure.
 */
package com.dradevan.base.callback;

public interface WebViewListener {
    void onStart();
    void onSuccess();
    void onFail();
}
