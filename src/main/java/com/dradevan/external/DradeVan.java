/*
 * Routes a game's SDK calls either to DradeVanPresent or, when com.dradevan.sdk.DradeVan cannot be
 * loaded, to a test mode that checks how the game is wired up. In test mode, initApplication,
 * init, startLogin, pay, logout, the report methods and the event-receiver methods record
 * CheckResult entries in the shared IntegrationValidator singleton and show them on an activity;
 * they skip the real implementation. The validator's initState moves from IDLE to
 * INIT_APPLICATION_CALLED to INIT_CALLED, and the loginCalled, loggedIn and initLogged flags join
 * results as state shared across calls. The expected order is registerSdkEventReceiver and
 * initApplication, then init, then startLogin, then pay or reports, then logout. Lifecycle methods
 * record their names for the list built at login, and methods without an isTestMode() check
 * forward to DradeVanPresent in both modes.
 */
package com.dradevan.external;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.dradevan.base.Constants;
import com.dradevan.base.PowerBase;
import com.dradevan.base.bean.GameReportCustomData;
import com.dradevan.base.bean.GameReportData;
import com.dradevan.base.bean.LoginResultBean;
import com.dradevan.base.bean.PayData;
import com.dradevan.base.bean.ShareInfoBean;
import com.dradevan.base.callback.EventReceiver;
import com.dradevan.base.present.DradeVanPresent;
import com.dradevan.base.util.Kits;
import com.dradevan.base.util.LogTool;

import java.util.Iterator;

import pif.validation.IntegrationValidator;
import pif.validation.IntegrationValidator.CheckResult;
import pif.validation.IntegrationValidator.InitState;
import pif.validation.IntegrationValidator.Level;

public class DradeVan {
    /**
     * The single instance is created when the class is initialized, and the private constructor
     * below keeps it the only one.
     */
    private static final DradeVan M_AW_SDK = new DradeVan();
    private static Boolean testMode = null;

    /**
     * Returns the same instance on every call, so all callers share one object.
     */
    public static DradeVan getInstance() {
        return M_AW_SDK;
    }

    // 未集成 sdk 实现模块时进入接入校验模式
    private boolean isTestMode() {
        // The probe runs once per process and the result is cached in the static Boolean, where
        // null means "not probed yet". Test mode is on exactly when the class
        // com.dradevan.sdk.DradeVan cannot be loaded. Renaming or moving that class would switch
        // every call below into the validator branch.
        if (testMode == null) {
            try {
                // The one-argument Class.forName also initializes the class when it is found. Only
                // a ClassNotFoundException switches test mode on.
                Class.forName("com.dradevan.sdk.DradeVan");
                testMode = false;
            } catch (ClassNotFoundException e) {
                testMode = true;
                LogTool.w("DradeVan 接入校验模式已启用 - 检测到仅集成了 base+interface 模块");
            }
        }
        // Unboxing is safe here because both branches above assign testMode before it is read.
        return testMode;
    }

    private DradeVan() {

    }

    /**
     * 获取渠道ID
     */
    public String getChannelId() {
        // This always returns the fixed value "sdkaw" in either mode. getRealChannelId() asks
        // DradeVanPresent instead.
        return "sdkaw";
    }

    /**
     * 获取真实渠道ID
     */
    public String getRealChannelId() {
        // Most public methods log this same marker first, so each SDK entry point shows up in the
        // log.
        LogTool.w("aw_method");
        return DradeVanPresent.getRealChannelId();
    }

    /**
     * 注册SDK事件监听器
     *
     * @param receiver 事件监听器
     */
    public void registerSdkEventReceiver(EventReceiver receiver) {
        LogTool.w("aw_method");
        if (isTestMode()) {
            // In test mode the receiver is registered with PowerBase and not with DradeVanPresent,
            // so the simulated events that startLogin and logout post still reach it.
            PowerBase.registerSdkEventReceiver(receiver);
            // startLogin reads this flag to decide whether to report the receiver as registered or
            // missing.
            IntegrationValidator.getInstance().initLogged = true;
            LogTool.i("IntegrationValidator eventReceiverRegistered = true");
        } else {
            DradeVanPresent.registerSdkEventReceiver(receiver);
        }
    }

    /**
     * 取消注册SDK事件监听器
     *
     * @param receiver 事件监听器
     */
    public void unregisterSdkEventReceiver(EventReceiver receiver) {
        LogTool.w("aw_method");
        if (isTestMode()) {
            PowerBase.unregisterSdkEventReceiver(receiver);
            // Clearing the flag means a later startLogin that gets past its repeat-login checks
            // will record an ERROR for a missing receiver.
            IntegrationValidator.getInstance().initLogged = false;
            LogTool.i("IntegrationValidator eventReceiverRegistered = false");
        } else {
            DradeVanPresent.unregisterSdkEventReceiver(receiver);
        }
    }


