package com.dradevan.sdk.ui.present;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelvotec.unity3d.Start;

import server.SdkServer;

/** Steps the login tests share, each made of the start's host commands. */
class LoginSteps {

    /** Starts the game, agrees to the first-start privacy dialog and lets the game call startLogin. */
    static void startAndOpenLogin() throws Exception {
        Start.launch().InitSDK();
        Start.settle();
        run("tap tv_agree", "sdk startLogin");
    }

    /** Runs host commands, letting the program settle after each. */
    static void run(String... commands) throws Exception {
        for (String command : commands) {
            Start.command(command);
            Start.settle();
        }
    }

    /** A unique account name that the server holds with this password. */
    static String serverAccount(String password) {
        String name = "lg" + System.nanoTime() % 100_000_000L;
        synchronized (Start.server.state) {
            Start.server.state.newAccount("LOGIN_USER", name, SdkServer.md5(password), "");
        }
        return name;
    }

    /** From the main login dialog: account login with name and password. */
    static void passwordLogin(String name, String password) throws Exception {
        run("tap rl_login_type", "type et_account " + name, "type et_pw " + password, "tap iv_select", "tap tv_login");
    }

    /** The data of the game's login event (100, OnAwLoginSuccess). */
    static JSONObject loginEvent() {
        String line = Start.await("OnAwLoginSuccess,", 5000);
        return JSON.parseObject(line.substring(line.indexOf(',') + 1));
    }

    static boolean printed(String text) {
        synchronized (Start.lines) {
            return Start.lines.stream().anyMatch(l -> l.contains(text));
        }
    }
}
