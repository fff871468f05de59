/*
 * Holds a seek bar indicator's text and value and whether it sits at the minimum or maximum.
 */
package com.norletor.pretouch.widget.seekbar;

public class IndicatorState {
    public boolean minReached;
    public boolean maxReached;
    public String text;
    public float value;

    @Override public String toString() {
        return "indicatorText: " + text + " ,isMin: " + minReached + " ,isMax: " + maxReached;
    }
}
