/*
 * Draws a circular progress ring with its percentage in the centre. setProgress turns a fraction
 * into degrees and invalidates, onSizeChanged records the size, and onDraw draws the full
 * background track, the progress arc over it and the percentage text. The constructors funnel into
 * the three-argument one, which reads the styled attributes before initPaints so the text size is
 * known when the text paint is built.
 */
package com.norletor.pretouch.w;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.norletor.pretouch.R;
import com.norletor.pretouch.utils.DisplayUtils;

public class CircleView extends View {

    Paint progressPaint;
    Paint backgroundPaint;
    Paint shadowPaint;
    Paint textPaint;

    int viewWidth;
    int viewHeight;

    /**
     * Arc sweep in degrees, 0 to 360 for fractions 0 to 1; the default 300 is shown as 83% (300 *
     * 100 / 360 in integer division).
     */
    int progress = 300;

    private int startColor = 0xFFFF0000;
    private int textColor = 0xFF000000;
    private float strokeWidth;
    private float textSize;

    public CircleView(Context context) {
        this(context, null);
    }

    public void initPaints() {
        backgroundPaint = new Paint();
        backgroundPaint.setStyle(Paint.Style.STROKE);              //环的类型
        backgroundPaint.setAntiAlias(true);                         //抗锯齿
        backgroundPaint.setStrokeWidth(DisplayUtils.dp2px(getContext(), 6.0F));
        backgroundPaint.setDither(true);                            //防抖动
        backgroundPaint.setColor(getResources().getColor(R.color.black_1f000000));
        backgroundPaint.setStrokeCap(Paint.Cap.ROUND);              //结束样式

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setStrokeWidth(DisplayUtils.dp2px(getContext(), 6.0F));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setColor(getResources().getColor(R.color.light_blue_40a9ff));

        progressPaint.setStrokeCap(Paint.Cap.ROUND);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(getResources().getColor(R.color.black_de000000));
        textPaint.setTextSize(textSize);
        // strokeWidth follows the background paint's width, so the inset in onDraw matches the
        // ring that is actually drawn.
        strokeWidth = backgroundPaint.getStrokeWidth();
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insetting by half the stroke keeps the whole ring inside the view, since a stroke is
        // centred on the arc's path.
        RectF rectF = new RectF(strokeWidth / 2, strokeWidth / 2,
                viewWidth - strokeWidth / 2, viewHeight - strokeWidth / 2);
        canvas.drawArc(rectF, 0, 360, false, backgroundPaint);
        // Starts at -180 degrees, the left side of the circle, and sweeps clockwise by progress
        // degrees.
        canvas.drawArc(rectF, -180, progress, false, progressPaint);
        // progress holds degrees: 180 shows "50%".
        String text = progress * 100 / 360 + "%";
        // 文字宽
        float textWidth = textPaint.measureText(text, 0, text.length());
        // 文字 x 、y 坐标
        float x = getWidth() / 2 - textWidth / 2;
        Paint.FontMetricsInt fontMetricsInt = textPaint.getFontMetricsInt();
        // Offset from the vertical centre to the baseline: with top -40 and bottom 10 it is 50 / 2
        // - 10 = 15, which puts the text box from 25 px above to 25 px below the centre.
        float baseline = (fontMetricsInt.bottom - fontMetricsInt.top) / 2 - fontMetricsInt.bottom;
        float y = getHeight() / 2 + baseline;
        canvas.drawText(text, x, y, textPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Takes the offered sizes whatever the measure mode, so wrap_content fills all the space
        // the parent allows.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
    }

    public void setProgress(float progress) {
        // Truncates to whole degrees: 0.333 gives 119, which onDraw shows as 33% (11900 / 360).
        this.progress = (int) (progress * 360f);
        invalidate();
    }

    public CircleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // 从自己的attr属性中取出我想要的属性
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressView);
        strokeWidth = typedArray.getDimension(R.styleable.CircleProgressView_cpv_strokeWidth, DisplayUtils.dp2px(context, 6.0F));
        textSize = typedArray.getDimension(R.styleable.CircleProgressView_cpv_textSize, DisplayUtils.dp2px(context, 16.0F));
        textColor = typedArray.getColor(R.styleable.CircleProgressView_cpv_textColor, textColor);
        typedArray.recycle();

        initPaints();
    }
}
