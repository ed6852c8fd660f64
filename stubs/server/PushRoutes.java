// Stand-in for the SDK's server: what the client answers WebSocket pushes with. orderConfirm (the game was told
// the result of an order, e.g. one pushed with 2005) and adBackConfirm (an ad rebate pushed with 2008 was reported).
// Orders live in State.orders by order_no, with the fields of the 2005 push and the uid they belong to.
package server;

import com.alibaba.fastjson.JSONObject;

import static server.SdkServer.Sign.APP_KEY;

public class PushRoutes implements SdkServer.Group {

    @Override
    public void register(SdkServer s) {
        // The first confirm of an order is accepted; a repeat gets 400 (the client then tells the game nothing again).
        s.api("orderConfirm", APP_KEY, c -> {
            JSONObject order = order(s, c);
            if (order.getBooleanValue("confirmed")) throw new SdkServer.Fail(400, "订单已确认");
            order.put("confirmed", true);
            return null;
        });
        // Marks the order's rebate as handed out (ad_back_status 2).
        s.api("adBackConfirm", APP_KEY, c -> {
            order(s, c).put("ad_back_status", 2);
            return null;
        });
    }

    /** The token user's order named by order_no (else 422). */
    private static JSONObject order(SdkServer s, SdkServer.Call c) {
        State.Account a = c.user();
        JSONObject order = s.state.orders.get(c.need("order_no"));
        if (order == null || order.getIntValue("uid") != a.uid) throw new SdkServer.Fail(422, "订单不存在");
        return order;
    }
}
