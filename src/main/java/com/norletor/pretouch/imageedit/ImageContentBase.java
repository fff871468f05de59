package com.norletor.pretouch.imageedit;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.gesture.DetectorRect;

/**
 * Content objects represent the scenery being edited
 **/
public abstract class ImageContentBase {
    /**
     * Change listener invoked when the content bitmap is updated.
     */
    public interface OnChangeListener {
        /**
         * Called back after the content bitmap has been updated.
         *
         * @param affectsHistory the flag passed along with the update
         */
        void onChanged(boolean affectsHistory);
    }

    /**
     * getIdentityScale returns this one shared instance, so changing it changes it for every
     * caller.
     */
    private static final PointF unitScale = new PointF(1, 1);
    OnChangeListener listener;
    private RectF contentBounds = null;
    private boolean dirty = false;
    private RectF bounds = null;
    private Point viewSize;
    private DetectorRect renderer;
    private float zoom = 0;
    private final PointF baseScale = new PointF(1, 1);
    private final PointF offset = new PointF(0, 0);
    private float rotation = 0;
    private Matrix inverseMatrix;
    private final float minZoom = .1f;
    private final PointF scale = new PointF(1, 1);
    private final PointF translation = new PointF(0, 0);
    private Matrix matrix = new Matrix();
    private final Matrix baseMatrix = new Matrix();
    private boolean locked;

    public ImageContentBase() {
        bounds = new RectF();
    }

    public void resetRotation() {
        rotation = 0;
        notifyChanged();
    }

    public void resetScale() {
        scale.set(1, 1);
        notifyChanged();

    }

    public void rotateBy(float rotationChange) {
        rotation += rotationChange;
        notifyChanged();
    }

    public void zoomBy(float zoomChange) {
        scale.x *= zoomChange;
        scale.y *= zoomChange;
        // Both axes snap to minZoom once x reaches 0.1 or less: 0.2 * 0.4 = 0.08 becomes 0.1.
        if (scale.x <= minZoom) {
            scale.x = scale.y = minZoom;
        }
        notifyChanged();
    }

    public void setOnChangeListener(OnChangeListener listener) {
        this.listener = listener;
    }

    /**
     * @param locked the edit lock state
     */
    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    /**
     * The content size defines the untransformed bounds of the content.
     *
     * @param width  of the content
     * @param height of the content
     */
    public void setContentSize(int width, int height) {
        contentBounds = new RectF(0, 0, width, height);
    }

