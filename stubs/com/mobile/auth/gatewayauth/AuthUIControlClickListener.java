// Stand-in for the Aliyun number-auth SDK (com.mobile.auth.gatewayauth) AuthUIControlClickListener: clicks on
// the auth page's own controls (700003: the privacy checkbox).
package com.mobile.auth.gatewayauth;

import android.content.Context;

public interface AuthUIControlClickListener {
    void onClick(String code, Context context, String jsonObj);
}
