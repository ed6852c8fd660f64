// Stand-in for the Aliyun number-auth SDK (com.mobile.auth.gatewayauth) AbstractPnsViewDelegate: gets the view
// of a layout registered on the auth page once it is made.
package com.mobile.auth.gatewayauth.ui;

import android.view.View;

public abstract class AbstractPnsViewDelegate {
    public abstract void onViewCreated(View view);
}