    /**
     * 初始化Application，此方法需要在application的onCreate里执行
     *
     * @param application application
     */
    public void initApplication(Application application) {
        LogTool.w("aw_method");
        // PowerBase setup and componentInit run in both modes before the branch. Only
        // DradeVanPresent.initApplication is skipped in test mode.
        PowerBase.initApplication(application);
        // componentInit runs right after PowerBase setup and before the mode branch, so test mode
        // gets it as well.
        DradeVanPresent.componentInit();
        if (isTestMode()) {
            IntegrationValidator validator = IntegrationValidator.getInstance();
            LogTool.i("IntegrationValidator onInitApplication");
            boolean baseLoaded;
            try {
                // All three base classes must load; if any one of them is missing, the first
                // failure ends the try and baseLoaded becomes false.
                Class.forName("com.dradevan.base.PowerBase");
                Class.forName("com.dradevan.base.Constants");
                Class.forName("com.dradevan.base.present.DradeVanPresent");
                baseLoaded = true;
            } catch (ClassNotFoundException e) {
                LogTool.e("IntegrationValidator dradevan-base 核心类加载失败: " + e.getMessage());
                baseLoaded = false;
            }
            boolean interfaceLoaded = true;
            try {
                Class.forName("com.dradevan.external.DradeVan");
            } catch (ClassNotFoundException e) {
                LogTool.e("IntegrationValidator dradevan-interface 核心类加载失败: " + e.getMessage());
                interfaceLoaded = false;
            }
            // Each check adds exactly one PASS or ERROR to validator.results and logs it, so the
            // report lists every dependency outcome.
            if (baseLoaded) {
                CheckResult result = new CheckResult(null, Level.PASS, "initApplication",
                        "dradevan-base 依赖库引入正常");
                validator.results.add(result);
                validator.logResult(result);
            } else {
                CheckResult result = new CheckResult(null, Level.ERROR, "initApplication",
                        "dradevan-base 依赖库引入异常，请检查 build.gradle 是否正确依赖");
                validator.results.add(result);
                validator.logResult(result);
            }
            if (interfaceLoaded) {
                CheckResult result = new CheckResult(null, Level.PASS, "initApplication",
                        "dradevan-interface 依赖库引入正常");
                validator.results.add(result);
                validator.logResult(result);
            } else {
                CheckResult result = new CheckResult(null, Level.ERROR, "initApplication",
                        "dradevan-interface 依赖库引入异常，请检查 build.gradle 是否正确依赖");
                validator.results.add(result);
                validator.logResult(result);
            }
            // The app id comes from Constants. When Kits.Empty.check reports it empty the result
            // is an ERROR; otherwise it is a PASS that includes the id text.
            String appId = Constants.APP_ID;
            if (Kits.Empty.check(appId)) {
                CheckResult result = new CheckResult(null, Level.ERROR, "initApplication",
                        "Manifest 中未配置 AW_APP_ID，请在 <meta-data> 中添加 AW_APP_ID");
                validator.results.add(result);
                validator.logResult(result);
            } else {
                CheckResult result = new CheckResult(null, Level.PASS, "initApplication",
                        "AW_APP_ID 配置正确: " + appId);
                validator.results.add(result);
                validator.logResult(result);
            }
            // If init() ran earlier, initState is already INIT_CALLED and an ordering ERROR is
            // recorded. The timing PASS below is still added, so both appear.
            if (validator.initState == InitState.INIT_CALLED) {
                CheckResult result = new CheckResult(null, Level.ERROR, "initApplication",
                        "initApplication() 必须在 init() 之前调用，请确保在 Application.onCreate() 中调用");
                validator.results.add(result);
                validator.logResult(result);
            }
            // The state is overwritten in every case. For example, after init then
            // initApplication, the state drops back to INIT_APPLICATION_CALLED and a following
            // init records a PASS.
            validator.initState = InitState.INIT_APPLICATION_CALLED;
            CheckResult result = new CheckResult(null, Level.PASS, "initApplication",
                    "initApplication() 调用时序正确");
            validator.results.add(result);
            validator.logResult(result);
        } else {
            // The real module receives the Application only outside test mode.
            DradeVanPresent.initApplication(application);
        }
    }

    /**
     * 获取渠道类型
     *
     * @return 渠道类型
     */
    public String getChannelType() {
        LogTool.w("aw_method");
        // Forwarded in both modes with no test-mode check.
        return DradeVanPresent.getChannelType();

    }

