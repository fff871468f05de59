/*
 * Renders a thumbnail for each filter in GPUImageUtils.getFilterList using one shared GPUImage and
 * base bitmap, and caches each result on disk under the md5 of its title id. Filters come in two
 * kinds. Built-in filters are created from the title id and rendered at once. Lookup filters need
 * their lookup image loaded by Glide first and are rendered in the load callback. The lock icon
 * follows the same position and token rule as in EffectAdapter. Every path sets the shared
 * gpuImage's filter immediately before rendering with it.
 */
package com.norletor.pretouch.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norletor.pretouch.BaseApp;
import com.norletor.pretouch.R;
import com.norletor.pretouch.b1.FilterBean;
import com.norletor.pretouch.cache.disk.DiskCache;
import com.norletor.pretouch.listener.FilterListener;
import com.norletor.pretouch.utils.BitmapUtils;
import com.norletor.pretouch.utils.MMKVUtils;
import com.norletor.pretouch.utils.OtherUtils;
import com.norletor.pretouch.utils.constants.Constants;
import com.norletor.pretouch.utils.gpuimage.GPUImageUtils;

import java.io.IOException;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLookupFilter;

public class FilterAdapter extends BaseQuickAdapter<FilterBean, BaseViewHolder> {
    /**
     * The constructor argument replaces this value. Cells at or after this position can show the
     * lock.
     */
    private int vipStartPosition = 12;

    public FilterAdapter(int vipStartPosition) {
        super(R.layout.layout_filter, null);
        this.vipStartPosition = vipStartPosition;
        setNewInstance(GPUImageUtils.getFilterList());
        baseBitmap = BitmapUtils.bitmapByDrawableResId(R.drawable.img);
        gpuImage = new GPUImage(BaseApp.getAppContext());
        gpuImage.setImage(baseBitmap);
        try {
            filterCache = new DiskCache(Constants.DIR_DISK_FILTER);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    Bitmap baseBitmap;
    GPUImage gpuImage;
    DiskCache filterCache;
    private FilterListener cacheProvider;


    @Override
    protected void convert(BaseViewHolder helper, FilterBean item) {
        ImageView iv_lock = helper.getView(R.id.item_lock);
        boolean is_vip = helper.getLayoutPosition() >= vipStartPosition;
        if (!TextUtils.isEmpty(MMKVUtils.getToken())) {
            is_vip = is_vip && !MMKVUtils.getIsVInitFirstEnter();
        }
        iv_lock.setVisibility(View.GONE);
        if (is_vip) {
            iv_lock.setVisibility(View.VISIBLE);
        }
        String key = OtherUtils.md5(item.getTitleResId());
        helper.setText(R.id.itemFilterTitle, item.getTitleResId());
        ImageView imageView = helper.getView(R.id.itemImage);
        // Position 0 shows the unfiltered base image resource and is never cached.
        if (helper.getLayoutPosition() == 0) {
            imageView.setImageResource(R.drawable.img);
            return;
        }

        // 获取缓存
        Bitmap bitmap = null;
        // The lookup is skipped when DiskCache failed to open in the constructor. A cache hit
        // returns before any rendering.
        if (filterCache != null) {
            bitmap = filterCache.getBitmap(key);
            if (bitmap != null && !bitmap.isRecycled()) {
                imageView.setImageBitmap(bitmap);
                return;
            }
        }
        // 生成滤镜图像

        if (!item.isLookup()) {
            // getFilter can throw reflective instantiation exceptions, which are only printed. In
            // that case gpuImage keeps whatever filter it had last, and the render below uses that
            // filter.
            try {
                gpuImage.setFilter(GPUImageUtils.getFilter(item.getTitleResId()));
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }

            // 缓存 Bitmap
            bitmap = gpuImage.getBitmapWithFilterApplied();
            filterCache.putBitmap(key, bitmap);
            imageView.setImageBitmap(bitmap);
        } else {
            // Each bind gets its own lookup filter, so each holds only the lookup bitmap loaded
            // for its item.
            GPUImageLookupFilter gpuFilter = new GPUImageLookupFilter();
            // Glide loads item.getFilterType() as a bitmap with every disk cache level enabled.
            // Because the target is tied to imageView, a new load into the same recycled view
            // replaces the earlier request.
            Glide.with(getContext())
                    .asBitmap()
                    .load(item.getFilterType())
                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                    .into(new CustomViewTarget<ImageView, Bitmap>(imageView) {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            // Runs once the lookup image is ready. It sets the image on the
                            // filter, renders the base bitmap with it, and caches the result under
                            // the same key before showing it.
                            gpuFilter.setBitmap(resource);
                            gpuImage.setFilter(gpuFilter);
                            Bitmap bitmap1 = gpuImage.getBitmapWithFilterApplied();
                            filterCache.putBitmap(key, bitmap1);
                            imageView.setImageBitmap(bitmap1);
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        }

                        @Override
                        protected void onResourceCleared(@Nullable Drawable placeholder) {
                        }
                    });

        }
    }
}
