/*
 * Builds a draggable floating button inside a caller-supplied ViewGroup: an icon ImageView and a
 * small badge ImageView in a FrameLayout that is positioned only through its margins. The
 * constructor loads the icons, measures the screen, then creates the views and adds them to the
 * root. Touch events move the container by rewriting its margins and pass drags and taps to the
 * Params listeners. After a drag, the container is animated to the side where the finger was
 * released. A 5-second task posted on the icon view swaps in a dimmed half icon pinned to an edge,
 * and a touch or wakeUp brings back the full icon. The static fields are read when the Builder and
 * FloatBall are created, so set them first.
 */
package com.dradevan.sdk.floatball.floatballview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.dradevan.base.Constants;
import com.dradevan.base.util.ContextUtil;
import com.dradevan.base.util.DensityUtil;
import com.dradevan.base.util.DeviceUtil;
import com.dradevan.base.util.ResourceUtil;

/**
 * Android 悬浮球，支持自定义icon，隐藏一半，点击事件，拖动事件
 */
public class FloatBall implements View.OnTouchListener {

    /**
     * Extra offset in dp added below the vertical centre when init computes the first top margin.
     */
    public static volatile int floatOffset = 75;

    /**
     * Percentage applied to the 50 dp ball size when Params is created. The multiply comes before
     * the integer divide, so at density 3 a value of 120 gives 150 * 120 / 100 = 180 px.
     */
    public static volatile int iconScale = 100;

    /**
     * 界面左边icon
     */
    public static volatile String leftIconUrl = "";
    /**
     * 界面中间icon
     */
    public static volatile String middleIconUrl = "";
    /**
     * 界面右边icon
     */
    public static volatile String rightIconUrl = "";

    /**
     * 浮球阴影高度
     */
    private static final int MAX_ELEVATION = 64;

    /**
     * DownX
     */
    private int mDownX;

    /**
     * DownY
     */
    private int mDownY;

    /**
     * X偏移量
     */
    private int xDelta;

    /**
     * Y偏移量
     */
    private int yDelta;

    /**
     * 点击判定
     */
    private boolean isClick;

    /**
     * 是否正在移动
     */
    private boolean isMove;

    /**
     * 屏幕宽
     */
    public int mScreenWidth;

    /**
     * 屏幕高
     */
    public int mScreenHeight;

    /**
     * 是否自定义icon
     */
    public static boolean isCustomIcon;

    /**
     * 是否靠边隐藏
     */
    public static boolean hideHalfLater = true;

    /**
     * The container holds the ball and the badge. Its layoutParams object is the only record of
     * position and is changed in place by touches, the snap animation and changeBollIcon.
     */
    private FrameLayout container;
    private ImageView ball;
    private ImageView redDot;
    private ViewGroup.MarginLayoutParams layoutParams;

    /**
     * 滑动判定值
     */
    private int mTouchSlop;

    /**
     * 最大宽度和高度
     */
    private int maxWidth, maxHeight;

    private final Params params;
    private final Activity activity;

    /**
     * 默认大icon
     */
    private Drawable drawableIcon;

    /**
     * 左边小icon
     */
    private Drawable leftHalfIcon;

    /**
     * 右边小icon
     */
    private Drawable rightHalfIcon;

    /**
     * 是否靠边隐藏
     */
    private boolean isSleep;

    /**
     * 延时靠边隐藏任务
     */
    private final Runnable action = new Runnable() {
        @Override
        public void run() {
            // Conditions are checked again when the task runs, because a drag may have started
            // after it was posted (isMove true) or hideHalfLater may have been switched off.
            if (hideHalfLater && !isSleep && !isMove) {
                // isSleep must be set before changeBollIcon so that it takes the edge-docking
                // branch.
                isSleep = true;
                changeBollIcon();
            }
        }
    };

    /**
     * 参数对象
     */
    public static class Params {

        /**
         * 动画时长
         */
        private final int duration = 150;

        /**
         * 根布局
         */
        private ViewGroup rootView;

        /**
         * 宽(px)
         */
        private final int width = DensityUtil.dip2px(50) * iconScale / 100;

        /**
         * 高(px)
         */
        private final int height = DensityUtil.dip2px(50) * iconScale / 100;

        /**
         * 拖动事件监听
         */
        private View.OnClickListener onActionMoveListener;

        /**
         * 单击事件监听器
         */
        private View.OnClickListener onClickListener;

        private final Activity activity;

        public Params(Activity activity) {
            this.activity = activity;
        }
    }

    public static class Builder {

        private final Params params;

