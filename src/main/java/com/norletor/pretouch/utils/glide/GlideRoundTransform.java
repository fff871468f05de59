/*
 * Rounds the corners of images loaded through Glide. A corner radius given in dp is turned into
 * pixels once, at construction. Each transform then paints the source through a clamped bitmap
 * shader into a same-size ARGB_8888 bitmap, drawn as one anti-aliased rounded rectangle.
 */
package com.norletor.pretouch.utils.glide;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * 圆角变换
 */
public class GlideRoundTransform extends BitmapTransformation {
    private Context context;
    /**
     * Corner radius in pixels, fixed at construction and also written into the disk cache key.
     */
    private float radius = 0f;

    public GlideRoundTransform(Context context) {
        this(context, 4);
    }

    public GlideRoundTransform(Context context, int dp) {
        super();
        this.context = context;
        // Uses the system display metrics rather than the passed context; at a density of 3.0 the
        // default 4 dp gives a radius of 12 px.
        float density = Resources.getSystem().getDisplayMetrics().density;
        this.radius = density * dp;
    }

    private Bitmap roundCrop(BitmapPool pool, Bitmap source) {
        if (source == null) return null;

        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());

        canvas.drawRoundRect(rectF, radius, radius, paint);
        return result;
    }

    /**
     * Transform bitmap.
     */
    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap bitmap, int outWidth, int outHeight) {
        return roundCrop(pool, bitmap);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Includes the radius so images rounded with different radii are cached apart, e.g. under
        // GlideRoundTransform12.0.
        messageDigest.update(("GlideRoundTransform" + radius).getBytes());
    }
}
