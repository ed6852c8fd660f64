// Stand-in for the SDK's server: login and account answers (getLoginResult by account+password, saved
// account, phone+code and visitor; getRegisterResult, sendVerifyCodePhoneRegister, refreshToken, logout,
// inviteBind, getFloatMenu, getMsgUnRead) and the float menu's web pages (h5/<alias>).
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import okhttp3.mockwebserver.MockResponse;

import static server.SdkServer.Sign.APP_KEY;

/**
 * Serves the account endpoints on the shared SdkServer. Each login way is a SdkServer.Login lambda
 * stored in s.logins under its login_type. getLoginResult looks up the lambda for the request,
 * gets the account from it, checks ban and real-name limits, records the login type, issues a
 * token and answers with data(). All handlers read and change one State, st, so accounts, tokens
 * and codes made by one route are seen by the others.
 */
public class AccountRoutes implements SdkServer.Group {

    /**
     * Pairs of alias and shown name, in float-menu order; the alias is also the path under h5/ and
     * the h5 page uses the shown name as its title.
     */
    private static final String[][] MENU = {{"account", "账号"}, {"gift", "礼包"}, {"wallet", "钱包"},
            {"community", "社区"}, {"activity", "活动"}, {"feedback", "客服"}};

    @Override
    public void register(SdkServer s) {
        State st = s.state;
        // session_id = login name (alias, account or mobile), captcha = md5 of the password; the saved-account
        // login (LOGIN_DEFAULT) sends the alias and the `password` field of its last login data.
        SdkServer.Login byPassword = c -> {
            State.Account a = st.find(c.param("session_id"));
            // A missing account and a wrong password both end in the same 416; the md5 is compared
            // ignoring case, so upper- and lower-case hex both match.
            if (a == null || !a.pwdMd5.equalsIgnoreCase(c.param("captcha"))) {
                throw new SdkServer.Fail(416, "账号或密码错误");
            }
            return a;
        };
        s.logins.put("LOGIN_USER", byPassword);
        // The same check serves both types, so LOGIN_DEFAULT accepts exactly what LOGIN_USER does.
        s.logins.put("LOGIN_DEFAULT", byPassword);
        // session_id = mobile, captcha = the code sent for type "login"; a new mobile gets a new account.
        s.logins.put("LOGIN_PHONE", c -> {
            String mobile = c.need("session_id");
            // A rejected code stops the login with 422 before any account is looked up or made.
            if (!st.takeCode(mobile, "login", c.param("captcha"))) throw new SdkServer.Fail(422, "验证码错误或已过期");
            State.Account a = st.find(mobile);
            if (a == null) {
                // No password is given, and mobile and device are set only on this new account; an
                // existing account keeps its own.
                a = st.newAccount("LOGIN_PHONE", mobile, null, c.param("channel_id"));
                a.mobile = mobile;
                a.device = c.param("uuid");
            }
            return a;
        });
        // One visitor account per device (the uuid base param).
        s.logins.put("LOGIN_VISITOR", c -> {
            String device = c.need("uuid");
            // The first visitor account whose device equals the uuid is reused; only when none
            // matches is a new one made.
            for (State.Account a : st.accounts.values()) if (a.kind.equals("LOGIN_VISITOR") && a.device.equals(device)) return a;
            State.Account a = st.newAccount("LOGIN_VISITOR", null, null, c.param("channel_id"));
            // The alias is built from the new uid, e.g. uid 1005 gives "游客1005".
            a.alias = "游客" + a.uid;
            a.device = device;
            return a;
        });

        s.api("getLoginResult", APP_KEY, c -> {
            String type = c.need("login_type");
            SdkServer.Login login = s.logins.get(type);
            // An unknown login_type ends in 422 before any account lookup.
            if (login == null) throw new SdkServer.Fail(422, "不支持的登录方式 " + type);
            State.Account a = login.account(c);
            if (a.banned()) {
                // The failure message is the JSON text of account, reason and un_ban_time, and
                // banData goes as the extra payload.
                throw new SdkServer.Fail(410, State.obj("account", a.account, "reason", a.banReason,
                        "un_ban_time", a.unBanTime).toJSONString(), a.banData());
            }
            RealNameRoutes.loginLimit(a);
            // A LOGIN_DEFAULT login records the account's own kind, so a visitor signing in again
            // from the saved account still reports LOGIN_VISITOR.
            a.lastLoginType = type.equals("LOGIN_DEFAULT") ? a.kind : type;
            st.issueToken(a);
            return data(a, c.app);
        });
        s.api("getRegisterResult", APP_KEY, c -> {
            String name = c.need("username");
            String pwd = c.need("password");
            // The name is checked with the same lookup as login, so a name already used as an
            // account, alias or mobile gives 420.
            if (st.find(name) != null) throw new SdkServer.Fail(420, "账号已存在");
            State.Account a = st.newAccount("LOGIN_USER", name, pwd, c.param("channel_id"));
            a.device = c.param("uuid");
            a.lastLoginType = "LOGIN_USER";
            st.issueToken(a);
            return data(a, c.app);
        });
        s.api("sendVerifyCodePhoneRegister", APP_KEY, c -> {
            String mobile = c.need("mobile");
            // Eleven digits beginning with 1, e.g. "13800000000"; anything else gives 422 and no
            // code is sent.
            if (!mobile.matches("1\\d{10}")) throw new SdkServer.Fail(422, "手机号格式不正确");
            st.sendCode(mobile, c.need("type"));
            return null;
        });
        // token = the stored login token; type 0 = token login at start, 1 = refresh the user info.
        s.api("refreshToken", APP_KEY, c -> {
            State.Account a = c.user();
            if (a.banned()) throw new SdkServer.Fail(410, a.banReason, a.banData());
            // The real-name login limit applies only to the token login at start, not to a
            // refresh.
            if (c.param("type").equals("0")) RealNameRoutes.loginLimit(a);
            return data(a, c.app);
        });
        s.api("logout", APP_KEY, c -> {
            // An unknown or missing token still answers success; a known one is dropped from the
            // token map and from the account.
            State.Account a = st.byToken(c.param("token"));
            if (a != null) {
                st.tokens.remove(a.token);
                a.token = null;
            }
            return null;
        });
        // invite_id (an inviter's code) or content (install bind data): bound once per account.
        s.api("inviteBind", APP_KEY, c -> {
            State.Account a = c.user();
            // invite_id wins when both are sent; content is used only when invite_id is empty.
            String invite = !c.param("invite_id").isEmpty() ? c.param("invite_id") : c.param("content");
            // A second bind leaves the first inviteId in place and answers bind_result "0".
            boolean bind = !invite.isEmpty() && a.inviteId == null;
            if (bind) a.inviteId = invite;
            return State.obj("bind_result", bind ? "1" : "0", "extra_info", c.param("content"));
        });
        s.api("getFloatMenu", APP_KEY, c -> {
            c.user();
            JSONArray menu = new JSONArray();
            for (String[] item : MENU) {
                // Each url points at the h5/ route below, e.g. s.url() + "h5/gift".
                menu.add(State.obj("menu_name", item[1], "icon", "", "url", s.url() + "h5/" + item[0], "alias", item[0]));
            }
            return State.obj("float_menu", menu);
        });
        s.api("getMsgUnRead", APP_KEY, c -> {
            State.Account a = c.user();
            // The fastjson ordered object keeps the keys in this loop's order; a key missing from
            // unread counts as 0.
            JSONObject counts = new JSONObject(true);
            for (String key : new String[]{"activity", "community", "account", "gift", "feedback", "wallet", "red_packet"}) {
                counts.put(key, a.unread.containsKey(key) ? a.unread.get(key) : 0);
            }
            return counts;
        });
        s.raw("h5/", c -> {
            State.Account a = st.byToken(c.param("token"));
            // Drops the "h5/" prefix: "h5/gift" gives "gift", which becomes the title "礼包"; an
            // alias not in MENU is shown as it stands.
            String page = c.path.substring(3);
            for (String[] item : MENU) if (item[0].equals(page)) page = item[1];
            return new MockResponse().setHeader("Content-Type", "text/html; charset=utf-8").setBody("<html><head><title>"
                    + page + "</title></head><body><h1>" + page + "</h1><p>" + (a == null ? "未登录" : a.alias) + "</p></body></html>");
        });
    }

