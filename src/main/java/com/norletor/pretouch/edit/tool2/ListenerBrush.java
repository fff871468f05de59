/*
 * Brush that paints like BaseBrush but, on each finished stroke, only calls the listener's
 * onCommit with null when a listener is set; undo and redo do nothing and return false.
 */
package com.norletor.pretouch.edit.tool2;

import android.graphics.Canvas;

import com.norletor.pretouch.callback.task.BaseTextBlurTask;
import com.norletor.pretouch.imageedit.ImageContentBase;
import com.norletor.pretouch.imageedit.StrokePath;

import java.util.List;

/**
 * 提交时通知监听者的画笔
 */
public class ListenerBrush extends BaseBrush {
    private BaseTextBlurTask listener;

    @Override
    public boolean undo() {
        return false;
    }

    @Override
    public boolean draw(Canvas canvas, ImageContentBase editor) {
        // redraw is never called here, so the layer keeps only what drawStroke painted live.
        if (layerBitmap != null) {
            canvas.drawBitmap(layerBitmap, editor.getMatrix(), paint);
        }
        return true;
    }


    @Override
    public void commit(List<StrokePath> strokes) {
        // The strokes are not passed on; the listener receives null.
        if (listener != null)
            listener.onCommit(null);
    }

    public void setListener(BaseTextBlurTask listener) {
        this.listener = listener;
    }

    @Override
    public boolean redo() {
        return false;
    }
}
