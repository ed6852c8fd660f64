// Stand-in for the SDK's server: the support centre and account deletion. getFaq (the help questions and the
// feedback pages), uploadData (a find-password / find-account / repair-phone request with its photo, kept in
// state.supportRequests), findAccountWithDevice (the accounts made on the request's device, uuid), and deletion:
// deleteAccountQuery and accountLogOff check real_name and card_id against the account's real name (certification,
// RealNameRoutes); accountLogOff starts the cooling-off period (login data is_apply_delete / exec_delete_time),
// cancelDelete ends it.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import static server.SdkServer.Sign.APP_KEY;

public class SupportRoutes implements SdkServer.Group {

    /** Days between the deletion request and the deletion. */
    static final int COOLING_OFF_DAYS = 15;

    private static final String[][] FAQ = {
            {"忘记密码怎么办？", "在客服中心选择“忘记密码”，通过实名信息或充值记录提交找回申请，客服审核后会联系您。"},
            {"账号找不到了怎么办？", "在客服中心选择“找回账号”，可以查看在本设备上创建的账号并直接登录。"},
            {"手机号不用了如何换绑？", "在客服中心选择“修复手机号”，提交实名信息或充值记录后由客服为您换绑。"}};

    @Override
    public void register(SdkServer s) {
        State st = s.state;
        s.api("getFaq", APP_KEY, c -> {
            JSONArray list = new JSONArray();
            for (String[] qa : FAQ) list.add(State.obj("question", qa[0], "answer", qa[1], "attachments", "", "arrow_status", 1));
            return State.obj("qa_list", list, "feedback_url", s.url() + "h5/feedback", "feedback_list_url", s.url() + "h5/feedback_list",
                    "exclusive_customer_status", 0, "exclusive_customer_msg", "", "official_account_status", 0, "unread_num", 0);
        });
        // The client fills the parts as FindPasswordAuthDialog / FindPasswordPayDialog call submitData: content = the
        // contact phone, type 1 (real name: phone = id card, qq = name) or 2 (pay record), platform_coin = the scene
        // (1 find account, 2 find password, 3 repair phone), file = the photo. A player who can't log in has no token.
        s.api("uploadData", APP_KEY, c -> {
            State.Account a = st.byToken(c.param("token"));
            byte[] photo = c.files.get("file");
            if (photo == null || photo.length == 0) throw new SdkServer.Fail(422, "请上传图片");
            String type = c.need("type");
            if (!c.need("content").matches("1\\d{10}")) throw new SdkServer.Fail(422, "手机号格式不正确");
            if (type.equals("1")) {
                if (RealNameRoutes.birthDate(c.need("phone")) == null) throw new SdkServer.Fail(422, "身份证号码有误");
                c.need("qq");
            } else if (!type.equals("2")) {
                throw new SdkServer.Fail(422, "不支持的类型 " + type);
            }
            JSONObject request = State.obj("id", st.supportRequests.size() + 1, "uid", a == null ? 0 : a.uid,
                    "type", Integer.valueOf(type), "scene", c.param("platform_coin"), "content", c.param("content"),
                    "phone", c.param("phone"), "qq", c.param("qq"), "uuid", c.param("uuid"), "file", photo,
                    "time", State.time(System.currentTimeMillis()));
            st.supportRequests.add(request);
            System.out.println("[server] support request " + request.get("id") + " type " + type + " scene " + request.get("scene"));
            return null;
        });
        s.api("findAccountWithDevice", APP_KEY, c -> {
            String device = c.need("uuid");
            JSONArray list = new JSONArray();
            for (State.Account a : st.accounts.values()) {
                if (!device.equals(a.device)) continue;
                list.add(State.obj("uid", a.uid, "account", a.account, "alias", a.alias, "game_id", 0,
                        "last_login_time", a.lastLogin == 0 ? "" : State.time(a.lastLogin), "reg_time", State.time(a.regTime * 1000)));
            }
            return list;
        });
        s.api("deleteAccountQuery", APP_KEY, c -> {
            realNameMatches(c);
            return null;
        });
        s.api("accountLogOff", APP_KEY, c -> {
            State.Account a = realNameMatches(c);
            if (a.applyDeleteTime != null) throw new SdkServer.Fail(422, "账号已申请注销");
            applyDelete(a);
            return null;
        });
        s.api("cancelDelete", APP_KEY, c -> {
            State.Account a = c.user();
            if (a.applyDeleteTime == null) throw new SdkServer.Fail(422, "账号未申请注销");
            a.applyDeleteTime = null;
            a.execDeleteTime = null;
            return null;
        });
    }

    /** The account's deletion is applied for: its cooling-off period starts now. */
    static void applyDelete(State.Account a) {
        long now = System.currentTimeMillis();
        a.applyDeleteTime = State.time(now);
        a.execDeleteTime = State.time(now + COOLING_OFF_DAYS * 86_400_000L);
    }

    /** The token's account, when real_name and card_id are its certified real name (else 422). */
    private static State.Account realNameMatches(SdkServer.Call c) {
        State.Account a = c.user();
        String name = c.need("real_name"), card = c.need("card_id");
        if (!a.cert || a.realName == null) throw new SdkServer.Fail(422, "账号未实名认证");
        if (!a.realName.equals(name) || !a.cardId.equalsIgnoreCase(card)) throw new SdkServer.Fail(422, "姓名或身份证号与账号实名信息不符");
        return a;
    }
}
