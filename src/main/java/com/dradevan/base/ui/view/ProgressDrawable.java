/*
 * Draws a round-capped 270-degree arc that spins around its centre. The constructor sets up the
 * paint and an endless linear animator that runs from 0 to 360 over 1000 ms. On each tick the
 * animator stores the angle in rotation and invalidates, and draw uses that angle as the arc's
 * start. onBoundsChange sizes the arc and stroke from the bounds, so nothing visible is drawn
 * until bounds are set. start and stop only drive the animator.
 */
package com.dradevan.base.ui.view;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.animation.LinearInterpolator;

/**
 * Loading spinner of the SDK's waiting views: an arc of the set colour that turns once a second
 * between start() and stop().
 */
public class ProgressDrawable extends Drawable implements Animatable {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Square the arc is drawn in; it stays empty until onBoundsChange fills it.
     */
    private final RectF arcBounds = new RectF();
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 360f);
    /**
     * Current start angle in degrees, 0 to 360, written only by the animator's listener.
     */
    private float rotation;

    public ProgressDrawable() {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(0xFFFFFFFF);
        animator.setDuration(1000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(a -> {
            rotation = (float) a.getAnimatedValue();
            invalidateSelf();
        });
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidateSelf();
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // Uses the shorter side so the arc stays round. For example, bounds of 100x60 give size 60
        // and stroke 6.
        float size = Math.min(bounds.width(), bounds.height());
        float stroke = size / 10f;
        paint.setStrokeWidth(stroke);
        // Insets the square by a whole stroke width on every side so the stroke stays inside the
        // bounds. With size 60 and stroke 6, the arc square is 48 wide and centred.
        arcBounds.set(bounds.centerX() - size / 2 + stroke, bounds.centerY() - size / 2 + stroke,
                bounds.centerX() + size / 2 - stroke, bounds.centerY() + size / 2 - stroke);
    }

    @Override
    public void draw(Canvas canvas) {
        // useCenter is false, so only the curved stroke is drawn and no pie wedge.
        canvas.drawArc(arcBounds, rotation, 270f, false, paint);
    }

    @Override
    public void start() {
        // The guard stops a repeated start from restarting the spin at 0 degrees.
        if (!animator.isStarted()) animator.start();
    }

    @Override
    public void stop() {
        // Cancelling leaves rotation at its last value, so a later draw shows the arc frozen at
        // that angle.
        animator.cancel();
    }

    @Override
    public boolean isRunning() {
        return animator.isRunning();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Anti-aliased edges and the open quarter of the arc leave pixels partly or fully
        // transparent.
        return PixelFormat.TRANSLUCENT;
    }
}