        /**
         * Params computes the ball width and height here from the current iconScale.
         */
        public Builder(Activity activity, ViewGroup parentView) {
            this.params = new Params(activity);
            this.params.rootView = parentView;
        }

        /**
         * 构建
         */
        public FloatBall build() {
            // Construction also adds the views to the root, so a built ball appears at once.
            return new FloatBall(params);
        }

        /**
         * 拖动事件监听
         */
        public Builder setOnActionMoveListener(View.OnClickListener listener) {
            this.params.onActionMoveListener = listener;
            return this;
        }

        /**
         * 单击事件监听器
         */
        public Builder setOnClickListener(View.OnClickListener listener) {
            this.params.onClickListener = listener;
            return this;
        }
    }

    /**
     * initRes runs first because init shows the drawables it loads. computeScreenSize runs before
     * init because maxWidth and the first top margin come from the screen size.
     */
    public FloatBall(Params params) {
        this.params = params;
        this.activity = params.activity;
        initRes();
        computeScreenSize();
        init();
    }

    private void init() {
        ball = new ImageView(activity);
        ball.setLayoutParams(new FrameLayout.LayoutParams(params.width, params.height));
        // This call runs before layoutParams exists. It works because isSleep starts false, so the
        // branch that reads layoutParams is not taken; it shows the big icon and schedules sleep.
        changeBollIcon();

        // The params type matches the root so the root layout applies the left and top margins
        // used for positioning.
        if (params.rootView instanceof FrameLayout) {
            layoutParams = new FrameLayout.LayoutParams(params.width, params.height);
        } else if (params.rootView instanceof RelativeLayout) {
            layoutParams = new RelativeLayout.LayoutParams(params.width, params.height);
        } else {
            layoutParams = new ViewGroup.MarginLayoutParams(params.width, params.height);
        }


        // maxWidth is the largest left margin that keeps the ball fully on screen, for example
        // 1080 - 150 = 930.
        maxWidth = mScreenWidth - params.width;
        layoutParams.width = params.width;
        layoutParams.height = params.height;
        layoutParams.leftMargin = 10;
        maxHeight = mScreenHeight;
        // Example: height 1920, ball 150 px and floatOffset 75 dp at density 3 give 960 - 75 + 225
        // = 1110.
        layoutParams.topMargin = maxHeight / 2 - layoutParams.height / 2 + DensityUtil.dip2px(floatOffset);
        layoutParams.bottomMargin = 0;
        layoutParams.rightMargin = 10;

        container = new FrameLayout(activity);
        container.setId(ResourceUtil.getId(activity, "float_ball"));
        container.setLayoutParams(layoutParams);
        container.setOnTouchListener(this);
        // ViewCompat.setElevation takes pixels, so this is 64 px.
        ViewCompat.setElevation(container, MAX_ELEVATION);

        redDot = new ImageView(activity);
        redDot.setBackground(ContextCompat.getDrawable(activity, ResourceUtil.getDrawableId(activity, "ps_redhot")));
        FrameLayout.LayoutParams redDotLayoutParams = new FrameLayout.LayoutParams(DensityUtil.dip2px(8), DensityUtil.dip2px(8));
        redDotLayoutParams.gravity = Gravity.TOP | Gravity.END;
        redDot.setLayoutParams(redDotLayoutParams);

        container.addView(ball);
        container.addView(redDot);

        //添加到view hierarchy
        params.rootView.addView(container);
        // The badge stays hidden until showRedDot is called.
        redDot.setVisibility(View.GONE);
        // postDelaySleep removes any pending task before posting, so this second request leaves
        // only one timer.
        postDelaySleep();
    }

    /**
     * 初始化资源，图标
     */
    private void initRes() {
        // With custom icons, the URLs are only warmed into Glide's cache. The three drawables stay
        // null, so the later placeholders are null.
        if (isCustomIcon) {
            preloadDrawableUrl(leftIconUrl);
            preloadDrawableUrl(middleIconUrl);
            preloadDrawableUrl(rightIconUrl);
        } else {
            drawableIcon = ContextCompat.getDrawable(activity, ResourceUtil.getDrawableId(activity, "ps_float_icon"));
            leftHalfIcon = ContextCompat.getDrawable(activity, ResourceUtil.getDrawableId(activity, "ps_float_icon_left"));
            rightHalfIcon = ContextCompat.getDrawable(activity, ResourceUtil.getDrawableId(activity, "ps_float_icon_right"));
        }
        // The touch slop is the distance a finger must move before onTouch treats the gesture as a
        // drag.
        mTouchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
    }

