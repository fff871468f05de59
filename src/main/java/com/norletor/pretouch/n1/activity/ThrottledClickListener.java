/*
 * Runs the subclass's onThrottledClick at most once per 500 ms for each listener instance, timing
 * taps with the monotonic boot clock.
 */
package com.norletor.pretouch.n1.activity;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that ignores taps coming faster than one per interval, so a double tap runs the
 * action once.
 */
public abstract class ThrottledClickListener implements View.OnClickListener {
    private static final long INTERVAL_MS = 500;
    private long lastClickTime;

    @Override
    public final void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        // Zero means no tap yet. Ignored taps leave lastClickTime alone, so taps at 1000, 1300 and
        // 1600 ms run the first and third.
        if (lastClickTime != 0 && now - lastClickTime < INTERVAL_MS) {
            return;
        }
        lastClickTime = now;
        onThrottledClick(v);
    }

    protected abstract void onThrottledClick(View v);
}