    /**
     * 初始化方法
     *
     * @param activity
     */
    public void init(Activity activity) {
        // The activity is dereferenced here for the log, so a null activity fails before any SDK
        // work starts.
        LogTool.w("aw_method  " + activity.getClass().getName());
        // PowerBase.init runs in both modes. In test mode the real DradeVanPresent.init is never
        // reached.
        PowerBase.init(activity);
        if (isTestMode()) {
            IntegrationValidator validator = IntegrationValidator.getInstance();
            LogTool.i("IntegrationValidator onInit");
            InitState state = validator.initState;
            // IDLE means initApplication never ran, which gives an ERROR. INIT_APPLICATION_CALLED
            // gives a PASS. A second init with the state already INIT_CALLED adds no result.
            if (state == InitState.IDLE) {
                CheckResult result = new CheckResult(null, Level.ERROR, "init",
                        "initApplication() 未调用，init() 必须在 initApplication() 之后调用");
                validator.results.add(result);
                validator.logResult(result);
            } else if (state == InitState.INIT_APPLICATION_CALLED) {
                CheckResult result = new CheckResult(null, Level.PASS, "init",
                        "initApplication() → init() 调用时序正确");
                validator.results.add(result);
                validator.logResult(result);
            }
            // The state becomes INIT_CALLED whatever was recorded above, so startLogin's ordering
            // check passes after any init call.
            validator.initState = InitState.INIT_CALLED;
            // This method shows results on the activity it was given. The later test-mode methods
            // show them on PowerBase.mActivity.
            validator.showResults(activity);
        } else {
            DradeVanPresent.init(activity);
        }
    }


    /**
     * 渠道登录
     */
    public void startLogin() {
        LogTool.w("aw_method");
        if (isTestMode()) {
            IntegrationValidator validator = IntegrationValidator.getInstance();
            // Results after login are shown on the activity held in PowerBase.mActivity.
            Activity activity = PowerBase.mActivity;
            LogTool.i("IntegrationValidator onStartLogin");
            // Being logged in is checked first. In both repeat cases the method records an ERROR,
            // shows the results and returns without simulating a second login.
            if (validator.loggedIn) {
                CheckResult result = new CheckResult(null, Level.ERROR, "startLogin",
                        "当前已处于登录状态，请勿重复调用 startLogin()。如需重新登录请先调用 logout()");
                validator.results.add(result);
                validator.logResult(result);
                validator.showResults(activity);
            } else if (validator.loginCalled) {
                CheckResult result = new CheckResult(null, Level.ERROR, "startLogin",
                        "startLogin() 不允许重复调用");
                validator.results.add(result);
                validator.logResult(result);
                validator.showResults(activity);
            } else {
                // The ordering check only records a result. The simulated login below still runs
                // when init() was skipped.
                if (validator.initState != InitState.INIT_CALLED) {
                    CheckResult result = new CheckResult(null, Level.ERROR, "startLogin",
                            "init() 未调用，startLogin() 必须在 init() 之后调用");
                    validator.results.add(result);
                    validator.logResult(result);
                } else {
                    CheckResult result = new CheckResult(null, Level.PASS, "startLogin",
                            "init() → startLogin() 调用时序正确");
                    validator.results.add(result);
                    validator.logResult(result);
                }
                // initLogged is set by registerSdkEventReceiver and cleared by
                // unregisterSdkEventReceiver.
                if (!validator.initLogged) {
                    CheckResult result = new CheckResult(null, Level.ERROR, "startLogin",
                            "未调用 registerSdkEventReceiver()，请先注册事件接收器以接收 SDK 回调");
                    validator.results.add(result);
                    validator.logResult(result);
                } else {
                    CheckResult result = new CheckResult(null, Level.PASS, "startLogin",
                            "registerSdkEventReceiver() 已调用");
                    validator.results.add(result);
                    validator.logResult(result);
                }
                // This hint is added on every first login, because test mode cannot simulate the
                // privacy consent flow.
                CheckResult privacyHint = new CheckResult(null, Level.HINT, "startLogin",
                        "请确保在收到隐私协议同意回调（事件码 300）后才调用 startLogin()，测试模式下无法模拟隐私协议流程");
                validator.results.add(privacyHint);
                validator.logResult(privacyHint);
                // From here on, a new startLogin hits one of the repeat-login branches until
                // logout resets the flags.
                validator.loginCalled = true;

                // 模拟登录结果
                LoginResultBean.DataBean bean = new LoginResultBean.DataBean();
                bean.uid = 10000;
                bean.account = "test_account";
                bean.alias = "测试账号";
                // The token carries the current time in milliseconds, so each simulated login gets
                // a different token string.
                bean.token = "test_token_" + System.currentTimeMillis();
                bean.is_adult = 1;
                bean.is_cert = 1;
                bean.login_type = "LOGIN_VISITOR";
                // loggedIn is what pay, logout and the report checks later test.
                validator.loggedIn = true;

                CheckResult loginResult = new CheckResult(null, Level.PASS, "startLogin",
                        "模拟登录成功 uid=" + bean.uid + " account=" + bean.account);
                validator.results.add(loginResult);
                validator.logResult(loginResult);
                CheckResult reportHint = new CheckResult(null, Level.HINT, "startLogin",
                        "登录成功后，请在合适时机调用进入游戏、创角、用户属性变更 上报接口");
                validator.results.add(reportHint);
                validator.logResult(reportHint);
                // This ERROR is keyed "enter_game_report". enterGameMain later calls updateResult
                // with the same key, and logout removes entries with that key, so a new
                // placeholder appears on each login.
                CheckResult enterGameResult = new CheckResult("enter_game_report", Level.ERROR, "enterGameMain",
                        "进入游戏 未上报");
                validator.results.add(enterGameResult);
                validator.logResult(enterGameResult);
                CheckResult lifecycleHint = new CheckResult(null, Level.HINT, "lifecycle",
                        "SDK 生命周期接口接入情况（需在 Activity 每个生命周期方法中调用对应的 DradeVan 方法）：");
                validator.results.add(lifecycleHint);
                validator.logResult(lifecycleHint);
                // Each name in LIFECYCLE_METHODS gets a result keyed "lifecycle_" plus the name.
                // For example, if onResume was forwarded through this class before login,
                // "lifecycle_onResume" is a PASS; otherwise it is a HINT saying it was not
                // triggered.
                for (String lifecycle : IntegrationValidator.LIFECYCLE_METHODS) {
                    String key = "lifecycle_" + lifecycle;
                    if (validator.triggeredLifecycles.contains(lifecycle)) {
                        validator.putResult(key, Level.PASS, "lifecycle", lifecycle + "() 已接入");
                    } else {
                        validator.putResult(key, Level.HINT, "lifecycle", lifecycle + "() 未触发");
                    }
                }
                // The fake login bean is posted as event 100 on PowerBase's event bus, and the
                // results are shown only after that.
                PowerBase.getPoweEventBus().post(100, bean);
                LogTool.i("IntegrationValidator 模拟登录成功事件已发送（事件码 100）");
                validator.showResults(activity);
            }
        } else {
            DradeVanPresent.startLogin();
        }
    }

