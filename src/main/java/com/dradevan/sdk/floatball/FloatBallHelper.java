/*
 * Runs one shared floating ball for the current activity. The ball opens a popup grid of menu
 * items, and a full-screen web dialog shows web pages. init builds the ball hidden and subscribes
 * to red-dot events; showFloatBall makes it visible only after the server flag, token, login,
 * close flags and dialog state all allow it. Tapping the ball toggles the popup, and each menu
 * item opens an account, feedback or wallet screen or passes its URL to showWebDialog. The dialog
 * is built once and reused, and every load gets the token and layout parameters appended. Opening
 * the dialog hides the ball and dismissing it shows the ball again; static flags such as
 * isFirstLoad and isLastLoadFloatUrl carry state between these calls.
 */
package com.dradevan.sdk.floatball;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.dradevan.base.Constants;
import com.dradevan.base.PowerBase;
import com.dradevan.base.callback.EventReceiver;
import com.dradevan.base.callback.Subscribe;
import com.dradevan.base.callback.WebViewListener;
import com.dradevan.base.present.PowerReportPresent;
import com.dradevan.base.ui.recycler.RecyclerItemCallback;
import com.dradevan.base.ui.view.ProgressDrawable;
import com.dradevan.base.util.ClickUtils;
import com.dradevan.base.util.ContextUtil;
import com.dradevan.base.util.DensityUtil;
import com.dradevan.base.util.Kits;
import com.dradevan.base.util.LogTool;
import com.dradevan.base.util.MMKVUtils;
import com.dradevan.base.util.MainLooper;
import com.dradevan.base.util.ResourceUtil;
import com.dradevan.base.util.WebViewConfigUtil;
import com.dradevan.sdk.PowerCommonSave;
import com.dradevan.sdk.DradeVan;
import com.dradevan.sdk.bean.FloatMenuBean;
import com.dradevan.sdk.floatball.floatballview.FloatBall;
import com.dradevan.sdk.net.HttpClient;
import com.dradevan.sdk.ui.adapter.FloatBallTypeListAdapter;
import com.dradevan.sdk.ui.dialog.AccountCenterDialog;
import com.dradevan.sdk.ui.dialog.BaseDialog;
import com.dradevan.sdk.ui.dialog.SupportCenterDialog;
import com.dradevan.sdk.ui.dialog.SystemBarUtil;
import com.dradevan.sdk.ui.present.H5JsPresent;
import com.dradevan.sdk.ui.present.LoginPresent;
import com.dradevan.sdk.ui.present.WebViewServicePresent;

import java.util.List;

public class FloatBallHelper {

    /**
     * loadUrl compares FLOAT_URL with each requested URL to choose between reloading and a fresh
     * load; getUrl returns it for the ball.
     */
    public static  volatile String FLOAT_URL,RANKING_URL;
    /**
     * showDialog(url, activity) sets this to "left" in landscape or "bottom" in portrait; loadUrl
     * sends it as the gravity parameter, so it is null until a dialog has been built.
     */
    public static volatile String  gravityUrlParam;
    private static volatile FloatBallHelper mInstance;
    /**
     * Set to true the first time showFloatBall gets past all its checks; nothing in this class
     * sets it back to false.
     */
    public static volatile boolean isCheckShowBanner = false;
    /**
     * While this or isGameClose is true, showFloatBall returns before it makes the ball visible.
     */
    public static volatile boolean isClose = false;
    public static volatile boolean isGameClose = false;
    /**
     * Server switch: when false, init builds nothing and showFloatBall returns at once.
     */
    public static volatile boolean isShowFloat;
    public static volatile boolean isFullScreen = false;
    /**
     * True until loadUrl passes its null and empty checks; closeAllFloat sets it back to true.
     * While it is false, a tap on the ball reopens the dialog without reloading, and the show
     * listener switches the layer type briefly.
     */
    private static boolean isFirstLoad = true;
    /**
     * Records whether the last URL loadUrl built was FLOAT_URL, so a repeated ball load can reload
     * the current page.
     */
    public static boolean isLastLoadFloatUrl = false;
    /**
     * Built with the looper of the thread that first calls get(); only loadingStop uses it.
     */
    private final Handler handler = new Handler();

