/*
 * Replacement for SpinKit's SpriteContainer (not served; see sprite.Sprite): a sprite made of child sprites
 * (onCreateChild), drawn in order, started together and given the container's colour. Children
 * take the container's bounds unless a subclass places them in onBoundsChange.
 */
package com.github.ybq.android.spinkit.sprite;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public abstract class SpriteContainer extends Sprite {

    private final Sprite[] children;

    public SpriteContainer() {
        children = onCreateChild();
        Drawable.Callback relay = new Drawable.Callback() {
            @Override
            public void invalidateDrawable(Drawable who) {
                invalidateSelf();
            }

            @Override
            public void scheduleDrawable(Drawable who, Runnable what, long when) {
            }

            @Override
            public void unscheduleDrawable(Drawable who, Runnable what) {
            }
        };
        for (Sprite child : children) {
            child.setCallback(relay);
        }
    }

    public abstract Sprite[] onCreateChild();

    public int getChildCount() {
        return children.length;
    }

    public Sprite getChildAt(int index) {
        return children[index];
    }

    @Override
    public void setColor(int color) {
        super.setColor(color);
        for (Sprite child : children) {
            child.setColor(color);
        }
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        for (Sprite child : children) {
            child.setBounds(bounds);
        }
    }

    @Override
    protected void drawSelf(Canvas canvas) {
        for (Sprite child : children) {
            child.draw(canvas);
        }
    }

    @Override
    public ValueAnimator onCreateAnimation() {
        return null;
    }

    @Override
    public void start() {
        super.start();
        for (Sprite child : children) {
            child.start();
        }
    }

    @Override
    public void stop() {
        super.stop();
        for (Sprite child : children) {
            child.stop();
        }
    }

    @Override
    public boolean isRunning() {
        for (Sprite child : children) {
            if (child.isRunning()) {
                return true;
            }
        }
        return super.isRunning();
    }
}
