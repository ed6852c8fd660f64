// Stand-in for the SDK's server: scan login. A PC client of a game opens a login session whose QR code holds
// <url>pc/login?app_id=<app>&code=<code>; a user logged in on the phone scans it (startScan: the code of a session
// of the scanning game) and confirms (scanLogin, login_type LOGIN_SCAN, session_id = the code), which logs the PC
// session in as that user. A session that is logged in is used up.
package server;

import com.alibaba.fastjson.JSONObject;

import static server.SdkServer.Sign.APP_KEY;

public class ScanRoutes implements SdkServer.Group {

    @Override
    public void register(SdkServer s) {
        // app_id and code from the QR code, scan_app_id = the scanning game, token = its user.
        s.api("startScan", APP_KEY, c -> {
            State.Account a = c.user();
            JSONObject session = open(s.state, c.need("code"));
            if (!session.getString("app_id").equals(c.app.id) || !c.app.id.equals(c.need("scan_app_id"))) {
                throw new SdkServer.Fail(422, "二维码不属于本游戏");
            }
            session.put("scanned_by", a.uid);
            return null;
        });
        // The user who scanned the code confirms: the PC session is logged in as that user.
        s.api("scanLogin", APP_KEY, c -> {
            State.Account a = c.user();
            String code = c.need("session_id");
            JSONObject session = open(s.state, code);
            if (session.getIntValue("scanned_by") != a.uid) throw new SdkServer.Fail(422, "请先扫描二维码");
            session.put("uid", a.uid);
            System.out.println("[server] pc login " + code + ": logged in as " + a.account);
            return null;
        });
    }

    /** A new PC login session of the app; returns the text of its QR code. */
    static String newSession(SdkServer s, String appId) {
        if (s.app(appId) == null) throw new IllegalArgumentException("no app " + appId);
        String code = SdkServer.randomHex(32);
        s.state.pcLogins.put(code, State.obj("app_id", appId, "code", code, "scanned_by", 0, "uid", 0));
        return s.url() + "pc/login?app_id=" + appId + "&code=" + code;
    }

    /** The session of a code that is not yet logged in (else 422). */
    private static JSONObject open(State st, String code) {
        JSONObject session = st.pcLogins.get(code);
        if (session == null) throw new SdkServer.Fail(422, "二维码无效，请刷新后重新扫码");
        if (session.getIntValue("uid") != 0) throw new SdkServer.Fail(422, "二维码已使用，请刷新后重新扫码");
        return session;
    }
}