    public static volatile String NAME_AUTH_FLOAT_URL;
    public static volatile int fixedValue = 465;
    public FloatBall floatBall;
    public WebView webView;
    private BaseDialog webDialog;
    /**
     * Pixel size filled in by computeScreenSize during init; used to decide which half of the
     * screen the ball is in.
     */
    private int mScreenHeight, mScreenWidth;
    private LinearLayout llLoading;
    private LinearLayout llWebNetFail;
    private ImageView mProgressBar;
    private ImageView ivRefresh;
    private ProgressDrawable mProgressDrawable;
    private View dialogLayout;
    private RelativeLayout rlStatusBar;
    private RecyclerView recyclerView;
    private PopupWindow popupWindow;
    private View outsideView;

    /**
     * A new adapter is made every time the popup opens; refreshFloatBall pushes new data into the
     * current one.
     */
    private FloatBallTypeListAdapter floatBallTypeListAdapter;
    // 横向适配器布局管理
    private GridLayoutManager horizontalLayoutManager;
    private Animation refreshAnim;
    /**
     * Latest menu list, taken from refreshFloatBall or from the saved menu in
     * initHorizontalAdapter; it sets the grid's column count.
     */
    private List<FloatMenuBean.DataBean.FloatMenu> floatMenuList;
    /**
     * Returns FLOAT_URL when isFloatBall is true; otherwise returns the empty string.
     */
    public static String getUrl(String type,boolean isFloatBall){
        String url = "";
        if(isFloatBall){
            url = FLOAT_URL;
        }
        return url;
    }


    /**
     * 计算横屏设置
     *
     * @param floatMenuList 浮动个人菜单中心列表
     *
     * @return {@code int}
     */
    private int calculateSpanCount(List<FloatMenuBean.DataBean.FloatMenu> floatMenuList){
        // GridLayoutManager rejects a span below 1, so an empty or null list gets one column. For
        // example, 3 items give 3 columns and 7 give 4, so the grid wraps after the fourth item.
        if (floatMenuList == null || floatMenuList.size() == 0){
            return 1;
        }else {
            return Math.min(floatMenuList.size(), 4);
        }
    }

    /**
     * Private, so get() is the only way to obtain an instance.
     */
    private FloatBallHelper() {
    }

    /**
     * Double-checked locking on the volatile field creates the single instance on first use.
     */
    public static FloatBallHelper get() {
        if (mInstance == null) {
            synchronized (FloatBallHelper.class) {
                if (mInstance == null) {
                    mInstance = new FloatBallHelper();
                }
            }
        }
        return mInstance;
    }

