/*
 * Drives RatioVideoView with synthetic touches on a view 200 by 100 pixels wide over a 100 by 50
 * thumbnail, then reads back the mask and bounds in frame pixels. View coordinates are therefore
 * halved, so a touch at (40, 20) lands at frame (20, 10). The second test repeats the rectangle
 * with the calls in the editor's order.
 */
package com.norletor.pretouch.w;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The erase selection drawn over the video: the mask and bounds VideoEditFragment and ErasePanel read. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RatioVideoViewTest {

    private static void touch(View view, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // The down and event times are the same and the meta state is 0; each event is recycled
        // once dispatched.
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        view.dispatchTouchEvent(e);
        e.recycle();
    }

    /** A 100x50 frame shown at twice its size. */
    private static RatioVideoView videoView() {
        RatioVideoView view = new RatioVideoView(RuntimeEnvironment.getApplication());
        view.setVideoSize(200, 100);
        view.setThumbnail(Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888));
        // Width is exact at 200 and height unspecified; layout then fixes the view at 200 by 100.
        view.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        view.layout(0, 0, 200, 100);
        return view;
    }

    private static boolean white(Bitmap mask, int x, int y) {
        return mask.getPixel(x, y) == Color.WHITE;
    }

    @Test
    public void freehandAndRectangleYieldTheMaskTheyDrew() {
        RatioVideoView view = videoView();
        view.setShapeOperation(RatioVideoView.ShapeType.SHAPE_FREEHAND);
        view.draw(new Canvas(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)));
        // A draw with no stroke yet leaves the selection not ready.
        assertFalse(view.isSelectionReady());
        touch(view, MotionEvent.ACTION_DOWN, 40, 20);
        touch(view, MotionEvent.ACTION_MOVE, 160, 20);
        touch(view, MotionEvent.ACTION_UP, 160, 20);
        assertTrue(view.isSelectionReady());
        Bitmap mask = view.getBWMask();
        assertEquals(100, mask.getWidth());
        assertEquals(50, mask.getHeight());
        // The stroke from view (40, 20) to (160, 20) is frame (20, 10) to (80, 10), so (50, 10) on
        // it is white, while (50, 40) below it and (95, 10) past its end stay black.
        assertTrue(white(mask, 50, 10));
        assertFalse(white(mask, 50, 40));
        assertFalse(white(mask, 95, 10));
        Rect bound = view.getPathBound();
        // The bounds are checked loosely to allow for stroke width: they must span x 20 to 80 and
        // cover y 10 without reaching 25.
        assertTrue(bound.left <= 20 && bound.right >= 80 && bound.top <= 10 && bound.bottom >= 10 && bound.bottom < 25);

        view.setShapeOperation(RatioVideoView.ShapeType.SHAPE_RECT);
        view.draw(new Canvas(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)));
        // Dragging from view (120, 80) up and left to (40, 40) spans frame (60, 40) to (20, 20);
        // the bound comes back as Rect(20, 20, 60, 40) even though the drag began at the
        // bottom-right corner.
        touch(view, MotionEvent.ACTION_DOWN, 120, 80);
        touch(view, MotionEvent.ACTION_MOVE, 40, 40);
        touch(view, MotionEvent.ACTION_UP, 40, 40);
        mask = view.getBWMask();
        assertTrue(white(mask, 40, 30));
        // (50, 10) was white under the freehand stroke; it is black now, so switching to the
        // rectangle dropped the earlier stroke.
        assertFalse(white(mask, 50, 10));
        assertEquals(new Rect(20, 20, 60, 40), view.getPathBound());
        assertEquals(new Rect(20, 20, 60, 40), view.getAlphaBorder());
        // Choosing the same shape again keeps what was drawn.
        view.setShapeOperation(RatioVideoView.ShapeType.SHAPE_RECT);
        assertEquals(new Rect(20, 20, 60, 40), view.getPathBound());

        view.clearEdits();
        assertFalse(view.isSelectionReady());
    }

    @Test
    public void aBoxDrawnAfterTheClipLoadsIsInFramePixels() {
        // The editor's order: ErasePanel chooses the rectangle, then the clip's thumbnail arrives.
        RatioVideoView view = new RatioVideoView(RuntimeEnvironment.getApplication());
        view.setShapeOperation(RatioVideoView.ShapeType.SHAPE_RECT);
        view.setVideoSize(200, 100);
        view.setThumbnail(Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888));
        view.setShapeOperation(RatioVideoView.ShapeType.SHAPE_RECT);
        // Here the view is only laid out, never measured, yet the box must still come out in frame
        // pixels.
        view.layout(0, 0, 200, 100);
        view.draw(new Canvas(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)));
        touch(view, MotionEvent.ACTION_DOWN, 120, 80);
        touch(view, MotionEvent.ACTION_MOVE, 40, 40);
        touch(view, MotionEvent.ACTION_UP, 40, 40);
        assertEquals(new Rect(20, 20, 60, 40), view.getPathBound());
    }
}
