/*
 * Loads any source Glide accepts into an ImageView with one shared set of options: every disk
 * cache strategy on, and the same placeholder drawable while loading and on failure.
 */
package com.norletor.pretouch.utils.glide;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.norletor.pretouch.R;

public class GlideUtils {

    public static RequestOptions defaultOption = new RequestOptions()
            .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
            .apply(RequestOptions.placeholderOf(R.drawable.placeholder))
            .apply(RequestOptions.errorOf(R.drawable.placeholder));

    public static void loadImage(Context context, Object resource, ImageView imageView) {
        // Glide.with(context) ties the request to that context's lifecycle.
        Glide.with(context)
                .load(resource)
                .apply(defaultOption)
                .into(imageView);
    }

}
