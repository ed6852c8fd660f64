package com.dradevan.sdk;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelvotec.unity3d.Start;

/** For the pay tests: the game's pay call and what the game hears of it (event 200). */
class PaySteps {

    /** The game asks to pay amount for item (its order cpOrder); the player picks channel (its name) and goes on. */
    static void pay(String amount, String item, String cpOrder, String channel) throws Exception {
        run("unity pay " + amount + " 钻石 " + item + " CNY http://127.0.0.1/notify " + cpOrder + " 钻石 s1 r1 ext",
                "tap " + channel, "tap bt_gopay");
    }

    /** The game's pay result for cpOrder: its Unity method and the data. */
    static JSONObject result(String cpOrder) {
        String line = Start.await("\"cpOrderId\":\"" + cpOrder + "\"", 10000);
        String message = line.substring(line.lastIndexOf(' ', line.indexOf(',')) + 1);
        JSONObject data = JSON.parseObject(message.substring(message.indexOf(',') + 1));
        data.put("method", message.substring(0, message.indexOf(',')));
        return data;
    }

    /** The player pays the order, as its pay channel then tells the server (test code alone pays). */
    static void payOrder(String orderNo) {
        synchronized (Start.server.state) {
            Start.server.state.orders.get(orderNo).put("status", 2);
        }
    }

    /** Runs host commands, letting the program settle after each. */
    static void run(String... commands) throws Exception {
        for (String command : commands) {
            Start.command(command);
            Start.settle();
        }
    }
}
