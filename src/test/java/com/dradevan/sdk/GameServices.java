package com.dradevan.sdk;

import com.dradevan.base.callback.EventReceiver;
import com.dradevan.base.callback.Subscribe;
import com.dradevan.external.DradeVan;
import com.pelvotec.unity3d.Start;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import server.SdkServer;
import server.State;

/** For the game-service tests: a started game with a player logged in by phone, and what the game hears. */
class GameServices {

    /** Starts the game, agrees, logs a new player in by phone code (as the start does) and returns the account. */
    static State.Account login() throws Exception {
        Start.launch().InitSDK();
        Start.settle();
        Start.command("tap tv_agree");
        Start.command("sdk startLogin");
        Start.settle();
        String mobile = "137" + SdkServer.randomDigits(8);
        Start.command("type et_phone " + mobile);
        Start.command("tap iv_select");
        Start.command("tap get_code");
        Start.settle();
        Start.command("type et_phone_code " + Start.server.lastCode(mobile));
        Start.command("tap tv_login");
        Start.await("OnAwLoginSuccess", 10000);
        return Start.server.account(mobile);
    }

    /** A receiver of the SDK events 304, 312, 313, as a game's own scripts may register one. */
    public static class Events extends EventReceiver {
        final List<String> got = new CopyOnWriteArrayList<>();

        Events() {
            DradeVan.getInstance().registerSdkEventReceiver(this);
        }

        @Subscribe(304)
        public void onOaid(String oaid) {
            got.add("304 " + oaid);
        }

        @Subscribe(312)
        public void onGameData(String value, String key) {
            got.add("312 " + key + "=" + value);
        }

        @Subscribe(313)
        public void onGameDataSaved(int result, String key) {
            got.add("313 " + key + " " + result);
        }
    }
}
