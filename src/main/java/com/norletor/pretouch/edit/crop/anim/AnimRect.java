/*
 * Immutable rectangle for the crop animation: the evaluator makes a new one per frame, toRectF
 * copies it into a mutable RectF for drawing, and describe gives a readable form for logs.
 */
package com.norletor.pretouch.edit.crop.anim;

import android.graphics.RectF;

/**
 * One frame of the crop box's animation.
 */
public class AnimRect {
    public final float left, top, right, bottom;

    public AnimRect(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public RectF toRectF() {
        return new RectF(left, top, right, bottom);
    }

    public String describe() {
        return "AnimRect(" + left + ", " + top + ", " + right + ", " + bottom + ")";
    }
}
