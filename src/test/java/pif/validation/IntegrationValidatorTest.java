/*
 * Drives the SDK facade as a game would and reads back what the integration validator recorded.
 * The @Before step forces validator mode and drops the validator singleton so each test starts
 * with empty results. One test makes the calls in the right order and expects only PASS and HINT
 * rows, a simulated login (uid 10000) reaching the subscribed receiver, and an all-passed summary
 * dialog. The other breaks the order and expects one ERROR row for each broken rule and a summary
 * dialog that counts the failures.
 */
package pif.validation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.res.Configuration;
import android.os.Looper;

import com.dradevan.base.bean.GameReportData;
import com.dradevan.base.bean.LoginResultBean;
import com.dradevan.base.bean.PayData;
import com.dradevan.base.callback.EventReceiver;
import com.dradevan.base.callback.Subscribe;
import com.dradevan.external.DradeVan;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The integration validator as a game meets it through com.dradevan.external.DradeVan when the SDK
 * module is not integrated. The game's own calls are made here, so the plain Application is used.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IntegrationValidatorTest {

    private final DradeVan sdk = DradeVan.getInstance();
    private final List<Integer> loginUids = new ArrayList<>();
    /**
     * The receiver is registered only in the right-order test, so the wrong-order test's loginUids
     * must stay empty.
     */
    private final EventReceiver receiver = new EventReceiver() {
        // Code 100 selects login-success events; the facade calls this method with the logged-in
        // user.
        @Subscribe(100)
        public void onLoginSuccess(LoginResultBean.DataBean user) {
            loginUids.add(user.uid);
        }
    };
    private Activity activity;

    @Before
    public void validatorMode() throws Exception {
        // Validator mode is on when com.dradevan.sdk.DradeVan can't be loaded: set the probe's
        // cached answer so it holds whether or not that class is in the build.
        Field probe = DradeVan.class.getDeclaredField("testMode");
        probe.setAccessible(true);
        probe.set(null, true);
        // Clearing the singleton discards rows left by an earlier test, since results accumulate
        // on one instance.
        IntegrationValidator.instance = null;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Each row reads "STATUS [group] message", the exact form the contains() checks below match.
     */
    private static List<String> rows() {
        List<String> rows = new ArrayList<>();
        for (IntegrationValidator.CheckResult r : IntegrationValidator.getInstance().results) {
            rows.add(r.status + " [" + r.group + "] " + r.message);
        }
        return rows;
    }

    private static PayData payData() {
        PayData data = new PayData();
        data.amount = "6.00";
        data.goods_name = "60 钻石";
        data.goods_id = "diamond_60";
        data.order_num = "cp_order_1";
        data.server_id = "s1";
        data.role_id = "r1";
        return data;
    }

    private static String shownTitle() {
        // Running the main looper for 400 ms lets the posted summary dialog appear before it is
        // looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Gives null when no dialog was made or the latest one is no longer showing.
        return dialog != null && dialog.isShowing() ? shadowOf(dialog).getTitle().toString() : null;
    }

    @Test
    public void rightOrderPassesAndSimulatesLogin() {
        sdk.initApplication(RuntimeEnvironment.getApplication());
        sdk.registerSdkEventReceiver(receiver);
        sdk.init(activity);
        sdk.onStart(activity);
        sdk.onConfigurationChanged(new Configuration());
        // In validator mode startLogin simulates a login instead of contacting a server.
        sdk.startLogin();
        sdk.pay(payData());
        GameReportData role = new GameReportData();
        role.role_id = "r1";
        role.server_id = "s1";
        sdk.enterGameMain(role);
        String title = shownTitle();
        // The receiver is unregistered only after shownTitle has run the main looper, so anything
        // posted there still reaches it.
        sdk.unregisterSdkEventReceiver(receiver);

        List<String> rows = rows();
        // Passing rows.toString() as the message prints every recorded row if the login count is
        // wrong.
        assertEquals(rows.toString(), 1, loginUids.size());
        assertEquals(10000, (int) loginUids.get(0));
        assertTrue(rows.contains("PASS [initApplication] AW_APP_ID 配置正确: pelvotec_unity3d"));
        assertTrue(rows.contains("PASS [init] initApplication() → init() 调用时序正确"));
        assertTrue(rows.contains("PASS [startLogin] init() → startLogin() 调用时序正确"));
        assertTrue(rows.contains("PASS [startLogin] registerSdkEventReceiver() 已调用"));
        assertTrue(rows.contains("PASS [lifecycle] onConfigurationChanged() 已接入"));
        // onPause never runs here, and the validator records that as a HINT rather than an ERROR.
        assertTrue(rows.contains("HINT [lifecycle] onPause() 未触发"));
        assertTrue(rows.contains("PASS [pay] PayData 所有参数校验通过"));
        assertTrue(rows.contains("PASS [enterGameMain] 进入游戏已上报"));
        // Any ERROR row fails the test, with the row itself as the message.
        for (String row : rows) {
            assertFalse(row, row.startsWith("ERROR"));
        }
        assertTrue(title, title.startsWith("DradeVan 接入校验 - 全部通过"));
    }

    @Test
    public void wrongOrderIsReported() {
        // init comes before initApplication, and pay comes before any login, so each of those
        // calls records its ordering error.
        sdk.init(activity);
        sdk.pay(payData());
        // initApplication called after init records its own ERROR, in addition to the one init
        // recorded.
        sdk.initApplication(RuntimeEnvironment.getApplication());
        sdk.startLogin();
        // An empty GameReportData leaves role_id null, which gives the enterGameMain error.
        sdk.enterGameMain(new GameReportData());

        List<String> rows = rows();
        assertTrue(rows.contains("ERROR [init] initApplication() 未调用，init() 必须在 initApplication() 之后调用"));
        assertTrue(rows.contains("ERROR [pay] 未登录，请先调用 startLogin() 完成登录后再发起支付"));
        assertTrue(rows.contains("ERROR [initApplication] initApplication() 必须在 init() 之前调用，请确保在 Application.onCreate() 中调用"));
        assertTrue(rows.contains("ERROR [startLogin] init() 未调用，startLogin() 必须在 init() 之后调用"));
        assertTrue(rows.contains("ERROR [startLogin] 未调用 registerSdkEventReceiver()，请先注册事件接收器以接收 SDK 回调"));
        assertTrue(rows.contains("ERROR [enterGameMain] GameReportData.role_id 不能为空"));
        assertTrue(loginUids.isEmpty());
        // The title carries both counts, for example "DradeVan 接入校验 - 6 项异常，3 项通过".
        assertTrue(shownTitle().matches("DradeVan 接入校验 - \\d+ 项异常，\\d+ 项通过"));
    }
}
