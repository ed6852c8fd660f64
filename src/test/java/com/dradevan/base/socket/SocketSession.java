package com.dradevan.base.socket;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelvotec.unity3d.Start;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import server.SdkServer;
import server.State;

/** For the WebSocket tests: a logged-in game (through the start) whose heartbeat runs on a clock the test moves. */
public class SocketSession {
    /** The heartbeat's 10 s interval runs on this clock, so tests move it on instead of waiting. */
    public final TestScheduler heartbeat = new TestScheduler();
    public SdkServer server;
    public State.Account account;

    /** Starts the game and logs in with a new mobile and its code; returns once the account's socket is open. */
    public SocketSession() throws Exception {
        RxJavaPlugins.setComputationSchedulerHandler(s -> heartbeat);
        Start.launch().InitSDK();
        server = Start.server;
        Start.settle();
        Start.command("tap tv_agree");
        Start.command("sdk startLogin");
        Start.settle();
        String mobile = "139" + SdkServer.randomDigits(8);
        Start.command("type et_phone " + mobile);
        Start.command("tap iv_select");
        Start.command("tap get_code");
        Start.settle();
        Start.command("type et_phone_code " + server.lastCode(mobile));
        Start.command("tap tv_login");
        Start.await("OnAwLoginSuccess", 10000);
        account = server.account(mobile);
        until(() -> server.sockets.online(account.uid));
    }

    /**
     * Lets n heartbeats go, each until the server has the ping (and then the client its answer). The clock moves a
     * second at a time: the interval is set up on an io thread, a moment after the socket opened.
     */
    public void beats(int n) {
        for (int i = 0; i < n; i++) {
            int pings = server.sockets.pings.get();
            until(() -> {
                if (server.sockets.pings.get() > pings) return true;
                heartbeat.advanceTimeBy(1, TimeUnit.SECONDS);
                return false;
            });
            Start.step(200);
        }
    }

    /** How many frames with this msg_id the user's client sent. */
    public int frames(int msgId) {
        return (int) server.socketMessages().stream().filter(m -> m.getIntValue("uid") == account.uid
                && JSON.parseObject(m.getString("text")).getIntValue("msg_id") == msgId).count();
    }

    /** A new order of the user on the server, with the fields of a 2005 push. */
    public JSONObject order(int status) {
        JSONObject order = JSON.parseObject("{\"order_no\":\"SO" + SdkServer.randomDigits(12) + "\",\"out_trade_no\":\"CP"
                + SdkServer.randomDigits(8) + "\",\"status\":" + status + ",\"channel\":10,\"item_id\":\"gem60\","
                + "\"item_name\":\"60钻石\",\"amount\":6,\"real_pay_amount\":6,\"ad_back_amount\":1,\"ad_back_status\":1}");
        order.put("uid", account.uid);
        synchronized (server.state) {
            server.state.orders.put(order.getString("order_no"), order);
        }
        return order;
    }

    /** Logs out through the game and waits for the socket to close; puts the heartbeat back. */
    public void logout() throws Exception {
        server.sockets.silent = false;
        Start.command("sdk logout");
        until(() -> !server.sockets.online(account.uid));
        RxJavaPlugins.reset();
    }

    /** Runs the program until the condition holds (10 s at most). */
    public static void until(BooleanSupplier condition) {
        for (int t = 0; !condition.getAsBoolean(); t += 50) {
            if (t > 10000) throw new AssertionError("not within 10 s; lines: " + Start.lines);
            Start.step(50);
        }
    }
}
