// Stand-in for the SDK's server (the power-sdk HTTP API, its WebSocket and the event-upload endpoint).
// It runs in-process on 127.0.0.1 on okhttp's MockWebServer; the start command and the tests start it and
// point com.dradevan.base.net.Api.DRADEVAN_DOMAIN at url(). Answers are computed from the request and the
// in-memory State; each route group (StartupRoutes, AccountRoutes, ...) sits in its own file.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

import org.xxtea.XXTEA;

import java.io.IOException;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

public class SdkServer {

    /** The secret a route's sign is checked with: none, the app id (plugin, config, report) or the app key. */
    public enum Sign { NONE, APP_ID, APP_KEY }

    /** Answers one call: returns the envelope's data (null is fine), or a MockResponse sent as it is. */
    public interface Handler { Object handle(Call call) throws Exception; }

    /** A route group: one file that registers its paths. Add new groups to GROUPS. */
    public interface Group { void register(SdkServer server); }

    /** Finds (or creates) the account of one getLoginResult login_type. */
    public interface Login { State.Account account(Call call) throws Exception; }

    private static Group[] groups() {
        return new Group[]{new StartupRoutes(), new AccountRoutes(), new PushRoutes(), new WeChatRoutes(), new GameRoutes(), new SecurityRoutes(), new PayRoutes(), new ScanRoutes(), new RealNameRoutes(), new WalletRoutes(), new ShareRoutes(), new SupportRoutes()};
    }

    private final MockWebServer web = new MockWebServer();
    private final Map<String, Route> routes = new ConcurrentHashMap<>();

    public final State state = new State();
    public final SocketHub sockets = new SocketHub(this);
    /** Rules a group adds to another group's path ("power-sdk/<method>"), run before its handler (e.g. the minors' pay limit). */
    public final Map<String, Handler> before = new ConcurrentHashMap<>();
    /** login_type -> how getLoginResult finds the account (AccountRoutes fills the built-in ones). */
    public final Map<String, Login> logins = new ConcurrentHashMap<>();

    private static final class Route {
        final Sign sign;
        final Handler handler;

        Route(Sign sign, Handler handler) {
            this.sign = sign;
            this.handler = handler;
        }
    }

    public SdkServer() {
        for (Group group : groups()) group.register(this);
    }

    /** Starts a server on 127.0.0.1 with one app registered; returns it. */
    public static SdkServer start(String appId) throws IOException {
        SdkServer server = new SdkServer().start();
        server.registerApp(appId);
        return server;
    }

    private static SdkServer shared;

    /**
     * One running server per JVM (per Robolectric sandbox), with appId registered. The client caches its
     * services per URL (the report service for good), so tests that share a process should share this one.
     */
    public static synchronized SdkServer shared(String appId) throws IOException {
        if (shared == null) shared = new SdkServer().start();
        if (shared.app(appId) == null) shared.registerApp(appId);
        return shared;
    }

