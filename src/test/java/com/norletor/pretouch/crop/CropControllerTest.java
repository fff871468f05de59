/*
 * Lays out a RatioVideoView and a CropOperationView by hand, joins them through a CropController,
 * and drives the controller directly with ratio changes, draws and touch coordinates. A ratio
 * change animates, so a draw starts the animation and idling the main looper for 500 ms lets it
 * finish before the box is read. Boxes are compared within half a pixel.
 */
package com.norletor.pretouch.crop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Looper;
import android.view.View;

import com.norletor.pretouch.w.CropOperationView;
import com.norletor.pretouch.w.RatioVideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** CropPanel's crop box over a 400x300 video centred in a 600x500 overlay. */
@RunWith(RobolectricTestRunner.class)
public class CropControllerTest {

    private static void layout(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    private static void assertBox(RectF expected, RectF actual) {
        assertEquals(expected.left, actual.left, 0.5f);
        assertEquals(expected.top, actual.top, 0.5f);
        assertEquals(expected.right, actual.right, 0.5f);
        assertEquals(expected.bottom, actual.bottom, 0.5f);
    }

    @Test
    public void cropBoxKeepsItsRatioAndStaysOnTheVideo() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RatioVideoView video = new RatioVideoView(activity);
        video.setVideoSize(400, 300);
        layout(video, 400, 300);
        CropOperationView overlay = new CropOperationView(activity);
        layout(overlay, 600, 500);
        CropController crop = new CropController(video, overlay, new View(activity));
        overlay.setOperation(crop);
        // Before any ratio is chosen, the box covers the whole 400x300 video, so boxes are
        // measured in video pixels.
        assertBox(new RectF(0, 0, 400, 300), crop.getCropRectF());

        // 1:1 animates to the largest centred square.
        crop.setRatio(1);
        crop.draw(new Canvas(Bitmap.createBitmap(600, 500, Bitmap.Config.ARGB_8888)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // The largest square in 400x300 has a side of 300, centred across: (400 - 300) / 2 = 50
        // gives left 50 and right 350.
        assertBox(new RectF(50, 0, 350, 300), crop.getCropRectF());

        // A corner dragged inwards keeps the square; dragged off the video it stops at the edge.
        crop.onTouchDown(150, 100);
        crop.onTouchMove(250, 180);
        RectF box = crop.getCropRectF();
        assertEquals(box.width(), box.height(), 0.5f);
        // The bottom-right corner stays at (350, 300) while the dragged corner moves in, and the
        // side shrinks from 300 to 210 to stay square.
        assertBox(new RectF(140, 90, 350, 300), box);
        // Pulling far up and left would grow the square past the top edge, so it stops at the full
        // 300 square again.
        crop.onTouchMove(0, 0);
        assertBox(new RectF(50, 0, 350, 300), crop.getCropRectF());

        // Free ratio: the whole box moves, but not past the video's edges.
        crop.setRatio(0);
        crop.draw(new Canvas(Bitmap.createBitmap(600, 500, Bitmap.Config.ARGB_8888)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        crop.onTouchDown(110, 110);
        crop.onTouchMove(200, 200);
        // Without a fixed ratio the corner moves freely, leaving a 300x200 box against the bottom
        // and right edges.
        assertBox(new RectF(100, 100, 400, 300), crop.getCropRectF());
        crop.onTouchDown(350, 300);
        // A touch inside the box moves it whole; it already meets the right and bottom edges, so a
        // move down and right changes nothing.
        crop.onTouchMove(900, 900);
        assertBox(new RectF(100, 100, 400, 300), crop.getCropRectF());
        crop.onTouchMove(0, 0);
        // A move of (-350, -300) from the touch point would carry the 300x200 box past the
        // top-left, so it is clamped to the corner at (0, 0) with its size kept.
        assertBox(new RectF(0, 0, 300, 200), crop.getCropRectF());
    }
}
