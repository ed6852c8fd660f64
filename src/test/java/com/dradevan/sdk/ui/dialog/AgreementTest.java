/*
 * Opens each agreement page in two ways and checks that every page shows the server's agreement
 * URL for this app. The first way uses the four links inside the first-start dialog; agreeing to
 * that dialog then initialises the SDK. The second way has the game call showAgreementDialog with
 * each of three keys, and the test also checks each page's title. Last, showPrivacyDialog must
 * bring the first-start dialog back, and agreeing again leaves the SDK initialised.
 */
package com.dradevan.sdk.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.dradevan.base.util.Kits;
import com.pelvotec.unity3d.MainActivity;
import com.pelvotec.unity3d.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The agreement pages (from the first-start dialog and the game), on the plugin's agreement URLs. */
@RunWith(RobolectricTestRunner.class)
public class AgreementTest {

    @Test
    public void gameOpensAgreementsFromPlugin() throws Exception {
        MainActivity activity = Start.launch();
        activity.InitSDK();
        Start.await("dialog com.dradevan.sdk.ui.dialog.FirstStartDialog", 8000);
        // The %s takes the page key; for example "user_agreement" gives the server URL +
        // "agreement/user_agreement?app_id=" + the app id.
        String pages = Start.server.url() + "agreement/%s?app_id=" + Kits.getAppMetaData("AW_APP_ID");

        // the four links in the agreement's text open their pages
        String[][] links = {{"《儿童隐私政策》", "child_privacy_agreement"}, {"《用户协议》", "user_agreement"},
                {"《隐私政策》", "privacy_policy"}, {"《第三方信息共享清单》", "third_share_list"}};
        for (String[] link : links) {
            Start.command("tap " + link[0]);
            Start.settle();
            assertEquals(String.format(pages, link[1]), ((TextView) Start.find("tv_content")).getText().toString());
            // Agreeing on a page closes it and returns to the first-start dialog, so the next link
            // can be tapped there.
            Start.command("tap tv_agree");
        }
        // This tap agrees to the first-start dialog itself, which is what initialises the SDK.
        Start.command("tap tv_agree");
        Start.settle();
        assertTrue(activity.IsSdkInitialized());

        // Each row holds the key passed to showAgreementDialog, the page it must load and the
        // title it must show.
        String[][] cases = {{"PRIVACY", "privacy_policy", "隐私政策"}, {"AGREEMENT", "user_agreement", "用户协议"},
                {"CHILDREN", "child_privacy_agreement", "儿童隐私政策"}};
        for (String[] c : cases) {
            Start.command("sdk showAgreementDialog " + c[0]);
            Start.settle();
            assertEquals(String.format(pages, c[1]), ((TextView) Start.find("tv_content")).getText().toString());
            assertEquals(c[2], ((TextView) Start.find("tv_title")).getText().toString());
            Start.command("tap tv_agree");
        }

        // showPrivacyDialog reopens the agreement; agreeing again only closes it
        int shown = Start.lines.size();
        Start.command("sdk showPrivacyDialog");
        Start.settle();
        assertTrue(Start.lines.subList(shown, Start.lines.size()).stream()
                .anyMatch(l -> l.startsWith("dialog com.dradevan.sdk.ui.dialog.FirstStartDialog")));
        Start.command("tap tv_agree");
        Start.settle();
        assertTrue(activity.IsSdkInitialized());
    }
}
