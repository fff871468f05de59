/*
 * Replacement for CircleTextImageView (com.thinkcool.circletextimageview), which the registry does
 * not serve: a round image with a fill colour, a border and a text in the middle (the text can
 * also come from the layout's android:text). Only the members this app calls.
 */
package com.thinkcool.circletextimageview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatImageView;

public class CircleTextImageView extends AppCompatImageView {

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path circle = new Path();
    private String text;

    public CircleTextImageView(Context context) {
        this(context, null);
    }

    public CircleTextImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleTextImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        fillPaint.setColor(Color.TRANSPARENT);
        borderPaint.setStyle(Paint.Style.STROKE);
        // Fixed at 2dp with no setter, unlike the library, whose border width is configurable.
        borderPaint.setStrokeWidth(2 * density);
        borderPaint.setColor(Color.TRANSPARENT);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        // Only android:text is read from the layout; the library's own attributes for fill, border
        // and text are ignored, so those come from the setters alone.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        text = a.getString(0);
        a.recycle();
    }

    public void setFillColor(int color) {
        fillPaint.setColor(color);
        invalidate();
    }

    public void setBorderColor(int color) {
        borderPaint.setColor(color);
        invalidate();
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    public void setText(int resId) {
        setText(getResources().getString(resId));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        float radius = Math.min(cx, cy) - borderPaint.getStrokeWidth() / 2;
        canvas.drawCircle(cx, cy, radius, fillPaint);
        circle.reset();
        circle.addCircle(cx, cy, radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(circle);
        super.onDraw(canvas);
        canvas.restore();
        canvas.drawCircle(cx, cy, radius, borderPaint);
        if (text != null) {
            canvas.drawText(text, cx, cy - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        }
    }
}
