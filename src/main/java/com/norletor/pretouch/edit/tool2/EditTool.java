package com.norletor.pretouch.edit.tool2;

import android.graphics.Canvas;
import android.view.MotionEvent;

import com.norletor.pretouch.imageedit.ImageContentBase;

/**
 * Common contract for edit tools; next is the redo step matching undo, and apply commits the
 * tool's current work.
 */
public interface EditTool {
    void reset();

    void apply();

    boolean draw(Canvas canvas, ImageContentBase text);

    boolean onTouchEvent(MotionEvent event, ImageContentBase editor);

    void setActive(boolean active);

    void setSize(int size);

    boolean undo();

    boolean next();

    boolean clear();

    void recycle();
}
