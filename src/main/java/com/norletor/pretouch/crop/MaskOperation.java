/*
 * Base class for selections drawn by touch over the video preview. Subclasses keep the shape in
 * view coordinates and supply getBounds and drawShape. This class turns them into frame-pixel
 * results through the inverse of the shared matrix. The view size is learned only from the canvas
 * in draw, so draw must run before getClipBounds or getSnapshot can give a real frame size.
 */
package com.norletor.pretouch.crop;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.norletor.pretouch.utils.CanvasUtils;

/**
 * A selection drawn by touch over the video preview. Touches come in view coordinates; the matrix
 * maps the video frame (the thumbnail) onto the view, so its inverse gives the selection in frame
 * pixels: the display rect, the clip bounds and the black-and-white mask (white = selected).
 */
abstract class MaskOperation implements ShapeOperation {
    /**
     * Held by reference, so changes its owner makes apply to the next mapping.
     */
    protected final Matrix matrix;
    protected final Paint paint;
    /**
     * Last canvas size seen by draw; both stay 0 until the first draw.
     */
    private int viewWidth, viewHeight;

    MaskOperation(Matrix matrix) {
        this.matrix = matrix;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Half-transparent red (ARGB) for the on-screen preview; the mask copy in getSnapshot
        // paints white instead.
        paint.setColor(0x80FF0000);
        // Width in view pixels; round caps and joins keep stroke ends and corners smooth.
        paint.setStrokeWidth(CanvasUtils.dpToPx(20));
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    /** The selection's bounds in view coordinates; false when nothing is selected. */
    abstract boolean getBounds(RectF out);

    /** Draws the selection in view coordinates. */
    abstract void drawShape(Canvas canvas, Paint paint);

    @Override
    public void draw(Canvas canvas) {
        viewWidth = canvas.getWidth();
        viewHeight = canvas.getHeight();
        drawShape(canvas, paint);
    }

    @Override
    public boolean isActive() {
        return getBounds(new RectF());
    }

    @Override
    public RectF getDisplayRect() {
        RectF bounds = new RectF();
        if (!getBounds(bounds)) return null;
        // mapRect gives the bounding box of the mapped rect: a matrix that scales by 2 and then
        // shifts 100 px right maps view 300,100–500,300 to frame 100,50–200,150.
        inverse().mapRect(bounds);
        return bounds;
    }

    @Override
    public Rect getClipBounds() {
        Rect rect = new Rect();
        RectF bounds = getDisplayRect();
        if (bounds != null) {
            // roundOut widens to whole pixels so partly covered edge pixels stay inside, before
            // the rect is limited to the frame.
            bounds.roundOut(rect);
            rect.intersect(0, 0, (int) frameSize().width(), (int) frameSize().height());
        }
        // With no selection this is an empty Rect, not null as from getDisplayRect.
        return rect;
    }

    @Override
    public Bitmap getSnapshot() {
        RectF size = frameSize();
        // Sized to the frame but at least 1×1, so a call before any draw, when the frame size is
        // 0, still yields a bitmap.
        Bitmap mask = Bitmap.createBitmap(Math.max(1, Math.round(size.width())),
                Math.max(1, Math.round(size.height())), Bitmap.Config.ARGB_8888);
        Canvas canvas = CanvasUtils.getCanvas();
        canvas.setBitmap(mask);
        canvas.drawColor(Color.BLACK);
        // After concat, shapes in view coordinates land on frame pixels, and the stroke width
        // scales with them.
        canvas.concat(inverse());
        // A copy, so the preview paint keeps its red.
        Paint white = new Paint(paint);
        white.setColor(Color.WHITE);
        drawShape(canvas, white);
        CanvasUtils.putCanvas(canvas);
        return mask;
    }

    /** The view's area in frame pixels. */
    private RectF frameSize() {
        RectF size = new RectF(0, 0, viewWidth, viewHeight);
        inverse().mapRect(size);
        return size;
    }

    private Matrix inverse() {
        Matrix inverse = new Matrix();
        // If the matrix can't be inverted, invert leaves the new Matrix as identity and view
        // coordinates are used as frame pixels.
        matrix.invert(inverse);
        return inverse;
    }

    @Override
    public void refresh() {
        // A refresh clears the selection.
        reset();
    }

    @Override
    public void onFling(float velocityX, float velocityY) {
    }

    @Override
    public void onRelease() {
    }

    @Override
    public void invalidateCrop() {
    }

    @Override
    public void setSnapshot(Bitmap snapshot) {
    }

    @Override
    public Bitmap getPreviewBitmap() {
        return null;
    }
}
