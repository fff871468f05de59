/*
 * Linear TypeEvaluator for AnimRect that returns a new rectangle on every frame.
 */
package com.norletor.pretouch.edit.crop.anim;

import android.animation.TypeEvaluator;

/**
 * Moves each edge of the crop box in a straight line from its start to its end.
 */
public class CropEvaluator implements TypeEvaluator<AnimRect> {
    @Override
    public AnimRect evaluate(float fraction, AnimRect start, AnimRect end) {
        // Example: left moving from 0 to 100 at fraction 0.25 gives 25; fractions outside 0–1
        // extrapolate past the ends.
        return new AnimRect(start.left + (end.left - start.left) * fraction,
                start.top + (end.top - start.top) * fraction,
                start.right + (end.right - start.right) * fraction,
                start.bottom + (end.bottom - start.bottom) * fraction);
    }
}