    /**
     * The content is layed out against a target view of the given size, within which it
     * may be scaled, rotated, and/or translated.
     *
     * @param width  of the view
     * @param height of the view
     */
    public void layoutContent(int width, int height) {
        try {
            setViewSize(new Point(width, height));
            // The smaller ratio is used so the whole content fits. A 1080x1920 view with 2000x1000
            // content gives 0.54 and 1.92, so 0.54 is used.
            float fitRatioX = width / getContentWidth();
            float fitRatioY = height / getContentHeight();
            if (fitRatioX > fitRatioY) {
                baseScale.y = baseScale.x = fitRatioY;
            } else {
                baseScale.y = baseScale.x = fitRatioX;
            }
            // The offset centres the unscaled content. Scaling about the view centre afterwards
            // keeps it centred, so translate must come before scale.
            offset.x = (width - getContentWidth()) / 2f;
            offset.y = (height - getContentHeight()) / 2f;
            dirty = true;
            baseMatrix.reset();
            baseMatrix.postTranslate(offset.x, offset.y);
            baseMatrix.postScale(baseScale.x, baseScale.y, width / 2f, height / 2f);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setViewSize(Point viewSize) {
        this.viewSize = viewSize;
    }

    /**
     * @param translateX the horizontal amount by which to move the content
     * @param translateY the vertical amount by which to move the content
     */
    public void translateBy(float translateX, float translateY) {
        translation.x += translateX;
        translation.y += translateY;
        notifyChanged();
    }

    public abstract void setBitmap(Bitmap bitmap);

    public abstract void updateBitmap(Bitmap bitmap, boolean affectsHistory);

    public abstract Bitmap createCopy();

    public abstract void drawContent(Canvas canvas, @Nullable Paint paint);

    public abstract Bitmap getPreview();

    public abstract Bitmap getEditedBitmap();

    public abstract Bitmap getOriginalBitmap();

    public abstract Bitmap createEmptyBitmap();

    /**
     * The matrix is rebuilt only when dirty: after layoutContent, the first getRenderer, and each
     * rotation, scale, translation or reset.
     */
    void updateMatrix() {
        if (dirty) {
            // The base fit puts the content centre at the offset plus half the content size (the
            // view centre).
            float pX = offset.x + getContentWidth() / 2f;
            float pY = offset.y + getContentHeight() / 2f;
            matrix.reset();
            matrix.set(baseMatrix);
            // Rotation and scale pivot on the content centre, applied after the base fit, in the
            // order rotate, scale, translate.
            matrix.postRotate(rotation, pX, pY);
            matrix.postScale(scale.x, scale.y, pX, pY);
            matrix.postTranslate(translation.x, translation.y);
            dirty = false;
        }
        // bounds is contentBounds mapped through the full matrix, so setContentSize must have
        // run first. The renderer moves this same matrix (GestureTool), so it is mapped each time.
        matrix.mapRect(bounds, contentBounds);
    }

    public boolean containsPoint(float x, float y) {
        return getRenderer().contains(x, y);
    }

    /**
     * out is used as scratch and ends as baseMatrix times the inverse of getMatrix(). A touch
     * point is undone through the full matrix and then sent forward through the base fit alone.
     * Returns false if either inversion fails.
     */
    public boolean invertForTouch(Matrix out) {
        if (inverseMatrix == null) {
            inverseMatrix = new Matrix(getMatrix());
        } else
            inverseMatrix.set(getMatrix());

        boolean baseInvert = baseMatrix.invert(out);
        inverseMatrix.preConcat(out);
        boolean combinedInvert = inverseMatrix.invert(out);
        return combinedInvert && baseInvert;
    }

    public float getZoom() {
        return this.zoom;
    }

    public PointF getBaseScale() {
        return this.baseScale;
    }

    /**
     * @return the base screen offset of the content (e.g. when fitted to screen)
     */
    public PointF getOffset() {
        return offset;
    }

    /**
     * @return a renderer instance for updating the transformations applied to the content
     */
    @NonNull
    public DetectorRect getRenderer() {
        // Setting dirty first means getMatrix() is rebuilt before the renderer is built from it.
        if (renderer == null) {
            dirty = true;
            renderer = new DetectorRect((int) getContentWidth(), (int) getContentHeight(), getMatrix());
        }
        return renderer;
    }

    /**
     * @return the scale along the renderer's x-axis
     */
    public float getRendererScaleX() {
        return this.getRenderer().getScaleX();
    }

    public float getContentHeight() {
        // Falls back to 1 without a content size, so the ratios in layoutContent never divide by
        // zero.
        return contentBounds != null ? contentBounds.height() : 1;
    }

    public boolean invertMatrix(Matrix out) {
        return getMatrix().invert(out);
    }

    public PointF getIdentityScale() {
        return unitScale;
    }

    public Matrix getMatrix() {
        updateMatrix();
        return this.matrix;
    }

    public RectF getBounds() {
        updateMatrix();
        return bounds;
    }

    public float getRotation() {
        // This getter overwrites rotation with the renderer's degrees minus zoom. zoom is never
        // assigned in this class, so it stays 0.
        return rotation = getRenderer().getDegrees() - getZoom();
    }

    public PointF getScale() {
        // Overwrites scale with the renderer scale over the base fit: 1.08 / 0.54 gives 2.
        scale.set(getRenderer().getScaleX() / getBaseScale().x, getRenderer().getScaleY() / getBaseScale().y);
        return scale;
    }

    public PointF getTranslation() {
        PointF result = getRenderer().getTranslate();
        translation.set(result);
        return translation;
    }

    public Point getViewSize() {
        return this.viewSize;
    }

    public float getContentWidth() {
        return contentBounds != null ? contentBounds.width() : 1;
    }

    public boolean isLocked() {
        return locked;
    }

    /**
     * Clears the local transform and the renderer; the matrix is rebuilt to the base fit.
     */
    public void reset() {
        rotation = 0;
        scale.set(1, 1);
        translation.set(0, 0);
        getRenderer().reset();
        notifyChanged();
    }

    private void notifyChanged() {
        dirty = true;
    }
}
