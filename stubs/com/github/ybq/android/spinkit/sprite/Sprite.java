/*
 * Replacement for SpinKit's Sprite (com.github.ybq.android.spinkit), which the registry does not
 * serve: an animated drawable. A subclass draws itself (drawSelf) and may give the animator that
 * moves it (onCreateAnimation); the sprite redraws on each frame and is scaled about its centre.
 */
package com.github.ybq.android.spinkit.sprite;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

public abstract class Sprite extends Drawable implements ValueAnimator.AnimatorUpdateListener, Animatable {

    private int color;
    private int alpha = 255;
    private float scale = 1f;
    private int animationDelay;
    private ValueAnimator animator;

    /** The animator that moves this sprite, or null for a still one. */
    public abstract ValueAnimator onCreateAnimation();

    protected abstract void drawSelf(Canvas canvas);

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
        invalidateSelf();
    }

    public void setScale(float scale) {
        this.scale = scale;
        invalidateSelf();
    }

    public Sprite setAnimationDelay(int animationDelay) {
        this.animationDelay = animationDelay;
        return this;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        int count = canvas.save();
        canvas.scale(scale, scale, bounds.exactCenterX(), bounds.exactCenterY());
        drawSelf(canvas);
        canvas.restoreToCount(count);
    }

    @Override
    public void start() {
        if (animator == null) {
            animator = onCreateAnimation();
            if (animator == null) {
                return;
            }
            animator.addUpdateListener(this);
            animator.setStartDelay(animationDelay);
        }
        if (!animator.isStarted()) {
            animator.start();
        }
    }

    @Override
    public void stop() {
        if (animator != null) {
            animator.cancel();
        }
    }

    @Override
    public boolean isRunning() {
        return animator != null && animator.isRunning();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        invalidateSelf();
    }

    @Override
    public int getAlpha() {
        return alpha;
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
