/*
 * Replaces the Album library (com.yanzhenjie:album): it is served, but built on the old Android
 * support library, which this build can't have. A small picker with the members the app calls: it
 * hands on to the system's picker (ACTION_GET_CONTENT) or camera and returns the chosen file.
 */
package com.yanzhenjie.album.api;

import android.content.Context;

import com.yanzhenjie.album.Action;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.api.widget.Widget;
import com.yanzhenjie.album.app.AlbumActivity;

import java.util.ArrayList;

/**
 * One pick of an image or a video. The grid's settings (columns, camera tile, filter) belong to
 * the library's own grid; the system's picker lays itself out, so they are kept and not used.
 */
@SuppressWarnings("unchecked")
public abstract class BasicChoiceWrapper<Returner extends BasicChoiceWrapper<Returner>> {

    private final Context context;
    private final String mimeType;
    private Widget widget;
    private Action<ArrayList<AlbumFile>> result;
    boolean camera;
    int columnCount;
    boolean afterFilterVisibility;

    BasicChoiceWrapper(Context context, String mimeType) {
        this.context = context;
        this.mimeType = mimeType;
    }

    public Returner widget(Widget widget) {
        this.widget = widget;
        return (Returner) this;
    }

    public Returner camera(boolean camera) {
        this.camera = camera;
        return (Returner) this;
    }

    public Returner columnCount(int columnCount) {
        this.columnCount = columnCount;
        return (Returner) this;
    }

    public Returner afterFilterVisibility(boolean visibility) {
        this.afterFilterVisibility = visibility;
        return (Returner) this;
    }

    public Returner onResult(Action<ArrayList<AlbumFile>> result) {
        this.result = result;
        return (Returner) this;
    }

    public void start() {
        AlbumActivity.pick(context, mimeType, widget == null ? null : widget.getTitle(), result);
    }
}
