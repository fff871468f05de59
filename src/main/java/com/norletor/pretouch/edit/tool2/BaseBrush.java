/*
 * Touch-driven freehand brush that paints strokes onto a layer bitmap made by the editor. A down
 * inside the editor bounds starts a Path in view coordinates. Each move extends the path with a
 * quadratic segment, maps it through the inverse of the editor matrix and paints it onto
 * layerBitmap. An up after at least one move stores the mapped path and its width in undoStack and
 * calls apply, which passes the stack to the subclass's commit. When no stroke is in progress,
 * draw rebuilds the layer from undoStack and draws it through the editor matrix.
 */
package com.norletor.pretouch.edit.tool2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.Log;
import android.view.MotionEvent;

import com.norletor.pretouch.imageedit.ImageContentBase;
import com.norletor.pretouch.imageedit.StrokePath;
import com.norletor.pretouch.utils.CanvasUtils;
import com.norletor.pretouch.utils.DisplayUtils;

import java.util.LinkedList;
import java.util.List;

/**
 * 画笔
 */
public abstract class BaseBrush implements BrushTool {
    /**
     * Committed strokes in bitmap coordinates, oldest first; redraw replays them in this order.
     */
    public LinkedList<StrokePath> undoStack;
    public Paint paint;
    public Path path;
    public LinkedList<StrokePath> redoStack; //前进栈
    /**
     * Created on the first touch from the editor and replaced on each redraw.
     */
    public Bitmap layerBitmap;
    public ImageContentBase editor;
    /**
     * True only from a down inside the bounds until the up; while true, draw skips redraw so the
     * live stroke painted by drawStroke is not wiped.
     */
    public boolean drawing;
    public PointF downPoint;
    public PointF lastPoint;
    /**
     * Set by move events; an up with no moves commits nothing, so a plain tap leaves no stroke.
     */
    private boolean moved;
    int size = 70; //画笔大小
    int alpha = 125; //画笔透明度
    int color = Color.RED; //画笔color
    /**
     * Editor matrix captured on every touch event; its inverse maps view touch points into bitmap
     * coordinates.
     */
    public Matrix viewMatrix;

    public BaseBrush() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setColor(this.color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // Width is twice size, so size acts as a radius (70 gives 140); onTouchEvent replaces this
        // before any stroke is drawn.
        paint.setStrokeWidth(size * 2);
        path = new Path();
        downPoint = new PointF(0f, 0f);
        lastPoint = new PointF(0f, 0f);
        undoStack = new LinkedList<>();
    }

    @Override
    public void reset() {
        clear();
    }

    @Override
    public void apply() {
        commit(undoStack);
    }

    @Override
    public boolean draw(Canvas canvas, ImageContentBase editor) {
        // Replaying undoStack makes undo and redo changes visible on the next frame.
        if (undoStack != null && !drawing) {
            redraw();
        }
        if (layerBitmap != null) {
            canvas.drawBitmap(layerBitmap, editor.getMatrix(), paint);
            // redraw leaves alpha at 100 when idle, so the layer is shown semi-transparent, then
            // paint goes back to opaque.
            if (!drawing)
                paint.setAlpha(255);
        }
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event, ImageContentBase editor) {
        float x = event.getX();
        float y = event.getY();
        this.editor = editor;
        // The layer is made here because this is where the editor is first known.
        if (layerBitmap == null)
            layerBitmap = editor.createEmptyBitmap();

        Log.i("test_", "-------------------size: " + size + "  sSize: " + DisplayUtils.getScaleRadiu(layerBitmap.getWidth(), layerBitmap.getHeight(), size) + "   width: " + layerBitmap.getWidth() + " height: " + layerBitmap.getHeight() + "  scale:" + editor.getRendererScaleX());

        // The base width comes from the bitmap size and size, then the next step divides it by the
        // renderer scale.
        paint.setStrokeWidth(DisplayUtils.getScaleRadiu(layerBitmap.getWidth(), layerBitmap.getHeight(), size));
        float sSize = paint.getStrokeWidth();
        // Reduces to width divided by renderer scale, e.g. 40 at renderer scale 2 gives 20.
        paint.setStrokeWidth(sSize * editor.getContentWidth() / (editor.getContentWidth() * editor.getRendererScaleX()));
        viewMatrix = editor.getMatrix();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                RectF rectF = editor.getBounds();
                // A down outside the bounds leaves drawing false, so the following moves and up
                // are ignored.
                if (!rectF.contains(event.getX(),event.getY())) {
                    drawing = false;
                } else {
                    drawing = true;
                    // Both points start at the touch; lastPoint becomes the control point of the
                    // first curve.
                    downPoint.x = lastPoint.x = x;
                    downPoint.y = lastPoint.y = y;
                    startStroke(x, y);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (drawing) {
                    moved = true;
                    extendStroke(event.getX(), event.getY());
                }
                break;
            case MotionEvent.ACTION_UP:
                if (drawing && moved) {
                    finishStroke(event.getX(), event.getY());
                    moved = false;
                }
                drawing = false;
                break;
        }
        return true;
    }

