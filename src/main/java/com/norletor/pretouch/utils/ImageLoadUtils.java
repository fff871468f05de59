/*
 * Loads images into ImageView targets with Glide, optionally cropped to a circle, given rounded
 * corners or resized. Every variant falls back to the default head drawable on error, and the
 * circle and rounded variants also show it while loading. The view argument is cast to ImageView,
 * so any other view type throws ClassCastException.
 */
package com.norletor.pretouch.utils;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.app.hubert.guide.util.ScreenUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.norletor.pretouch.R;

public class ImageLoadUtils {


    /**
     * 加载图片
     */
    public static void loadCircleImage(Context context, String url, View view) {
        L.e("===url"+url);
        // The circle crop is applied as a bitmap transformation, so the placeholder and error
        // drawables are not cropped.
        RequestOptions options = RequestOptions.bitmapTransform(new CircleCrop());
        Glide.with(context).load(url)
                .placeholder(R.drawable.ic_personal_head)
                .error(R.drawable.ic_personal_head)
                .apply(options)
                .into((ImageView) view);
    }


    /**
     * 加载图片
     */
    public static void loadImage(Context context, String url, View view) {
        // Unlike the circle variant, no placeholder is set, so nothing new shows while loading.
        Glide.with(context).load(url).error(R.drawable.ic_personal_head).into((ImageView) view)
               ;
    }

    /**
     * 加载图片
     */
    public static void loadImageRes(Context context, int res, View view) {
        Glide.with(context).load(res).error(R.drawable.ic_personal_head).into((ImageView) view)
               ;
    }

    /**
     * 加载图片
     */
    public static void loadRoundImage(Context context, String url, View view, int corner) {
        // corner is in dp and is converted to pixels before the rounding transform. For example, 8
        // becomes 8 times the screen density.
        Glide.with(context).load(url).placeholder(R.drawable.ic_personal_head).error(R.drawable.ic_personal_head)
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(ScreenUtils.dp2px(context, corner)))).into((ImageView) view)
               ;
    }
    /**
     * width and height make Glide decode at that target size, whatever size the ImageView has.
     */
    public static void loadImage(Context context, String url, View view,int width,int height) {
        Glide.with(context).load(url).override(width,height).error(R.drawable.ic_personal_head).into((ImageView) view)
               ;
    }


}
