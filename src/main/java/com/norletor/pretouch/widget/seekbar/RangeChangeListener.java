/*
 * Called by RangeSeekBar on each value change, from setProgress (isFromUser false) or a drag
 * (true), and when a drag starts and stops.
 */
package com.norletor.pretouch.widget.seekbar;

/**
 * Hears a RangeSeekBar: each change of its values, and the start and end of a drag.
 */
public interface RangeChangeListener {
    void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser);

    void onStartTracking(RangeSeekBar view, boolean isLeft);

    void onStopTracking(RangeSeekBar view, boolean isLeft);
}
