// Stand-in for the SDK's server: the startup answers (getPlugin, getSdkConfig, checkVersion), the sdk event
// report (power-sdk/app/data/access), the V3 event upload, the apk download and the agreement pages.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Random;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

import static server.SdkServer.Sign.APP_ID;
import static server.SdkServer.Sign.APP_KEY;

public class StartupRoutes implements SdkServer.Group {

    private static final String[][] AGREEMENTS = {
            {"user_agreement", "用户协议"}, {"privacy_policy", "隐私政策"},
            {"child_privacy_agreement", "儿童隐私保护指引"}, {"third_share_list", "第三方信息共享清单"}};

    @Override
    public void register(SdkServer s) {
        s.api("getPlugin", APP_ID, c -> plugin(s, c.app));
        s.api("getSdkConfig", APP_ID, c -> config(s, c.app));
        s.api("checkVersion", APP_KEY, StartupRoutes::checkVersion);
        s.api("app/data/access", APP_ID, c -> {
            JSONObject event = c.json instanceof JSONObject ? (JSONObject) c.json : new JSONObject();
            event.put("app_id", c.app.id);
            s.state.reports.add(event);
            System.out.println("[server] sdk event " + event.getString("event_id") + " " + event.get("properties"));
            return null;
        });
        s.raw("event/v3", c -> upload(s, c));
        s.raw("agreement/", c -> {
            String title = c.path.substring("agreement/".length());
            for (String[] doc : AGREEMENTS) if (doc[0].equals(title)) title = doc[1];
            String game = c.app == null ? "" : c.app.config.getJSONObject("master").getString("name");
            return new MockResponse().setHeader("Content-Type", "text/html; charset=utf-8").setBody("<html><head><title>"
                    + title + "</title></head><body><h1>" + title + "</h1><p>" + game + "</p></body></html>");
        });
        s.raw("download/", c -> download(s, c));
    }

    private static JSONObject plugin(SdkServer s, State.App app) {
        JSONObject data = new JSONObject(true);
        data.put("plugin_1", State.obj("product_alias", app.alias,
                "product_secret", SdkServer.xxtea(app.reportSecret, app.key),
                "host", s.url() + "event/v3"));
        data.put("plugin_2", State.obj(
                "name_auth_msg", "个人信息仅用于游戏防沉迷系统，我们会确保您的个人信息安全。",
                "chlid_disable_login", "根据防沉迷规定，未成年人每日20:00至次日08:00不能登录游戏。",
                "child_msg", "未成年人的父母或其他监护人对处理未成年人个人信息有疑问的，可与我们联系。",
                "child_age_limit_msg", "暂不支持8岁以下儿童登录！",
                "child_limit_time_msg", "您今日的游戏时间已用完，请合理安排学习及娱乐时间。",
                "child_offline_msg", "未成年人仅可在规定时段进入游戏，请及时下线。",
                "child_16_single_charge", "未满16周岁的用户单笔充值不得超过50元。",
                "child_16_month_charge", "未满16周岁的用户每月累计充值不得超过200元。",
                "child_18_single_charge", "16至18周岁的用户单笔充值不得超过100元。",
                "child_18_month_charge", "16至18周岁的用户每月累计充值不得超过400元。"));
        data.put("plugin_5", State.obj("app_key", "wb" + SdkServer.md5("wb" + app.id).substring(0, 10)));
        data.put("plugin_6", State.obj("app_id", "1" + Math.abs(app.id.hashCode() % 100000000)));
        data.put("plugin_13", State.obj("app_id", "oi" + SdkServer.md5("oi" + app.id).substring(0, 6)));
        JSONObject agreement = new JSONObject(true);
        for (String[] doc : AGREEMENTS) {
            String url = s.url() + "agreement/" + doc[0] + "?app_id=" + app.id;
            agreement.put(doc[0], url);
            agreement.put(doc[0] + "_url", url + "&full=1");
        }
        data.put("agreement", agreement);
        return data;
    }

    private static JSONObject config(SdkServer s, State.App app) {
        JSONObject data = (JSONObject) app.config.clone();
        JSONObject basic = (JSONObject) app.gameBasic.clone();
        basic.put("sdk_key", SdkServer.xxtea(app.key, app.id));
        data.put("game_basic", basic);
        JSONArray sockets = new JSONArray();
        sockets.add(s.wsUrl());
        data.put("sockets", sockets);
        data.put("privacy_domain", s.url());
        return data;
    }