    /**
     * 隐私政策
     */
    public void showPrivacyDialog() {
        // Forwarded to DradeVanPresent in every mode.
        LogTool.w("aw_method");
        // This method has no test-mode branch and always calls DradeVanPresent, even when test
        // mode is on. The same holds for every other method here without an isTestMode() check.
        DradeVanPresent.showPrivacyDialog();
    }


    /**
     * 切换账号
     */
    public void showSwitchAccountDialog() {
        LogTool.w("aw_method");
        // Forwarded to DradeVanPresent with no test-mode check.
        DradeVanPresent.showSwitchAccountDialog();
    }

    /**
     * 发起支付
     *
     * @param data PayData对象，包含支付参数
     */
    public void pay(PayData data) {
        LogTool.w("aw_method");
        if (isTestMode()) {
            IntegrationValidator validator = IntegrationValidator.getInstance();
            Activity activity = PowerBase.mActivity;
            LogTool.i("IntegrationValidator onPay");
            // The login check records an ERROR but does not stop the checks that follow.
            if (!validator.loggedIn) {
                CheckResult result = new CheckResult(null, Level.ERROR, "pay",
                        "未登录，请先调用 startLogin() 完成登录后再发起支付");
                validator.results.add(result);
                validator.logResult(result);
            }
            // Every branch of the amount check below assigns hasError, and each later field check
            // can only set it to true.
            boolean hasError;
            // data is dereferenced here, so a null PayData fails at this line.
            if (TextUtils.isEmpty(data.amount)) {
                CheckResult result = new CheckResult(null, Level.ERROR, "pay", "PayData.amount 不能为空");
                validator.results.add(result);
                validator.logResult(result);
                hasError = true;
            } else {
                try {
                    // For example, "6.00" passes; "0" and "-1" record "must be greater than 0";
                    // "abc" throws NumberFormatException and is recorded as not a valid number.
                    if (!(Double.parseDouble(data.amount) <= 0.0)) {
                        CheckResult result = new CheckResult(null, Level.PASS, "pay",
                                "PayData.amount 校验通过: " + data.amount);
                        validator.results.add(result);
                        validator.logResult(result);
                        hasError = false;
                    } else {
                        CheckResult result = new CheckResult(null, Level.ERROR, "pay", "PayData.amount 必须大于 0");
                        validator.results.add(result);
                        validator.logResult(result);
                        hasError = true;
                    }
                } catch (NumberFormatException e) {
                    CheckResult result = new CheckResult(null, Level.ERROR, "pay",
                            "PayData.amount 不是有效数字: " + data.amount);
                    validator.results.add(result);
                    validator.logResult(result);
                    hasError = true;
                }
            }
            // Each required string field that is null or empty adds its own ERROR, so several
            // missing fields yield several entries.
            if (TextUtils.isEmpty(data.goods_name)) {
                CheckResult result = new CheckResult(null, Level.ERROR, "pay", "PayData.goods_name 不能为空");
                validator.results.add(result);
                validator.logResult(result);
                hasError = true;
            }
            if (TextUtils.isEmpty(data.goods_id)) {
                CheckResult result = new CheckResult(null, Level.ERROR, "pay", "PayData.goods_id 不能为空");
                validator.results.add(result);
                validator.logResult(result);
                hasError = true;
            }
            if (TextUtils.isEmpty(data.order_num)) {
                CheckResult result = new CheckResult(null, Level.ERROR, "pay", "PayData.order_num 不能为空");
                validator.results.add(result);
                validator.logResult(result);
                hasError = true;
            }
            if (TextUtils.isEmpty(data.server_id)) {
                CheckResult result = new CheckResult(null, Level.ERROR, "pay", "PayData.server_id 不能为空");
                validator.results.add(result);
                validator.logResult(result);
                hasError = true;
            }
            if (TextUtils.isEmpty(data.role_id)) {
                CheckResult result = new CheckResult(null, Level.ERROR, "pay", "PayData.role_id 不能为空");
                validator.results.add(result);
                validator.logResult(result);
                hasError = true;
            }
            // hasError covers only the PayData fields, so this summary PASS can appear next to the
            // not-logged-in ERROR above.
            if (!hasError) {
                CheckResult result = new CheckResult(null, Level.PASS, "pay", "PayData 所有参数校验通过");
                validator.results.add(result);
                validator.logResult(result);
            }
            validator.showResults(activity);
        } else {
            // The PayData is passed through unchanged in real mode.
            DradeVanPresent.pay(data);
        }
    }

