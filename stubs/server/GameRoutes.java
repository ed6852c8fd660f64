// Stand-in for the SDK's server: game services. exeCmd (the game's commands; redeem/exchange takes a redeem code
// of State.App.redeemCodes, once per account), saveGameData / getGameData (per account and key), updateDeviceId
// (the device's OAID by uuid, State.deviceOaids) and getOaidCert (the OAID SDK's certificate for the package).
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import static server.SdkServer.Sign.APP_KEY;

public class GameRoutes implements SdkServer.Group {

    /** "app id/code" -> uids of the accounts that redeemed it. */
    private final Map<String, Set<Integer>> redeemed = new HashMap<>();

    @Override
    public void register(SdkServer s) {
        // query: token, cmd; JSON body {"body": "<the game's JSON as a string>"}
        s.api("exeCmd", APP_KEY, c -> {
            State.Account a = c.user();
            String cmd = c.need("cmd");
            JSONObject args = c.json instanceof JSONObject ? JSON.parseObject(((JSONObject) c.json).getString("body")) : null;
            if (args == null) throw new SdkServer.Fail(422, "缺少参数 body");
            if (!cmd.equals("redeem/exchange")) throw new SdkServer.Fail(404, "不支持的命令 " + cmd);
            String code = args.getString("code");
            JSONObject gift = code == null ? null : c.app.redeemCodes.get(code);
            if (gift == null) throw new SdkServer.Fail(422, "兑换码不存在");
            if (!redeemed.computeIfAbsent(c.app.id + "/" + code, k -> new HashSet<>()).add(a.uid)) {
                throw new SdkServer.Fail(422, "兑换码已使用");
            }
            return State.obj("code", code, "gift", gift, "ext", args.getString("ext"));
        });
        // query: token; JSON body {"key", "value"}
        s.api("saveGameData", APP_KEY, c -> {
            State.Account a = c.user();
            JSONObject body = c.json instanceof JSONObject ? (JSONObject) c.json : new JSONObject();
            String key = body.getString("key");
            if (key == null || key.isEmpty()) throw new SdkServer.Fail(422, "缺少参数 key");
            a.gameData.put(key, body.getString("value") == null ? "" : body.getString("value"));
            return null;
        });
        // A key never saved has the value "".
        s.api("getGameData", APP_KEY, c -> {
            State.Account a = c.user();
            return State.obj("value", a.gameData.getOrDefault(c.need("key"), ""));
        });
        s.api("updateDeviceId", APP_KEY, c -> {
            s.state.deviceOaids.put(c.need("uuid"), c.need("oaid"));
            return null;
        });
        // The certificate names the package it was issued to, signed with the app key.
        s.api("getOaidCert", APP_KEY, c -> {
            String pkg = c.need("package_name");
            String cert = pkg + "\n" + SdkServer.md5(pkg + c.app.key);
            return State.obj("cert_content", "-----BEGIN CERTIFICATE-----\n"
                    + Base64.getEncoder().encodeToString(cert.getBytes()) + "\n-----END CERTIFICATE-----\n");
        });
    }
}