    /**
     * 初始化悬浮球
     */
    public void init() {
        if (!isShowFloat) {
            LogTool.e("服务端控制，不显示悬浮球！");
            return;
        }
        Activity activity = PowerBase.mActivity;
        // Returns without building when the activity is gone; floatBall stays null, so the next
        // showFloatBall call tries init again.
        if (ContextUtil.isDestroy(activity)) return;
        // Measured before the ball is built, because the popup placement depends on these
        // half-screen values.
        computeScreenSize(activity);
        // A tap reports the click and toggles the popup; dragging the ball closes any open popup.
        floatBall = (new FloatBall.Builder(activity, DradeVan.parentLayout)).setOnClickListener(v -> {
            PowerReportPresent.reportToSdk(null, "app_click_float_ball");
            showPopWindow();
        }).setOnActionMoveListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closePopWindow();
            }
        }).build();
        // Built hidden; only showFloatBall makes it visible, after its login checks.
        floatBall.setVisibility(View.GONE);
        // Inflated now so the first web dialog can use it without a fresh inflate.
        initDialogLayout(activity);
        // Handles event 705, which carries a red-dot flag and a menu list, and passes both to
        // controlRedHot.
        EventReceiver eventReceiver = new EventReceiver() {

            @Subscribe(705)
            public void onRedHotShow(boolean isShow, List<FloatMenuBean.DataBean.FloatMenu>  floatMenuList) {
                LogTool.d("收到红点消息");
                controlRedHot(isShow, floatMenuList);
            }
        };
        PowerBase.poweEventBus.register(eventReceiver);
        LogTool.d("注册红点消息");
    }

    public void initDialogLayout(Activity activity){

        // Landscape uses the side layout and portrait the bottom layout; it is inflated with no
        // parent and becomes the web dialog's content in showDialog.
        String layoutName = Constants.IS_LANDSCAPE ? "ps_floating_view_horizontal" : "ps_floating_view_vertical_bottom";
        dialogLayout = LayoutInflater.from(activity).inflate(
                ResourceUtil.getLayoutId(activity, layoutName), null);
    }


    /**
     * 刷新悬浮球菜单列表
     * @param floatMenuList 悬浮球菜单列表
     */
    public void refreshFloatBall(List<FloatMenuBean.DataBean.FloatMenu>  floatMenuList){
        // A null list is ignored and the previous list is kept; the adapter is updated only if a
        // popup has already created one.
        if(floatMenuList != null){
            this.floatMenuList = floatMenuList;
            if(floatBallTypeListAdapter != null){
                floatBallTypeListAdapter.setData(floatMenuList);
            }
        }
    }

    /**
     * 控制红点
     * @param isShow 是否显示
     */
    public void controlRedHot(boolean isShow, List<FloatMenuBean.DataBean.FloatMenu>  floatMenuList) {
        // The red dot is changed only once the ball exists, but the menu list is applied either
        // way.
        if (floatBall != null) {
            if(isShow){
                floatBall.showRedDot();
            }else{
                floatBall.hideRedDot();
            }
        }
        refreshFloatBall(floatMenuList);
    }

    /**
     * 获取布局参数
     *
     * @return ViewGroup.MarginLayoutParams
     */
    public ViewGroup.MarginLayoutParams getLayoutParams() {
        // Null until init has built the ball.
        if (floatBall != null) {
            return floatBall.getLayoutParams();
        }
        return null;
    }

    /**
     * 隐藏浮动球
     */
    public void hideFloatBall() {
        if (floatBall != null) {
            floatBall.setVisibility(View.GONE);
        }
    }

    /**
     *  显示浮动球
     */
    public void showFloatBall() {
        // The checks run in order: server flag, saved token, login call, close flags, then whether
        // the web dialog is showing; the first one that fails stops the call.
        if (!isShowFloat) {
            LogTool.e("服务端控制，不显示悬浮球！");
            return;
        }

        //未登录完成的状态
        if (Kits.Empty.check(MMKVUtils.getToken())) {
            return;
        }
        //未通过调用登录接口
        if (!LoginPresent.isLogged) {
            return;
        }

        if (isClose || isGameClose) {
            return;
        }

        // Reads the same field as this.webDialog through the single instance. The ball stays
        // hidden while the dialog is showing or its isHint is set.
        BaseDialog webDialog = FloatBallHelper.get().webDialog;
        if (webDialog != null && (webDialog.isShowing() || webDialog.isHint)) {
            return;
        }

        if (floatBall == null) {
            // init can still leave floatBall null, for example when the activity is destroyed, so
            // the next line checks again.
            init();
        }

        if (floatBall != null) {
            floatBall.setVisibility(View.VISIBLE);
            floatBall.wakeUp();
        }

        //防止多次操作
        if (isCheckShowBanner) {
            return;
        }
        isCheckShowBanner = true;
    }

    public void finishFloatBall() {
        // Posted to the main looper. Nulling webView makes the next showWebDialog build a new
        // dialog before everything is closed.
        MainLooper.getInstance().post(() -> {
            if (this.webView != null) {
                this.webView.destroy();
                this.webView = null;
            }
            closeAllFloat();
        });
    }

    public void closeAllFloat() {
        if (this.webDialog != null) {
            this.webDialog.dismiss();
            // Reset only when a dialog exists, so the next tap on the ball loads the page again
            // instead of only reopening it.
            isFirstLoad = true;
        }
        hideFloatBall();
    }


    /**
     * 关闭浮动对话框
     */
    public void closeDialog(){
        // webView is hidden before dismissing. The dialog's own dismiss listener also calls
        // showFloatBall.
        MainLooper.getInstance().post(() -> {
            if (webDialog != null) {
                if (webView != null) {
                    webView.setVisibility(View.GONE);
                }
                webDialog.dismiss();
            }
            showFloatBall();
        });
    }

    public void showWebDialog(String url) {
        // Menu items use this overload; with isFromFloatBall false the URL is always loaded.
        showWebDialog(url, false);
    }

    /**
     * 显示网络对话框
     *
     * @param url             url
     * @param isFromFloatBall 是否从浮动球出发
     */
    public void showWebDialog(String url, boolean isFromFloatBall) {
        Activity activity = PowerBase.mActivity;
        if (ContextUtil.isDestroy(activity)) return;
        // If the dialog, the WebView or the layout is missing, the other two are dropped and a
        // full dialog is built, which also loads the URL.
        if (webDialog == null || webView == null || dialogLayout == null) {
            webView = null;
            dialogLayout = null;
            showDialog(url, activity);
        } else {
            if (!webDialog.isShowing()) {
                showDialog();
            }
            // Example: a tap on the ball after a page has already loaded only shows the dialog
            // again and keeps the current page.
            if (isFromFloatBall && !isFirstLoad) {
                LogTool.w("点击悬浮球 && 非首次加载，不重新加载");
                return;
            }
            loadUrl(url);
        }
    }
    
    /**
     * Showing the dialog always hides the ball; a null dialog still hides it.
     */
    private void showDialog(){
        if (webDialog != null) {
            webDialog.show();
        }
        hideFloatBall();
    }

    /**
     * 显示对话框
     *
     * @param url      网址
     * @param activity 活动
     */
    private void showDialog(String url, Activity activity) {
        // Landscape slides in from the start edge and sends "left"; portrait slides up from the
        // bottom and sends "bottom".
        int gravidy = Gravity.START;
        String anim = "dialog_anim_horizontal";
        gravityUrlParam = "left";
        if (!Constants.IS_LANDSCAPE) {
            gravidy = Gravity.BOTTOM;
            anim = "dialog_anim_bottom";
            gravityUrlParam = "bottom";
        }

        int style = ResourceUtil.getStyleId(activity, anim);
        // When reached from showWebDialog this is always true, since that method nulls the layout
        // first, so each rebuilt dialog gets freshly inflated views.
        if(dialogLayout == null){
            initDialogLayout(activity);
        }
        int tvRefreshId = ResourceUtil.getId(activity, "iv_refresh");
        // Full-size dialog that closes on an outside touch. float_layout closes it; tv_reload,
        // load_fail and the refresh icon reload the page, and the icon ignores fast repeat clicks.
        webDialog = (new BaseDialog.Builder(activity, dialogLayout, getClass().getName())
                .setWindowAnimations(style)
                .height(WindowManager.LayoutParams.MATCH_PARENT)
                .width(WindowManager.LayoutParams.MATCH_PARENT)
                .gravity(gravidy).cancelTouchOut(true)
                .addViewOnclick(ResourceUtil.getId(activity, "float_layout"), v -> closeDialog())
                .addViewOnclick(ResourceUtil.getId(activity, "tv_reload"), view -> webViewReLoad())
                .addViewOnclick(ResourceUtil.getId(activity, "load_fail"), view -> webViewReLoad())
                .addViewOnclick(tvRefreshId, view -> {
                    if (ClickUtils.isFastClick(view)) return;
                    webViewReLoad();
                }))
                .build();

        // Shown before the views below are looked up from the dialog.
        showDialog();

        ivRefresh = webDialog.findViewById(tvRefreshId);
        rlStatusBar = webDialog.findViewById(ResourceUtil.getId(activity, "rl_status_bar"));

        WebViewConfigUtil.setWebViewListener(new WebViewListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess() {
                // On success the spinner stops, and after 300 ms the failure panel is hidden and
                // the WebView shown, which also undoes the hiding done by webViewReLoad.
                loadingStop();

                MainLooper.getInstance().postDelayed(()->{
                    llWebNetFail.setVisibility(View.GONE);
                    // finishFloatBall may have cleared webView during the wait.
                    if (webView != null) webView.setVisibility(View.VISIBLE);
                },300);

            }

            @Override
            public void onFail() {
                // On failure the WebView and the failure panel are hidden, and the panel reappears
                // after 400 ms.
                loadingStop();
                LogTool.d("web加载失败");
                llWebNetFail.setVisibility(View.GONE);
                webView.setVisibility(View.GONE);
                MainLooper.runOnUiThread(() -> llWebNetFail.setVisibility(View.VISIBLE), 400);
            }
        });

        // Looked up from the dialog's layout; later calls reuse this reference until
        // finishFloatBall or a rebuild drops it.
        webView = webDialog.findViewById(ResourceUtil.getId(activity, "web_game_view"));
        webView.setBackgroundColor(ContextCompat.getColor(activity, ResourceUtil.getColorId(activity,"dradevan_color_white")));

        llWebNetFail = webDialog.findViewById(ResourceUtil.getId(activity, "load_fail"));


        llLoading = webDialog.findViewById(ResourceUtil.getId(activity, "loading"));
        mProgressBar = webDialog.findViewById(ResourceUtil.getId(activity, "aw_common_empty_progressbar_iv"));
        // A new drawable is set here, so loadingShow and loadingStop normally take their first
        // branch.
        mProgressDrawable = new ProgressDrawable();
        mProgressDrawable.setColor(ContextCompat.getColor(activity, ResourceUtil.getColorId(activity,"dradevan_color_white")));
        mProgressBar.setImageDrawable(mProgressDrawable);


        WebViewConfigUtil.setWebViewConfig(webView);
        WebViewServicePresent.init(webView);

        // Hardware layer by default; the show listener below switches it for a short time.
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        final H5JsPresent present = new H5JsPresent(PowerBase.mActivity);
        // Pages loaded in this WebView can call methods of the present object under the name
        // "dradevan".
        webView.addJavascriptInterface(present, "dradevan");
        // Closing the dialog in any way brings the ball back through its usual checks.
        webDialog.setOnDismissListener(dialog -> showFloatBall());
        // When the dialog is shown again after a page has loaded, the WebView uses a software
        // layer for 200 ms and then hardware again; the null check covers finishFloatBall clearing
        // it in between.
        webDialog.setOnShowListener(dialog -> {
            if (!isFirstLoad) {
                webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                MainLooper.getInstance().postDelayed(() -> {
                    if (webView != null) webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                }, 200);
            }
        });
        loadUrl(url);
    }




    /**
     * 加载url
     *
     * @param url URL
     */
    private void loadUrl(String url) {
        if (webView == null) {
            LogTool.e("webView is null !!!");
            return;
        }
        if (Kits.Empty.check(url)) {
            LogTool.e("url is empty !!!");
            return;
        }
        // Cleared before the reload check, so a reload also counts as the first load.
        isFirstLoad = false;
        boolean curLoadFloatBallUrl = url.equals(FLOAT_URL);
        // Reloads only when this and the previous load were both FLOAT_URL and the current page
        // URL starts with it; the page keeps its old query, including the token sent with it.
        if (curLoadFloatBallUrl && isLastLoadFloatUrl) {
            String willLoadUrl = webView.getUrl();
            if (!Kits.Empty.check(willLoadUrl) && willLoadUrl.startsWith(url)) {
                LogTool.e("上次加载的是悬浮球，reload：" + willLoadUrl);
                webView.reload();
                return;
            }
        }
        isLastLoadFloatUrl = curLoadFloatBallUrl;
        // Example: "p" becomes "p?", which has no "=", so "token=" follows directly:
        // "p?token=T&gravity=bottom&standard=1&version_name=1.1.7&banned=0". With "p?a=1" the
        // token is joined as "&token=T".
        if (!url.contains("?")) url = url + "?";
        String sign = "token=";
        if (url.contains("="))
            sign = "&" + sign;
        String gravityDesc = "&gravity=" + gravityUrlParam;
        // Sends the ban state from Constants as banned=1 or banned=0.
        String banStr = Constants.IS_BAN_USER ? "&banned=1" : "&banned=0";
        url = url + sign + MMKVUtils.getToken() + gravityDesc
                + "&standard=1"
                + "&version_name=1.1.7"
                + banStr;
        webView.loadUrl( url);
        // 日志中隐藏token
        LogTool.e("url:" + Kits.changeParamForKey(url, "token", "***"));
        // The bottom system UI is hidden for both the activity and the dialog after each load.
        SystemBarUtil.hideBottomUIMenu(PowerBase.mActivity);
        SystemBarUtil.hideBottomUIMenu(webDialog);
    }

    public boolean isFloatBallInUpperHalf() {
        // Integer half of the screen height. For example, with a height of 1920 a ball at y 900 is
        // in the upper half and one at y 960 is not.
        return floatBall != null && floatBall.getBall() != null && floatBall.getBall().getY() < mScreenHeight / 2;
    }

    /**
     * 更新token后重载webView，并跳转平台币页面
     */
    public void webViewCoinReLoad() {
        // Posted to the main looper. The token in the current URL is replaced with the saved one
        // and a platformCoin redirect parameter is added.
        MainLooper.getInstance().post(() -> {
            if (this.webView != null) {
                loadRefreshAnim();
                String url = this.webView.getUrl();
                String token = MMKVUtils.getToken();
                url = Kits.changeParamForKey(url, "token", token) + "&redirect=platformCoin";
                LogTool.e("ReLoad url:" + Kits.changeParamForKey(url, "token", "***"));
                this.webView.loadUrl(url);
            }
        });
    }

    public void webViewReLoad() {
        // The WebView is hidden while it reloads with the current token; onSuccess shows it again
        // 300 ms after the load.
        MainLooper.getInstance().post(() -> {
            if (this.webView != null) {
                loadRefreshAnim();
                String url = this.webView.getUrl();
                String token = MMKVUtils.getToken();
                url = Kits.changeParamForKey(url, "token", token);
                LogTool.e("ReLoad url:" + Kits.changeParamForKey(url, "token", "***"));
                webView.setVisibility(View.GONE);
                this.webView.loadUrl(url);
            }
        });
    }

    private void loadRefreshAnim() {
        if (this.ivRefresh != null) {
            // The animation is loaded once and cached; posting to the icon starts it on the UI
            // thread.
            this.ivRefresh.post(() -> {
                if (refreshAnim == null) {
                    Activity activity = PowerBase.mActivity;
                    refreshAnim = AnimationUtils.loadAnimation(activity, ResourceUtil.getAnimId(activity, "aw_anim_refresh"));
                }
                FloatBallHelper.this.ivRefresh.startAnimation(refreshAnim);
            });
        }
    }

    /**
     * 计算屏幕大小
     *
     * @param activity 活动
     */
    public void computeScreenSize(Activity activity){
        // Prefers PowerBase.mApplication and falls back to the activity's application; the size is
        // in pixels from the default display.
        Application application = PowerBase.mApplication != null ? PowerBase.mApplication : activity.getApplication();
        WindowManager windowManager = (WindowManager) application.getSystemService(Context.WINDOW_SERVICE);
        Point outPoint = new Point();
        windowManager.getDefaultDisplay().getSize(outPoint);
        mScreenWidth = outPoint.x;
        mScreenHeight = outPoint.y;
    }

    public void showPopWindow() {
        // A second tap on the ball closes the open popup instead of opening another one.
        if (popupWindow != null) {
            closePopWindow();
            return;
        }
        PowerReportPresent.reportToSdk(null, "app_show_float_ball");
        View rootView;
        FloatMenuBean.DataBean menuMsg = PowerCommonSave.getFloatMenu();
        int popupHeight = 0;
        int popupWidth = 0;

        // More than 4 items use a fixed 256×147 dp box; otherwise it is 82 dp high and 64 dp wide
        // per item, so 3 items give 192 dp. Without saved menu data both stay 0.
        if (menuMsg != null && menuMsg.float_menu != null) {
            if (menuMsg.float_menu.size() > 4) {
                popupHeight = DensityUtil.dip2px(147);
                popupWidth = DensityUtil.dip2px(256);
            } else {
                popupHeight = DensityUtil.dip2px(82);
                popupWidth = DensityUtil.dip2px(menuMsg.float_menu.size() * 64);
            }
        }

        if (floatBall.getBall() != null) {
            // When the ball's right edge is past the middle of the screen, the popup opens on its
            // left side. With Gravity.END the right edges line up, and the offset of ball width
            // plus 5 moves the popup past the ball.
            if (floatBall.getBall().getX() + floatBall.getBall().getWidth() > mScreenWidth / 2) {
                rootView = LayoutInflater.from(PowerBase.mActivity).inflate(ResourceUtil.getLayoutId(PowerBase.mActivity,"ps_floatball_popwindow_bg"),null);
                popupWindow = new PopupWindow(rootView, popupWidth, popupHeight, false);
                if (isFloatBallInUpperHalf()) {
                    // In the upper half the y offset of minus the ball height lines up the tops;
                    // in the lower half minus popupHeight lines up the bottoms, so the popup grows
                    // away from the nearer screen edge.
                    popupWindow.showAsDropDown(floatBall.getBall(), -(floatBall.getBall().getWidth() + 5), -floatBall.getBall().getHeight(), Gravity.END);
                } else {
                    popupWindow.showAsDropDown(floatBall.getBall(), -(floatBall.getBall().getWidth() + 5), -popupHeight, Gravity.END);
                }
            } else {
                rootView = LayoutInflater.from(PowerBase.mActivity).inflate(ResourceUtil.getLayoutId(PowerBase.mActivity,"ps_floatball_popwindow_start_bg"),null);
                popupWindow = new PopupWindow(rootView, popupWidth, popupHeight, false);
                if (isFloatBallInUpperHalf()) {
                    // Mirror case: with Gravity.START the left edges line up and the popup sits
                    // ball width plus 5 pixels to the right.
                    popupWindow.showAsDropDown(floatBall.getBall(), floatBall.getBall().getWidth() + 5, -floatBall.getBall().getHeight(), Gravity.START);
                } else {
                    popupWindow.showAsDropDown(floatBall.getBall(), floatBall.getBall().getWidth() + 5, -popupHeight, Gravity.START);
                }
            }
            recyclerView = rootView.findViewById(ResourceUtil.getId(PowerBase.mActivity,"recyclerView"));
            // The adapter is created before the span is worked out, because initHorizontalAdapter
            // reloads floatMenuList from the saved menu.
            floatBallTypeListAdapter = initHorizontalAdapter(PowerBase.mActivity);
            int spanCount = calculateSpanCount(floatMenuList);
            horizontalLayoutManager = new GridLayoutManager(PowerBase.mActivity, spanCount);
            recyclerView.setLayoutManager(horizontalLayoutManager);
            recyclerView.setAdapter(floatBallTypeListAdapter);
        }

        // A transparent background gives the popup no visible frame of its own beyond its inflated
        // layout.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Clearing the field on dismiss lets the next tap open a new popup.
        popupWindow.setOnDismissListener(() -> popupWindow = null);
        // The popup is not focusable, so this full-screen view on the ball's root takes outside
        // taps and closes the popup.
        outsideView = new View(PowerBase.mActivity);
        outsideView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        outsideView.setOnClickListener(v -> closePopWindow());
        ((ViewGroup) floatBall.getBall().getRootView()).addView(outsideView);
    }

    private FloatBallTypeListAdapter initHorizontalAdapter(Activity activity) {
        // 横向数据适配器
        floatBallTypeListAdapter = new FloatBallTypeListAdapter(activity);
        // Account, feedback and wallet aliases open their own screens and report a click; any
        // other item opens its URL in the web dialog.
        floatBallTypeListAdapter.setRecItemClick(new RecyclerItemCallback<FloatMenuBean.DataBean.FloatMenu, FloatBallTypeListAdapter.ViewHolder>() {
            @Override
            public void onItemClick(int position, FloatMenuBean.DataBean.FloatMenu model, int tag, FloatBallTypeListAdapter.ViewHolder holder) {
                super.onItemClick(position, model, tag, holder);
                // The popup is closed before any screen opens.
                closePopWindow();
                if ("account".equals(model.alias)) {
                    PowerReportPresent.reportToSdk(null, "app_click_float_ball_account");
                    //点击进入用户中心
                    new AccountCenterDialog().show(PowerBase.mActivity);
                } else if ("feedback".equals(model.alias)) {
                    PowerReportPresent.reportToSdk(null, "app_click_float_ball_cs");
                    //点击打开反馈
                    SupportCenterDialog.show(activity, null);
                } else if ("wallet".equals(model.alias)) {
                    PowerReportPresent.reportToSdk(null, "app_click_float_ball_wallet");
                    //点击打开钱包
                    HttpClient.getWallet(false, null);
                } else {
                    String url = model.url;
                    // Items without a URL do nothing.
                    if (Kits.Empty.check(url)) {
                        return;
                    }
                    showWebDialog(url);
                }
            }
        });

        // Reloaded from PowerCommonSave each time; this overwrites any list set earlier by
        // refreshFloatBall.
        FloatMenuBean.DataBean menuMsg = PowerCommonSave.getFloatMenu();
        if (menuMsg != null){
            floatMenuList = menuMsg.float_menu;
            floatBallTypeListAdapter.setData(floatMenuList);
        }

        return floatBallTypeListAdapter;
    }

    public void closePopWindow() {
        // The popup is dismissed first, and then the outside view is removed from its parent so it
        // stops catching taps.
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        if (outsideView != null) {
            ((ViewGroup) outsideView.getParent()).removeView(outsideView);
            outsideView = null;
        }
    }

    /**
     * 加载停止
     */
    public void loadingStop() {
        // Uses views found in showDialog, so it is only called once a dialog has been built.
        llLoading.setVisibility(View.GONE);
        handler.removeCallbacks(runnable);
        runnable = null;
        // The fallbacks stop an animated drawable, or turn the image back to 0 degrees over 300
        // ms.
        if (mProgressDrawable != null) {
            mProgressDrawable.stop();
        } else {
            Drawable background = mProgressBar.getDrawable();
            if (background instanceof Animatable) {
                ((Animatable) background).stop();
            } else {
                mProgressBar.animate().rotation(0).setDuration(300);
            }
        }
    }

    private Runnable runnable;

    public void loadingShow() {
        llLoading.setVisibility(View.VISIBLE);
        if (mProgressDrawable != null) {
            mProgressDrawable.start();
        } else {
            Drawable background = mProgressBar.getDrawable();
            if (background instanceof Animatable) {
                ((Animatable) background).start();
            } else {
                // Fallback spin: 36000 degrees over 100000 ms is 100 turns, one turn per second.
                mProgressBar.animate().rotation(36000).setDuration(100000);
            }
        }
    }
}
