/*
 * Drives RangeSeekBar with setProgress and three-event drags, and records what its listener
 * reports in the fields below. With the range 0 to 2, a touch at fraction f of the progress width
 * means the value 2f: 0.2 gives 0.4, 0.7 gives 1.4 and 0.95 gives 1.9. Each drag is expected to
 * raise one start and one stop.
 */
package com.norletor.pretouch.widget.seekbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The slider StepPanel and the video FilterPanel read their values from. */
@RunWith(RobolectricTestRunner.class)
public class RangeSeekBarTest {
    /**
     * The values and flag of the last onRangeChanged call, and the counts of tracking starts and
     * stops.
     */
    private float left, right;
    private boolean fromUser;
    private int starts, stops;

    private final RangeChangeListener listener = new RangeChangeListener() {
        @Override
        public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
            left = leftValue;
            right = rightValue;
            fromUser = isFromUser;
        }

        @Override
        public void onStartTracking(RangeSeekBar view, boolean isLeft) {
            starts++;
        }

        @Override
        public void onStopTracking(RangeSeekBar view, boolean isLeft) {
            stops++;
        }
    };

    private static void drag(View view, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        // The down goes to fromX, and the move and up go to toX, all at y 20 and at the same time.
        for (int[] step : new int[][]{{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, 1}, {MotionEvent.ACTION_UP, 1}}) {
            MotionEvent e = MotionEvent.obtain(t, t, step[0], step[1] == 0 ? fromX : toX, 20, 0);
            view.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    @Test
    public void dragsReportTheChosenRangeWithinItsBounds() {
        RangeSeekBar bar = new RangeSeekBar(RuntimeEnvironment.getApplication());
        bar.setOnRangeChangedListener(listener);
        bar.measure(View.MeasureSpec.makeMeasureSpec(1020, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        bar.layout(0, 0, 1020, bar.getMeasuredHeight());
        bar.setRange(0, 2);
        // 0.5 is set from code, so fromUser is false.
        bar.setProgress(0.5f);
        assertEquals(0.5f, left, 1e-4);
        assertFalse(fromUser);

        // The bar runs from progressLeft over progressWidth: 0.2 of the way is the value 0.4.
        float start = bar.getProgressLeft(), width = bar.getProgressWidth();
        // The left thumb sits at 0.5 of 2, that is fraction 0.25, so this drag takes it to 0.2;
        // the right thumb starts at the maximum, at full width, and the next drag takes it to 0.7.
        drag(bar, start + width * 0.25f, start + width * 0.2f);
        drag(bar, start + width, start + width * 0.7f);
        assertEquals(0.4f, left, 1e-3);
        assertEquals(1.4f, right, 1e-3);
        assertTrue(fromUser);
        assertEquals(2, starts);
        assertEquals(2, stops);

        // The left thumb can't pass the right one, nor the right one leave the bar.
        drag(bar, start + width * 0.2f, start + width * 0.9f);
        // The left drag aims at 0.9 but stops at the right thumb's 1.4; the right drag aims at
        // twice the width and stops at the maximum, 2.
        assertEquals(1.4f, left, 1e-3);
        drag(bar, start + width * 0.72f, start + width * 2);
        assertEquals(2f, right, 1e-3);

        // With one thumb, a drag moves the left value anywhere on the bar.
        bar.setSeekBarMode(RangeSeekBar.SEEKBAR_MODE_SINGLE);
        drag(bar, start + width * 0.7f, start + width * 0.95f);
        // 0.95 of the width is 0.95 × 2 = 1.9.
        assertEquals(1.9f, left, 1e-3);
    }
}
