/*
 * Draws a track with one or two round thumbs and turns touches into values between minValue and
 * maxValue. setRange and setProgress clamp the values and report them with isFromUser false. A
 * touch picks a thumb on ACTION_DOWN; moveTo then turns each position into that thumb's value and
 * reports it with true. Drawing and touch learn the bar's direction only through getBarLength,
 * getBarThickness and getBarPosition, so a subclass can override these to lay the bar out another
 * way. touching and touchingLeft, set by touch handling, choose which bubble onDraw shows.
 */
package com.norletor.pretouch.widget.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.text.DecimalFormat;

/**
 * A slider with one thumb (SEEKBAR_MODE_SINGLE: the left value) or two (SEEKBAR_MODE_RANGE: the
 * left and right values), between the values given to setRange. While a thumb is dragged, its value
 * shows in a bubble above it.
 */
public class RangeSeekBar extends View {
    public static final int SEEKBAR_MODE_SINGLE = 1;
    public static final int SEEKBAR_MODE_RANGE = 2;

    private int seekBarMode = SEEKBAR_MODE_RANGE;
    private float minValue = 0, maxValue = 100;
    /**
     * In range mode leftValue never exceeds rightValue; setProgress and moveTo both keep that.
     */
    private float leftValue = 0, rightValue = 100;
    private final int thumbRadius;
    private final int indicatorSpace;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final BaseIndicator leftIndicator, rightIndicator;
    private DecimalFormat indicatorFormat;
    private RangeChangeListener listener;
    /**
     * touching lasts from down to up or cancel; touchingLeft names the dragged thumb and is still
     * set when onStopTracking is called.
     */
    private boolean touching, touchingLeft;

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbRadius = SeekBarUtils.dp2px(context, 10);
        indicatorSpace = SeekBarUtils.dp2px(context, 30);
        // createIndicator runs inside this constructor, before a subclass constructor has set its
        // own fields.
        leftIndicator = createIndicator(attrs);
        rightIndicator = createIndicator(attrs);
    }

    protected BaseIndicator createIndicator(AttributeSet attrs) {
        return new BaseIndicator(this, attrs, true);
    }

    public void setSeekBarMode(int seekBarMode) {
        this.seekBarMode = seekBarMode;
        invalidate();
    }

    public void setRange(float min, float max) {
        minValue = min;
        maxValue = max;
        // The current values are clamped into the new range: with left 20 and right 80,
        // setRange(30, 50) leaves 30 and 50.
        setProgress(leftValue, rightValue);
    }

    public void setProgress(float value) {
        setProgress(value, rightValue);
    }

    public void setProgress(float left, float right) {
        // Right is clamped first so that range mode can cap left by it: in 0..100, setProgress(70,
        // 40) gives right 40 and left 40.
        rightValue = clamp(right, minValue, maxValue);
        leftValue = clamp(left, minValue, seekBarMode == SEEKBAR_MODE_RANGE ? rightValue : maxValue);
        if (listener != null) listener.onRangeChanged(this, leftValue, rightValue, false);
        invalidate();
    }

    public void setOnRangeChangedListener(RangeChangeListener listener) {
        this.listener = listener;
    }

    public void setIndicatorTextDecimalFormat(String pattern) {
        indicatorFormat = new DecimalFormat(pattern);
    }

    public int getProgressLeft() {
        // The track is inset one thumb radius from the padding, so a thumb at either end is drawn
        // whole.
        return getPaddingLeft() + thumbRadius;
    }

    public int getProgressPaddingRight() {
        return getPaddingRight() + thumbRadius;
    }

    public int getProgressWidth() {
        // How far a thumb centre can travel: a width of 300 with no padding and radius 30 gives
        // 240.
        return getBarLength() - getProgressLeft() - getProgressPaddingRight();
    }

    /** The bar's length along its thumbs' way and its thickness across it, in view pixels. */
    protected int getBarLength() {
        return getWidth();
    }

    protected int getBarThickness() {
        return getHeight();
    }

    /** Where along the bar the event is. */
    protected float getBarPosition(MotionEvent event) {
        return event.getX();
    }

    private float percentOf(float value) {
        // A range whose min equals its max gives 0 rather than dividing by zero.
        return maxValue == minValue ? 0 : (value - minValue) / (maxValue - minValue);
    }

    private float thumbX(float value) {
        return getProgressLeft() + percentOf(value) * getProgressWidth();
    }

    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height fits the padding, the bubble space and one thumb diameter; width comes from the
        // spec.
        int height = resolveSize(getPaddingTop() + indicatorSpace + thumbRadius * 2 + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getBarThickness() - getPaddingBottom() - thumbRadius;
        float leftX = thumbX(leftValue);
        float rightX = seekBarMode == SEEKBAR_MODE_RANGE ? thumbX(rightValue) : leftX;
        paint.setStrokeWidth(SeekBarUtils.dp2px(getContext(), 3));
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(0xFFD7D7D7);
        canvas.drawLine(getProgressLeft(), centerY, getBarLength() - getProgressPaddingRight(), centerY, paint);
        paint.setColor(0xFF40A9FF);
        // Range mode fills between the thumbs; single mode fills from the track start to its one
        // thumb.
        canvas.drawLine(seekBarMode == SEEKBAR_MODE_RANGE ? leftX : getProgressLeft(), centerY, rightX, centerY, paint);
        drawThumb(canvas, leftX, centerY);
        if (seekBarMode == SEEKBAR_MODE_RANGE) drawThumb(canvas, rightX, centerY);
        if (touching) {
            // Only the dragged thumb's bubble is drawn, given the thumb's left edge, its diameter
            // and its top.
            float value = touchingLeft ? leftValue : rightValue;
            String text = indicatorFormat != null ? indicatorFormat.format(value) : String.valueOf(value);
            (touchingLeft ? leftIndicator : rightIndicator).draw(canvas, paint, text, percentOf(value),
                    (touchingLeft ? leftX : rightX) - thumbRadius, thumbRadius * 2, centerY - thumbRadius);
        }
    }

    private void drawThumb(Canvas canvas, float x, float y) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFFFFFFFF);
        canvas.drawCircle(x, y, thumbRadius, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0xFF40A9FF);
        canvas.drawCircle(x, y, thumbRadius, paint);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        float x = getBarPosition(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The nearer thumb is taken; where the two meet, the side the finger is on.
                float toLeft = Math.abs(x - thumbX(leftValue));
                float toRight = Math.abs(x - thumbX(rightValue));
                // Thumbs at x 100 and 200 with a touch at 160 give distances 60 and 40, so the
                // right thumb moves. With both at 100, a touch at 90 takes the left one and a
                // touch at 110 the right, so stacked thumbs can be pulled apart.
                touchingLeft = seekBarMode == SEEKBAR_MODE_SINGLE || toLeft < toRight
                        || (toLeft == toRight && x < thumbX(leftValue));
                touching = true;
                // Stops a scrolling parent from taking over the gesture once the finger moves.
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) listener.onStartTracking(this, touchingLeft);
                moveTo(x);
                return true;
            case MotionEvent.ACTION_MOVE:
                moveTo(x);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A cancel keeps the value of the last move; only a lift applies its own position.
                if (event.getActionMasked() == MotionEvent.ACTION_UP) moveTo(x);
                touching = false;
                if (listener != null) listener.onStopTracking(this, touchingLeft);
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void moveTo(float x) {
        // Track left 30, width 240, x 150: (150 - 30) / 240 = 0.5, so a range of 0..100 gives 50.
        // Touches past the ends clamp to 0 or 1.
        float percent = clamp((x - getProgressLeft()) / getProgressWidth(), 0, 1);
        float value = minValue + percent * (maxValue - minValue);
        if (!touchingLeft) {
            // A dragged thumb stops at the other instead of crossing it; single mode moves only
            // the left value, and the right one does not cap it.
            rightValue = Math.max(value, leftValue);
        } else {
            leftValue = seekBarMode == SEEKBAR_MODE_RANGE ? Math.min(value, rightValue) : value;
        }
        if (listener != null) listener.onRangeChanged(this, leftValue, rightValue, true);
        invalidate();
    }
}
