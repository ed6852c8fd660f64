package com.pelvotec.unity3d;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.dradevan.base.PowerBase;
import com.dradevan.base.callback.EventReceiver;
import com.dradevan.base.callback.Subscribe;
import com.dradevan.base.net.Api;
import com.dradevan.base.util.Kits;
import com.dradevan.external.DradeVan;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.internal.bytecode.Sandbox;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import server.SdkServer;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The host's part of the program (README, "Start"): runs the game app under Robolectric against the stand-in
 * server (stubs/server), prints what the game (UnitySendMessage) and the player (toasts, dialogs) get, and takes
 * host commands from standard input.
 * Tests drive the program through its static methods.
 */
@RunWith(Start.Device.class)
public class Start {
    /** Every line printed while the program runs (UnitySendMessage, toast, dialog ...). */
    public static final List<String> lines = Collections.synchronizedList(new ArrayList<>());
    public static MainActivity activity;
    private static org.robolectric.android.controller.ActivityController<? extends Activity> controller;
    public static SdkServer server;
    private static int toastsSeen, dialogsSeen;
    /** How the device user answers the system's permission prompts (host command "permissions allow|deny"). */
    public static boolean allowPermissions;
    /**
     * Prints the SDK events that the game's own receiver takes no notice of: 307 (a share link's extra info) and the
     * answers to the game's direct SDK calls (104, 206, 312, 313) and the version info at start (315).
     */
    private static EventReceiver hostReceiver;
    /** The device's Wi-Fi and mobile data networks (host command "network wifi|cell on|off"): Wi-Fi is on at start. */
    public static Network wifi, cell;
    /** The game is in front (not left with "background"), and its window has focus. */
    private static boolean front, focused;
    /** The network requests the device has answered with the networks that are up. */
    private static final Set<ConnectivityManager.NetworkCallback> requests = new HashSet<>();

    public static void main(String[] args) {
        Result result = new JUnitCore().run(Start.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        launch();
        activity.InitSDK();
        settle();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("quit"); ) {
            if (line.trim().isEmpty()) continue;
            try {
                command(line.trim());
            } catch (Throwable e) {
                System.out.println("error " + (e.getCause() != null ? e.getCause() : e));
            }
            settle();
        }
    }

    /**
     * Robolectric's runner; with SDK_MODULE=absent in the environment the game runs as it is built without the SDK
     * module: the probe in com.dradevan.external.DradeVan answers "absent" before the Application starts, so the
     * integration validator (pif.validation) judges the game's calls.
     */
    public static class Device extends RobolectricTestRunner {
        public Device(Class<?> testClass) throws InitializationError {
            super(testClass);
        }

