package com.dradevan.sdk;

import static com.dradevan.sdk.PaySteps.pay;
import static com.dradevan.sdk.PaySteps.result;
import static com.dradevan.sdk.PaySteps.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.webkit.WebView;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dradevan.base.Constants;
import com.dradevan.base.util.ResourceUtil;
import com.dradevan.sdk.ui.present.H5JsPresent;
import com.pelvotec.unity3d.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The H5 channel's cashier page, then a scan-to-pay QR code; each result is asked of the server. */
@RunWith(RobolectricTestRunner.class)
public class H5QrPayTest {

    @Test
    public void h5PagePaidThenQrCodeUnpaid() throws Exception {
        GameServices.login();
        pay("6", "gem60", "CPH1", "微信H5支付");
        Start.await("dialog com.dradevan.sdk.ui.dialog.PayLoadingDialog", 1000);
        int webView = ResourceUtil.getId(Start.activity, "webView");
        WebView page = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.findViewById(webView) != null) page = d.findViewById(webView);
        assertEquals(Start.server.url() + "pay/h5?app_id=" + Constants.APP_ID, shadowOf(page).getLastLoadedUrl());
        // that cashier page (h5_link) opens the order's own page, which the app hands it through the page bridge
        JSONObject data = JSON.parseObject(H5JsPresent.getPayData()).getJSONObject("data");
        String order = data.getString("order_no");
        assertEquals(Start.server.url() + "pay/h5?order_no=" + order, data.getString("jump_url"));
        PaySteps.payOrder(order); // the player pays on that page
        run("tap iv_close"); // and comes back: the loading dialog closes and the order is asked for
        assertEquals("OnAwPaySuccess", result("CPH1").getString("method"));
        assertEquals(order, result("CPH1").getString("sdkOrderId"));

        pay("12", "gem120", "CPQ1", "微信扫码支付");
        Start.await("dialog com.dradevan.sdk.ui.dialog.QRDialog", 1000);
        assertNotNull(((BitmapDrawable) ((ImageView) Start.find("iv_qr")).getDrawable()).getBitmap());
        run("tap iv_close"); // closed without scanning
        assertEquals("OnAwPayFail", result("CPQ1").getString("method"));
    }
}
