/*
 * Starts one-shot property animations on views: a press pulse, fades, and slides from or to a
 * screen edge. Fades and slides go through run, which sets the duration, an optional interpolator
 * and a listener, then starts. Exits add hideAtEnd, which hides the view and resets its alpha and
 * translation so the next enter starts from rest.
 */
package com.norletor.pretouch.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.view.View;

/**
 * Show and hide animations for panels and pages.
 */
public class AnimUtils {

    /** Directions for startEnter and startQuit. */
    public static final int LEFT = 1001;
    public static final int TOP = 1002;
    public static final int RIGHT = 1003;
    /**
     * Any value other than these four slides downwards like BOTTOM, since slide only tests for
     * LEFT, RIGHT and TOP.
     */
    public static final int BOTTOM = 1004;

    /**
     * Shrinks to 90% on both axes and back over 150 ms, ending at full scale whatever scale the
     * view had before.
     */
    public static void setClickSmallScaleAnim(View view) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(view, View.SCALE_X, 1f, 0.9f, 1f),
                ObjectAnimator.ofFloat(view, View.SCALE_Y, 1f, 0.9f, 1f));
        set.setDuration(150).start();
    }

    public static void setFadeInEnter(View view) {
        setFadeInEnter(view, 300, null);
    }

    public static void setFadeInEnter(View view, int duration, Animator.AnimatorListener listener) {
        // Made visible first so the fade is seen; the animation starts from alpha 0 whatever alpha
        // the view had.
        view.setVisibility(View.VISIBLE);
        run(ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f), duration, null, listener);
    }

    /**
     * Fades the view out, then hides it.
     */
    public static void setFadeOutEnterDefalut(View view, int duration) {
        // Starts from the current alpha, so a half-faded view fades on without a jump.
        run(ObjectAnimator.ofFloat(view, View.ALPHA, view.getAlpha(), 0f), duration, null, hideAtEnd(view, null));
    }

    public static void setLeftEnter(View view, int duration, Animator.AnimatorListener listener) {
        startEnter(view, duration, LEFT, null, listener);
    }

    public static void setRightEnter(View view, int duration, Animator.AnimatorListener listener) {
        startEnter(view, duration, RIGHT, null, listener);
    }

    public static void setLeftQuit(View view, int duration, Animator.AnimatorListener listener) {
        startQuit(view, duration, LEFT, null, listener);
    }

    public static void setRightQuit(View view, int duration, Animator.AnimatorListener listener) {
        startQuit(view, duration, RIGHT, null, listener);
    }

    /**
     * Shows the view, sliding it in from the given side.
     */
    public static void startEnter(View view, int duration, int from, TimeInterpolator interpolator, Animator.AnimatorListener listener) {
        view.setVisibility(View.VISIBLE);
        run(slide(view, from, true), duration, interpolator, listener);
    }

    /**
     * Slides the view out to the given side, then hides it.
     */
    public static void startQuit(View view, int duration, int to, TimeInterpolator interpolator, Animator.AnimatorListener listener) {
        // The caller's listener is wrapped: only its onAnimationEnd is forwarded, after the view
        // is already hidden and reset.
        run(slide(view, to, false), duration, interpolator, hideAtEnd(view, listener));
    }

    private static ObjectAnimator slide(View view, int side, boolean enter) {
        boolean horizontal = side == LEFT || side == RIGHT;
        // A 300 px wide view on a 1080 px screen moves 1080 px; a 1500 px wide one moves 1500 px.
        float distance = horizontal ? Math.max(view.getWidth(), view.getResources().getDisplayMetrics().widthPixels)
                : Math.max(view.getHeight(), view.getResources().getDisplayMetrics().heightPixels);
        // LEFT and TOP move into negative offsets, RIGHT and BOTTOM into positive ones.
        float away = side == LEFT || side == TOP ? -distance : distance;
        // Enter runs from away to 0 and quit from 0 to away, so quitting assumes the view starts
        // untranslated.
        return ObjectAnimator.ofFloat(view, horizontal ? View.TRANSLATION_X : View.TRANSLATION_Y,
                enter ? away : 0f, enter ? 0f : away);
    }

    private static Animator.AnimatorListener hideAtEnd(View view, Animator.AnimatorListener listener) {
        return new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Also runs when the animation is cancelled, since Animator calls onAnimationEnd
                // after onAnimationCancel.
                view.setVisibility(View.GONE);
                view.setAlpha(1f);
                view.setTranslationX(0f);
                view.setTranslationY(0f);
                if (listener != null) listener.onAnimationEnd(animation);
            }
        };
    }

    private static void run(ObjectAnimator animator, int duration, TimeInterpolator interpolator, Animator.AnimatorListener listener) {
        animator.setDuration(duration);
        // A null interpolator keeps the animator's default.
        if (interpolator != null) animator.setInterpolator(interpolator);
        if (listener != null) animator.addListener(listener);
        animator.start();
    }
}
