/*
 * Replaces the Album library (com.yanzhenjie:album): it is served, but built on the old Android
 * support library, which this build can't have. A small picker with the members the app calls: it
 * hands on to the system's picker (ACTION_GET_CONTENT) or camera and returns the chosen file.
 */
package com.yanzhenjie.album;

import android.content.Context;

import com.yanzhenjie.album.api.CameraWrapper;
import com.yanzhenjie.album.api.Choice;
import com.yanzhenjie.album.api.ImageSingleWrapper;
import com.yanzhenjie.album.api.VideoSingleWrapper;

public class Album {

    private static AlbumConfig albumConfig;

    public static void initialize(AlbumConfig config) {
        albumConfig = config;
    }

    /**
     * Gives null until initialize has run; the library instead builds and keeps a default config
     * on its first call.
     */
    public static AlbumConfig getAlbumConfig() {
        return albumConfig;
    }

    public static Choice<ImageSingleWrapper> image(Context context) {
        return new Choice<>(new ImageSingleWrapper(context));
    }

    public static Choice<VideoSingleWrapper> video(Context context) {
        return new Choice<>(new VideoSingleWrapper(context));
    }

    public static CameraWrapper camera(Context context) {
        return new CameraWrapper(context);
    }
}
