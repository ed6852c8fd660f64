// Stand-in for the Tencent QQ SDK (com.tencent.tauth) Tencent, with the QQ app behind it: shareToQQ records
// the share's Bundle in shares and answers the listener with onComplete, as QQ does when the user sends it.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Tencent {
    /** Every share QQ got, in order. */
    public static final List<Bundle> shares = new CopyOnWriteArrayList<>();

    public static void setIsPermissionGranted(boolean granted, String model) {
    }

    public static Tencent createInstance(String appId, Context context, String authority) {
        return new Tencent();
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        shares.add(new Bundle(params));
        listener.onComplete(new JSONObject());
    }
}