    /**
     * 显示默认大图标
     */
    private void loadBigIcon() {
        if (null == ball) {
            return;
        }

        // Nothing is loaded into a ball whose activity is already destroyed.
        if (ContextUtil.isDestroy(activity)) {
            return;
        }

        ball.setAlpha(1f);
        if (isCustomIcon) {
            Glide.with(activity)
                    .load(middleIconUrl)
                    .apply(new RequestOptions().placeholder(drawableIcon))
                    .into(ball);
        } else {
            ball.setImageDrawable(drawableIcon);
        }
    }

    /**
     * 显示左边或右边小图标，并设置传入的scaleType
     */
    private void loadLeftRightIcon(boolean isLeft, ImageView.ScaleType scaleType) {
        if (null == ball) {
            return;
        }

        if (ContextUtil.isDestroy(activity)) {
            return;
        }

        // Docked half icons are drawn at 65% opacity. loadBigIcon sets the opacity back to 1.
        ball.setAlpha(0.65f);
        if (isCustomIcon) {
            Glide.with(activity)
                    .load(isLeft ? leftIconUrl : rightIconUrl)
                    .apply(new RequestOptions().placeholder(isLeft ? leftHalfIcon : rightHalfIcon))
                    .into(ball);
        } else {
            ball.setImageDrawable(isLeft ? leftHalfIcon : rightHalfIcon);
        }

        // FIT_START or FIT_END aligns the image with the screen edge the ball is docked against.
        ball.setScaleType(scaleType);
    }

    /**
     * Starts a background load that stores the decoded resource in Glide's disk cache and does not
     * touch any view.
     */
    private void preloadDrawableUrl(String url) {
        Glide.with(activity)
                .load(url)
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                .preload();
    }

    /**
     * 在靠边和不靠边之间切换图标
     */
    public void changeBollIcon() {
        // The edge is chosen from the current left margin. With a width of 1080, a margin of 500
        // is at most 540, so the ball docks left at -5 dp; otherwise it docks at maxWidth.
        if (isSleep && hideHalfLater) {
            if (layoutParams.leftMargin <= mScreenWidth / 2) {
                layoutParams.leftMargin = -DensityUtil.dip2px(5);
                loadLeftRightIcon(true, ImageView.ScaleType.FIT_START);
            } else {
                layoutParams.leftMargin = maxWidth;
                loadLeftRightIcon(false, ImageView.ScaleType.FIT_END);
            }
            container.setLayoutParams(layoutParams);
        } else {
            // When awake, only the icon changes and the sleep countdown restarts; the position is
            // kept.
            loadBigIcon();
            postDelaySleep();
        }
    }

    public void computeScreenSize() {
        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);

        final Point point = new Point();
        // getSize leaves out a visible navigation bar, so its height is added back to the axis it
        // lies on, using Constants.IS_LANDSCAPE.
        windowManager.getDefaultDisplay().getSize(point);

        // If the activity is destroyed, the size fields keep their earlier values, which are zero
        // on the first call.
        if (ContextUtil.isDestroy(activity)) {
            return;
        }

        if (DeviceUtil.isNavigationBarVisible(activity)) {
            int navigationBarHeight = DeviceUtil.getNavigationBarHeight(activity);
            if (Constants.IS_LANDSCAPE) {
                point.x += navigationBarHeight;
            } else {
                point.y += navigationBarHeight;
            }
        }

