/*
 * Converts sizes between dp and pixels with the screen density, and scales sizes given for a 1080
 * px wide design to the real screen width.
 */
package com.norletor.pretouch.utils;

import android.content.Context;
import android.content.res.Resources;

public class DisplayUtils {

    /** The screen width the sizes in the code are given for. */
    private static final float DESIGN_WIDTH = 1080f;

    public static int dp2px(Context context, float dp) {
        // At density 2.75, 16 dp gives 44 px; the result is rounded to the nearest pixel.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int px2dp(Context context, float px) {
        return Math.round(px / context.getResources().getDisplayMetrics().density);
    }

    /**
     * The loupe's radius on this screen for a radius given at the design width.
     */
    public static int getMagnifierRadio(int radius) {
        // radius times the screen width is computed in int before the float division: radius 100
        // on a 720 px screen gives 100 * 720 / 1080 = 66.7, rounded to 67.
        return Math.round(radius * Resources.getSystem().getDisplayMetrics().widthPixels / DESIGN_WIDTH);
    }

    /**
     * A brush size given at the design width, in pixels of this screen. The layer's width and
     * height don't change it: the brush keeps its size on screen.
     */
    public static float getScaleRadiu(int layerWidth, int layerHeight, int size) {
        return size * Resources.getSystem().getDisplayMetrics().widthPixels / DESIGN_WIDTH;
    }
}