    /**
     * 渠道登出
     */
    public void logout() {
        LogTool.w("aw_method");
        if (isTestMode()) {
            IntegrationValidator validator = IntegrationValidator.getInstance();
            Activity activity = PowerBase.mActivity;
            // Calling logout while logged out only adds a HINT and changes no flags.
            if (!validator.loggedIn) {
                CheckResult result = new CheckResult(null, Level.HINT, "logout",
                        "当前未登录，无需调用 logout()");
                validator.results.add(result);
                validator.logResult(result);
                validator.showResults(activity);
            } else {
                // Both flags are cleared so that startLogin can run its full simulated login
                // again.
                validator.loggedIn = false;
                validator.loginCalled = false;
                // Entries are removed through the iterator because removing from the list during a
                // for-each loop would throw ConcurrentModificationException.
                Iterator<CheckResult> iterator = validator.results.iterator();
                while (iterator.hasNext()) {
                    if ("enter_game_report".equals(iterator.next().key)) {
                        iterator.remove();
                    }
                }
                CheckResult result = new CheckResult(null, Level.PASS, "logout", "模拟登出成功");
                validator.results.add(result);
                validator.logResult(result);
                // Event 102 with payload 0 is posted on PowerBase's bus before the results are
                // shown.
                PowerBase.getPoweEventBus().post(102, 0);
                LogTool.i("IntegrationValidator 模拟登出事件已发送（事件码 102）");
                validator.showResults(activity);
            }
        } else {
            DradeVanPresent.logout();
        }
    }

    /**
     * 渠道退出
     */
    public void exit() {
        LogTool.w("aw_method");
        // Forwarded in both modes.
        DradeVanPresent.exit();
    }


    /**
     * 销毁生命周期链接方法，与activity生命周期一致
     * 放在activity的OnDestroy方法里执行
     */
    public void onDestroy(Activity activity) {
        LogTool.v("aw_method");
        if (isTestMode()) {
            // In test mode the call is recorded for the lifecycle list shown after login. It is
            // still forwarded to DradeVanPresent in both modes.
            IntegrationValidator.getInstance().recordLifecycle("onDestroy");
        }
        DradeVanPresent.onDestroy(activity);
    }

    /**
     * 恢复生命周期链接方法，与activity生命周期一致
     * 放在activity的onRestart方法里执行
     */
    public void onRestart(Activity activity) {
        LogTool.v("aw_method");
        // Unlike the neighboring lifecycle methods, onRestart records nothing in test mode and
        // only forwards, so it is never counted as triggered.
        DradeVanPresent.onRestart(activity);

    }

    /**
     * 开始生命周期链接方法，与activity生命周期一致
     * 放在activity的OnStart方法里执行
     */
    public void onStart(Activity activity) {
        LogTool.v("aw_method");
        if (isTestMode()) {
            // Each recordLifecycle name must match an entry in
            // IntegrationValidator.LIFECYCLE_METHODS for startLogin to report it as a PASS.
            IntegrationValidator.getInstance().recordLifecycle("onStart");
        }
        DradeVanPresent.onStart(activity);
    }

    /**
     * 恢复生命周期链接方法，与activity生命周期一致
     * 放在activity的onResume方法里执行
     */
    public void onResume(Activity activity) {
        LogTool.v("aw_method");
        if (isTestMode()) {
            IntegrationValidator.getInstance().recordLifecycle("onResume");
        }
        DradeVanPresent.onResume(activity);
    }


    /**
     * 停止生命周期链接方法，与activity生命周期一致
     * 放在activity的onStop方法里执行
     */
    public void onStop(Activity activity) {
        LogTool.v("aw_method");
        if (isTestMode()) {
            IntegrationValidator.getInstance().recordLifecycle("onStop");
        }
        DradeVanPresent.onStop(activity);
    }

    /**
     * 生命周期链接方法，与activity生命周期一致
     * 放在activity的onCreate方法里执行
     */
    public void onCreate(Activity activity) {
        LogTool.v("aw_method");
        if (isTestMode()) {
            // Recording happens before forwarding, and only calls made before startLogin count
            // toward the lifecycle results built there.
            IntegrationValidator.getInstance().recordLifecycle("onCreate");
        }
        DradeVanPresent.onCreate(activity);
    }

