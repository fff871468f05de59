/*
 * Draw and touch calls each receive the ImageContentBase editor along with their Canvas or
 * MotionEvent, so a brush need not hold the editor itself. The history, clear, draw and touch
 * methods return a boolean to the caller.
 */
package com.norletor.pretouch.edit.tool2;

import android.graphics.Canvas;
import android.view.MotionEvent;

import com.norletor.pretouch.imageedit.ImageContentBase;

/**
 * Common contract for the brushes a tool paints with; redo is the step matching undo, and apply
 * commits the brush's current work.
 */
public interface BrushTool {
    void reset();

    void apply();

    boolean draw(Canvas canvas, ImageContentBase editor);

    boolean onTouchEvent(MotionEvent event, ImageContentBase editor);

    void setActive(boolean active);

    void setSize(int size);

    boolean undo();

    boolean redo();

    boolean clear();

    void recycle();
}
