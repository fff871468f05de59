/*
 * Null-tolerant view setters, resource lookups with API-level branches, a drawable-to-bitmap
 * rasterizer, media-scan triggers, Glide image loading and a dashed highlight outline for guide
 * overlays. Helpers without a Context parameter, and getColor when given null, fall back to
 * BaseApp.getAppContext(). Such calls therefore need the application to be running.
 */
package com.norletor.pretouch.utils;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.core.graphics.drawable.DrawableCompat;

import com.app.hubert.guide.listener.OnHighlightDrewListener;
import com.app.hubert.guide.model.HighlightOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.norletor.pretouch.BaseApp;

public class UIUtils {

    public static void setText(TextView textView, String content) {
        if (textView != null) {
            textView.setText(content);
        }

    }

    public static void setText(TextView textView, int resId) {
        if (textView != null) {
            textView.setText(resId);
        }
    }

    public static int getColor(Context context, @ColorRes int id) {
        if (context == null) {
            context = BaseApp.getAppContext();
        }
        int color;
        // From M on, the overload that takes a theme is used, with a null theme. Older releases
        // use the single-argument call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            color = context.getResources().getColor(id, null);
        } else {
            color = context.getResources().getColor(id);
        }
        return color;
    }

    public static int getColor(@ColorRes int id) {
        int color;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            color = BaseApp.getAppContext().getResources().getColor(id, null);
        } else {
            color = BaseApp.getAppContext().getResources().getColor(id);
        }
        return color;
    }

    /**
     * 从资源加载Drawable。如果这个Drawable是BitmapDrawable，直接返回
     * 这个Bitmap对象。否则按给定宽高新建Bitmap，借用CanvasUtils中的Canvas
     * 将Drawable绘制到其中。
     */
    public static Bitmap decodeResource(Resources resources, int id, int width, int height) {
        Drawable drawable;
        drawable = resources.getDrawable(id);

        if (null == drawable) {
            return null;
        }

        // The width and height arguments matter only for the drawing path below. A BitmapDrawable
        // hands back its own bitmap at its original size.
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            return bitmapDrawable.getBitmap();
        }

        // With width 64 and height 64, a vector drawable is drawn into a new 64x64 ARGB_8888
        // bitmap. Bitmap.createBitmap throws IllegalArgumentException for a zero or negative size.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = CanvasUtils.getCanvas();
        canvas.setBitmap(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        // The canvas is handed back to CanvasUtils only after drawing, because getCanvas lends it
        // out for this call alone.
        CanvasUtils.putCanvas(canvas);
        return bitmap;
    }

    public static Resources getResources(Context context) {
        return context.getResources();
    }

    public static int getDimens(Context context, int id) {
        return getResources(context).getDimensionPixelSize(id);
    }

    public static ColorStateList getColorStateList(Context context, int id) {
        return getResources(context).getColorStateList(id);
    }

    public static Drawable getDrawable(@DrawableRes int id) {
        Drawable drawable;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            drawable = getResources(BaseApp.getAppContext()).getDrawable(id, null);
        } else {
            drawable = getResources(BaseApp.getAppContext()).getDrawable(id);
        }
        return drawable;
    }

    public static Drawable getDrawable(Context context, int id) {
        Drawable drawable;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            drawable = getResources(context).getDrawable(id, null);
        } else {
            drawable = getResources(context).getDrawable(id);
        }
        return drawable;
    }

    public static String getString(Context context, int id) {
        return getResources(context).getString(id);
    }

    public static String[] getStringArray(int id) {
        return getResources(BaseApp.getAppContext()).getStringArray(id);
    }

    public static int[] getIntegergArray(int id) {
        return getResources(BaseApp.getAppContext()).getIntArray(id);
    }

    /**
     * index 0 returns the width in pixels; any other value returns the height.
     */
    public static int getWindowWidthAndHeight(Context context, int index) {

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        if (index == 0) {
            return dm.widthPixels;
        } else {
            return dm.heightPixels;
        }

    }


    public static View inflate(Context context, int layout) {
        // The null root means the layout parameters of the inflated root element are not applied
        // until the view is added to a parent.
        return LayoutInflater.from(context).inflate(layout, null);
    }

    public static void setDrawableTint(@NonNull Drawable drawable, @ColorInt int colorInt) {
        // mutate() keeps the tint from spreading to other drawables that share the same resource
        // state.
        Drawable tintDrawable = DrawableCompat.wrap(drawable).mutate();
        DrawableCompat.setTint(tintDrawable, colorInt);
    }

    /**
     * Returns true when target equals any entry of other. An empty list gives false.
     * TextUtils.equals treats two nulls as equal, so multipleOrEquals(null, "a", null) is true.
     */
    public static boolean multipleOrEquals(String target, String... other) {
        boolean matched = false;
        for (String s : other) {
            if (matched || TextUtils.equals(target, s)) {
                matched = true;
            }
        }
        return matched;
    }

    public static void mediaScanToFile(Context context, @NonNull String... pathName) {
        // Passing null MIME types lets the scanner infer them from the file extensions. Passing a
        // null callback means no completion is reported.
        MediaScannerConnection.scanFile(context, pathName, null, null);
    }

    public static void mediaScanToUri(Context context, Uri uri) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        mediaScanIntent.setData(uri);
        context.sendBroadcast(mediaScanIntent);
    }

    public static void glideLoadImg(ImageView imageView, Object object, boolean isNoCache) {
        if (imageView != null) {
            {

                Glide.with(imageView)
                        .load(object)
                        .apply(RequestOptions.diskCacheStrategyOf(isNoCache ? DiskCacheStrategy.NONE : DiskCacheStrategy.ALL).skipMemoryCache(isNoCache))
                        .into(imageView);

            }
        }
    }

    /**
     * The listener draws a white dashed outline, 10 px wide with 20 px dashes and 20 px gaps, on
     * top of the highlight. For a circle the radius is half the rect width plus 10, so a 100 px
     * wide rect gets a ring of radius 60 outside the cut-out.
     */
    public static HighlightOptions getHighlightOptions(boolean isCircle) {
        return new HighlightOptions.Builder().setOnHighlightDrewListener(new OnHighlightDrewListener() {
            @Override
            public void onHighlightDrew(Canvas canvas, RectF rect) {
                Paint txPaint = new Paint();
                txPaint.setColor(Color.WHITE);//设置画笔颜色
                txPaint.setStyle(Paint.Style.STROKE); //设置填充样式
                txPaint.setStrokeWidth(10);//设置画笔宽度
                PathEffect effect = new DashPathEffect(new float[]{20, 20}, 0);
                txPaint.setPathEffect(effect);
                if (isCircle) {
                    float radius = rect.width() / 2;
                    canvas.drawCircle(rect.centerX(), rect.centerY(), radius + 10, txPaint);
                } else {
                    canvas.drawRect(rect, txPaint);

                }
            }
        }).build();
    }
}
