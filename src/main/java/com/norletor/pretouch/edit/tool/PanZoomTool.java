/*
 * Navigation tool. Once setEditor has built a GestureDetector for one-finger drags and a
 * ScaleGestureDetector for pinches, onTouch feeds every event to both. Drag distances become
 * editor.translateBy calls and pinch factors become editor.zoomBy calls, so the view moves and
 * zooms while the bitmap stays as it is. touchDown is set on the first ACTION_DOWN and cleared on
 * ACTION_UP or ACTION_CANCEL.
 */
package com.norletor.pretouch.edit.tool;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import androidx.annotation.Nullable;

import com.norletor.pretouch.imageedit.ImageContentBase;
import com.norletor.pretouch.utils.L;
import com.norletor.pretouch.utils.gesture.RotateGestureDetector;

/**
 * Moves and zooms the view of the image; it changes no pixels and draws the content unchanged.
 */
public class PanZoomTool extends EditTool {
    private GestureDetector gestureDetector = null;
    private ScaleGestureDetector scaleDetector = null
    ;
    private boolean touchDown = false;

    public PanZoomTool(View view) {
        super(view);
    }

    @Override
    public void setEditor(ImageContentBase image) {
        super.setEditor(image);

        // Rebuilt on every setEditor, so no gesture state carries over to a new image; the view's
        // context supplies the touch slop and timeouts.
        gestureDetector = new GestureDetector(view.getContext(), new ScrollListener());
        scaleDetector = new ScaleGestureDetector(view.getContext(), new ScaleListener());
    }

    @Override
    public void show() {
    }

    @Override
    public void hide() {

    }

    @Override
    public void onDraw(Canvas canvas, @Nullable Paint paint) {
        if (editor == null)
            return;

        editor.drawContent(canvas, paint);
    }

    @Override
    public boolean onTouch(MotionEvent event) {
        // The detectors are created in setEditor, so touches before an editor is set are not
        // handled.
        if (editor == null)
            return false;
        boolean handled = false;
        // Extra fingers arrive as ACTION_POINTER_DOWN, so only the gesture's first finger sets the
        // flag.
        if (!touchDown && event.getAction() == MotionEvent.ACTION_DOWN) {
            touchDown = true;
            L.e("isDown---" + touchDown);
        }
        // Every event goes to both detectors so a pan and a pinch can run in the same gesture.
        handled = gestureDetector.onTouchEvent(event);

        // The scale call is placed first so it always runs; with handled first, a handled scroll
        // would keep the scale detector from seeing the event.
        handled = scaleDetector.onTouchEvent(event) || handled;

        // A second finger lifting sends ACTION_POINTER_UP, which doesn't end the gesture here.
        if (MotionEvent.ACTION_UP == event.getAction() || MotionEvent.ACTION_CANCEL == event.getAction()) {
            if (touchDown) {
                touchDown = false;
            }
        }

        // True when either detector acted on the event, telling the caller it was consumed.
        return handled;
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            Log.e("ScaleListener--->", "onScale:" + detector.getScaleFactor());
            // The factor is relative to the previous event, so 1.05 zooms 5% further from the
            // current zoom.
            editor.zoomBy(detector.getScaleFactor());
            // Returning true tells the detector the factor was used, so the next factor is
            // measured from this event; false would let it keep accumulating.
            return true;
        }
    }

    private class RotateListener extends RotateGestureDetector.SimpleOnRotateGestureListener {
       @Override
        public boolean onRotate(RotateGestureDetector detector) {
            editor.rotateBy(-detector.getRotationDegreesDelta());
            return true;
        }
    }

    private class ScrollListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Scroll distances are previous minus current position, so they are negated to make
            // the image follow the finger.
            editor.translateBy(-distanceX, -distanceY);
            // Returning true reports the scroll as handled, which onTouch passes on to its caller.
            return true;
        }
    }
}
