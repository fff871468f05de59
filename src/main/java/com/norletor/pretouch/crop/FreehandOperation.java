/*
 * Freehand mask selection. Each touch-down starts a Path that grows with every move, and touch-up
 * moves it into the finished list. Bounds and drawing cover both lists, so a stroke still under
 * way already counts toward isActive, the display rect and the mask. Paths are stroked, not
 * filled, with the base class's round-capped paint.
 */
package com.norletor.pretouch.crop;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import java.util.Arrays;
import java.util.List;

/**
 * Brush strokes drawn with a finger: the stroke under way is in pendingPaths, the lifted ones in
 * finishedPaths.
 */
public class FreehandOperation extends MaskOperation {
    private Path current;

    /**
     * @param shape the RatioVideoView.ShapeType that chose this operation
     */
    public FreehandOperation(int shape, Matrix matrix) {
        super(matrix);
        // The path lists are shared by every operation: a new one starts with none.
        reset();
    }

    @Override
    public void onTouchDown(float toX, float toY) {
        // The path joins pendingPaths at once, so it is drawn while the finger is still down.
        current = new Path();
        current.moveTo(toX, toY);
        pendingPaths.add(current);
    }

    @Override
    public void onTouchMove(float toX, float toY) {
        // Moves with no touch-down before them, or after touch-up, have no current path and are
        // dropped.
        if (current != null) current.lineTo(toX, toY);
    }

    @Override
    public void onTouchUp() {
        // Every stroke under way moves to the finished list in one step.
        finishedPaths.addAll(pendingPaths);
        pendingPaths.clear();
        current = null;
    }

    @Override
    public void reset() {
        pendingPaths.clear();
        finishedPaths.clear();
        current = null;
    }

    @Override
    boolean getBounds(RectF out) {
        RectF pathBounds = new RectF();
        boolean any = false;
        for (List<Path> paths : Arrays.asList(finishedPaths, pendingPaths)) {
            for (Path path : paths) {
                path.computeBounds(pathBounds, true);
                // When at least one path exists, the first sets out and later ones widen it, so
                // out's earlier contents don't leak into the result.
                if (any) out.union(pathBounds);
                else out.set(pathBounds);
                any = true;
            }
        }
        // The stroke reaches half its width past the path.
        float half = paint.getStrokeWidth() / 2;
        // Example: a 40 px stroke widens path bounds 100,100–200,150 to 80,80–220,170. With no
        // paths the method returns false, and out must be ignored.
        out.inset(-half, -half);
        return any;
    }

    @Override
    void drawShape(Canvas canvas, Paint paint) {
        paint.setStyle(Paint.Style.STROKE);
        for (Path path : finishedPaths) canvas.drawPath(path, paint);
        for (Path path : pendingPaths) canvas.drawPath(path, paint);
    }
}
