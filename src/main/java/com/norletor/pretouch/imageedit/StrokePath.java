/*
 * Bundles a Path with its stroke width and an optional Matrix as a plain mutable holder;
 * EditHistory.updateSelected treats a non-empty list of these as pending edits.
 */
package com.norletor.pretouch.imageedit;

import android.graphics.Matrix;
import android.graphics.Path;

public class StrokePath {
    private Path path;
    private float strokeWidth;
    private Matrix matrix;

    /**
     * With this constructor the matrix stays null, so getMatrix returns null.
     */
    public StrokePath(Path path, float strokeWidth) {
        this.path = path;
        this.strokeWidth = strokeWidth;
    }
    public StrokePath(Path path, float strokeWidth, Matrix matrix) {
        this.path = path;
        this.strokeWidth = strokeWidth;
        this.matrix = matrix;
    }

    public Matrix getMatrix() {
        return matrix;
    }

    public Path getPath() {
        return path;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    /**
     * The reference is stored as given and not copied.
     */
    public void setMatrix(Matrix matrix) {
        this.matrix = matrix;
    }

    public void setPath(Path path) {
        this.path = path;
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
    }
}