    /** The login data (LoginResultBean.data) of an account; also marks its first login to the app. */
    public static JSONObject data(State.Account a, State.App app) {
        // new_game_user comes from adding the app id to the account's apps, so building the data
        // also records the app on the account.
        boolean newGameUser = a.apps.add(app.id);
        JSONObject d = new JSONObject(true);
        d.put("uid", a.uid);
        d.put("account", a.account);
        d.put("show_account", a.showAccount());
        d.put("alias", a.alias);
        d.put("token", a.token);
        d.put("login_type", a.lastLoginType);
        d.put("password", a.pwdMd5);
        d.put("reg_channel_id", a.regChannel);
        // The long regTime is cast to int for the JSON.
        d.put("reg_time", (int) a.regTime);
        d.put("new_game_user", newGameUser ? 1 : 0);
        d.put("mobile", a.mobile);
        d.put("is_bind_mobile", a.mobile.isEmpty() ? 0 : 1);
        d.put("is_set_pwd", a.pwdSet ? 1 : 0);
        d.put("is_set_alias", a.aliasSet ? 1 : 0);
        d.put("is_cert", a.cert ? 1 : 0);
        // 0 means not certified, 1 a certified adult, 2 a certified minor.
        d.put("is_adult", a.cert ? (a.adult ? 1 : 2) : 0);
        d.put("birthday", a.birthday);
        // Certified accounts get the time from RealNameRoutes; others get the stored leftPlayTime.
        d.put("left_play_time", a.cert ? RealNameRoutes.leftPlayTime(a) : a.leftPlayTime);
        d.put("is_apply_delete", a.applyDeleteTime != null ? 1 : 0);
        d.put("apply_delete_time", a.applyDeleteTime);
        d.put("exec_delete_time", a.execDeleteTime);
        return d;
    }
}
