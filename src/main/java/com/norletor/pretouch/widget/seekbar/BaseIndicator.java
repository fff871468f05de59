/*
 * Draws a RangeSeekBar thumb's value bubble. draw stores the thumb's position values and moves the
 * canvas to the thumb's left edge. drawIndicator then sizes the bubble from the text and padding,
 * and places it above the thumb, adding an arrow when there is no background image. Finally it
 * nudges the bubble back inside the bar's ends and centres the text in it. Every size and colour
 * comes from a public getter, so a subclass changes the look by overriding them.
 */
package com.norletor.pretouch.widget.seekbar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * The bubble that shows a thumb's value above it while the thumb is dragged. It draws in the
 * thumb's own coordinates: x from the thumb's left edge, and the bubble ends thumbTop down, at
 * the top of the thumb.
 */
public class BaseIndicator {
    protected final RangeSeekBar rangeSeekBar;
    private final boolean showIndicator;
    protected final Rect textBounds = new Rect();
    protected final Rect indicatorRect = new Rect();
    protected final Path arrowPath = new Path();
    /** An image for the bubble; none draws a rounded box with an arrow. */
    protected Bitmap background;
    protected int thumbWidth;
    protected int thumbTop;
    protected int bottomMargin;
    /** Where the thumb stands on the bar, 0 to 1. */
    protected float percent;

    public BaseIndicator(RangeSeekBar rangeSeekBar, AttributeSet attrs, boolean showIndicator) {
        this.rangeSeekBar = rangeSeekBar;
        this.showIndicator = showIndicator;
        bottomMargin = dp(2);
    }

    void draw(Canvas canvas, Paint paint, String text, float percent, float thumbLeft, int thumbWidth, float thumbTop) {
        // When indicators are off, nothing is drawn and the stored thumb values are not updated.
        if (!showIndicator) return;
        this.percent = percent;
        this.thumbWidth = thumbWidth;
        this.thumbTop = (int) thumbTop;
        canvas.save();
        canvas.translate(thumbLeft, 0);
        drawIndicator(canvas, paint, text);
        canvas.restore();
    }

    protected void drawIndicator(Canvas canvas, Paint paint, String text) {
        if (text == null) return;
        // The paint passed in is changed here and left with this text size, fill style and the
        // text colour.
        paint.setTextSize(getTextSize());
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(getIndicatorColor());
        paint.getTextBounds(text, 0, text.length(), textBounds);
        // The bubble is the text plus padding, but never smaller than the minimum. At density 3, a
        // 30 px wide text needs 18 + 30 + 18 = 66 px, so the 84 px minimum width wins.
        int width = Math.max(getMinWidth(), getPaddingLeft() + textBounds.width() + getPaddingRight());
        int height = Math.max(getMinHeight(), getPaddingTop() + textBounds.height() + getPaddingBottom());
        indicatorRect.left = thumbWidth / 2 - width / 2;
        // The bubble's bottom sits bottomMargin plus the indicator offset, 2 dp each, above the
        // thumb's top.
        indicatorRect.top = thumbTop - height - bottomMargin - getIndicatorOffset();
        indicatorRect.right = indicatorRect.left + width;
        indicatorRect.bottom = indicatorRect.top + height;
        if (background == null) {
            int center = thumbWidth / 2;
            arrowPath.reset();
            arrowPath.moveTo(center, indicatorRect.bottom);
            arrowPath.lineTo(center - getArrowSize(), indicatorRect.bottom - getArrowSize());
            arrowPath.lineTo(center + getArrowSize(), indicatorRect.bottom - getArrowSize());
            arrowPath.close();
            canvas.drawPath(arrowPath, paint);
            // The arrow's tip is at the box's bottom edge. Lifting the box by the arrow size puts
            // its bottom on the arrow's base, so the tip points at the thumb.
            indicatorRect.offset(0, -getArrowSize());
        }
        // Kept inside the bar: moved in by what would stick out past either end.
        int offset = SeekBarUtils.dp2px(getContext(), 1.0f);
        // Take a 60 px bubble, a 500 px bar starting 20 px in, and 1 dp = 3 px. At percent 0,
        // offsetLeft is 30 - 0 - 20 + 3 = 13, so the bubble moves 13 px right. At 0.5 both offsets
        // are negative and the bubble stays centred.
        int offsetLeft = width / 2 - (int) (percent * rangeSeekBar.getProgressWidth()) - rangeSeekBar.getProgressLeft() + offset;
        int offsetRight = width / 2 - (int) ((1 - percent) * rangeSeekBar.getProgressWidth()) - rangeSeekBar.getProgressPaddingRight() + offset;
        // Only one side is corrected, and the left one is checked first.
        if (offsetLeft > 0) {
            indicatorRect.offset(offsetLeft, 0);
        } else if (offsetRight > 0) {
            indicatorRect.offset(-offsetRight, 0);
        }
        if (background != null) {
            SeekBarUtils.drawBitmap(canvas, paint, background, indicatorRect);
        } else {
            canvas.drawRoundRect(new RectF(indicatorRect), getCornerRadius(), getCornerRadius(), paint);
        }
        paint.setColor(getTextColor());
        // Subtracting textBounds.left and textBounds.bottom removes the glyphs' offset from the
        // drawing point, so the measured text box is what gets centred.
        canvas.drawText(text, indicatorRect.left + (width - textBounds.width()) / 2f - textBounds.left,
                indicatorRect.bottom - (height - textBounds.height()) / 2f - textBounds.bottom, paint);
    }

    private int dp(float dp) {
        return SeekBarUtils.dp2px(getContext(), dp);
    }

    public Context getContext() {
        return rangeSeekBar.getContext();
    }

    /**
     * These getters are the bubble's defaults, given in dp and converted through the bar's
     * context; a subclass overrides them to change the look.
     */
    public float getTextSize() {
        return dp(12);
    }

    public int getIndicatorColor() {
        return 0xFF40A9FF;
    }

    public int getTextColor() {
        return 0xFFFFFFFF;
    }

    public int getPaddingLeft() {
        return dp(6);
    }

    public int getPaddingRight() {
        return dp(6);
    }

    public int getPaddingTop() {
        return dp(3);
    }

    public int getPaddingBottom() {
        return dp(3);
    }

    public int getMinWidth() {
        return dp(28);
    }

    public int getMinHeight() {
        return dp(18);
    }

    public int getIndicatorOffset() {
        return dp(2);
    }

    public int getArrowSize() {
        return dp(4);
    }

    public float getCornerRadius() {
        return dp(3);
    }
}