    @Override
    public void setActive(boolean active) {
        // Deactivating ends the current stroke without committing it.
        if (!active)
            drawing = false;
    }

    @Override
    public void setSize(int size) {
        // Non-positive sizes are ignored.
        if (this.size != size && size > 0)
            this.size = size;
    }

    @Override
    public boolean clear() {
        if (layerBitmap != null && !layerBitmap.isRecycled()) {
            layerBitmap.recycle();
            layerBitmap = null;
        }
        if (undoStack != null) {
            undoStack = null;
            undoStack = new LinkedList<>();
        }
        if (redoStack != null) {
            redoStack = null;
            redoStack = new LinkedList<>();
        }
        return true;
    }


    public Paint getPaint() {
        return paint;
    }

    public abstract void commit(List<StrokePath> strokes);

    public LinkedList<StrokePath> getUndoStack() {
        return undoStack;
    }

    /**
     * Each stored path is drawn with its own width at full alpha, then the colour is restored and
     * alpha drops to 100 unless a stroke is in progress.
     */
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
        paint.setAlpha(255);
        for (StrokePath path : undoStack) {
            paint.setStrokeWidth(path.getStrokeWidth());
            canvas.drawPath(path.getPath(), paint);
        }
        paint.setColor(this.color);
        if (!drawing)
            paint.setAlpha(100);
    }

    public void setColor(int color) {
        this.color = color;
        if (paint != null)
            paint.setColor(color);
    }

    public void startStroke(float x, float y) {
        path = new Path();
        path.moveTo(x, y);
    }

    /**
     * 收集touch点
     */
    public boolean extendStroke(float x, float y) {
        // The previous touch is the control point and the midpoint is the end, e.g. last (0,0) and
        // new (10,20) give a curve ending at (5,10).
        path.quadTo(lastPoint.x, lastPoint.y, (x + lastPoint.x) / 2, (y + lastPoint.y) / 2);
        lastPoint.x = x;
        lastPoint.y = y;
        drawStroke();
        return true;
    }

    /**
     * x and y are not used; the stored path ends at the midpoint reached by the last move and
     * keeps the current stroke width and inverse matrix.
     */
    public void finishStroke(float x, float y) {
        Path res = new Path();
        Matrix inverse = new Matrix();
        viewMatrix.invert(inverse);
        path.transform(inverse, res);
        StrokePath strokePath = new StrokePath(res, paint.getStrokeWidth(), inverse);
        undoStack.add(strokePath);
        apply();
    }

    /**
     * 绘制的path 绘制到bitmap上
     */
    public void drawStroke() {
        // The whole path is mapped and drawn again on every move, so the layer always holds the
        // full current stroke.
        Path res = new Path();
        Matrix inverse = new Matrix();
        viewMatrix.invert(inverse);
        path.transform(inverse, res);
        Canvas canvas = CanvasUtils.getCanvas();
        canvas.setBitmap(layerBitmap);
        canvas.drawPath(res, paint);
    }

    @Override
    public void recycle() {
        // With undoStack null, draw no longer calls redraw.
        if (layerBitmap != null && !layerBitmap.isRecycled()) {
            layerBitmap.recycle();
            layerBitmap = null;
        }
        if (undoStack != null)
            undoStack = null;
    }
}
