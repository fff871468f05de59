/*
 * Supplies the album picker's image loading through Glide: an AlbumFile is loaded by its path
 * through the String overload, which cross-fades the image into the view.
 */
package com.norletor.pretouch.utils.glide;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.AlbumLoader;

public class MediaLoader implements AlbumLoader {
    @Override
    public void load(ImageView imageView, AlbumFile albumFile) {
        load(imageView, albumFile.getPath());
    }

    @Override
    public void load(ImageView imageView, String url) {
        Glide.with(imageView.getContext()).load(url).transition(new DrawableTransitionOptions().crossFade()).into(imageView);
    }
}
