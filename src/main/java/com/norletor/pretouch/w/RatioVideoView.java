/*
 * Extends VideoView with a shape operation that is drawn over playback and fed by touches, for
 * freehand or rectangle selection on a thumbnail of the video. setShapeOperation chooses the
 * operation, which shares thumbMatrix. setThumbnail fills that matrix to scale the thumbnail to
 * the view's video size, so that size should be set or measured first. Touches reach the operation
 * and an optional OnEraseRectChangeListener, and dispatchDraw paints the operation over the video.
 * getPathBound, getAlphaBorder and getBWMask read results back, with the bound clamped to the
 * thumbnail.
 */
package com.norletor.pretouch.w;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.VideoView;

import com.norletor.pretouch.crop.FreehandOperation;
import com.norletor.pretouch.crop.RectOperation;
import com.norletor.pretouch.crop.ShapeOperation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class RatioVideoView extends VideoView {

    Bitmap thumbnail;
    ShapeOperation operation;
    final Matrix thumbMatrix = new Matrix();
    /**
     * Starts at 0, which matches no ShapeType constant, so the first constant passed to
     * setShapeOperation takes effect.
     */
    int shapeType = 0;

    /**
     * Set by setVideoSize or the setters and overwritten by onMeasure with the size it measures.
     */
    int videoWidth;
    int videoHeight;

    public String videoPath;

    public OnEraseRectChangeListener eraseRectListener;

    public RatioVideoView(Context context) {
        super(context);
    }

    public RatioVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RatioVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean isSelectionReady() {
        // True only with an operation that reports itself active and gives a display rect;
        // getPathBound also needs a thumbnail.
        return operation != null && operation.isActive() && getPathBound() != null;
    }

    public void clearEdits() {
        if (operation != null) {
            operation.reset();
        }
    }

    public void refreshOperation() {
        if (operation != null) {
            operation.refresh();
        }
    }

    public void setVideoSize(int width, int height) {
        this.videoWidth = width;
        this.videoHeight = height;
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        isPlaying();
        if (operation != null) {
            // Painted after super.dispatchDraw, so the operation lies on top of the video.
            operation.draw(canvas);
        }
    }

    public void finishOperation() {
        if (operation != null) {
            operation.onTouchUp();
        }
    }

    public Rect getAlphaBorder() {
        return operation != null ? operation.getClipBounds() : new Rect();
    }

    /**
     * Without an operation, a new transparent bitmap of thumbnail size is returned, which needs
     * setThumbnail first.
     */
    public Bitmap getBWMask() {
        return operation != null ? operation.getSnapshot() : Bitmap.createBitmap(thumbnail.getWidth(),
                thumbnail.getHeight(), Bitmap.Config.ARGB_8888);
    }

    public ShapeOperation getOperation() {
        return operation;
    }

    public Rect getPathBound() {
        if (operation != null) {
            RectF rect = operation.getDisplayRect();
            if (rect == null) {
                return null;
            }
            int left = (int) rect.left;
            int top = (int) rect.top;
            int right = (int) rect.right;
            int bottom = (int) rect.bottom;
            // Left and top are raised to at least 1, and right and bottom lowered to the thumbnail
            // size. For example, (-5.7, 0, 2000, 300) with a 1080-wide thumbnail gives (1, 1,
            // 1080, 300).
            if (left < 0 || left == 0) {
                left = 1;
            }

            if (top < 0 || top == 0) {
                top = 1;
            }

            if (right > thumbnail.getWidth()) {
                right = thumbnail.getWidth();
            }

            if (bottom > thumbnail.getHeight()) {
                bottom = thumbnail.getHeight();
            }
            return new Rect(left, top, right, bottom);
        }
        return null;
    }

    public Bitmap getThumbnail() {
        return thumbnail;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int w = MeasureSpec.getSize(widthMeasureSpec);
        // Without a known video size the view is square at the given width, so 1080 gives 1080 x
        // 1080. The result is stored back into videoWidth and videoHeight, so later measures keep
        // that size.
        int h = w;
        if (this.videoWidth > 0 && this.videoHeight > 0) {
            w = this.videoWidth;
            h = this.videoHeight;
        }
        videoWidth = w;
        videoHeight = h;
        this.setMeasuredDimension(w, h);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            // VideoView's own handling runs first; an IllegalArgumentException from it is logged
            // instead of propagating.
            super.onTouchEvent(event);
        } catch (IllegalArgumentException error) {
            Log.e("ImageOriginPager-error", "IllegalArgumentException 错误被活捉了！");
            error.printStackTrace();
        }
        // With an operation set, every event is consumed and redraws the view. For freehand and rect,
        // down reports erase state false and move reports true.
        if (operation != null) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    operation.onTouchDown(event.getX(), event.getY());
                    if (operation instanceof FreehandOperation || operation instanceof RectOperation) {
                        if (eraseRectListener != null) {
                            eraseRectListener.onEraseStateChanged(false);
                        }
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    operation.onTouchMove(event.getX(), event.getY());
                    if (operation instanceof FreehandOperation || operation instanceof RectOperation) {
                        if (eraseRectListener != null)
                            eraseRectListener.onEraseStateChanged(true);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // Lifting the finger ends the stroke.
                    operation.onTouchUp();
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    break;
                default:
                    break;
            }
            invalidate();
            return true;
        }

        return super.onTouchEvent(event);
    }

    public void setOnEraseRectChangeListener(OnEraseRectChangeListener listener) {
        eraseRectListener = listener;
    }

    public void setShapeOperation(@ShapeType int shape) {
        // Choosing the current shape keeps the existing operation. New operations share thumbMatrix,
        // which setThumbnail fills in place, so one made before the thumbnail maps it as well.
        // SHAPE_RESERVED leaves the operation unchanged.
        if(shape == shapeType)
            return;
        switch (shape) {
            case ShapeType.SHAPE_NONE:
                operation = null;
                shapeType = shape;
                break;
            case ShapeType.SHAPE_FREEHAND:
                operation = new FreehandOperation(shape, thumbMatrix);
                shapeType = shape;
                break;
            case ShapeType.SHAPE_RECT:
                operation = new RectOperation(thumbMatrix);
                shapeType = shape;
                break;
            case ShapeType.SHAPE_RESERVED:
                break;
        }
        invalidate();
    }

    public void setThumbnail(Bitmap thumbnail) {
        this.thumbnail = thumbnail;
        thumbMatrix.reset();
        float scale;
        // The scale matches the thumbnail's longer side to the same side of the video: a 540 x 960
        // thumbnail with videoHeight 1920 gets scale 2. A video size of 0 gives scale 0.
        if (thumbnail.getHeight() > thumbnail.getWidth()) {
            scale = videoHeight * 1f / thumbnail.getHeight();
        } else {
            scale = videoWidth * 1f / thumbnail.getWidth();
        }
        thumbMatrix.postScale(scale, scale);
    }

    public void setVideoHeight(int height) {
        this.videoHeight = height;
    }

    @Override
    public void setVideoPath(String path) {
        this.videoPath = path;
        // The path is stored before VideoView opens it, for getVideoPath.
        super.setVideoPath(path);
    }

    public void setVideoWidth(int width) {
        this.videoWidth = width;
    }

    @Override
    public void start() {
        super.start();
        // Redraws so the operation overlay is painted again when playback starts.
        invalidate();
    }

    public interface OnEraseRectChangeListener {
        void onEraseStateChanged(boolean isEraseClip);
    }

    /**
     * Source-only int constants for setShapeOperation; at run time the shapes are plain ints.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ShapeType {
        int SHAPE_NONE = 1000;
        int SHAPE_FREEHAND = 1001;
        int SHAPE_RESERVED = 1002;
        int SHAPE_RECT = 1003;
    }


}
