/*
 * Two-handle line overlay: a start point and an end point joined by a dashed white line, each
 * marked by a drawable centred on it. A down picks the handle whose bounds hold the touch. Moves
 * shift that handle by the drag distance from where it stood at the down. An up returns to idle
 * and calls apply, which reports the start drawable's bounds through the abstract updateBounds.
 * updateLayout must run after any change to the points or handleSize, because draw and hit-testing
 * read the path and drawable bounds it sets.
 */
package com.norletor.pretouch.edit.tool2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import com.norletor.pretouch.BaseApp;
import com.norletor.pretouch.R;
import com.norletor.pretouch.imageedit.ImageContentBase;

public abstract class HandleLineTool implements BrushTool {
    /**
     * Idle, dragging the start handle, dragging the end handle.
     */
    public static final int MODE_IDLE = 1001;
    public static final int MODE_DRAG_START = 1002;
    public static final int MODE_DRAG_END = 1003;

    /**
     * Initial downward distance from the start point to the end point.
     */
    public static final int HANDLE_OFFSET = 200;

    public static final int STROKE_WIDTH = 8;
    /**
     * Side of the square each drawable fills around its point; halved with integer division, so
     * 100 gives ±50.
     */
    public int handleSize = 100; //handle的大小

    public Point startPoint = new Point();
    public Point endPoint = new Point();
    /**
     * Copy of the handle's position at the down; offsets are applied to it, not to the live point,
     * so rounding does not build up over moves.
     */
    public Point dragOrigin;        //滑动开始时的点
    int mode = MODE_IDLE;           //状态
    Path path;
    public Paint dashPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);    //画笔
    public Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);   //画笔

    /** 起始点Drawable */
    public Drawable startDrawable;

    /** 结束点Drawable */
    public Drawable endDrawable;

    public PointF downPoint;
    public PointF upPoint;
    public PointF movePoint;

    public Bitmap bitmap;

    public int[] colors = new int[3];

    boolean pressed;

    public HandleLineTool(Point start) {
        dashPaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStyle(Paint.Style.STROKE);

        dashPaint.setColor(Color.WHITE);
        dashPaint.setStrokeWidth(STROKE_WIDTH);
        dashPaint.setPathEffect(new DashPathEffect(new float[]{10f, 5f}, 0));
        startDrawable = BaseApp.getAppContext().getResources().getDrawable(R.drawable.ic_start);
        endDrawable = BaseApp.getAppContext().getResources().getDrawable(R.drawable.ic_end);

        // The given Point is kept, not copied, so dragging the start handle changes the caller's
        // object.
        startPoint = start;
        endPoint = new Point(startPoint.x, startPoint.y + HANDLE_OFFSET);
        path = new Path();
        // Runs before updateBounds so the start drawable already has bounds to report.
        updateLayout();
        downPoint = new PointF();
        upPoint = new PointF();
        movePoint = new PointF();

        colors[0] = BaseApp.getAppContext().getResources().getColor(R.color.endColor);
        colors[1] = BaseApp.getAppContext().getResources().getColor(R.color.centerColor);
        colors[2] = BaseApp.getAppContext().getResources().getColor(R.color.starColor);
        // copyBounds hands the subclass a copy, so changing it does not move the drawable.
        updateBounds(startDrawable.copyBounds());
    }

    /**
     * 判定触摸的范围在handle内
     */
    private void hitTestHandles(float x, float y) {
        int ix = (int) x;
        int iy = (int) y;

        // Start is tested first, so where the two handles overlap the start handle wins.
        if (isHit(startDrawable, ix, iy)) {
            mode = MODE_DRAG_START;
            dragOrigin = new Point(startPoint);
        } else if (isHit(endDrawable, ix, iy)) {
            mode = MODE_DRAG_END;
            dragOrigin = new Point(endPoint);
        } else {
            mode = MODE_IDLE;
            // dragHandle only calls offsetPoint in the drag modes, so a null origin is never read.
            dragOrigin = null;
        }

    }

    /**
     * 拖动handle
     */
    private void dragHandle() {
        if (mode == MODE_DRAG_START) {
            offsetPoint(startPoint, downPoint, movePoint);
        } else if (mode == MODE_DRAG_END) {
            offsetPoint(endPoint, downPoint, movePoint);
        }
        updateLayout();
    }

    /**
     * 松手
     */
    private void releaseHandle(float x, float y) {
        mode = MODE_IDLE;
        upPoint.set(x, y);
        // Bounds are reported after every up, even when no handle moved.
        apply();
    }

    @Override
    public void apply() {
        updateBounds(startDrawable.copyBounds());
    }

    @Override
    public boolean draw(Canvas canvas, ImageContentBase editor) {
        // The editor matrix is not applied; points and bounds are in view coordinates.
        canvas.drawPath(path, dashPaint);
        startDrawable.draw(canvas);
        endDrawable.draw(canvas);
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event, ImageContentBase editor) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pressed = true;
                downPoint.x = event.getX();
                downPoint.y = event.getY();
                hitTestHandles(downPoint.x, downPoint.y);
                break;
            case MotionEvent.ACTION_MOVE:
                movePoint.x = event.getX();
                movePoint.y = event.getY();
                dragHandle();
                break;
            case MotionEvent.ACTION_UP:
                pressed = false;
                releaseHandle(event.getX(), event.getY());
                break;
        }
        return true;
    }

    @Override
    public void setActive(boolean active) {
    }

    @Override
    public void setSize(int size) {
        // A new size re-centres both drawables and then reports the start bounds.
        this.handleSize = size;
        updateLayout();
        updateBounds(startDrawable.copyBounds());
    }

    @Override
    public boolean undo() {
        return false;
    }

    @Override
    public boolean redo() {
        return false;
    }

    @Override
    public boolean clear() {
        return false;
    }

    @Override
    public void recycle() {
    }

    /**
     * handle 区域更新后的回调
     */
    public abstract void updateBounds(Rect rect);


    /**
     * 按拖动偏移移动点
     */
    public void offsetPoint(Point point, PointF down, PointF move) {
        // The int cast truncates toward zero, e.g. origin (100,300), down (110,310), move
        // (150,330) gives (140,320).
        float dx = move.x - down.x;
        float dy = move.y - down.y;
        point.set((int) (dragOrigin.x + dx), (int) (dragOrigin.y + dy));
    }

    public boolean isHit(Drawable drawable, int x, int y) {
        if (drawable == null) {
            return false;
        } else {
            Rect bounds = drawable.getBounds();
            // Rect.contains includes left and top but excludes right and bottom.
            return bounds.contains(x, y);
        }
    }

    public void updateLayout() {
        path.reset();
        path.moveTo(startPoint.x, startPoint.y);
        path.lineTo(endPoint.x, endPoint.y);

        // E.g. start (200,200) with handleSize 100 gives bounds (150,150,250,250).
        startDrawable.setBounds(startPoint.x - handleSize / 2, startPoint.y - handleSize / 2
                , startPoint.x + handleSize / 2, startPoint.y + handleSize / 2);
        endDrawable.setBounds(endPoint.x - handleSize / 2, endPoint.y - handleSize / 2
                , endPoint.x + handleSize / 2, endPoint.y + handleSize / 2);

    }
}