        mScreenWidth = point.x;
        mScreenHeight = point.y;
    }

    public View getBall() {
        if (container != null) {
            return container;
        }
        return null;
    }

    public ViewGroup.MarginLayoutParams getLayoutParams() {
        return layoutParams;
    }

    /**
     * 获取浮标图标的可见性
     *
     * @return visibility
     */
    public int getVisibility() {
        // Reports the icon's visibility, not the container's, and GONE before init has made the
        // icon.
        return ball != null ? ball.getVisibility() : View.GONE;
    }

    /**
     * 隐藏浮标右上角的红点
     */
    public void hideRedDot() {
        if (redDot != null) {
            redDot.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onTouch(View v, final MotionEvent event) {
        // Raw screen coordinates stay steady while the container moves under the finger, unlike
        // coordinates relative to the view.
        final int touchX = (int) event.getRawX();
        final int touchY = (int) event.getRawY();
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                mDownX = touchX;
                mDownY = touchY;
                // Stores the offset from the grab point to the margin. With the finger at 300 and
                // the margin at 250 the delta is 50, so moving the finger to 400 puts the margin
                // at 350.
                xDelta = touchX - layoutParams.leftMargin;
                yDelta = touchY - layoutParams.topMargin;
                // isMove stops a pending sleep task from docking the ball during the gesture.
                isMove = true;

                isClick = true;
                isSleep = false;
                changeBollIcon();
                break;
            case MotionEvent.ACTION_MOVE: {
                int xDistance = touchX - mDownX;
                int yDistance = touchY - mDownY;
                // Moving past the slop on either axis turns the gesture into a drag, and only the
                // next ACTION_DOWN resets isClick.
                if (Math.abs(xDistance) > mTouchSlop || Math.abs(yDistance) > mTouchSlop) {
                    isClick = false;
                }

                int x = touchX - xDelta;
                int y = touchY - yDelta;

                // Dragging more than half past either side marks the ball for docking, which
                // happens when the snap animation ends.
                if (x < -layoutParams.width / 2 || x > mScreenWidth - layoutParams.width / 2) {
                    isSleep = true;
                }

                //左右边界
                x = x > -layoutParams.width / 2
                    ? Math.min(x, maxWidth + layoutParams.width / 2)
                    : -layoutParams.width / 2;
                // The clamp lets at most half the ball leave the screen horizontally. With width
                // 150 and maxWidth 930, x = -200 becomes -75 and x = 1100 becomes 1005.
                layoutParams.leftMargin = x;

                //上下边界
                layoutParams.topMargin = y > 0
                    ? Math.min(y, maxHeight - layoutParams.width)
                    : 0;
                // The right and bottom margins set to 10 in init are cleared, so only the left and
                // top margins place the view.
                layoutParams.rightMargin = 0;
                layoutParams.bottomMargin = 0;

                container.setLayoutParams(layoutParams);

                if (params.onActionMoveListener != null) {
                    // This listener fires on every move event, including those still inside the
                    // slop.
                    params.onActionMoveListener.onClick(container);
                }
            }
            break;
            case MotionEvent.ACTION_UP:
                if (isClick) {
                    isMove = false;
                    // isMove is cleared first because postDelaySleep does nothing while it is
                    // true.
                    postDelaySleep();

                    //单击回调
                    if (params.onClickListener != null) {
                        params.onClickListener.onClick(container);
                    }
                } else {
                    //拖动结束，吸附到屏幕边缘
                    Animation animation = new Animation() {
                        @Override
                        protected void applyTransformation(float interpolatedTime, Transformation t) {
                            // start is read back each frame from the margin the last frame wrote,
                            // so steps build on each other. On the left the margin moves toward 5,
                            // and on the right toward maxWidth - 5. The side comes from where the
                            // finger was released.
                            int start = layoutParams.leftMargin;
                            if (touchX < mScreenWidth / 2) {
                                //左半部分屏幕
                                layoutParams.leftMargin = (int) (start - start * interpolatedTime) + 5;
                            } else {
                                //右半部分屏幕
                                layoutParams.leftMargin = (int) (start + (maxWidth - start) * interpolatedTime) - 5;
                            }
                            container.setLayoutParams(layoutParams);
                        }
                    };
                    // The snap lasts 150 ms, the fixed Params duration.
                    animation.setDuration(params.duration);
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // The drag ends here. changeBollIcon then docks the ball if the drag
                            // crossed an edge, or shows the full icon and starts the sleep timer.
                            isMove = false;

                            changeBollIcon();
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    container.startAnimation(animation);
                }
                break;
        }
        container.getRootView().invalidate();
        // Returning true takes the whole gesture, so taps are reported only through the Params
        // click listener.
        return true;
    }

    /**
     * 5秒无操作后靠边隐藏
     */
    public void postDelaySleep() {
        // No timer is posted while the ball is docked or moving. Removing the old task first
        // restarts the 5-second count instead of adding a second one.
        if (hideHalfLater && !isSleep && !isMove && ball != null) {
            ball.removeCallbacks(action);
            ball.postDelayed(action, 5000);
        }
    }

    /**
     * 设置可见性
     */
    public void setVisibility(int visibility) {
        // Both views are set because getVisibility reads the icon, not the container.
        if (container != null) {
            container.setVisibility(visibility);
        }
        if (ball != null) {
            ball.setVisibility(visibility);
        }
    }

    /**
     * 显示浮标右上角的红点
     */
    public void showRedDot() {
        if (redDot != null) {
            redDot.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 唤醒浮标
     */
    public void wakeUp() {
        // Clearing isSleep makes changeBollIcon restore the full icon and schedule a new sleep.
        this.isSleep = false;
        this.changeBollIcon();
    }
}
