// Stand-in for the SDK's server: its in-memory state (apps, accounts with md5 passwords and tokens, phone
// codes, orders, game data) and what it recorded (sdk events, event batches, socket messages).
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class State {

    /** A game registered on the server: its app id, app key and the settings getSdkConfig serves. */
    public static class App {
        public final String id;
        public final String key;
        /** plugin_1: the event-upload product alias and secret. */
        public final String alias;
        public final String reportSecret = SdkServer.randomHex(16);
        /** game_basic flags (every one an Integer the client unboxes); sdk_key is added per answer. */
        public final JSONObject gameBasic = new JSONObject(true);
        /** The other getSdkConfig fields (login types, pay channels, switches ...); sockets is added per answer. */
        public final JSONObject config = new JSONObject(true);
        /** The published newer version (checkVersion data) and its apk; null: no update. */
        public JSONObject version;
        public byte[] apk;
        /** Redeem codes (exeCmd redeem/exchange): code -> the gift it gives; each account may use a code once. */
        public final Map<String, JSONObject> redeemCodes = new ConcurrentHashMap<>();
        /**
         * How redPacketExchange answers a WeChat withdrawal: "v1" (the server transfers it) or "v2" (the user collects
         * it in WeChat); the environment variable SDK_SERVER_RP_VERSION (e.g. "v2") sets it for every app.
         */
        public String rpVersion = System.getenv().getOrDefault("SDK_SERVER_RP_VERSION", "v1");

        App(String id, String key) {
            this.id = id;
            this.key = key;
            this.alias = "g" + id;
            gameBasic.put("is_privacy", 1);
            gameBasic.put("is_bind_mobile", 0);
            gameBasic.put("days_after_reg_bind", 0);
            gameBasic.put("is_fast_login", 0);
            gameBasic.put("is_float", 1);
            gameBasic.put("is_name_auth", 0);
            gameBasic.put("anti_addiction_version", 1);
            gameBasic.put("name_auth_plugin_id", 1);
            gameBasic.put("docking_status", 0);
            JSONArray login = new JSONArray();
            login.add(login("LOGIN_PHONE", 0, 1));
            login.add(login("LOGIN_USER", 1, 2));
            login.add(login("LOGIN_VISITOR", 1, 3));
            config.put("login", login);
            JSONArray pay = new JSONArray();
            pay.add(pay(431, "微信支付"));
            pay.add(pay(265, "支付宝"));
            pay.add(pay(759, "微信H5支付"));
            pay.add(pay(774, "支付宝H5支付"));
            pay.add(pay(773, "微信扫码支付"));
            pay.add(pay(822, "支付宝扫码支付"));
            pay.add(pay(792, "i币支付"));
            config.put("pay", pay);
            JSONArray codePay = new JSONArray();
            codePay.add(pay(773, "微信扫码支付"));
            codePay.add(pay(822, "支付宝扫码支付"));
            config.put("code_pay", codePay);
            config.put("float_conf", obj("position", 0, "style_type", 1, "left_img", "", "mid_img", "", "right_img", ""));
            config.put("switchList", obj("simulator_qr_pay", 0, "sdk_log", 0, "alert_company_logo", 0));
            config.put("master", obj("name", "游戏" + id, "logo", ""));
            config.put("channel", obj("env", "", "ad_back_type", "API"));
            config.put("application", obj("wx_app_id", "wx" + SdkServer.md5("wx" + id).substring(0, 16)));
            String extraLogins = System.getenv("SDK_SERVER_LOGINS");
            if (extraLogins != null) for (String type : extraLogins.split(",")) WeChatRoutes.enableLogin(this, type.trim());
            // SDK_SERVER_GAME_BASIC (e.g. "is_name_auth=1,is_bind_mobile=1") changes game_basic settings for every app.
            String settings = System.getenv("SDK_SERVER_GAME_BASIC");
            if (settings != null) for (String kv : settings.split(",")) gameBasic.put(kv.split("=")[0].trim(), Integer.valueOf(kv.split("=")[1].trim()));
        }

        private static JSONObject login(String type, int level, int sort) {
            return obj("login_type", type, "level", level, "sort", sort, "ext_app_id", "");
        }

        private static JSONObject pay(int channel, String name) {
            return obj("pay_channel", channel, "pay_channel_name", name, "pay_h5_url", "", "h5_link", "", "ext_app_id", "");
        }
    }

    /** A user account. pwdMd5 is the md5 of the password, as the client sends it. */
    public static class Account {
        public final int uid;
        public final String account;
        /** LOGIN_USER / LOGIN_PHONE / LOGIN_VISITOR: how it was created. */
        public final String kind;
        public final long regTime = System.currentTimeMillis() / 1000;
        public String regChannel;
        public String alias;
        public boolean aliasSet;
        public String pwdMd5;
        public boolean pwdSet;
        public String mobile = "";
        /** The WeChat user (openId) bound to this account (bindWX), or null. */
        public String openId;
        /** The device (uuid) the account was made on (a visitor account: its one device). */
        public String device = "";
        /** When its last login token was issued (millis; 0: never). */
        public long lastLogin;
        public String token;
        public String lastLoginType;
        public String banReason, banTime, unBanTime;
        public long unBanAt;
        public boolean cert;
        public boolean adult;
        public String birthday;
        public int leftPlayTime = 3600;
        public String applyDeleteTime, execDeleteTime;
        /** The certified real name and id card (certification). */
        public String realName, cardId;
        public String inviteId;
        /** Apps this account has logged in to (new_game_user). */
        public final Set<String> apps = new HashSet<>();
        /** Unread counts by menu alias (activity, community, account, gift, feedback, wallet, red_packet). */
        public final Map<String, Integer> unread = new HashMap<>();
        public final Map<String, String> gameData = new HashMap<>();

        Account(int uid, String kind) {
            this.uid = uid;
            this.kind = kind;
            this.account = "aw" + uid;
        }

        public boolean banned() {
            return unBanAt > System.currentTimeMillis();
        }

        void ban(String reason, int hours) {
            long now = System.currentTimeMillis();
            banReason = reason;
            banTime = time(now);
            unBanAt = now + hours * 3600_000L;
            unBanTime = time(unBanAt);
        }

        /** err_data of a 410 answer. */
        public JSONObject banData() {
            return obj("account", account, "ban_time", banTime, "un_ban_time", unBanTime);
        }

        public String showAccount() {
            return kind.equals("LOGIN_PHONE") && mobile.length() == 11
                    ? mobile.substring(0, 3) + "****" + mobile.substring(7) : alias;
        }
    }

    static final class Code {
        final String code;
        final long expiresAt;

        Code(String code, long expiresAt) {
            this.code = code;
            this.expiresAt = expiresAt;
        }
    }

    public final Map<String, App> apps = new ConcurrentHashMap<>();
    public final Map<Integer, Account> accounts = new LinkedHashMap<>();
    public final Map<String, Integer> tokens = new HashMap<>();
    /** "type:mobile" -> the code sent. */
    final Map<String, Code> codes = new HashMap<>();
    public final Map<String, String> lastCodes = new ConcurrentHashMap<>();
    /** Orders by order_no (the pay routes define their fields). */
    public final Map<String, JSONObject> orders = new LinkedHashMap<>();
    public final List<JSONObject> reports = new CopyOnWriteArrayList<>();
    public final List<Object> eventBatches = new CopyOnWriteArrayList<>();
    public final List<JSONObject> socketMessages = new CopyOnWriteArrayList<>();
    /** Support requests (uploadData: its fields, uid, and the photo as `file`), oldest first. */
    public final List<JSONObject> supportRequests = new CopyOnWriteArrayList<>();
    /** PC scan-login sessions by code (ScanRoutes): app_id, code, scanned_by, uid (logged in as; 0 while open). */
    public final Map<String, JSONObject> pcLogins = new HashMap<>();
    /** Device ids from updateDeviceId: uuid -> oaid. */
    public final Map<String, String> deviceOaids = new ConcurrentHashMap<>();
    /** Coins and red packets by uid (WalletRoutes). */
    public final Map<Integer, WalletRoutes.Wallet> wallets = new HashMap<>();
    private int nextUid = 10001;

    public Account newAccount(String kind, String alias, String pwdMd5, String channel) {
        Account account = new Account(nextUid++, kind);
        account.alias = alias == null ? account.account : alias;
        account.aliasSet = alias != null && kind.equals("LOGIN_USER");
        account.pwdSet = pwdMd5 != null;
        // Accounts without a password get a random one: the saved-account login (LOGIN_DEFAULT) sends it back.
        account.pwdMd5 = pwdMd5 != null ? pwdMd5 : SdkServer.md5(SdkServer.randomHex(32));
        account.regChannel = channel;
        accounts.put(account.uid, account);
        return account;
    }

    /** By alias (login name), account or mobile. */
    public Account find(String name) {
        if (name == null || name.isEmpty()) return null;
        for (Account a : accounts.values()) {
            if (name.equals(a.alias) || name.equals(a.account) || name.equals(a.mobile)) return a;
        }
        return null;
    }

    public Account byToken(String token) {
        Integer uid = token == null ? null : tokens.get(token);
        return uid == null ? null : accounts.get(uid);
    }

    /** A new login token for the account; its previous one stops working. */
    public String issueToken(Account account) {
        if (account.token != null) tokens.remove(account.token);
        account.token = SdkServer.randomHex(32);
        account.lastLogin = System.currentTimeMillis();
        tokens.put(account.token, account.uid);
        return account.token;
    }

    public String sendCode(String mobile, String type) {
        String code = SdkServer.randomDigits(6);
        codes.put(type + ":" + mobile, new Code(code, System.currentTimeMillis() + 5 * 60_000L));
        lastCodes.put(mobile, code);
        System.out.println("[server] sms code for " + mobile + ": " + code);
        return code;
    }

    /** True (and the code is used up) when it is the live code sent to mobile for type. */
    public boolean takeCode(String mobile, String type, String code) {
        Code sent = codes.get(type + ":" + mobile);
        if (sent == null || sent.expiresAt < System.currentTimeMillis() || !sent.code.equals(code)) return false;
        codes.remove(type + ":" + mobile);
        return true;
    }

    static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    static JSONObject obj(Object... keyValues) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < keyValues.length; i += 2) o.put((String) keyValues[i], keyValues[i + 1]);
        return o;
    }
}