    /**
     * 生命周期链接方法，与activity生命周期一致
     * 放在activity的OnNewIntent方法里执行
     */
    public void onNewIntent(Intent intent) {
        LogTool.v("aw_method");
        if (isTestMode()) {
            IntegrationValidator.getInstance().recordLifecycle("onNewIntent");
        }
        DradeVanPresent.onNewIntent(intent);
    }

    /**
     * 生命周期链接方法，与activity生命周期一致
     * 放在activity的onWindowFocusChanged方法里执行
     */
    public void onWindowFocusChanged(boolean hasFocus) {
        // This method logs under a different tag and includes the focus flag, unlike the other
        // lifecycle methods.
        LogTool.v("aw_dialog", "hasFocus:" + hasFocus);
        if (isTestMode()) {
            IntegrationValidator.getInstance().recordLifecycle("onWindowFocusChanged");
        }
        DradeVanPresent.onWindowFocusChanged(hasFocus);
    }

    /**
     * 生命周期链接方法，与activity生命周期一致
     * 放在activity的onConfigurationChanged方法里执行
     */
    public void onConfigurationChanged(Configuration newConfig) {
        LogTool.v("aw_method");
        if (isTestMode()) {
            IntegrationValidator.getInstance().recordLifecycle("onConfigurationChanged");
        }
        // The configuration is passed on to DradeVanPresent unchanged in both modes.
        DradeVanPresent.onConfigurationChanged(newConfig);
    }

    /**
     * 生命周期链接方法，与activity生命周期一致
     * 放在activity的onPause方法里执行
     */
    public void onPause(Activity activity) {
        LogTool.v("aw_method");
        if (isTestMode()) {
            IntegrationValidator.getInstance().recordLifecycle("onPause");
        }
        DradeVanPresent.onPause(activity);
    }

    /**
     * 生命周期链接方法，与activity生命周期一致
     * 放在activity的onActivityResult方法里执行
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogTool.w("aw_method");
        if (isTestMode()) {
            IntegrationValidator.getInstance().recordLifecycle("onActivityResult");
        }
        // All three result arguments are forwarded as received.
        DradeVanPresent.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 生命周期链接方法，与activity生命周期一致
     * 放在activity的onRequestPermissionsResult方法里执行
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        LogTool.w("aw_method");
        if (isTestMode()) {
            IntegrationValidator.getInstance().recordLifecycle("onRequestPermissionsResult");
        }
        // The permission arrays are forwarded as received, with no checks in either mode.
        DradeVanPresent.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void resetActivity(Activity activity) {
        // Forwards the activity to DradeVanPresent without logging and without a test-mode check.
        DradeVanPresent.resetActivity(activity);
    }

    /**
     * 判断当前设备是否为模拟器
     *
     * @param activity activity
     * @return true:模拟器 false:非模拟器
     */
    public boolean isEmulator(Activity activity) {
        LogTool.w("aw_method");
        // The result comes straight from DradeVanPresent in both modes.
        return DradeVanPresent.isEmulator(activity);
    }

    /**
     * 播放广告视频
     *
     * @param activity     activity
     * @param mAdType      广告类型
     * @param mAdTagId     广告位
     */
    public void showAd(Activity activity, String mAdType, String mAdTagId, String lotteryBeanStr) {
        LogTool.w("aw_method");
        // The four ad arguments are forwarded unchanged in both modes.
        DradeVanPresent.showAd(activity, mAdType, mAdTagId, lotteryBeanStr);
    }

    /**
     * 加载广告视频
     *
     * @param activity     activity
     * @param mAdType      广告类型
     * @param mAdTagId     广告位
     * @param lotteryBeanStr
     */
    public void loadAd(Activity activity, String mAdType, String mAdTagId, String lotteryBeanStr) {
        LogTool.w("aw_method");
        // Forwarded without checks; loadAd and showAd take the same arguments.
        DradeVanPresent.loadAd(activity, mAdType, mAdTagId, lotteryBeanStr);
    }

    /**
     * 播放全屏广告
     *
     * @param activity     activity
     * @param mAdType      广告类型
     * @param mAdTagId     广告位
     */
    public void showFullScreenAd(Activity activity, String mAdType, String mAdTagId) {
        LogTool.w("aw_method");
        // Forwarded in both modes with no validation.
        DradeVanPresent.showFullScreenAd(activity, mAdType, mAdTagId);
    }

    /**
     * 加载全屏广告
     *
     * @param activity     activity
     * @param mAdType      广告类型
     * @param mAdTagId     广告位
     */
    public void loadFullScreenAd(Activity activity, String mAdType, String mAdTagId) {
        LogTool.w("aw_method");
        // Forwarded in both modes with no validation.
        DradeVanPresent.loadFullScreenAd(activity, mAdType, mAdTagId);
    }

    /**
     * 展示 bannerAD
     *
     * @param activity     activity
     * @param mAdType      广告类型
     * @param mAdTagId     广告位
     */
    public void showBannerAd(Activity activity, String mAdType, String mAdTagId) {
        LogTool.w("aw_method");
        // Forwarded in both modes with no validation.
        DradeVanPresent.showBannerAd(activity, mAdType, mAdTagId);
    }

