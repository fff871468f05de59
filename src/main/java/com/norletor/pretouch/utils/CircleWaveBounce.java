/*
 * Builds a three-dot loader on SpinKit's SpriteContainer. onCreateChild makes the dots with
 * staggered start delays, onBoundsChange lays them out in a row, and each Dot scales itself from
 * nothing to full and back, forever.
 */
package com.norletor.pretouch.utils;

import android.animation.ValueAnimator;
import android.graphics.Rect;

import com.github.ybq.android.spinkit.sprite.CircleSprite;
import com.github.ybq.android.spinkit.sprite.Sprite;
import com.github.ybq.android.spinkit.sprite.SpriteContainer;

/**
 * Loading sprite: three dots in a row that swell and shrink one after another, like a wave.
 */
public class CircleWaveBounce extends SpriteContainer {

    @Override
    public Sprite[] onCreateChild() {
        Sprite[] dots = new Sprite[3];
        for (int i = 0; i < dots.length; i++) {
            dots[i] = new Dot();
            // Delays of 0, 160 and 320 ms within the 1400 ms cycle make each dot peak a little
            // after the one before it.
            dots[i].setAnimationDelay(i * 160);
        }
        return dots;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        // Each dot takes a fifth of the width, with a dot's width between two dots.
        int size = bounds.width() / 5;
        int top = bounds.centerY() - size / 2;
        for (int i = 0; i < getChildCount(); i++) {
            // With bounds 100 px wide, size is 20 and the dots start at 0, 40 and 80 px, so the
            // last one ends exactly at the right edge.
            int left = bounds.left + size * 2 * i;
            getChildAt(i).setBounds(left, top, left + size, top + size);
        }
    }

    private static class Dot extends CircleSprite {
        Dot() {
            // It starts at scale 0, so a dot stays invisible until its delayed animation begins.
            setScale(0f);
        }

        @Override
        public ValueAnimator onCreateAnimation() {
            ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f, 0f);
            animator.setDuration(1400);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.addUpdateListener(animation -> setScale((float) animation.getAnimatedValue()));
            return animator;
        }
    }
}
