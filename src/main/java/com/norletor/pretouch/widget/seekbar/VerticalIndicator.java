/*
 * Draws a range seek bar's value indicator turned for a vertical bar. The rsb_orientation
 * attribute decides the path: 1 draws here and any other value uses the base drawing. The box is
 * sized with its spans swapped for rotated text, placed above the thumb and pushed back inside the
 * progress track, then the text is drawn turned by 90 or -90 degrees according to the seek bar's
 * orientation and the canvas is turned back.
 */
package com.norletor.pretouch.widget.seekbar;

import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.norletor.pretouch.R;

public class VerticalIndicator extends BaseIndicator {
    private int orientation;
    VerticalSeekBar seekBar;

    /**
     * Attributes are read before the cast; the bar passed in must be a VerticalSeekBar or the cast
     * throws.
     */
    public VerticalIndicator(
        RangeSeekBar rangeSeekBar, AttributeSet attrs, boolean showIndicator) {
        super(rangeSeekBar, attrs, showIndicator);
        readAttributes(attrs);
        this.seekBar = (VerticalSeekBar) rangeSeekBar;
    }

    private void readAttributes(AttributeSet attrs) {
        try {
            TypedArray typedArray =
                getContext()
                    .obtainStyledAttributes(attrs, R.styleable.VerticalRangeSeekBar
                        );
            // A missing attribute gives 1, the vertical drawing path.
            orientation = typedArray.getInt(R.styleable.VerticalRangeSeekBar_rsb_orientation, 1);

            typedArray.recycle();
        } catch (Exception e) {
            // On failure orientation stays 0, so drawIndicator falls back to the base drawing.
            e.printStackTrace();
        }
    }

    @Override protected void drawIndicator(Canvas canvas, Paint paint, String text) {
        // Null text draws nothing, not even through the base class.
        if (text == null) {
            return;
        }
        if (orientation == 1) {
            drawVerticalIndicator(canvas, paint, text);
        } else {
            super.drawIndicator(canvas, paint, text);
        }
    }

    @SuppressWarnings("SuspiciousNameCombination")
    protected void drawVerticalIndicator(Canvas canvas, Paint paint, String text) {
        paint.setTextSize(getTextSize());
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(getIndicatorColor());
        paint.getTextBounds(text, 0, text.length(), textBounds);
        // Because the text is turned a quarter turn, indicatorHeight becomes the box's horizontal
        // span and indicatorWidth its vertical span; each is raised to the matching minimum.
        int indicatorHeight =
            getPaddingLeft() + textBounds.height() + getPaddingRight();
        indicatorHeight =
            getMinHeight() > indicatorHeight ? getMinHeight() : indicatorHeight;
        int indicatorWidth =
            getPaddingTop() + textBounds.width() + getPaddingBottom();
        indicatorWidth = getMinWidth() > indicatorWidth ? getMinWidth() : indicatorWidth;

        // Centred on the thumb's middle: thumbWidth 100 and span 30 give left 35.
        indicatorRect.left = thumbWidth / 2 - indicatorHeight / 2;

        // The box sits above the thumb top by its own vertical span, the bottom margin and the
        // indicator offset.
        indicatorRect.top = thumbTop - indicatorWidth - bottomMargin - getIndicatorOffset();

        indicatorRect.right = indicatorRect.left + indicatorHeight;
        indicatorRect.bottom = indicatorRect.top + indicatorWidth;

        // Without a background bitmap a triangle pointing down at the thumb centre is drawn, and
        // the box is lifted by the arrow size so the arrow shows below it.
        if (background == null) {
            int center = thumbWidth / 2;
            int leftX = center - getArrowSize();
            int topY = indicatorRect.bottom - getArrowSize();
            int rightX = center + getArrowSize();
            arrowPath.reset();
            arrowPath.moveTo(center, indicatorRect.bottom);
            arrowPath.lineTo(leftX, topY);
            arrowPath.lineTo(rightX, topY);
            arrowPath.close();
            canvas.drawPath(arrowPath, paint);
            indicatorRect.bottom = indicatorRect.bottom - getArrowSize();
            indicatorRect.top = indicatorRect.top - getArrowSize();
        }

        // One dp of slack added to both edge checks.
        int offset = SeekBarUtils.dp2px(getContext(), 1.0f);

        // Positive when the half box reaches past the track's left edge, e.g. half width 40,
        // percent 0, progress left 10 and offset 3 give 33, moving the box 33 to the right.
        int offsetLeft =
            indicatorRect.width() / 2
                - (int) (percent * rangeSeekBar.getProgressWidth())
                - rangeSeekBar.getProgressLeft()
                + offset;
        int offsetRight =
            indicatorRect.width() / 2
                - (int) ((1 - percent) * rangeSeekBar.getProgressWidth())
                - rangeSeekBar.getProgressPaddingRight()
                + offset;

        // The left overflow is checked first, so when both are positive only the right shift is
        // applied.
        if (offsetLeft > 0) {
            indicatorRect.left += offsetLeft;
            indicatorRect.right += offsetLeft;
        } else if (offsetRight > 0) {
            indicatorRect.left -= offsetRight;
            indicatorRect.right -= offsetRight;
        }

        if (background != null) {
            SeekBarUtils.drawBitmap(canvas, paint, background, indicatorRect);
        } else {
            // Rounded corners only when the corner radius is above zero.
            if (getCornerRadius() > 0) {
                canvas.drawRoundRect(
                    new RectF(indicatorRect), getCornerRadius(), getCornerRadius(), paint);
            } else {
                canvas.drawRect(indicatorRect, paint);
            }
        }

        // The text is centred in the box, then moved by the padding differences.
        int textX = indicatorRect.left
            + (indicatorRect.width() - textBounds.width()) / 2
            + getPaddingLeft()
            - getPaddingRight();
        int textY = indicatorRect.bottom
            - (indicatorRect.height() - textBounds.height()) / 2
            + getPaddingTop()
            - getPaddingBottom();

        paint.setColor(getTextColor());
        int rotationAngle = 0;
        float centerX = textX + textBounds.width() / 2f;
        float centerY = textY - textBounds.height() / 2f;
        // The turn is 90 degrees for seek bar orientation 1, -90 for 2 and none for other values.
        if (orientation == 1) {
            if (seekBar.getOrientation() == 1) {
                rotationAngle = 90;
            } else if (seekBar.getOrientation() == 2) {
                rotationAngle = -90;
            }
        }
        if (rotationAngle != 0) {
            canvas.rotate(rotationAngle, centerX, centerY);
        }

        canvas.drawText(text, textX, textY, paint);

        // Turning back around the same centre keeps later drawing on this canvas upright.
        if (rotationAngle != 0) {
            canvas.rotate(-rotationAngle, centerX, centerY);
        }
    }

    public int getOrientation() {
        return orientation;
    }

    /**
     * The new value takes effect at the next draw, choosing the vertical or base path.
     */
    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }
}
