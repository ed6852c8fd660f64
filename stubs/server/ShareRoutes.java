// Stand-in for the SDK's server: invite shares. inviteShare (token, extra_info) records a share of the logged-in
// user and answers its text: title (the game), desc (who invites to which game), link (the invite page) and
// content (desc with the link: what the player copies). The invite page invite/<id> opens the game on the
// friend's device as the SDK's own links do: <package_name>://main_activity?shareExtra=<extra_info>.
package server;

import com.alibaba.fastjson.JSONObject;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;

public class ShareRoutes implements SdkServer.Group {

    /** Recorded shares by invite id: app_id, uid, package_name, extra_info. */
    private final Map<String, JSONObject> invites = new HashMap<>();

    @Override
    public void register(SdkServer s) {
        s.api("inviteShare", SdkServer.Sign.APP_KEY, c -> {
            State.Account a = c.user();
            String id = SdkServer.randomHex(12);
            invites.put(id, State.obj("app_id", c.app.id, "uid", a.uid, "package_name", c.need("package_name"),
                    "extra_info", c.param("extra_info")));
            String game = c.app.config.getJSONObject("master").getString("name");
            String desc = a.alias + "邀请你一起玩《" + game + "》";
            String link = s.url() + "invite/" + id;
            System.out.println("[server] invite share by " + a.alias + ": " + link);
            return State.obj("content", desc + "，点击链接加入：" + link, "title", game, "desc", desc, "link", link);
        });
        s.raw("invite/", c -> {
            JSONObject invite = invites.get(c.path.substring("invite/".length()));
            if (invite == null) return new MockResponse().setResponseCode(404);
            String extra = invite.getString("extra_info");
            return new MockResponse().setResponseCode(302).setHeader("Location", invite.getString("package_name")
                    + "://main_activity" + (extra.isEmpty() ? "" : "?shareExtra=" + URLEncoder.encode(extra, "UTF-8")));
        });
    }
}