        @Override
        protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrapped) throws Throwable {
            if ("absent".equals(System.getenv("SDK_MODULE"))) {
                ReflectionHelpers.setStaticField(sandbox.bootstrappedClass(DradeVan.class), "testMode", true);
            }
            super.beforeTest(sandbox, method, bootstrapped);
        }
    }

    /** Starts the program: the game's launcher activity from the manifest, with its Application. */
    public static MainActivity launch() throws Exception {
        if (!(System.out instanceof Tee)) System.setOut(new Tee());
        lines.clear();
        toastsSeen = 0;
        dialogsSeen = 0;
        // the device's shared storage is mounted (downloads such as the game's update go there)
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.addExternalDir("sdcard");
        server = SdkServer.shared(Kits.getAppMetaData("AW_APP_ID"));
        Api.DRADEVAN_DOMAIN = server.url();
        installApp("com.tencent.mm", "com.tencent.mm.ui.LauncherUI", "weixin");
        installApp("com.eg.android.AlipayGphone", "com.eg.android.AlipayGphone.AlipayLogin", "alipays");
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> cls = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        allowPermissions = true;
        requests.clear();
        wifi = ShadowNetwork.newInstance(ConnectivityManager.TYPE_WIFI); // the ids getActiveNetwork answers
        cell = ShadowNetwork.newInstance(ConnectivityManager.TYPE_MOBILE);
        network(wifi, NetworkCapabilities.TRANSPORT_WIFI, true);
        network(cell, NetworkCapabilities.TRANSPORT_CELLULAR, false);
        controller = Robolectric.buildActivity(cls, launcher).setup();
        activity = (MainActivity) controller.get();
        focused = false;
        front(true); // shown, it has focus
        PowerBase.unregisterSdkEventReceiver(hostReceiver);
        hostReceiver = new EventReceiver() {
            @Subscribe(307)
            public void onShareExtra(String extra) {
                System.out.println("event 307 " + extra);
            }

            @Subscribe(104)
            public void onBindWeChat(String weixinInfo) {
                System.out.println("event 104 " + weixinInfo);
            }

            @Subscribe(206)
            public void onGameIndent(int status) {
                System.out.println("event 206 " + status);
            }

            @Subscribe(312)
            public void onGameData(String value, String key) {
                System.out.println("event 312 " + value + " " + key);
            }

            @Subscribe(313)
            public void onGameDataSaved(int result, String key) {
                System.out.println("event 313 " + result + " " + key);
            }

            @Subscribe(315)
            public void onVersionUpdate(String json) {
                System.out.println("event 315 " + json);
            }
        };
        PowerBase.registerSdkEventReceiver(hostReceiver);
        settle();
        return activity;
    }

    /**
     * Runs one host command (README): unity, sdk, server, tap, type, scroll, screen, wait, background, foreground,
     * permissions, open, network.
     */
    public static void command(String line) throws Exception {
        String[] w = line.split("\\s+", 2);
        String rest = w.length > 1 ? w[1] : "";
        switch (w[0]) {
            case "unity": call(activity, rest); break;
            case "sdk": call(DradeVan.getInstance(), rest); break;
            case "server": call(server, rest); break; // the stand-in server's hooks, e.g. publishVersion
            case "tap": tap(find(rest), rest); break;
            case "type": {
                String[] t = rest.split("\\s+", 2);
                ((TextView) find(t[0])).setText(t.length > 1 ? t[1] : "");
                break;
            }
            case "screen": screen(top(), ""); break;
            case "scroll": { // a list to its last row, as the player's swipe: through its rows (a paged list then asks for more)
                android.support.v7.widget.RecyclerView list = (android.support.v7.widget.RecyclerView) find(rest);
                list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
                break;
            }
            case "wait": step(Long.parseLong(rest.trim())); break;
            case "background": // the player leaves the game and comes back
                controller.pause();
                front(false);
                controller.stop();
                break;
            case "foreground":
                controller.restart().resume();
                front(true);
                break;
            case "permissions": allowPermissions = rest.trim().equals("allow"); break; // the user's answer to later prompts
            case "open": open(rest.trim()); break; // the player opens a link (e.g. an invite a friend shared)
            case "network": { // the player turns Wi-Fi or mobile data off or on
                boolean isWifi = rest.startsWith("wifi");
                network(isWifi ? wifi : cell, isWifi ? NetworkCapabilities.TRANSPORT_WIFI : NetworkCapabilities.TRANSPORT_CELLULAR, rest.endsWith("on"));
                break;
            }
            default: System.out.println("unknown command " + w[0]);
        }
    }

    /** Calls a public method by name; the last parameter takes the rest of the line. */
    private static void call(Object target, String rest) throws Exception {
        String[] w = rest.split("\\s+", 2);
        String args = w.length > 1 ? w[1].trim() : "";
        Method best = null;
        for (Method m : target.getClass().getMethods()) {
            if (!m.getName().equals(w[0])) continue;
            int n = (int) java.util.Arrays.stream(m.getParameterTypes()).filter(c -> !isContext(c)).count();
            int given = args.isEmpty() ? 0 : args.split("\\s+").length;
            if (best == null || n == given || (given >= n && n > countArgs(best))) best = m;
        }
        if (best == null) throw new NoSuchMethodException(w[0]);
        Class<?>[] types = best.getParameterTypes();
        int n = countArgs(best);
        String[] tokens = args.isEmpty() ? new String[0] : args.split("\\s+", n);
        Object[] values = new Object[types.length];
        for (int i = 0, k = 0; i < types.length; i++) {
            values[i] = isContext(types[i]) ? (types[i].isInstance(activity) ? activity : activity.getApplication())
                    : value(types[i], k < tokens.length ? tokens[k++] : "null");
        }
        Object result = best.invoke(target, values);
        if (best.getReturnType() != void.class) System.out.println("-> " + result);
    }

    private static boolean isContext(Class<?> c) {
        return android.content.Context.class.isAssignableFrom(c);
    }

    private static int countArgs(Method m) {
        return (int) java.util.Arrays.stream(m.getParameterTypes()).filter(c -> !isContext(c)).count();
    }

    private static Object value(Class<?> type, String s) {
        if (type == int.class) return Integer.parseInt(s);
        if (type == long.class) return Long.parseLong(s);
        if (type == short.class) return Short.parseShort(s);
        if (type == boolean.class) return Boolean.parseBoolean(s);
        if (s.equals("null")) return null;
        if (type == String.class) return s;
        if (type == byte[].class) return Base64.getDecoder().decode(s);
        return JSON.parseObject(s, type);
    }

    /**
     * A click; a link in a text gets its own click; a view that takes touches itself (the float ball) gets a finger
     * down and up. A disabled view takes no tap.
     */
    private static void tap(View v, String text) {
        if (!v.isEnabled()) {
            System.out.println("disabled " + text + (v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : ""));
            return;
        }
        ClickableSpan link = v instanceof TextView ? link((TextView) v, text) : null;
        if (link != null) {
            link.onClick(v);
            return;
        }
        if (v.hasOnClickListeners() || v.isClickable()) {
            v.performClick();
            return;
        }
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /**
     * The view with this id name in the top window, else the clickable view showing this text (a list row), else the
     * text view with a link of this text.
     */
    public static View find(String idName) {
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        View v = id == 0 ? null : top().findViewById(id);
        if (v == null) v = withText(top(), idName);
        if (v == null) throw new IllegalArgumentException("no view " + idName + " on screen");
        return v;
    }

    private static View withText(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && link((TextView) v, text) != null) return v;
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
            for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
                if (p.hasOnClickListeners()) return p;
            }
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The link of this text in a text view that lets the player tap its links, or null. */
    private static ClickableSpan link(TextView v, String text) {
        if (!(v.getText() instanceof Spanned) || !(v.getMovementMethod() instanceof LinkMovementMethod)) return null;
        Spanned s = (Spanned) v.getText();
        for (ClickableSpan span : s.getSpans(0, s.length(), ClickableSpan.class)) {
            if (s.subSequence(s.getSpanStart(span), s.getSpanEnd(span)).toString().equals(text)) return span;
        }
        return null;
    }

    /** The top window's root view: the last shown dialog or popup, else the activity's. */
    public static View top() {
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews();
        for (int i = views.size() - 1; i >= 0; i--) {
            if (views.get(i).isShown()) return views.get(i);
        }
        return activity.getWindow().getDecorView();
    }

    private static void screen(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) return;
        String id = v.getId() > 0 && v.getId() >>> 24 != 0 ? name(v) : "";
        String text = v instanceof TextView ? ((TextView) v).getText().toString() : "";
        if (v instanceof android.webkit.WebView && ((android.webkit.WebView) v).getUrl() != null) text = ((android.webkit.WebView) v).getUrl(); // the page it loads
        if (!id.isEmpty() || !text.isEmpty()) {
            System.out.println(indent + id + " " + v.getClass().getSimpleName() + (text.isEmpty() ? "" : " \"" + text + "\""));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) screen(((ViewGroup) v).getChildAt(i), indent + "  ");
        }
    }

    private static String name(View v) {
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (Exception e) {
            return "";
        }
    }

    private static void texts(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /**
     * Lets the main looper and the network run (fake clock with real time) until nothing more happens: no new
     * line (monitor reports through OnAndroidCallback don't count) and no main-looper task due within 2.5 s.
     */
    public static void settle() {
        long quiet = 0;
        for (long total = 0; quiet < 1500 && total < 10000; total += 50) {
            long before = steps();
            step(50);
            long next = ShadowLooper.shadowMainLooper().getNextScheduledTaskTime().toMillis();
            boolean due = next > 0 && next - SystemClock.uptimeMillis() < 2500;
            quiet = steps() == before && !due ? quiet + 50 : 0;
        }
    }

    private static long steps() {
        synchronized (lines) {
            return lines.stream().filter(l -> !l.contains(" OnAndroidCallback ")).count();
        }
    }

    /** Runs the program until a line containing text is printed (within ms); returns that line. */
    public static String await(String text, long ms) {
        for (long t = 0; t <= ms; t += 50) {
            synchronized (lines) {
                for (String l : lines) if (l.contains(text)) return l;
            }
            step(50);
        }
        throw new AssertionError("no line with " + text + " in " + lines);
    }

    /** Advances the main looper's clock and real time together by ms, printing new toasts and dialogs. */
    public static void step(long ms) {
        for (long t = 0; t < ms; t += 50) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            ShadowLooper.shadowMainLooper().idleFor(java.time.Duration.ofMillis(50));
            launchStarted();
            answerRequests();
            focus();
            List<Toast> toasts = Shadow.<org.robolectric.shadows.ShadowApplication>extract(
                    RuntimeEnvironment.getApplication()).getShownToasts();
            for (; toastsSeen < toasts.size(); toastsSeen++) {
                System.out.println("toast " + ReflectionHelpers.getField(Shadow.extract(toasts.get(toastsSeen)), "text"));
            }
            List<Dialog> dialogs = ShadowDialog.getShownDialogs();
            for (; dialogsSeen < dialogs.size(); dialogsSeen++) {
                Dialog d = dialogs.get(dialogsSeen);
                List<String> texts = new ArrayList<>();
                if (d.getWindow() != null) texts(d.getWindow().getDecorView(), texts);
                String cls = d.getClass().getName();
                try {
                    cls = String.valueOf(d.getClass().getField("className").get(d)); // SDK dialogs name their class
                } catch (Exception e) {
                    // a plain dialog: its own class
                }
                System.out.println("dialog " + cls + " " + texts);
            }
        }
    }

    /**
     * The device has this app (WeChat, Alipay): it opens scheme:// links (the apps' own work is their SDK
     * stand-ins', the OpenSDK and PayTask).
     */
    private static void installApp(String pkg, String activity, String scheme) {
        ShadowPackageManager pm = Shadow.extract(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName app = new ComponentName(pkg, activity);
        pm.addActivityIfNotPresent(app);
        IntentFilter links = new IntentFilter(Intent.ACTION_VIEW);
        links.addCategory(Intent.CATEGORY_DEFAULT);
        links.addDataScheme(scheme);
        pm.addIntentFilterForActivity(app, links);
    }

    /**
     * Launches the activities of the app's own package that were started (e.g. WeChat's answer, WXEntryActivity,
     * the QR scanner) and hands their results back; permission requests get the answer of a user who allows.
     */
    private static void launchStarted() {
        ShadowApplication app = Shadow.extract(RuntimeEnvironment.getApplication());
        for (Intent next; (next = app.peekNextStartedActivity()) != null; ) {
            if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction())) {
                // the system asks the user, who allows (or denies, after "permissions deny")
                app.getNextStartedActivity();
                String[] names = next.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
                int[] results = new int[names.length];
                if (allowPermissions) app.grantPermissions(names);
                else java.util.Arrays.fill(results, android.content.pm.PackageManager.PERMISSION_DENIED);
                System.out.println("permission " + (allowPermissions ? "allowed " : "denied ") + String.join(",", names));
                answer(next, Activity.RESULT_OK, new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                        .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
                continue;
            }
            if (Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES.equals(next.getAction())) {
                // the system's "install unknown apps" page for this app: the user allows it and comes back
                app.getNextStartedActivity();
                Shadow.<ShadowPackageManager>extract(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);
                answer(next, Activity.RESULT_OK, null);
                continue;
            }
            if ("application/vnd.android.package-archive".equals(next.getType())) {
                app.getNextStartedActivity();
                System.out.println("installer " + next.getData()); // the system's package installer gets the apk
                continue;
            }
            if (Intent.ACTION_PICK.equals(next.getAction())) {
                app.getNextStartedActivity();
                gallery(next);
                continue;
            }
            ActivityInfo info = next.resolveActivityInfo(RuntimeEnvironment.getApplication().getPackageManager(), 0);
            if (info == null || !info.packageName.equals(RuntimeEnvironment.getApplication().getPackageName())) return;
            app.getNextStartedActivity();
            try {
                Class<? extends Activity> cls = Class.forName(info.targetActivity != null ? info.targetActivity : info.name)
                        .asSubclass(Activity.class);
                org.robolectric.android.controller.ActivityController<? extends Activity> started =
                        Robolectric.buildActivity(cls, next).setup();
                if (started.get().isFinishing()) {
                    started.pause().stop().destroy();
                    ShadowActivity done = Shadow.extract(started.get());
                    answer(next, done.getResultCode(), done.getResultIntent()); // e.g. the scanner's result
                }
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * The player opens a link: a web page is fetched as a browser does and its redirect followed; a link of the
     * game (its manifest's VIEW filter) reaches the running game (singleTask) as a new intent.
     */
    private static void open(String link) throws Exception {
        if (link.startsWith("http")) {
            java.net.HttpURLConnection page = (java.net.HttpURLConnection) new java.net.URL(link).openConnection();
            page.setInstanceFollowRedirects(false);
            link = String.valueOf(page.getHeaderField("Location"));
        }
        Intent view = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(link));
        if (view.resolveActivity(activity.getPackageManager()) == null) {
            System.out.println("no app opens " + link);
            return;
        }
        controller.pause();
        front(false);
        controller.newIntent(view);
        controller.resume();
        front(true);
    }

    /**
     * A network of the device comes up (with internet) or goes down (without); the requests that match get it
     * (ConnectivityManager's onAvailable / onLost).
     */
    private static void network(Network network, int transport, boolean up) {
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        ShadowNetworkCapabilities shadow = Shadow.extract(caps);
        shadow.addTransportType(transport);
        for (int c : new int[] {NetworkCapabilities.NET_CAPABILITY_NOT_RESTRICTED, NetworkCapabilities.NET_CAPABILITY_TRUSTED,
                NetworkCapabilities.NET_CAPABILITY_NOT_VPN, NetworkCapabilities.NET_CAPABILITY_NOT_VCN_MANAGED}) shadow.addCapability(c);
        if (up) shadow.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        Shadow.<ShadowConnectivityManager>extract(cm).setNetworkCapabilities(network, caps);
        // the active network: Wi-Fi while it is up, else mobile data (EDGE), else none
        boolean wifiUp = cm.getNetworkCapabilities(wifi).hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        boolean cellUp = cm.getNetworkCapabilities(cell).hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        Shadow.<ShadowConnectivityManager>extract(cm).setActiveNetworkInfo(wifiUp || cellUp ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                wifiUp ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE, wifiUp ? 0 : TelephonyManager.NETWORK_TYPE_EDGE,
                true, NetworkInfo.State.CONNECTED) : null);
    }

    /**
     * The device's window focus: the game's window has it while the game is in front and no window that takes focus
     * (an SDK dialog's) is shown above it; each change reaches the activity's onWindowFocusChanged.
     */
    private static void focus() {
        boolean free = front && !activity.isFinishing() && ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager()))
                .getViews().stream().noneMatch(v -> v != activity.getWindow().getDecorView() && v.isShown()
                        && v.getLayoutParams() instanceof WindowManager.LayoutParams
                        && (((WindowManager.LayoutParams) v.getLayoutParams()).flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0);
        if (free != focused) controller.windowFocusChanged(focused = free);
    }

    /** The game comes to the front or leaves it (after its activity resumes / pauses): focus follows. */
    private static void front(boolean inFront) {
        front = inFront;
        focus();
    }

    /** A network request the app makes gets the device's networks that are up and match it, as on a device. */
    private static void answerRequests() {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        Set<ConnectivityManager.NetworkCallback> now = Shadow.<ShadowConnectivityManager>extract(cm).getNetworkCallbacks();
        if (!requests.containsAll(now)) {
            for (Network n : new Network[] {wifi, cell}) Shadow.<ShadowConnectivityManager>extract(cm).setNetworkCapabilities(n, cm.getNetworkCapabilities(n));
        }
        requests.clear();
        requests.addAll(now);
    }

    /**
     * The device's gallery (a photo pick): the player picks the newest photo in the device's Pictures folder or the
     * file that the environment variable DEVICE_PHOTO names; with none the player backs out.
     */
    private static void gallery(Intent pick) {
        File[] photos = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        File newest = System.getenv("DEVICE_PHOTO") == null ? null : new File(System.getenv("DEVICE_PHOTO"));
        for (File f : photos == null ? new File[0] : photos) if (newest == null || f.lastModified() > newest.lastModified()) newest = f;
        answer(pick, newest == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, newest == null ? null : new Intent().setData(Uri.fromFile(newest)));
    }

    /** Hands a finished request's result to the game's activity, if it started it for a result (request code >= 0). */
    private static void answer(Intent request, int resultCode, Intent data) {
        Object asked = ReflectionHelpers.callInstanceMethod(Shadow.extract(ShadowInstrumentation.getInstrumentation()),
                "getTargetAndRequestCodeForIntent", ReflectionHelpers.ClassParameter.from(Intent.class, request));
        if (ReflectionHelpers.<Integer>getField(asked, "requestCode") >= 0) {
            Shadow.<ShadowActivity>extract(activity).receiveResult(request, resultCode, data);
        }
    }

    /** Standard output (UTF-8) that also keeps each printed line in {@link #lines}. */
    private static class Tee extends PrintStream {
        Tee() throws java.io.UnsupportedEncodingException {
            super(System.out, true, "UTF-8");
        }

        @Override
        public void println(String x) {
            lines.add(x);
            super.println(x);
        }
    }
}