    public SdkServer start() throws IOException {
        Logger.getLogger(MockWebServer.class.getName()).setLevel(Level.WARNING);
        web.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return SdkServer.this.dispatch(request);
            }
        });
        web.start(InetAddress.getByName("127.0.0.1"), 0);
        return this;
    }

    /** Base URL, ending in "/": the value for Api.DRADEVAN_DOMAIN. */
    public String url() {
        return "http://127.0.0.1:" + web.getPort() + "/";
    }

    public String wsUrl() {
        return "ws://127.0.0.1:" + web.getPort() + "/ws";
    }

    public void shutdown() throws IOException {
        sockets.closeAll();
        web.shutdown();
    }

    /** Registers power-sdk/&lt;method&gt;. */
    public void api(String method, Sign sign, Handler handler) {
        routes.put("power-sdk/" + method, new Route(sign, handler));
    }

    /** Registers any other path (no leading "/"), unsigned; a path ending in "/" takes everything below it. */
    public void raw(String path, Handler handler) {
        routes.put(path, new Route(Sign.NONE, handler));
    }

    // ---- for the start and the tests -------------------------------------------------------------

    /** Registers an app id with a fresh app key; returns the key. */
    public String registerApp(String appId) {
        return registerApp(appId, randomHex(16));
    }

    public String registerApp(String appId, String appKey) {
        synchronized (state) {
            state.apps.put(appId, new State.App(appId, appKey));
        }
        return appKey;
    }

    public State.App app(String appId) {
        return state.apps.get(appId);
    }

    /** The account known by this alias (login name), account or mobile; null if none. */
    public State.Account account(String name) {
        synchronized (state) {
            return state.find(name);
        }
    }

    /** Bans an account for some hours (its next login or token refresh gets 410). */
    public void ban(String name, String reason, int hours) {
        synchronized (state) {
            State.Account account = state.find(name);
            if (account == null) throw new IllegalArgumentException("no account " + name);
            account.ban(reason, hours);
        }
    }

    /** The last phone code "sent" to this mobile, or null. */
    public String lastCode(String mobile) {
        return state.lastCodes.get(mobile);
    }

    /** Pushes {code:200,msg_id,data} to the account's open sockets; returns how many got it. */
    public int push(String name, int msgId, Object data) {
        State.Account account = account(name);
        return account == null ? 0 : sockets.push(account.uid, msgId, data);
    }

    /** sdk events posted to power-sdk/app/data/access (body fields plus app_id), oldest first. */
    public List<JSONObject> reports() {
        return state.reports;
    }

    /** Each accepted V3 event-upload batch (the JSON array), oldest first. */
    public List<Object> eventBatches() {
        return state.eventBatches;
    }

    /** Test hook: orders made from now on are paid at once (set with the billing stand-ins' paid, by tests only). */
    public volatile boolean payNewOrders;

    /**
     * A PC client of the app opens a scan-login session and shows its QR code; the device's camera faces that
     * screen (the scanner stand-in's codeInFront). Returns the QR code's text (a URL with app_id and code).
     */
    public String showPcLoginCode(String appId) {
        synchronized (state) {
            String text = ScanRoutes.newSession(this, appId);
            com.yzq.zxinglibrary.android.CaptureActivity.codeInFront = text;
            return text;
        }
    }

    /** The PC scan-login session of this code (uid: the user it is logged in as, 0 while open); null if none. */
    public JSONObject pcLogin(String code) {
        synchronized (state) {
            return state.pcLogins.get(code);
        }
    }

    /** Hook: the minors' rules (RealNameRoutes) read this time of day from now on, e.g. "21:30"; "now": the real time. */
    public void clock(String time) {
        RealNameRoutes.setTime(time);
    }

    /** Hook: the account applied for its deletion (accountLogOff) in an earlier run; its cooling-off period starts now. */
    public void applyDelete(String name) {
        synchronized (state) {
            SupportRoutes.applyDelete(state.find(name));
        }
    }

    /** Hook: the account has played this many more seconds today (a certified minor with none left gets 411). */
    public void played(String name, int seconds) {
        synchronized (state) {
            state.find(name).leftPlayTime -= seconds;
        }
    }

    /** Hook: the account gets coins (i币) records times, each a coin record ("活动奖励"; negative coins: spent). */
    public void giveCoins(String name, int coins, int records) {
        synchronized (state) {
            WalletRoutes.Wallet wallet = WalletRoutes.wallet(state, state.find(name));
            for (int i = 0; i < records; i++) WalletRoutes.coins(wallet, coins, "活动奖励");
        }
    }

    /** Hook: the account gets a red packet of amount yuan in its packet of this name (new: with the tiers); returns its withdraw_id. */
    public int giveRedPacket(String name, String packet, String amount) {
        synchronized (state) {
            return WalletRoutes.redPacket(state, state.find(name), packet, new java.math.BigDecimal(amount));
        }
    }

    /** Hook: the next count red-packet payouts (the transfer to Alipay/WeChat) fail; the withdrawal can be retried. */
    public void failPayouts(int count) {
        payoutsToFail = count;
    }

    volatile int payoutsToFail;

    /** Hook: the next red-packet payout goes to review and is rejected (status 4) or fails for good (5), with this remark. */
    public void rejectPayout(int status, String remark) {
        payoutRejection = State.obj("status", status, "status_name", status == 4 ? "审核未通过" : "提现失败", "remark", remark);
    }

    volatile JSONObject payoutRejection;

    /** Test hook: the next this many V3 event uploads are refused with HTTP 500 (nothing recorded). */
    public volatile int failEventUploads;

    /** Adds a redeem code of the app (exeCmd redeem/exchange; each account may use it once) and the gift it gives. */
    public void addRedeemCode(String appId, String code, JSONObject gift) {
        app(appId).redeemCodes.put(code, gift);
    }

    /** Text frames the clients sent on the WebSocket other than "ping": {uid, text}. */
    public List<JSONObject> socketMessages() {
        return state.socketMessages;
    }

    /**
     * Publishes a newer version for checkVersion; its down_link serves apk (a plain zip is made when
     * null). Returns the version data, which a test may still change (jump_type, is_alert ...).
     */
    public JSONObject publishVersion(String appId, String version, String content, boolean force, byte[] apk) {
        synchronized (state) {
            State.App app = state.apps.get(appId);
            app.apk = apk != null ? apk : StartupRoutes.zip(appId, version);
            JSONObject v = new JSONObject();
            v.put("max_version", version);
            v.put("content", content);
            v.put("down_link", url() + "download/" + appId + "/" + version + "/game.apk");
            v.put("is_upd", 1);
            v.put("is_alert", 1);
            v.put("is_force", force ? 1 : 0);
            v.put("alert_rate", 100);
            v.put("jump_type", 2);
            app.version = v;
            return v;
        }
    }

    // ---- dispatch -------------------------------------------------------------------------------

    /** One request as a handler sees it. */
    public final class Call {
        public final RecordedRequest request;
        public final String path;
        /** Query-string params (URL-decoded). */
        public final Map<String, String> query = new LinkedHashMap<>();
        /** Query, form and multipart text params together. */
        public final Map<String, String> params = new LinkedHashMap<>();
        /** Multipart file parts by part name. */
        public final Map<String, byte[]> files = new HashMap<>();
        public final String body;
        /** The JSON body (JSONObject or JSONArray), or null. */
        public final Object json;
        /** The app named by app_id; null only on unsigned routes. */
        public State.App app;
        final Map<String, String> form = new LinkedHashMap<>();

        Call(RecordedRequest request, String path) {
            this.request = request;
            this.path = path;
            HttpUrl url = request.getRequestUrl();
            for (String name : url.queryParameterNames()) query.put(name, url.queryParameter(name));
            params.putAll(query);
            byte[] bytes = request.getBody().clone().readByteArray();
            body = new String(bytes, StandardCharsets.UTF_8);
            String type = request.getHeader("Content-Type") == null ? "" : request.getHeader("Content-Type");
            Object parsed = null;
            if (type.startsWith("application/x-www-form-urlencoded")) {
                HttpUrl f = HttpUrl.parse("http://f/?" + body);
                for (String name : f.queryParameterNames()) form.put(name, f.queryParameter(name));
                params.putAll(form);
            } else if (type.startsWith("multipart/")) {
                multipart(type, bytes);
            } else if (body.startsWith("{") || body.startsWith("[")) {
                parsed = JSON.parse(body);
            }
            json = parsed;
        }

        private void multipart(String type, byte[] bytes) {
            String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
            String all = new String(bytes, StandardCharsets.ISO_8859_1);
            for (String part : all.split(java.util.regex.Pattern.quote(boundary))) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) continue;
                String head = part.substring(0, split);
                String content = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
                String name = attr(head, "name");
                if (name == null) continue;
                byte[] raw = content.getBytes(StandardCharsets.ISO_8859_1);
                if (attr(head, "filename") != null) files.put(name, raw);
                else params.put(name, new String(raw, StandardCharsets.UTF_8));
            }
        }

        private String attr(String head, String key) {
            int i = head.indexOf(" " + key + "=\"");
            if (i < 0) i = head.indexOf(";" + key + "=\"");
            if (i < 0) return null;
            int start = i + key.length() + 3;
            return head.substring(start, head.indexOf('"', start));
        }

        /** A param, or "" when absent. */
        public String param(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }

        /** A param that must be non-empty (else 422). */
        public String need(String name) {
            String value = param(name);
            if (value.isEmpty()) throw new Fail(422, "缺少参数 " + name);
            return value;
        }

        /** The account of the token param (else 401). */
        public State.Account user() {
            State.Account account = state.byToken(param("token"));
            if (account == null) throw new Fail(401, "登录已失效，请重新登录");
            return account;
        }

        public SdkServer server() {
            return SdkServer.this;
        }
    }

    /** A business error: the envelope gets this code and msg (and err_data when given). */
    public static class Fail extends RuntimeException {
        public final int code;
        public final Object errData;

        public Fail(int code, String msg) {
            this(code, msg, null);
        }

        public Fail(int code, String msg, Object errData) {
            super(msg);
            this.code = code;
            this.errData = errData;
        }
    }

    private MockResponse dispatch(RecordedRequest request) {
        String path = request.getRequestUrl().encodedPath().substring(1);
        Route route = routes.get(path);
        // else the longest registered prefix ending in "/" (e.g. "download/")
        for (int i = path.lastIndexOf('/'); route == null && i > 0; i = path.lastIndexOf('/', i - 1)) {
            route = routes.get(path.substring(0, i + 1));
        }
        if (route == null) {
            return envelope(404, "no such path: " + path, null, null).setResponseCode(404);
        }
        try {
            Call call = new Call(request, path);
            Object result;
            synchronized (state) {
                checkSign(call, route.sign);
                if (before.containsKey(path)) before.get(path).handle(call);
                result = route.handler.handle(call);
            }
            if (result instanceof MockResponse) return (MockResponse) result;
            return envelope(200, "success", result, null);
        } catch (Fail fail) {
            return envelope(fail.code, fail.getMessage(), null, fail.errData);
        } catch (Exception e) {
            e.printStackTrace();
            return envelope(500, "server error: " + e, null, null).setResponseCode(500);
        }
    }

    private void checkSign(Call call, Sign sign) {
        String appId = call.param("app_id");
        call.app = state.apps.get(appId);
        if (sign == Sign.NONE) return;
        if (call.app == null) throw new Fail(403, "应用不存在: " + appId);
        // The client signs the key-sorted params it sent in the map that holds sign, without sign.
        Map<String, String> signed = new TreeMap<>(call.form.containsKey("sign") ? call.form : call.query);
        String got = signed.remove("sign");
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> e : signed.entrySet()) {
            if (text.length() > 0) text.append('&');
            text.append(e.getKey()).append('=').append(e.getValue());
        }
        String secret = sign == Sign.APP_ID ? call.app.id : call.app.key;
        if (got == null || !md5(text + secret).equalsIgnoreCase(got)) throw new Fail(403, "签名错误");
    }

    static MockResponse envelope(int code, String msg, Object data, Object errData) {
        JSONObject body = new JSONObject(true);
        body.put("code", code);
        body.put("msg", msg);
        body.put("data", data);
        if (errData != null) body.put("err_data", errData);
        return json(body);
    }

    static MockResponse json(Object body) {
        return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8")
                .setBody(JSON.toJSONString(body, SerializerFeature.WriteMapNullValue));
    }

    // ---- small helpers for the groups -----------------------------------------------------------

    private static final SecureRandom RANDOM = new SecureRandom();

    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Base64 of data XXTEA-encrypted with key, as the client's XXTeaUtil decodes it. */
    public static String xxtea(String data, String key) {
        return XXTEA.encryptToBase64String(data, key);
    }

    public static String randomHex(int length) {
        StringBuilder sb = new StringBuilder();
        while (sb.length() < length) sb.append(Integer.toHexString(RANDOM.nextInt(16)));
        return sb.toString();
    }

    public static String randomDigits(int length) {
        StringBuilder sb = new StringBuilder();
        while (sb.length() < length) sb.append(RANDOM.nextInt(10));
        return sb.toString();
    }
}
