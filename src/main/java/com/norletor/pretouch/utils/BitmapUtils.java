/*
 * Renders one drawable resource into a new ARGB_8888 bitmap at the drawable's intrinsic size.
 */
package com.norletor.pretouch.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.norletor.pretouch.BaseApp;

public class BitmapUtils {

    /**
     * Draws a drawable resource (a picture or a shape) into a new bitmap of its own size.
     */
    public static Bitmap bitmapByDrawableResId(int resId) {
        Drawable drawable = ContextCompat.getDrawable(BaseApp.getAppContext(), resId);
        // Drawables without an intrinsic size report -1, and createBitmap rejects sizes below 1,
        // so the clamp turns a plain color drawable into a 1×1 bitmap.
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }
}
