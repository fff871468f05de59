/*
 * setDonut_progress parses and clamps a text value into the progress field. onDraw reads that
 * field on every draw to paint a faint full track, the arc over it and the centred label. The ring
 * fills the whole view, so a view that is not square draws an oval.
 */
package com.norletor.pretouch.w;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.norletor.pretouch.utils.DisplayUtils;

/**
 * A ring that fills clockwise from the top with the progress (0 to 100), the percentage written in
 * its middle.
 */
public class DonutProgress extends View {
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();
    private int progress;

    public DonutProgress(Context context) {
        this(context, null);
    }

    public DonutProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(DisplayUtils.dp2px(context, 4));
        textPaint.setColor(0xFFFFFFFF);
        textPaint.setTextSize(DisplayUtils.dp2px(context, 14));
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * The progress as text ("42" or "42.5"); what is not a number leaves it as it was.
     */
    public void setDonut_progress(String percent) {
        try {
            // The value is truncated, then clamped: "42.9" gives 42, "150" gives 100 and "-5"
            // gives 0. A null string makes Float.parseFloat throw NullPointerException, which is
            // caught too.
            progress = Math.max(0, Math.min(100, (int) Float.parseFloat(percent)));
        } catch (NumberFormatException | NullPointerException e) {
            return;
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The ring is inset by half the stroke width so the stroke's outer edge stays inside the
        // view.
        float inset = ringPaint.getStrokeWidth() / 2;
        ring.set(inset, inset, getWidth() - inset, getHeight() - inset);
        ringPaint.setColor(0x40FFFFFF);
        canvas.drawArc(ring, 0, 360, false, ringPaint);
        ringPaint.setColor(0xFF40A9FF);
        // The arc starts at -90 degrees, the top, and sweeps 3.6 degrees per percent, so 25 gives
        // a quarter turn.
        canvas.drawArc(ring, -90, progress * 3.6f, false, ringPaint);
        // ascent is negative, so subtracting half of descent plus ascent moves the baseline down
        // to centre the text: ascent -30 and descent 8 put it 11 px below the middle.
        float y = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(progress + "%", getWidth() / 2f, y, textPaint);
    }
}
