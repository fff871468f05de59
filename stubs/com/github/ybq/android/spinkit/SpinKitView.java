/*
 * Replacement for SpinKit's SpinKitView (com.github.ybq.android.spinkit), which the registry does
 * not serve: a ProgressBar whose indeterminate drawable is an animated Sprite, in the colour of
 * app:SpinKit_Color. Without one set by the code it shows a pulsing circle.
 */
package com.github.ybq.android.spinkit;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;

import com.github.ybq.android.spinkit.sprite.CircleSprite;
import com.github.ybq.android.spinkit.sprite.Sprite;

public class SpinKitView extends android.widget.ProgressBar {

    private int color = 0xff3ba3ff;

    public SpinKitView(Context context) {
        this(context, null);
    }

    public SpinKitView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpinKitView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                // Only SpinKit_Color is read here. SpinKit_Style, which chooses the animation in
                // SpinKit, is ignored, so every view shows the pulse.
                if ("SpinKit_Color".equals(attrs.getAttributeName(i))) {
                    int res = attrs.getAttributeResourceValue(i, 0);
                    color = res != 0 ? context.getColor(res) : attrs.getAttributeIntValue(i, color);
                }
            }
        }
        setIndeterminate(true);
        setIndeterminateDrawable(new Pulse());
    }

    public void setIndeterminateDrawable(Sprite sprite) {
        sprite.setColor(color);
        super.setIndeterminateDrawable(sprite);
    }

    /** The default sprite: a circle that grows and fades over and over. */
    private static class Pulse extends CircleSprite {
        @Override
        public ValueAnimator onCreateAnimation() {
            ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(1000);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float f = (float) animation.getAnimatedValue();
                    setScale(f);
                    setAlpha((int) (255 * (1 - f)));
                }
            });
            return animator;
        }
    }
}
