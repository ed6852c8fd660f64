// Stand-in for the SDK's server: pay. getPayConfig (the app's pay channels and the H5 cashier's link),
// getPayResult (a new unpaid order of the token user with what its channel needs: WeChat Pay's request fields,
// Alipay's order string, a QR code of the order's pay page, the H5 page's link; a coin order (792) needs nothing,
// its coins are taken when it is paid, see WalletRoutes), querySdkIndent (whether an order,
// named by order_no or by the game's out_trade_no, is paid) and the H5 pay pages pay/h5. orderConfirm is in
// PushRoutes. Orders stay unpaid (status 1) until test code pays them (status 2) in state.orders, or
// SdkServer.payNewOrders when a test has set the billing stand-ins to paid.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;

import okhttp3.mockwebserver.MockResponse;

import static server.SdkServer.Sign.APP_KEY;

public class PayRoutes implements SdkServer.Group {

    @Override
    public void register(SdkServer s) {
        s.api("getPayConfig", APP_KEY, c -> {
            State.Account a = c.user();
            return State.obj("ptb_balance", WalletRoutes.wallet(s.state, a).coins, "pay", c.app.config.get("pay"), "code_pay", c.app.config.get("code_pay"),
                    "h5_link", s.url() + "pay/h5?app_id=" + c.app.id);
        });
        // A channel the app doesn't offer, or an amount that isn't a positive number, gets 422; an account
        // without real name gets 407 when the app asks for real names (is_name_auth).
        s.api("getPayResult", APP_KEY, c -> {
            State.Account a = c.user();
            int channel = Integer.parseInt(c.need("channel"));
            JSONObject pay = channel(c.app, channel);
            if (pay == null) throw new SdkServer.Fail(422, "不支持的支付方式");
            BigDecimal amount;
            try {
                amount = new BigDecimal(c.need("amount"));
            } catch (NumberFormatException e) {
                amount = BigDecimal.ZERO;
            }
            if (amount.signum() <= 0) throw new SdkServer.Fail(422, "金额错误");
            if (!a.cert && c.app.gameBasic.getIntValue("is_name_auth") == 1) throw new SdkServer.Fail(407, "请先完成实名认证");
            String orderNo = "SO" + System.currentTimeMillis() + SdkServer.randomDigits(4);
            JSONObject order = State.obj("order_no", orderNo, "out_trade_no", c.param("out_trade_no"), "uid", a.uid,
                    "status", 1, "channel", pushChannel(channel), "pay_channel", channel, "item_id", c.need("item_id"),
                    "item_name", c.param("item_name"), "amount", amount, "real_pay_amount", amount,
                    "amount_unit", c.param("amount_unit"), "server_id", c.param("server_id"), "role_id", c.param("role_id"),
                    "create_time", State.time(System.currentTimeMillis()));
            s.state.orders.put(orderNo, order);
            if (s.payNewOrders) order.put("status", 2);
            System.out.println("[server] order " + orderNo + ": " + pay.getString("pay_channel_name") + " " + amount + " "
                    + c.param("amount_unit") + " " + c.param("item_id") + (order.getIntValue("status") == 2 ? " paid" : " unpaid"));
            String page = s.url() + "pay/h5?order_no=" + orderNo;
            JSONObject data = State.obj("order_no", orderNo, "channel", order.get("channel"), "account", a.account,
                    "amount", amount.toPlainString(), "real_pay_amount", amount, "item_id", order.get("item_id"),
                    "item_name", order.get("item_name"), "notify_url", c.param("notify_url"));
            if (channel == 431) {
                String wxAppId = pay.getString("ext_app_id").isEmpty()
                        ? c.app.config.getJSONObject("application").getString("wx_app_id") : pay.getString("ext_app_id");
                data.put("wx_app_id", wxAppId);
                data.put("partner_id", String.valueOf(1_000_000_000L + Math.abs(c.app.id.hashCode()) % 1_000_000_000L));
                data.put("prepay_id", "wx" + SdkServer.md5(orderNo).substring(0, 28));
                data.put("package_str", "Sign=WXPay");
                data.put("nonce_str", SdkServer.randomHex(32));
                data.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                data.put("sign", SdkServer.md5("appid=" + wxAppId + "&noncestr=" + data.get("nonce_str") + "&package=Sign=WXPay"
                        + "&partnerid=" + data.get("partner_id") + "&prepayid=" + data.get("prepay_id")
                        + "&timestamp=" + data.get("timestamp") + c.app.key).toUpperCase());
            } else if (channel == 265) {
                String biz = State.obj("out_trade_no", orderNo, "total_amount", amount.toPlainString(),
                        "subject", order.get("item_name"), "product_code", "QUICK_MSECURITY_PAY").toJSONString();
                String text = "biz_content=" + biz + "&charset=utf-8&method=alipay.trade.app.pay&timestamp="
                        + order.get("create_time") + "&version=1.0";
                data.put("order_str", text + "&sign=" + SdkServer.md5(text + c.app.key));
            } else if (channel == 773) {
                data.put("wx_code", QrCode.png(page));
            } else if (channel == 822) {
                data.put("ali_code", QrCode.png(page));
            } else if (channel != 792) {
                data.put("jump_url", page);
            }
            return data;
        });
        // order_no (the SDK's order) or out_trade_no (the game's, queryGameIndent): status 1 paid, 0 not yet.
        s.api("querySdkIndent", APP_KEY, c -> {
            State.Account a = c.user();
            String key = c.param("order_no").isEmpty() ? "out_trade_no" : "order_no";
            String name = c.need(key);
            JSONObject order = null;
            for (JSONObject o : s.state.orders.values()) {
                if (name.equals(o.getString(key)) && o.getIntValue("uid") == a.uid) order = o;
            }
            if (order == null) throw new SdkServer.Fail(422, "订单不存在");
            return State.obj("status", order.getIntValue("status") == 2 ? 1 : 0, "is_report", 0, "report_amount", 0);
        });
        // The H5 cashier (h5_link) takes the order from the app (the page's bridge dradevan.getPayData) and opens
        // the order's own page, which shows it and hands back with dradevan.payActivityClose.
        s.raw("pay/h5", c -> {
            JSONObject order = s.state.orders.get(c.param("order_no"));
            String body = order == null
                    ? "<h1>收银台</h1><script>var d = dradevan.getPayData(); if (d) location.href = JSON.parse(d).data.jump_url;</script>"
                    : "<h1>" + order.getString("item_name") + "</h1><p>" + order.get("amount") + " " + order.getString("amount_unit")
                    + "</p><p>" + (order.getIntValue("status") == 2 ? "已支付" : "待支付") + "</p>"
                    + "<button onclick=\"dradevan.payActivityClose(true)\">完成</button>";
            return new MockResponse().setHeader("Content-Type", "text/html; charset=utf-8")
                    .setBody("<html><head><title>收银台</title></head><body>" + body + "</body></html>");
        });
    }

    /** The app's pay channel (its pay or code_pay config entry), or null. */
    private static JSONObject channel(State.App app, int channel) {
        for (String list : new String[]{"pay", "code_pay"}) {
            JSONArray pays = app.config.getJSONArray(list);
            for (int i = 0; pays != null && i < pays.size(); i++) {
                if (pays.getJSONObject(i).getIntValue("pay_channel") == channel) return pays.getJSONObject(i);
            }
        }
        return null;
    }

    /** The order's channel as pushes name it (2005): 10 WeChat, 20 Alipay. */
    private static int pushChannel(int channel) {
        return channel == 431 || channel == 759 || channel == 773 ? 10 : 20;
    }
}
