/*
 * Text view that can paint its text with a PorterDuff transfer mode, and that sizes and tints its
 * compound drawables from attributes. When a mode is set, onSizeChanged allocates a bitmap the
 * size of the view, draw renders the whole view into it, and onDraw installs the mode on the text
 * paint. The text therefore blends with the view's own background and drawables, not with what
 * lies behind the view. Every drawable given to setCompoundDrawables passes through
 * applyDrawableBounds first. The one-argument constructor reads no attributes.
 */
package com.norletor.pretouch.w;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.core.graphics.drawable.DrawableCompat;

import com.norletor.pretouch.R;
import com.norletor.pretouch.utils.CanvasUtils;

public class CustomTextView extends AutoFitTextView {

    private PorterDuffXfermode xfermode = null;
    Bitmap offscreenBitmap = null;

    /**
     * -1 means that dimension is not fixed; see applyDrawableBounds.
     */
    private int drawableWidth = -1;
    private int drawableHeight = -1;
    private int drawableColor;

    public CustomTextView(Context context) {
        super(context);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CustomTextView);
            // The mode is built only when ctv_mode is present, so otherwise xfermode stays null.
            if (ta.hasValue(R.styleable.CustomTextView_ctv_mode)) {
                xfermode = new PorterDuffXfermode(
                        toPorterDuffMode(ta.getInt(R.styleable.CustomTextView_ctv_mode, -1))
                );
            }
            drawableWidth = ta.getDimensionPixelSize(R.styleable.CustomTextView_ctv_drawableWidth, -1);
            drawableHeight = ta.getDimensionPixelSize(R.styleable.CustomTextView_ctv_drawableHeight, -1);
            drawableColor = ta.getColor(R.styleable.CustomTextView_ctv_drawableColor, 0x00000000);
            // Re-applies the drawables already set, through this class's setCompoundDrawables, so
            // they pick up the size and tint just read.
            Drawable[] drawables = getCompoundDrawables();
            setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);

            Drawable left = null, right = null, bottom = null, top = null;
            // Before Lollipop, drawables are resolved by resource id and loaded through Resources;
            // -1 marks a missing attribute.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                left = ta.getDrawable(R.styleable.CustomTextView_ctv_drawableLeft);
                right = ta.getDrawable(R.styleable.CustomTextView_ctv_drawableRight);
                bottom = ta.getDrawable(R.styleable.CustomTextView_ctv_drawableBottom);
                top = ta.getDrawable(R.styleable.CustomTextView_ctv_drawableTop);
            } else {
                int leftId = ta.getResourceId(R.styleable.CustomTextView_ctv_drawableLeft, -1);
                int rightId = ta.getResourceId(R.styleable.CustomTextView_ctv_drawableRight, -1);
                int bottomId = ta.getResourceId(R.styleable.CustomTextView_ctv_drawableBottom, -1);
                int topId = ta.getResourceId(R.styleable.CustomTextView_ctv_drawableTop, -1);
                if (leftId != -1) left = getResources().getDrawable(leftId);
                if (rightId != -1) right = getResources().getDrawable(rightId);
                if (bottomId != -1) bottom = getResources().getDrawable(bottomId);
                if (topId != -1) top = getResources().getDrawable(topId);
            }
            if (left != null || right != null || bottom != null || top != null) {
                left = applyDrawableBounds(left);
                right = applyDrawableBounds(right);
                bottom = applyDrawableBounds(bottom);
                top = applyDrawableBounds(top);
                setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
            }
            ta.recycle();
        }
    }

    /**
     * Maps the ctv_mode attribute's integer to a mode, for example 5 to SRC_IN; any value outside
     * 1 to 17 gives CLEAR.
     */
    private static PorterDuff.Mode toPorterDuffMode(int value) {
        switch (value) {
            case 1:
                return PorterDuff.Mode.SRC;
            case 2:
                return PorterDuff.Mode.DST;
            case 3:
                return PorterDuff.Mode.SRC_OVER;
            case 4:
                return PorterDuff.Mode.DST_OVER;
            case 5:
                return PorterDuff.Mode.SRC_IN;
            case 6:
                return PorterDuff.Mode.DST_IN;
            case 7:
                return PorterDuff.Mode.SRC_OUT;
            case 8:
                return PorterDuff.Mode.DST_OUT;
            case 9:
                return PorterDuff.Mode.SRC_ATOP;
            case 10:
                return PorterDuff.Mode.DST_ATOP;
            case 11:
                return PorterDuff.Mode.XOR;
            case 12:
                return PorterDuff.Mode.ADD;
            case 13:
                return PorterDuff.Mode.MULTIPLY;
            case 14:
                return PorterDuff.Mode.SCREEN;
            case 15:
                return PorterDuff.Mode.OVERLAY;
            case 16:
                return PorterDuff.Mode.DARKEN;
            case 17:
                return PorterDuff.Mode.LIGHTEN;
            default:
                return PorterDuff.Mode.CLEAR;
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // The bitmap exists only when a mode is set and the view has a non-zero size; otherwise
        // drawing goes straight to the given canvas.
        if (offscreenBitmap == null) {
            super.draw(canvas);
        } else {
            Canvas offscreenCanvas = CanvasUtils.getCanvas();
            offscreenCanvas.setBitmap(offscreenBitmap);
            // CLEAR ignores the colour and wipes the bitmap to transparent, so the previous frame
            // does not bleed into this one.
            offscreenCanvas.drawColor(0xff000000, PorterDuff.Mode.CLEAR);

            super.draw(offscreenCanvas);

            CanvasUtils.putCanvas(offscreenCanvas);
            canvas.drawBitmap(offscreenBitmap, 0, 0, null);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (xfermode != null) {
            // Set on every draw before the superclass paints the text, so the text is composited
            // with that mode against what is already in the bitmap.
            getPaint().setXfermode(xfermode);
        }
        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Bitmap.createBitmap rejects a zero width or height, and without a mode no bitmap is
        // needed.
        if (xfermode == null || w == 0 || h == 0) return;
        // A bitmap of the same size is reused. A different size replaces it, and the old one is
        // recycled to release its pixels at once.
        if (offscreenBitmap == null || offscreenBitmap.getWidth() != w || offscreenBitmap.getHeight() != h) {
            if (offscreenBitmap != null) {
                offscreenBitmap.recycle();
            }
            offscreenBitmap = Bitmap.createBitmap(w, h ,Bitmap.Config.ARGB_8888);
        }
    }

    /**
     * Sizes a drawable and returns the same instance, or null for null. With both dimensions set,
     * it uses them and, when drawableColor is non-zero, tints the drawable after mutate() so the
     * tint does not spread to drawables sharing its state. With one dimension set, it scales the
     * other to keep the aspect ratio. With neither set, it uses the intrinsic size.
     */
    public Drawable applyDrawableBounds(Drawable drawable) {
        if (drawable != null && drawableWidth != -1 && drawableHeight != -1) {
            drawable.setBounds(0, 0, drawableWidth, drawableHeight);
            if (drawableColor != 0) {
                drawable.mutate();
                DrawableCompat.setTint(drawable, drawableColor);
            }
        }
        if (drawable != null) {
            int width = drawable.getIntrinsicWidth();
            int height = drawable.getIntrinsicHeight();
            if (drawableWidth != -1 && drawableHeight != -1) {
                width = drawableWidth;
                height = drawableHeight;
            } else if (drawableWidth != -1) {
                // For example, intrinsic 48x24 with drawableWidth 32 gives ratio 0.667, height
                // (int)(24 * 0.667) = 16 and bounds 32x16.
                float ratio = 1.0f * drawableWidth / width;
                height = (int) ((float) height * ratio);
                width = drawableWidth;
            } else if (drawableHeight != -1) {
                float ratio = 1.0f * drawableHeight / height;
                width = (int) ((float) width * ratio);
                height = drawableHeight;
            }
            drawable.setBounds(0, 0, width, height);
        }
        return drawable;
    }

    @Override
    public void setCompoundDrawables(@Nullable Drawable left, @Nullable Drawable top, @Nullable Drawable right,
                                     @Nullable Drawable bottom) {
        left = applyDrawableBounds(left);
        top = applyDrawableBounds(top);
        right = applyDrawableBounds(right);
        bottom = applyDrawableBounds(bottom);
        super.setCompoundDrawables(left, top, right, bottom);
    }

    /**
     * The colour is only applied in applyDrawableBounds, so it reaches drawables set afterwards;
     * invalidate alone leaves the tint of existing drawables as it was.
     */
    public void setDrawableColor(int color) {
        this.drawableColor = color;
        invalidate();
    }

    /**
     * Like the width setter, this affects only drawables set after the call and does not trigger a
     * redraw.
     */
    public void setDrawableHeight(int height) {
        this.drawableHeight = height;
    }

    public void setDrawableWidth(int width) {
        this.drawableWidth = width;
    }
}
