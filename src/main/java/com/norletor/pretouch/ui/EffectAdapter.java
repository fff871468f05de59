/*
 * Shows the effect list from GPUImageUtils as thumbnails. One shared GPUImage applies each effect
 * to the same base bitmap, and a DiskCache stores each result under the md5 of the effect's title
 * id, so later binds read from disk instead of rendering again. Cells at or after vipStartPosition
 * may show a lock icon. Position 0 shows the plain base drawable.
 */
package com.norletor.pretouch.ui;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norletor.pretouch.BaseApp;
import com.norletor.pretouch.R;
import com.norletor.pretouch.b1.FilterBean;
import com.norletor.pretouch.cache.disk.DiskCache;
import com.norletor.pretouch.utils.BitmapUtils;
import com.norletor.pretouch.utils.MMKVUtils;
import com.norletor.pretouch.utils.OtherUtils;
import com.norletor.pretouch.utils.constants.Constants;
import com.norletor.pretouch.utils.gpuimage.GPUImageUtils;

import java.io.IOException;

import jp.co.cyberagent.android.gpuimage.GPUImage;

public class EffectAdapter extends BaseQuickAdapter<FilterBean, BaseViewHolder> {

    Bitmap baseBitmap;
    GPUImage gpuImage;
    com.norletor.pretouch.cache.disk.DiskCache effectCache;
    /**
     * The constructor replaces this value. It is the first layout position whose cell can show the
     * lock.
     */
    int vipStartPosition = 12;

    public EffectAdapter(int vipStartPosition) {
        super(R.layout.layout_filter, null);
        this.vipStartPosition = vipStartPosition;

        setList(GPUImageUtils.getEffectList());
        baseBitmap = BitmapUtils.bitmapByDrawableResId(R.drawable.effect_none);
        gpuImage = new GPUImage(BaseApp.getAppContext());
        gpuImage.setImage(baseBitmap);
        // If the DiskCache constructor throws, the exception is only printed and effectCache stays
        // null.
        try {
            effectCache = new DiskCache(Constants.DIR_DISK_EFFECT);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void convert(BaseViewHolder helper, FilterBean item) {
        ImageView iv_lock = helper.getView(R.id.item_lock);

        boolean is_vip = helper.getLayoutPosition() >= vipStartPosition;
        // With a non-empty token, the lock also needs MMKVUtils.getIsVInitFirstEnter() to be
        // false. Without a token, the position alone decides.
        if (!TextUtils.isEmpty(MMKVUtils.getToken())) {
            is_vip = is_vip && !MMKVUtils.getIsVInitFirstEnter();
        }
        iv_lock.setVisibility(View.GONE);
        if (is_vip) {
            iv_lock.setVisibility(View.VISIBLE);
        }

        String filterCacheKey = OtherUtils.md5(item.getTitleResId());
        helper.setText(R.id.itemFilterTitle, item.getTitleResId());

        ImageView imageView = helper.getView(R.id.itemImage);
        // Position 0 is the no-effect entry. It is drawn from the resource and never cached.
        if (helper.getLayoutPosition() == 0) {
            imageView.setImageResource(R.drawable.effect_none);
            return;
        }
        /**
         * 获取缓存中的Bitmap，无则重新获取
         */
        Bitmap bitmap = effectCache.getBitmap(filterCacheKey);
        if (bitmap != null && !bitmap.isRecycled()) {
            imageView.setImageBitmap(bitmap);
        } else {
            // The effect is built from the title id and the item's two pro values. GPUImage then
            // renders it onto the base bitmap before the result is cached and shown.
            gpuImage.setFilter(GPUImageUtils.getEffects(item.getTitleResId(), item.getProX(), item.getProY()));
            bitmap = gpuImage.getBitmapWithFilterApplied();
            effectCache.putBitmap(filterCacheKey, bitmap);
            imageView.setImageBitmap(bitmap);
        }
    }
}
