// Stand-in for the SDK's server: WeChat and one-key phone sign-in (getLoginResult with login_type LOGIN_WEIXIN,
// session_id = the WeChat auth code, and LOGIN_ONEKEY, session_id = the carrier's token) and bindWX (binds the
// WeChat user to the logged-in account).
package server;

import com.alibaba.fastjson.JSONArray;

import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WeChatRoutes implements SdkServer.Group {

    /** The WeChat auth code names the WeChat user: wxcode_&lt;openId&gt;_&lt;nonce&gt;. */
    private static final Pattern WX_CODE = Pattern.compile("wxcode_(o[0-9a-f]{27})_[0-9a-f]{32}");
    /** The carrier's one-key token names the SIM's number: onekey_&lt;mobile&gt;_&lt;nonce&gt;. */
    private static final Pattern ONEKEY_TOKEN = Pattern.compile("onekey_(1\\d{10})_[0-9a-f]{32}");

    /** Codes and tokens already used: each works once. */
    private final Set<String> used = new HashSet<>();

    @Override
    public void register(SdkServer s) {
        State st = s.state;
        // A WeChat user signs in to the account bound to it; a new WeChat user must first bind a phone (406).
        s.logins.put("LOGIN_WEIXIN", c -> {
            State.Account a = byOpenId(st, take(WX_CODE, c.need("session_id"), "微信授权已失效，请重新授权"));
            if (a == null) throw new SdkServer.Fail(406, "请先绑定手机号");
            return a;
        });
        // The number the carrier vouches for logs in; a new number gets a new phone account.
        s.logins.put("LOGIN_ONEKEY", c -> {
            String mobile = take(ONEKEY_TOKEN, c.need("session_id"), "一键登录已失效，请重试");
            State.Account a = st.find(mobile);
            if (a == null) {
                a = st.newAccount("LOGIN_PHONE", mobile, null, c.param("channel_id"));
                a.mobile = mobile;
            }
            return a;
        });
        // token, session_id = the auth code, package_name: no app_id and no sign. A WeChat user binds one account.
        s.api("bindWX", SdkServer.Sign.NONE, c -> {
            State.Account a = c.user();
            String openId = take(WX_CODE, c.need("session_id"), "微信授权已失效，请重新授权");
            State.Account bound = byOpenId(st, openId);
            if (bound != null && bound != a) throw new SdkServer.Fail(422, "该微信已绑定其他账号");
            a.openId = openId;
            return State.obj("weixin_info", State.obj("openid", openId).toJSONString());
        });
    }

    /**
     * Turns on a login type the backend offers for the app: LOGIN_ONEKEY opens first (level -1, its number-auth
     * secret in ext_app_id), any other type joins the other login types (level 1). The environment variable
     * SDK_SERVER_LOGINS (e.g. "LOGIN_ONEKEY,LOGIN_WEIXIN") turns them on for every app the server registers.
     */
    public static void enableLogin(State.App app, String type) {
        JSONArray logins = app.config.getJSONArray("login");
        boolean oneKey = type.equals("LOGIN_ONEKEY");
        logins.add(oneKey ? 0 : logins.size(), State.obj("login_type", type, "level", oneKey ? -1 : 1,
                "sort", logins.size() + 1, "ext_app_id", oneKey ? SdkServer.randomHex(16) : ""));
    }

    /** The user a live code or token names (group 1); it is used up. Else 422 with msg. */
    private String take(Pattern pattern, String code, String msg) {
        Matcher m = pattern.matcher(code);
        if (!m.matches() || !used.add(code)) throw new SdkServer.Fail(422, msg);
        return m.group(1);
    }

    private static State.Account byOpenId(State st, String openId) {
        for (State.Account a : st.accounts.values()) if (openId.equals(a.openId)) return a;
        return null;
    }
}
