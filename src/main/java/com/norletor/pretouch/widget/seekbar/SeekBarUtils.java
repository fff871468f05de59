/*
 * Static helpers for the seek bars: dp2px scales density-independent pixels by the display density
 * and rounds to whole pixels, and drawBitmap fits a bitmap into a rectangle.
 */
package com.norletor.pretouch.widget.seekbar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class SeekBarUtils {

    public static int dp2px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** Draws the whole bitmap stretched over rect. */
    public static void drawBitmap(Canvas canvas, Paint paint, Bitmap bitmap, Rect rect) {
        canvas.drawBitmap(bitmap, null, rect, paint);
    }
}
