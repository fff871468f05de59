/*
 * Rotates bitmaps by a fixed angle as a Glide transformation. Each call draws the source onto a
 * same-size ARGB_8888 canvas turned about its centre, so any part that turns past the edges is cut
 * off.
 */
package com.norletor.pretouch.utils.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class RotateTransformation extends BitmapTransformation {
    private final String TAG = "RotateTransformation";
    /**
     * Holds the angle in degrees given to canvas.rotate; it is also part of the cache key.
     */
    private float radius = 0f;

    public RotateTransformation(Context context, float radius) {
        super();
        this.radius = radius;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap source, int outWidth, int outHeight) {
        if (source == null) return null;

        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        // Turned about the centre, then drawn, so the picture comes out rotated.
        canvas.rotate(radius, source.getWidth() / 2f, source.getHeight() / 2f);
        canvas.drawBitmap(source, 0, 0, null);

        canvas.save();
        return result;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Keys on the angle, so 90 and 180 degree versions of one image cache apart as
        // RotateTransformation90.0 and RotateTransformation180.0.
        messageDigest.update((TAG + radius).getBytes());
    }
}
