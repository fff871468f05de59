/*
 * Holds one ShapeOperation at a time and acts as its view. setOperation swaps the operation and
 * redraws. onDraw draws it inside an offscreen layer, and onTouchEvent passes it the down, move
 * and up events with the first pointer's coordinates.
 */
package com.norletor.pretouch.w;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.norletor.pretouch.crop.ShapeOperation;

/**
 * Overlay above the video that draws the current ShapeOperation (the crop box, the filtered frame)
 * and hands it the touches. With no operation it draws nothing and lets touches through.
 */
public class CropOperationView extends View {

    private ShapeOperation operation;

    public CropOperationView(Context context) {
        super(context);
    }

    public CropOperationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CropOperationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOperation(ShapeOperation operation) {
        this.operation = operation;
        // Passing null removes the operation, and the next draw shows nothing.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (operation != null) {
            // A layer of its own, so an operation that clears pixels (the crop box cut out of its
            // mask) clears only its own drawing.
            int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
            operation.draw(canvas);
            canvas.restoreToCount(layer);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (operation == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Only the first pointer's position is passed on; the down and up events of other
                // pointers fall to the default case and are ignored.
                operation.onTouchDown(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                operation.onTouchMove(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                operation.onTouchUp();
                break;
            default:
                break;
        }
        // The view is redrawn after every event. Returning true even for the down event is what
        // keeps the rest of the gesture coming to this view.
        invalidate();
        return true;
    }
}
