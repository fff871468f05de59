/*
 * Holds the context, root view and video view that each bottom panel works on; subclasses find
 * their widgets in initViews() and return an ffmpeg argument array from buildCommand().
 */
package com.norletor.pretouch.editor.panel;

import android.content.Context;
import android.view.View;

import com.norletor.pretouch.w.RatioVideoView;

/**
 * Describe:底部菜单面板基类
 *
 */
public abstract class BasePanel {
    Context context = null;
    View view = null;
    RatioVideoView videoView;
    /**
     * The constructor does not call initViews(), so each subclass calls it itself.
     */
    public BasePanel(Context context, View view, RatioVideoView videoView) {
        this.context = context;
        this.view = view;
        this.videoView = videoView;
    }
    public abstract void initViews();

    public abstract void show();
    public abstract void showIndexed(int index);

    public abstract void hide();
    public abstract void hideIndexed(int index);
    public abstract String[] buildCommand();
    /**
     * Returns null unless a subclass overrides it.
     */
    public Object getExtra() {
        return null;
    }
}