    /**
     * 隐藏bannerAD
     */
    public void hideBannerAd() {
        LogTool.w("aw_method");
        // Forwarded in both modes.
        DradeVanPresent.hideBannerAd();
    }

    /**
     * 移除bannerAD
     */
    public void removeBannerAd() {
        LogTool.w("aw_method");
        // Forwarded in both modes.
        DradeVanPresent.removeBannerAd();
    }


    /**
     * sdk退出
     *
     * @param des
     */
    public void termination(String des) {
        LogTool.w("aw_method");
        // The description string is passed through unchanged.
        DradeVanPresent.termination(des);
    }

    /**
     * 游戏数据存储
     *
     * @param key
     * @param data
     */
    public void saveGameData(String key, String data) {
        LogTool.w("aw_method");
        // The key and data are forwarded with no checks in either mode.
        DradeVanPresent.saveGameData(key, data);
    }

    /**
     * 获取游戏数据
     *
     * @param key
     */
    public void getGameData(String key) {
        LogTool.w("aw_method");
        // Returns nothing here; the call is only forwarded to DradeVanPresent.
        DradeVanPresent.getGameData(key);
    }

    /**
     * 扫码登录
     */
    public void scanLogin() {
        LogTool.w("aw_method");
        // Forwarded in both modes.
        DradeVanPresent.scanLogin();
    }


    /**
     * 分享图片
     *
     * @param activity
     * @param shareInfoBean
     */
    public void sharePicture(Activity activity, ShareInfoBean shareInfoBean) {
        LogTool.w("aw_method");
        // The share bean is forwarded unchanged; the other share methods below follow the same
        // pattern.
        DradeVanPresent.sharePicture(activity, shareInfoBean);
    }

    /**
     * 分享视频
     *
     * @param activity
     * @param shareInfoBean
     */
    public void shareVideo(Activity activity, ShareInfoBean shareInfoBean) {
        LogTool.w("aw_method");
        // Forwarded in both modes.
        DradeVanPresent.shareVideo(activity, shareInfoBean);
    }

    /**
     * 分享链接
     *
     * @param activity
     * @param shareInfoBean
     */
    public void shareUrl(Activity activity, ShareInfoBean shareInfoBean) {
        LogTool.w("aw_method");
        // Forwarded in both modes.
        DradeVanPresent.shareUrl(activity, shareInfoBean);
    }

    /**
     * 分享文本
     *
     * @param activity
     * @param shareInfoBean
     */
    public void shareText(Activity activity, ShareInfoBean shareInfoBean) {
        LogTool.w("aw_method");
        // Forwarded in both modes.
        DradeVanPresent.shareText(activity, shareInfoBean);
    }

    /**
     * 分享多图
     *
     * @param activity
     * @param shareInfoBean
     */
    public void shareMultiPic(Activity activity, ShareInfoBean shareInfoBean) {
        LogTool.w("aw_method");
        // Forwarded in both modes.
        DradeVanPresent.shareMultiPic(activity, shareInfoBean);
    }

    /**
     * 分享到超级群
     *
     * @param activity
     * @param shareInfoBean
     */
    public void shareSuperGroup(Activity activity, ShareInfoBean shareInfoBean) {
        LogTool.w("aw_method");
        // Forwarded in both modes.
        DradeVanPresent.shareSuperGroup(activity, shareInfoBean);
    }

    /**
     * 绑定微信账号
     */
    public void bindWeChat() {
        // Unlike most methods here, this one forwards without logging the marker first.
        DradeVanPresent.bindWeChat();
    }

    /**
     * 拉起小程序
     */
    public void startMiniProgram(String exchangeWechatAccount, String path, int type) {
        LogTool.w("aw_method");
        // All three arguments are forwarded in the order received.
        DradeVanPresent.startMiniProgram(exchangeWechatAccount,path, type);
    }

    /**
     * 兑换游戏道具
     */
    public void exchangeGameProp(String propId, String fenValue) {
        LogTool.w("aw_method");
        // Both strings are forwarded unchanged with no parsing or validation.
        DradeVanPresent.exchangeGameProp(propId, fenValue);
    }


    /**
     * 执行指令
     */
    public void exeCmd(String cmd, String args) {
        // The command name and its argument body are written to the log in full before being
        // forwarded.
        LogTool.w("aw_method cmd" + cmd + " body" + args);
        DradeVanPresent.exeCmd(cmd, args);
    }

    /**
     * 查询游戏订单
     * @param gameOrder
     */
    public void queryGameIndent(String gameOrder) {
        LogTool.w("aw_method");
        // Forwarded in both modes.
        DradeVanPresent.queryGameIndent(gameOrder);
    }


