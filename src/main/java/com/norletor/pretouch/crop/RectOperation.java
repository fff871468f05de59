/*
 * Rectangle selection kept in view coordinates: the touch-down point anchors one corner and each
 * move sets the opposite corner.
 */
package com.norletor.pretouch.crop;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * A rectangle dragged from the touch-down point to the finger; a new drag replaces it.
 */
public class RectOperation extends MaskOperation {
    private final RectF rect = new RectF();
    private float startX, startY;

    public RectOperation(Matrix matrix) {
        super(matrix);
    }

    @Override
    public void onTouchDown(float toX, float toY) {
        startX = toX;
        startY = toY;
        // A zero-size rect counts as empty, so a tap alone selects nothing.
        rect.set(toX, toY, toX, toY);
    }

    @Override
    public void onTouchMove(float toX, float toY) {
        // Corners are ordered so a drag in any direction works: start 200,300 with the finger at
        // 50,100 gives 50,100–200,300.
        rect.set(Math.min(startX, toX), Math.min(startY, toY), Math.max(startX, toX), Math.max(startY, toY));
    }

    @Override
    public void onTouchUp() {
    }

    @Override
    public void reset() {
        rect.setEmpty();
    }

    @Override
    boolean getBounds(RectF out) {
        out.set(rect);
        // out is filled even when empty; callers go by the returned flag.
        return !rect.isEmpty();
    }

    @Override
    void drawShape(Canvas canvas, Paint paint) {
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(rect, paint);
    }
}