    private static Object checkVersion(SdkServer.Call c) {
        String current = c.need("app_version");
        JSONObject published = c.app.version;
        if (published != null && newer(published.getString("max_version"), current)) return published;
        JSONObject none = new JSONObject(true);
        none.put("max_version", current);
        none.put("content", "");
        none.put("down_link", "");
        none.put("is_upd", 0);
        none.put("is_alert", 0);
        none.put("is_force", 0);
        none.put("alert_rate", 0);
        none.put("jump_type", 2);
        return none;
    }

    /** Dotted numeric comparison: 1.0.10 is newer than 1.0.9. */
    static boolean newer(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length ? num(x[i]) : 0, q = i < y.length ? num(y[i]) : 0;
            if (p != q) return p > q;
        }
        return false;
    }

    private static long num(String part) {
        String digits = part.replaceAll("\\D.*", "");
        return digits.isEmpty() ? 0 : Long.parseLong(digits);
    }

    /** download/&lt;app id&gt;/&lt;version&gt;/game.apk: the published apk, with Range answered by 206. */
    private static MockResponse download(SdkServer s, SdkServer.Call c) {
        String[] parts = c.path.split("/");
        State.App app = parts.length == 4 ? s.state.apps.get(parts[1]) : null;
        if (app == null || app.apk == null || !parts[2].equals(app.version.getString("max_version"))) {
            return new MockResponse().setResponseCode(404);
        }
        byte[] apk = app.apk;
        int from = 0, to = apk.length - 1;
        String range = c.request.getHeader("Range");
        MockResponse response = new MockResponse().setHeader("Content-Type", "application/vnd.android.package-archive");
        if (range != null && range.startsWith("bytes=")) {
            String[] fromTo = range.substring(6).split("-", -1);
            from = Integer.parseInt(fromTo[0].trim());
            if (!fromTo[1].trim().isEmpty()) to = Math.min(to, Integer.parseInt(fromTo[1].trim()));
            if (from > to) return response.setResponseCode(416).setHeader("Content-Range", "bytes */" + apk.length);
            response.setResponseCode(206).setHeader("Content-Range", "bytes " + from + "-" + to + "/" + apk.length);
        }
        if (c.request.getMethod().equals("HEAD")) return response.setHeader("Content-Length", to - from + 1);
        return response.setBody(new Buffer().write(apk, from, to - from + 1));
    }

    /** A plain zip standing for an apk (one stored entry, 256 KB), when a test gives no apk of its own. */
    static byte[] zip(String appId, String version) {
        try {
            byte[] content = new byte[256 * 1024];
            new Random((appId + version).hashCode()).nextBytes(content);
            CRC32 crc = new CRC32();
            crc.update(content);
            ZipEntry entry = new ZipEntry("assets/" + appId + "_" + version + ".bin");
            entry.setMethod(ZipEntry.STORED);
            entry.setSize(content.length);
            entry.setCrc(crc.getValue());
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(out)) {
                zip.putNextEntry(entry);
                zip.write(content);
                zip.closeEntry();
            }
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * V3 event batch: Authorization = Base64(oper + md5(oper + body + "_" + secret)), oper = "alias_seconds_".
     * Only a batch whose Authorization checks out is recorded and answered 200.
     */
    private static Object upload(SdkServer s, SdkServer.Call c) {
        if (s.failEventUploads > 0) {
            s.failEventUploads--;
            return SdkServer.json(State.obj("code", 500, "msg", "server busy")).setResponseCode(500);
        }
        String auth = c.request.getHeader("Authorization");
        String text;
        try {
            text = new String(Base64.getDecoder().decode(auth == null ? "" : auth), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            text = "";
        }
        if (text.length() > 32) {
            String oper = text.substring(0, text.length() - 32);
            for (State.App app : s.state.apps.values()) {
                if (oper.startsWith(app.alias + "_")
                        && SdkServer.md5(oper + c.body + "_" + app.reportSecret).equalsIgnoreCase(text.substring(oper.length()))) {
                    s.state.eventBatches.add(c.json);
                    StringBuilder shown = new StringBuilder();
                    for (Object entry : c.json instanceof JSONArray ? (JSONArray) c.json : new JSONArray()) {
                        JSONArray events = ((JSONObject) entry).getJSONArray("events");
                        for (int i = 0; events != null && i < events.size(); i++) {
                            shown.append(" user ").append(((JSONObject) entry).getString("user_id")).append(": ")
                                    .append(events.getJSONObject(i).getString("event_id")).append(' ')
                                    .append(events.getJSONObject(i).get("properties")).append(';');
                        }
                    }
                    System.out.println("[server] event batch" + shown);
                    return SdkServer.json(State.obj("code", 200, "msg", "success", "count",
                            c.json instanceof JSONArray ? ((JSONArray) c.json).size() : 0));
                }
            }
        }
        return SdkServer.json(State.obj("code", 401, "msg", "bad Authorization")).setResponseCode(401);
    }
}