    /**
     * 进入游戏主界面上报
     *
     * @param gameReportData
     */
    public void enterGameMain(GameReportData gameReportData) {
        LogTool.w("aw_method");
        if (isTestMode()) {
            IntegrationValidator validator = IntegrationValidator.getInstance();
            Activity activity = PowerBase.mActivity;
            LogTool.i("IntegrationValidator onEnterGameMain");
            // The login check for a report is delegated to the validator and runs before the
            // report itself is recorded.
            validator.checkLoginForReport("enterGameMain");
            // The key matches the placeholder ERROR added in startLogin and removed in logout.
            validator.updateResult("enter_game_report", Level.PASS, "enterGameMain", "进入游戏已上报");
            // The report data's fields are checked by the validator after the login check and the
            // status update.
            validator.validateReportData("enterGameMain", gameReportData);
            validator.showResults(activity);
        } else {
            DradeVanPresent.enterGameMain(gameReportData);
        }
    }


    /**
     * 创建角色上报
     *
     * @param gameReportData
     */
    public void createRole(GameReportData gameReportData) {
        LogTool.w("aw_method");
        if (isTestMode()) {
            IntegrationValidator validator = IntegrationValidator.getInstance();
            Activity activity = PowerBase.mActivity;
            LogTool.i("IntegrationValidator onCreateRole");
            validator.checkLoginForReport("createRole");
            // This HINT marks role creation as optional; createRole still runs the same login and
            // data checks as enterGameMain.
            CheckResult result = new CheckResult(null, Level.HINT, "createRole",
                    "创角上报（非必须，建议在创建角色时调用）");
            validator.results.add(result);
            validator.logResult(result);
            validator.validateReportData("createRole", gameReportData);
            validator.showResults(activity);
        } else {
            DradeVanPresent.createRole(gameReportData);
        }
    }

    /**
     * 角色属性变更上报
     *
     * @param gameReportData
     */
    public void userSet(GameReportData gameReportData) {
        LogTool.w("aw_method");
        if (isTestMode()) {
            IntegrationValidator validator = IntegrationValidator.getInstance();
            Activity activity = PowerBase.mActivity;
            LogTool.i("IntegrationValidator onUserSet");
            validator.checkLoginForReport("userSet");
            // userSet follows the same steps as createRole: login check, an optional-report hint,
            // then data validation.
            CheckResult result = new CheckResult(null, Level.HINT, "userSet",
                    "角色属性变更上报（非必须，建议在角色属性变化时调用）");
            validator.results.add(result);
            validator.logResult(result);
            validator.validateReportData("userSet", gameReportData);
            validator.showResults(activity);
        } else {
            DradeVanPresent.userSet(gameReportData);
        }
    }


    /**
     * 游戏自定义事件上报
     *
     * @param gameReportCustomData
     */
    public void customReport(GameReportCustomData gameReportCustomData) {
        LogTool.w("aw_method");
        if (isTestMode()) {
            IntegrationValidator validator = IntegrationValidator.getInstance();
            Activity activity = PowerBase.mActivity;
            LogTool.i("IntegrationValidator onCustomReport");
            // gameReportCustomData is dereferenced here, so a null argument fails at this line. An
            // empty event_name gives an ERROR; otherwise the name appears in a PASS.
            if (TextUtils.isEmpty(gameReportCustomData.event_name)) {
                CheckResult result = new CheckResult(null, Level.ERROR, "customReport",
                        "GameReportCustomData.event_name 不能为空");
                validator.results.add(result);
                validator.logResult(result);
            } else {
                CheckResult result = new CheckResult(null, Level.PASS, "customReport",
                        "GameReportCustomData.event_name 校验通过: " + gameReportCustomData.event_name);
                validator.results.add(result);
                validator.logResult(result);
            }
            validator.showResults(activity);
        } else {
            DradeVanPresent.customReport(gameReportCustomData);
        }
    }


    /**
     * 账号注销
     */
    public void accountDelete() {
        LogTool.w("aw_method");
        // Forwarded in both modes.
        DradeVanPresent.accountDelete();
    }


    /**
     * 展示协议弹窗
     */
    public void showAgreementDialog(String type) {
        LogTool.w("aw_method");
        // The agreement type string is forwarded unchanged.
        DradeVanPresent.showAgreementDialog(type);
    }

    /**
     * 隐藏悬浮球
     */
    public void hintFloatBall() {
        LogTool.w("aw_method");
        // Forwarded in both modes.
        DradeVanPresent.hintFloatBall();
    }

    /**
     * 显示悬浮球
     */
    public void showFloatBall() {
        LogTool.w("aw_method");
        // Forwarded in both modes.
        DradeVanPresent.showFloatBall();
    }

    /**
     * 获取悬浮球参数
     */
    public ViewGroup.MarginLayoutParams getFloatBallLayoutParams() {
        LogTool.w("aw_method");
        // The layout params come from DradeVanPresent in both modes.
        return DradeVanPresent.getFloatBallLayoutParams();
    }


    public void showFloatBallFunction(String functionType) {
        LogTool.w("aw_method");
        // Forwards the function type to DradeVanPresent in both modes, after logging the marker.
        DradeVanPresent.showFloatBallFunction(functionType);
    }

}
