/*
 * Reduces two-finger touch events to an angle change. onTouchEvent measures the direction of the
 * line from pointer 0 to pointer 1 and keeps it in lastAngle. On each move it stores the
 * difference and asks the listener whether the event was handled. The first reading after a second
 * finger lands only sets the baseline, so a turn is never measured against an old angle.
 */
package com.norletor.pretouch.utils.gesture;

import android.view.MotionEvent;

/**
 * Turns of a two-finger gesture: the angle the line between the first two pointers turned since
 * the last move, in degrees.
 */
public class RotateGestureDetector {

    private final SimpleOnRotateGestureListener listener;
    private float lastAngle;
    private float rotationDegreesDelta;
    private boolean rotating;

    public RotateGestureDetector(SimpleOnRotateGestureListener listener) {
        this.listener = listener;
    }

    public boolean onTouchEvent(MotionEvent event) {
        if (event.getPointerCount() < 2) {
            // This check comes first because getX(1) and getY(1) need a second pointer. Clearing
            // rotating makes the next two-finger move set a fresh baseline.
            rotating = false;
            return false;
        }
        float angle = (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                lastAngle = angle;
                rotating = true;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!rotating) {
                    lastAngle = angle;
                    rotating = true;
                    return true;
                }
                rotationDegreesDelta = angle - lastAngle;
                // atan2 gives angles from -180 to 180, so crossing that boundary jumps: going from
                // 170 to -170 gives a raw delta of -340, which is brought back to 20.
                if (rotationDegreesDelta > 180) rotationDegreesDelta -= 360;
                if (rotationDegreesDelta < -180) rotationDegreesDelta += 360;
                lastAngle = angle;
                return listener.onRotate(this);
            case MotionEvent.ACTION_POINTER_UP:
                rotating = false;
                return true;
            default:
                return false;
        }
    }

    public float getRotationDegreesDelta() {
        return rotationDegreesDelta;
    }

    public static class SimpleOnRotateGestureListener {
        public boolean onRotate(RotateGestureDetector detector) {
            return false;
        }
    }
}
