/*
 * Reuses RangeSeekBar's drawing and touch logic on an upright view by swapping width and height
 * throughout: in measuring, in bar length and thickness, in the touch position, and through a
 * turned canvas in onDraw. The orientation attribute is read after the super constructor and picks
 * whether positions count from the bottom (1) or from the top (any other value).
 */
package com.norletor.pretouch.widget.seekbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.norletor.pretouch.R;

/**
 * A RangeSeekBar standing upright: orientation 1 (left) runs from the bottom up, 2 (right) from the
 * top down. It is drawn as the flat bar turned on its side, with its value bubbles upright.
 */
public class VerticalSeekBar extends RangeSeekBar {
    private int orientation = 1;

    public VerticalSeekBar(Context context) {
        this(context, null);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.VerticalRangeSeekBar);
        orientation = ta.getInt(R.styleable.VerticalRangeSeekBar_rsb_orientation, 1);
        ta.recycle();
    }

    @Override
    protected BaseIndicator createIndicator(AttributeSet attrs) {
        return new VerticalIndicator(this, attrs, true);
    }

    public int getOrientation() {
        return orientation;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measures as the flat bar with the specs swapped, then swaps the result, so the thickness
        // becomes the width and the length becomes the height.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected int getBarLength() {
        return getHeight();
    }

    @Override
    protected int getBarThickness() {
        return getWidth();
    }

    @Override
    protected float getBarPosition(MotionEvent event) {
        // Orientation 1 counts from the bottom: in a view 500 high, a touch at y 400 is position
        // 100.
        return orientation == 1 ? getHeight() - event.getY() : event.getY();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        if (orientation == 1) {
            canvas.rotate(-90);
            canvas.translate(-getHeight(), 0);
        } else {
            canvas.rotate(90);
            canvas.translate(0, -getWidth());
        }
        super.onDraw(canvas);
        canvas.restore();
    }
}
