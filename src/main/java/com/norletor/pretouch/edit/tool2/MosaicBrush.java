/*
 * Mosaic brush whose strokes cut holes in the edited bitmap so that sourceBitmap, the GPUImage
 * filter result taken at construction, shows through. While a stroke is in progress, draw punches
 * the live layer out of the edited bitmap inside an offscreen layer. commit bakes the same
 * cut-out, using every stroke in undoStack, over sourceBitmap into a new bitmap, installs it in
 * the editor and saves it to EditHistory. Undo and redo only move strokes between the two stacks.
 */
package com.norletor.pretouch.edit.tool2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.norletor.pretouch.imageedit.EditHistory;
import com.norletor.pretouch.imageedit.ImageContentBase;
import com.norletor.pretouch.imageedit.StrokePath;
import com.norletor.pretouch.utils.CanvasUtils;
import com.norletor.pretouch.utils.EventBusUtil;

import java.util.LinkedList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;

/**
 * 马赛克画笔
 */
public class MosaicBrush extends BaseBrush {
    Bitmap mosaicBitmap;
    Bitmap sourceBitmap;

    public MosaicBrush(GPUImage gpuImage) {
        // Taken once here; every commit reveals this same bitmap.
        sourceBitmap = gpuImage.getBitmapWithFilterApplied();
    }

    @Override
    public boolean draw(Canvas canvas, ImageContentBase editor) {
        if (undoStack != null && !drawing) {
            redraw();
        }
        // The offscreen layer keeps DST_OUT from erasing what the canvas held before this call.
        int sc = canvas.saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(), paint, Canvas.ALL_SAVE_FLAG);
        canvas.drawBitmap(editor.getEditedBitmap(), editor.getMatrix(), paint);
        // The cut-out is shown only while drawing; otherwise the edited bitmap is drawn whole.
        if (layerBitmap != null && drawing) {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            canvas.drawBitmap(layerBitmap, editor.getMatrix(), paint);
        }
        // The paint is shared, so the mode is cleared before any later draw.
        paint.setXfermode(null);
        canvas.restoreToCount(sc);
        return true;
    }

    @Override
    public boolean undo() {
        if (undoStack.size() != 0) {
            if (redoStack == null)
                redoStack = new LinkedList<>();
            StrokePath path = undoStack.removeLast();
            if (path != null)
                redoStack.add(path);
            return true;
        }
        return false;
    }

    @Override
    public void redraw() {
        if (editor == null)
            return;
        if (layerBitmap != null && !layerBitmap.isRecycled()) {
            layerBitmap.recycle();
            layerBitmap = null;
        }
        layerBitmap = editor.createEmptyBitmap();
        Canvas canvas = CanvasUtils.getCanvas();
        canvas.setBitmap(layerBitmap);
        for (StrokePath path : undoStack) {
            paint.setStrokeWidth(path.getStrokeWidth());
            canvas.drawPath(path.getPath(), paint);
        }
    }

    @Override
    public void commit(List<StrokePath> strokes) {
        // A commit ends the redo history.
        redoStack = null;
        EventBusUtil.postShowProLoadView();
        Bitmap bitmap = editor.createEmptyBitmap();
        Canvas canvas = CanvasUtils.getCanvas();
        canvas.setBitmap(bitmap);
        // Source goes first, then the edited bitmap minus the strokes goes above it, so stroked
        // areas show the source; offsets are 0 because the paths are in bitmap coordinates.
        canvas.drawBitmap(sourceBitmap, 0, 0, null);
        int sc = canvas.saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(), paint, Canvas.ALL_SAVE_FLAG);
        canvas.drawBitmap(editor.getEditedBitmap(), 0, 0, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        for (StrokePath path : undoStack) {
            paint.setStrokeWidth(path.getStrokeWidth());
            canvas.drawPath(path.getPath(), paint);
        }
        paint.setXfermode(null);
        canvas.restoreToCount(sc);
        editor.setBitmap(bitmap);
        EditHistory.getInstance().saveBitmap(bitmap);
    }

    @Override
    public boolean redo() {
        boolean res = false;
        if (redoStack != null && redoStack.size() != 0) {
            res = true;
            // The newest undone stroke goes back on the end of undoStack; true only if one was
            // moved.
            undoStack.add(redoStack.removeLast());
        }
        return res;
    }

    public Bitmap getMosaicBitmap() {
        return mosaicBitmap;
    }

}
