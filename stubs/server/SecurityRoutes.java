// Stand-in for the SDK's server: account security (setAlias, setUserPassword, editPassword, sendVerifyCode and
// verifyCode to the bound phone, bindPhone, rebindPhone). Passwords arrive as typed and are kept as their md5.
package server;

import java.util.HashMap;
import java.util.Map;

import static server.SdkServer.Sign.APP_KEY;

public class SecurityRoutes implements SdkServer.Group {

    /** "uid:type" -> until when the bound phone counts as verified by a code (verifyCode). */
    private final Map<String, Long> verified = new HashMap<>();

    @Override
    public void register(SdkServer s) {
        State st = s.state;
        s.api("setAlias", APP_KEY, c -> {
            State.Account a = c.user();
            String alias = c.need("alias");
            if (a.aliasSet) throw new SdkServer.Fail(422, "账号已设置");
            State.Account other = st.find(alias);
            if (other != null && other != a) throw new SdkServer.Fail(420, "账号已存在");
            a.alias = alias;
            a.aliasSet = true;
            return null;
        });
        s.api("setUserPassword", APP_KEY, c -> {
            State.Account a = c.user();
            String password = c.need("password");
            if (a.pwdSet) throw new SdkServer.Fail(422, "已设置密码");
            a.pwdMd5 = SdkServer.md5(password);
            a.pwdSet = true;
            return null;
        });
        // old_password is the typed one, or the account's `password` login field (its md5) that the client keeps.
        s.api("editPassword", APP_KEY, c -> {
            State.Account a = c.user();
            String old = c.param("old_password");
            String password = c.need("new_password");
            if (!SdkServer.md5(old).equalsIgnoreCase(a.pwdMd5) && !old.equalsIgnoreCase(a.pwdMd5)) {
                throw new SdkServer.Fail(416, "原密码错误");
            }
            a.pwdMd5 = SdkServer.md5(password);
            a.pwdSet = true;
            return null;
        });
        // A code to the account's bound phone (type "editPwd": proving the phone before a change).
        s.api("sendVerifyCode", APP_KEY, c -> {
            State.Account a = c.user();
            String type = c.need("type");
            if (a.mobile.isEmpty()) throw new SdkServer.Fail(422, "未绑定手机号");
            st.sendCode(a.mobile, type);
            return null;
        });
        s.api("verifyCode", APP_KEY, c -> {
            State.Account a = c.user();
            String type = c.need("type");
            if (a.mobile.isEmpty() || !st.takeCode(a.mobile, type, c.param("captcha"))) {
                throw new SdkServer.Fail(422, "验证码错误或已过期");
            }
            verified.put(a.uid + ":" + type, System.currentTimeMillis() + 10 * 60_000L);
            return null;
        });
        // mobile with the code sent to it for "bindPhone"; an account binds one phone, a phone one account.
        s.api("bindPhone", APP_KEY, c -> {
            State.Account a = c.user();
            String mobile = c.need("mobile");
            if (!a.mobile.isEmpty()) throw new SdkServer.Fail(422, "已绑定手机号");
            setMobile(st, a, mobile, "bindPhone", c.param("captcha"));
            return null;
        });
        // The bound phone must have been verified (verifyCode "editPwd") before; mobile comes with its "rebindPhone" code.
        s.api("rebindPhone", APP_KEY, c -> {
            State.Account a = c.user();
            String mobile = c.need("mobile");
            Long until = verified.get(a.uid + ":editPwd");
            if (a.mobile.isEmpty() || until == null || until < System.currentTimeMillis()) {
                throw new SdkServer.Fail(422, "请先验证原手机号");
            }
            setMobile(st, a, mobile, "rebindPhone", c.param("captcha"));
            verified.remove(a.uid + ":editPwd");
            return null;
        });
    }

    private static void setMobile(State st, State.Account a, String mobile, String type, String captcha) {
        State.Account other = st.find(mobile);
        if (other != null && other != a) throw new SdkServer.Fail(422, "该手机号已绑定账号");
        if (!st.takeCode(mobile, type, captcha)) throw new SdkServer.Fail(422, "验证码错误或已过期");
        // A phone account's login name is its phone.
        if (!a.aliasSet && a.alias.equals(a.mobile)) a.alias = mobile;
        a.mobile = mobile;
    }
}
