/*
 * Launches the game, agrees and logs in by quick game, reading the account name from the
 * OnAwLoginSuccess line. It then checks the float ball: the menu rows the server sends, the gift
 * page opened with the account's token, and the page's file chooser handing back a camera photo.
 * It also covers the account centre, the red dot after an unread push, and hiding on the game's
 * hintFloatBall. The helpers run host commands, resolve id names and gather menu rows by walking
 * the view tree.
 */
package com.dradevan.sdk.floatball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dradevan.external.DradeVan;
import com.pelvotec.unity3d.MainActivity;
import com.pelvotec.unity3d.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FloatBallTest {

    /**
     * Each command is followed by a settle so views are in place before the next one; it repeats
     * PaySteps.run because that class is package-private in com.dradevan.sdk and not visible from
     * this package.
     */
    static void run(String... commands) throws Exception {
        for (String command : commands) {
            Start.command(command);
            Start.settle();
        }
    }

    @Test
    public void shownAfterLoginWithTheServersMenuOpensItsFunctionsAndHides() throws Exception {
        Start.launch().InitSDK();
        Start.settle();
        run("tap tv_agree", "sdk startLogin", "tap iv_select", "tap 快速游戏");
        // A zero wait relies on the settled run having already recorded the login line.
        String login = Start.await("OnAwLoginSuccess,", 0);
        // The text after the first comma is JSON; its account field is the name the server's
        // account lookup takes.
        String name = JSON.parseObject(login.substring(login.indexOf(',') + 1)).getString("account");
        View ball = Start.find("float_ball");
        assertTrue(ball.isShown());

        run("tap float_ball");
        List<String> menu = new ArrayList<>();
        // Collects every ll_floatball row under the top view in tree order, so the names follow
        // the menu's layout order.
        for (View row : rows(Start.top(), new ArrayList<>())) {
            menu.add(((TextView) row.findViewById(id("item_name"))).getText().toString());
        }
        assertEquals(Arrays.asList("账号", "礼包", "钱包", "社区", "活动", "客服"), menu);
        run("tap 礼包");
        WebView web = (WebView) Start.find("web_game_view");
        String page = web.getUrl();
        // The URL must start with the server's h5/gift path and this account's token, tying the
        // page to the logged-in account.
        assertTrue(page, page.startsWith(Start.server.url() + "h5/gift?token=" + Start.server.account(name).token));
        // the page's any-file picker also offers the camera, whose photo comes back as the picker's result
        Uri[][] picked = {null};
        // Calls the chrome client as a page asking for any file type in open mode would; the
        // callback stores the Uris it is handed.
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, uris -> picked[0] = uris, new WebChromeClient.FileChooserParams() {
            public String[] getAcceptTypes() { return new String[]{"*/*"}; }
            public int getMode() { return MODE_OPEN; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return null; }
        });
        // The chooser is started for a result; its first initial intent is the camera capture, and
        // EXTRA_OUTPUT is where the photo is expected.
        Intent chooser = shadowOf(Start.activity).getNextStartedActivityForResult().intent;
        Uri output = ((Intent) chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0]).getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme()); // a file: Uri may not leave the app from Android 7
        assertTrue(output.getPath(), output.getPath().startsWith("/external/DCIM/"));
        // Writes one byte at the file the content Uri maps to under external storage, for example
        // /external/DCIM/a.jpg maps to <storage>/DCIM/a.jpg, so a photo exists when the result
        // comes.
        Files.write(new File(Environment.getExternalStorageDirectory(), output.getPath().substring("/external/".length())).toPath(), new byte[]{1});
        // The result carries null data, so the one Uri passed to the callback has to come from the
        // saved output Uri.
        DradeVan.getInstance().onActivityResult(2, Activity.RESULT_OK, null); // the camera sends no data
        assertEquals(1, picked[0].length);
        run("tap float_layout", "tap float_ball", "tap 账号");
        Start.await("dialog com.dradevan.sdk.ui.dialog.AccountCenterDialog", 1000);
        assertEquals(Start.server.account(name).account, ((TextView) Start.find("tv_id")).getText().toString());
        run("tap iv_close");

        // The unread count is set on the server before the 2007 push, and the settle lets the SDK
        // handle it.
        Start.server.account(name).unread.put("gift", 2);
        assertTrue(Start.server.push(name, 2007, null) > 0);
        Start.settle();
        assertTrue(ShadowLog.getLogsForTag(MainActivity.TAG).stream()
                .anyMatch(l -> l.msg.equals("DRADEVAN_UNREAD_MSG_NOTIFY: true")));
        // Child 1 of the ball's group is the dot, made visible by the unread count.
        assertEquals(View.VISIBLE, ((ViewGroup) ball).getChildAt(1).getVisibility()); // its red dot

        run("unity hintFloatBall");
        assertFalse(ball.isShown());
    }

    /**
     * Resolves an id name in the activity's package; getIdentifier returns 0 when no such id
     * exists.
     */
    static int id(String name) {
        return Start.activity.getResources().getIdentifier(name, "id", Start.activity.getPackageName());
    }

    /**
     * Depth-first walk, parent before children, that appends to out and returns it, so a caller
     * can pass a fresh list and use the result directly.
     */
    static List<View> rows(View v, List<View> out) {
        if (v.getId() == id("ll_floatball")) out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) rows(((ViewGroup) v).getChildAt(i), out);
        }
        return out;
    }
}
