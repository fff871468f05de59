/*
 * Reuses Canvas objects through a stack guarded by the class lock: getCanvas pops one or makes a
 * new one, and putCanvas clears it and pushes it back. The rest convert and map screen measures.
 */
package com.norletor.pretouch.utils;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;

import java.util.ArrayDeque;

/**
 * A pool of Canvas objects for drawing into bitmaps, and screen measures.
 */
public class CanvasUtils {

    private static final ArrayDeque<Canvas> POOL = new ArrayDeque<>();

    public static synchronized Canvas getCanvas() {
        Canvas canvas = POOL.poll();
        return canvas == null ? new Canvas() : canvas;
    }

    /**
     * Gives a canvas back; it lets go of its bitmap.
     */
    public static synchronized void putCanvas(Canvas canvas) {
        // The next getCanvas caller gets a canvas with no target and an identity matrix, and the
        // pool holds on to no bitmap.
        canvas.setBitmap(null);
        canvas.setMatrix(null);
        POOL.push(canvas);
    }

    public static float dpToPx(float dp) {
        // Uses the system's display metrics; with density 3, 8 dp becomes 24 px.
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    public static float getWidthPixels() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    /**
     * The rect mapped through the matrix, rounded outwards.
     */
    public static Rect matrixMapRect(Rect rect, Matrix matrix) {
        RectF r = new RectF(rect);
        matrix.mapRect(r);
        Rect out = new Rect();
        // roundOut floors left and top and ceils right and bottom: (0.2, 0.5, 10.3, 9.9) becomes
        // (0, 0, 11, 10).
        r.roundOut(out);
        return out;
    }
}
