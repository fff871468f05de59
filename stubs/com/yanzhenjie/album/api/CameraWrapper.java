/*
 * Replaces the Album library (com.yanzhenjie:album): it is served, but built on the old Android
 * support library, which this build can't have. A small picker with the members the app calls: it
 * hands on to the system's picker (ACTION_GET_CONTENT) or camera and returns the chosen file.
 */
package com.yanzhenjie.album.api;

import android.content.Context;

import com.yanzhenjie.album.Action;
import com.yanzhenjie.album.app.AlbumActivity;

/**
 * Takes a photo with the system's camera; the result is the photo's path.
 */
public class CameraWrapper {

    private final Context context;
    private Action<String> result;

    public CameraWrapper(Context context) {
        this.context = context;
    }

    public CameraWrapper image() {
        return this;
    }

    public CameraWrapper onResult(Action<String> result) {
        this.result = result;
        return this;
    }

    public void start() {
        AlbumActivity.takePicture(context, result);
    }
}
