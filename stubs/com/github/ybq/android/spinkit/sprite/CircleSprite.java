/* Replacement for SpinKit's CircleSprite (not served; see sprite.Sprite): a filled circle in the sprite's colour and alpha; still unless a subclass animates it. */
package com.github.ybq.android.spinkit.sprite;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

public class CircleSprite extends Sprite {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    @Override
    public ValueAnimator onCreateAnimation() {
        return null;
    }

    @Override
    protected void drawSelf(Canvas canvas) {
        Rect bounds = getBounds();
        paint.setColor(getColor());
        paint.setAlpha(Color.alpha(getColor()) * getAlpha() / 255);
        canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), Math.min(bounds.width(), bounds.height()) / 2f, paint);
    }
}
