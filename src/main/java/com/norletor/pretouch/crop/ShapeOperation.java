/*
 * Declares the callbacks a shape tool implements: touch and fling input, drawing onto a Canvas,
 * snapshot and preview bitmaps, bounds queries, reset and refresh.
 */
package com.norletor.pretouch.crop;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import java.util.LinkedList;

public interface ShapeOperation {
    /**
     * Interface fields are static and final, so both lists are single instances shared by all
     * implementers.
     */
    public LinkedList<Path> pendingPaths = new LinkedList<>();

    public LinkedList<Path> finishedPaths = new LinkedList<>();

    void onFling(float velocityX, float velocityY);

    void onTouchDown(float toX, float toY);

    void onTouchMove(float toX, float toY);

    void onTouchUp();

    void onRelease();

    boolean isActive();


    RectF getDisplayRect();

    Bitmap getSnapshot();

    void setSnapshot(Bitmap snapshot);

    void refresh();

    Rect getClipBounds();

    void invalidateCrop();

    Bitmap getPreviewBitmap();

    void reset();

    void draw(Canvas canvas);

}
