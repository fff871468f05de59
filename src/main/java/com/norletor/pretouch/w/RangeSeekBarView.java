/*
 * Draws a video trimming strip and turns single-finger handle drags into range changes. The strip
 * shows frame bitmaps, a white border between two handle bitmaps marking the selected range, time
 * labels at each handle, and a red bar at the play position. onSizeChanged must run before drawing
 * or setRange. It records the size, builds ten colored placeholder frames unless real ones were
 * supplied, resets selectedRect to the full width and calls initViews for the paints and the
 * scaled handle. Positions are held in pixels and converted to milliseconds against maxTime over
 * the track width, which is viewWidth minus two horizontalPadding.
 */
package com.norletor.pretouch.w;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.norletor.pretouch.R;

import java.util.ArrayList;
import java.util.List;

public class RangeSeekBarView extends View {

    private static final String TAG = RangeSeekBarView.class.getSimpleName();
    /**
     * startTime is only read to derive handleWidth, the extra pixel gap kept between the handles;
     * at its initial 0 that gap is 0.
     */
    private int viewWidth, viewHeight, startTime = 0, handleWidth;
    // 播放时间
    private float playPosition, lastTouchX;
    /**
     * horizontalPadding is both the inset of the frame track on each side and the width each
     * handle bitmap is scaled to; bubbleWidth is the play bar's width in pixels.
     */
    private int bubbleWidth = 10, horizontalPadding = 40;
    // Paint
    private Paint frameBorderPaint, leftTextPaint, rightTextPaint, bubblePaint;
    private RectF bubbleRect, tempRect, scratchRect;
    /**
     * leftHandleTouched and rightHandleTouched record which handle ACTION_DOWN hit,
     * isDraggingHandle hides the play bar during a handle drag, and touchActive is true between
     * down and up.
     */
    private boolean leftHandleTouched, rightHandleTouched, progressTouched, isDraggingHandle, touchActive;
    private List<Bitmap> frames;
    /**
     * Number of frames announced through setBitmapNum; addBitmap stops accepting bitmaps once the
     * list holds this many.
     */
    private int bitmapCount;
    // 最大时间
    private long maxTime = 10 * 1000;
    private Bitmap handleBitmap;
    //相框的宽度
    private float frameWidth;
    //默认背景
    private boolean useDefaultFrames = true;

    /**
     * left is the left handle's x and also the range start in track pixels; right is the right
     * handle's outer edge, so right minus two horizontalPadding is the range end in track pixels.
     */
    private Rect selectedRect;

    private OnRangeSeekBarChangeListener listener;

    /**
     * One color per placeholder frame; onSizeChanged uses all ten by index.
     */
    int[] frameColors = {
            Color.RED,
            Color.BLACK,
            Color.WHITE,
            Color.BLUE,
            Color.GRAY,
            Color.GREEN,
            Color.YELLOW,
            Color.LTGRAY,
            Color.DKGRAY,
            Color.YELLOW
    };

    public interface OnRangeSeekBarChangeListener {
        /**
         * min, max and progress are in milliseconds; action is the raw MotionEvent action, or -1
         * when the change came from setRange.
         */
        void onRangeChanged(RangeSeekBarView view, long min, long max, long progress, int action);
    }


    public RangeSeekBarView(Context context) {
        super(context);
    }

    public RangeSeekBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * 转换相关的 Key-时间
     */
    public long getTimeForKey(String key) {
        // Example with viewWidth 1080, padding 40 and maxTime 10000: the track is 1000 pixels, so
        // selectedRect.right 580 gives MAX (580 - 80) / 1000 * 10000 = 5000 ms. Keys other than
        // the three cases return -1, and selectedRect must exist, so a size change has to come
        // first.
        switch (key) {
            case "MAX": {
                //最大时间
                return (long) ((selectedRect.right - horizontalPadding * 2) * 1.0f / (viewWidth - horizontalPadding * 2) * maxTime);
            }
            case "MIN": {
                return (long) ((selectedRect.left) * 1.0f / (viewWidth - horizontalPadding * 2) * maxTime);
            }
            case "": {
                return (long) ((playPosition) * 1.0f / (viewWidth - horizontalPadding * 2) * maxTime);
            }
        }
        return -1;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        // Any exception, for example frames or selectedRect still null before the first size
        // change, is printed and the rest of the strip is skipped.
        try {

            //画帧数图片
            for (int i = 0; i < frames.size(); i++) {
                // Frame i is scaled into the slot starting at horizontalPadding + i * frameWidth,
                // at full view height.
                canvas.drawBitmap(frames.get(i), null,
                        new RectF(horizontalPadding + i * frameWidth, 0, horizontalPadding + i * frameWidth + frameWidth, viewHeight), null);
            }


            // The range is clamped to the view before drawing and the clamped values stay in
            // selectedRect; the right handle is drawn one handle width left of right so its outer
            // edge meets it.
            if (selectedRect.left < 0)
                selectedRect.left = 0;
            if (selectedRect.right > viewWidth) {
                selectedRect.right = viewWidth;
            }
            //画边框
            canvas.drawRect(selectedRect, frameBorderPaint);
            //画左handle
            canvas.drawBitmap(handleBitmap, selectedRect.left, 0, null);
            //画右handle
            canvas.drawBitmap(handleBitmap, selectedRect.right - horizontalPadding, 0, null);
            //画左右时间
            drawTimeLabels(canvas);
            //画中间时间气泡
            if (!isDraggingHandle)
                drawProgressBubble(canvas);


        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Rebuilds paints and the handle bitmap from the current size, so it needs viewHeight;
     * onSizeChanged calls it on every size change.
     */
    public void initViews() {


        frameBorderPaint = new Paint();
        leftTextPaint = new Paint();
        rightTextPaint = new Paint();
        bubblePaint = new Paint();
        bubbleRect = new RectF();
        tempRect = new RectF();
        scratchRect = new RectF();
        frameBorderPaint.setColor(Color.WHITE);
        frameBorderPaint.setStrokeWidth(9);
        frameBorderPaint.setStyle(Paint.Style.STROKE);


        //左右文字
        leftTextPaint.setStrokeWidth(3);
        leftTextPaint.setARGB(255, 0x33, 0x33, 0x33);
        leftTextPaint.setTextSize(28);
        leftTextPaint.setAntiAlias(true);
        leftTextPaint.setColor(Color.WHITE);
        leftTextPaint.setTextAlign(Paint.Align.LEFT);

        rightTextPaint.setStrokeWidth(3);
        rightTextPaint.setARGB(255, 0x33, 0x33, 0x33);
        rightTextPaint.setTextSize(28);
        rightTextPaint.setAntiAlias(true);
        rightTextPaint.setColor(Color.WHITE);
        rightTextPaint.setTextAlign(Paint.Align.RIGHT);

        bubblePaint.setColor(Color.RED);
        bubblePaint.setStyle(Paint.Style.FILL);
        bubblePaint.setStrokeWidth(5);
        bubblePaint.setStrokeCap(Paint.Cap.ROUND);


        // The handle image is stretched to horizontalPadding wide and the full view height,
        // matching the hit zones used in onTouchEvent.
        handleBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_video_thumb_handle);
        int handleBitmapWidth = handleBitmap.getWidth();
        int handleBitmapHeight = handleBitmap.getHeight();
        float handleScaleWidth = horizontalPadding * 1.0f / handleBitmapWidth;
        float handleScaleHeight = viewHeight * 1.0f / handleBitmapHeight;
        Matrix matrix = new Matrix();
        matrix.postScale(handleScaleWidth, handleScaleHeight);
        handleBitmap = Bitmap.createBitmap(handleBitmap, 0, 0, handleBitmapWidth, handleBitmapHeight, matrix, true);
        // With startTime 0 this is 0, so the handles may close until they touch.
        handleWidth = (int) (startTime * 1.0f / maxTime * (viewWidth - horizontalPadding * 2));
    }

    /**
     * 画左右时间的text
     */
    private void drawTimeLabels(Canvas canvas) {
        // Both labels sit at y -15, above the view's top edge; the left one is left-aligned at the
        // left handle and the right one right-aligned at the right handle's outer edge.
        String leftText = formatTime(selectedRect.left);
        String rightText = formatTime(selectedRect.right - horizontalPadding * 2);
        Log.i(TAG, leftText+"  "+rightText);
        canvas.drawText(leftText, selectedRect.left, -15, leftTextPaint);
        canvas.drawText(rightText, selectedRect.right, -15, rightTextPaint);
    }

    /**
     * 时间显示
     */
    private String formatTime(int pixel) {
        // Converts track pixels to rounded whole seconds: with maxTime 10000 and a 1000-pixel
        // track, pixel 500 gives 5 seconds and "00:05".
        long currentSecond = Math.round((maxTime / 1000.0f * pixel) / (viewWidth - horizontalPadding * 2));
        if (currentSecond <= 0) return "00:00";
        int seconds = (int) currentSecond;
        // hour holds total minutes here; below 60 minutes the result is mm:ss.
        int hour = seconds / 60;
        String minute;
        String second;
        if (hour < 60) {
            minute = padTwoDigits(hour);
            second = padTwoDigits(seconds % 60);
            return minute + ":" + second;
        } else {
            // From 60 minutes up the result is hh:mm:ss: 3725 seconds gives 62 minutes, so
            // minuteValue 2, hour 1, second 3725 - 3600 - 120 = 5, and "01:02:05". More than 99
            // hours shows as 99:59:59.
            int minuteValue = hour % 60;
            hour = hour / 60;
            if (hour > 99)
                return "99:59:59";
            minute = padTwoDigits(minuteValue);
            second = padTwoDigits((int) (currentSecond - hour * 3600 - minuteValue * 60));
            return padTwoDigits(hour) + ":" + minute + ":" + second;
        }
    }

    // 补零
    private static String padTwoDigits(final int num) {
        // Only 0 to 9 get a leading zero; negatives and numbers of two or more digits come back
        // unchanged.
        return (num >= 0 && num < 10) ? "0" + Integer.toString(num) : "" + num;
    }

    private void drawProgressBubble(Canvas canvas) {
        // The bar is bubbleWidth wide, centred on the play position shifted right by the track
        // inset, and reaches 10 pixels past the top and bottom.
        bubbleRect.left = horizontalPadding + playPosition - (float) bubbleWidth / 2;
        bubbleRect.top = -10;
        bubbleRect.right = horizontalPadding + playPosition + (float) bubbleWidth / 2;
        bubbleRect.bottom = viewHeight + 10;
        canvas.drawRoundRect(bubbleRect, 10, 10, bubblePaint);
    }

    /**
     * 重置
     */
    public void resetRange() {
        // Selects the whole duration and moves the play position to the start.
        setRange(0, 0, maxTime);
    }

    /**
     * 设置
     *
     * @param minValue  设置最小
     * @param playValue 当前播放
     * @param maxValue  设置最大
     */
    public void setRange(long minValue, long playValue, long maxValue) {
        // A negative argument leaves that part unchanged. Example with maxTime 10000 and a
        // 1000-pixel track: setRange(2000, 2000, 5000) gives left 200, playPosition 200 and right
        // 500 + 80 = 580. The listener then gets action -1.
        if (minValue >= 0) {
            selectedRect.left = (int) (minValue * 1.0f / maxTime * (viewWidth - horizontalPadding * 2));
        }

        if (playValue >= 0) {
            playPosition = (int) (playValue * 1.0f / maxTime * (viewWidth - horizontalPadding * 2));
        }

        if (maxValue >= 0) {
            selectedRect.right = (int) (maxValue * 1.0f / maxTime * (viewWidth - horizontalPadding * 2) + horizontalPadding * 2);
        }

        if (listener != null) {
            listener.onRangeChanged(RangeSeekBarView.this, getTimeForKey("MIN"),
                    getTimeForKey("MAX"), getTimeForKey(""), -1);
        }
        invalidate();
    }

    /**
     * 获取最大时间
     */

    public long getMaxTime() {
        return maxTime;
    }

    public long getPlayTime() {
        // Same conversion as getTimeForKey with an empty key.
        return (long) (playPosition / (viewWidth - horizontalPadding * 2) * maxTime);
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        // For placeholders, one blank bitmap a slot wide is copied ten times, and each copy is
        // filled with the matching frameColors entry.
        if (useDefaultFrames) {
            frames = new ArrayList<>();
            frameWidth = (viewWidth - horizontalPadding * 2) * 1.0f / 10;
            Bitmap bitmap = Bitmap.createBitmap((int) frameWidth, viewHeight, Bitmap.Config.ARGB_8888);
            for (int i = 0; i < 10; i++) {
                Bitmap copyBitmap = Bitmap.createBitmap(bitmap);
                Canvas canvas = new Canvas(copyBitmap);
                canvas.drawColor(frameColors[i]);
                frames.add(copyBitmap);
            }
        } else {
            // Frames still being added through addBitmap keep the slot width of the expected count.
            if (bitmapCount > 0 || frames.size() > 0) {
                frameWidth = (viewWidth - horizontalPadding * 2) * 1.0f / Math.max(bitmapCount, frames.size());
            }
        }
        // Every size change resets the selection to the full view, so an earlier range is lost.
        selectedRect = new Rect(0, 0, viewWidth, viewHeight);
        initViews();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Multi-finger gestures go to View's default handling and never move the handles.
        if (event.getPointerCount() > 1)
            return super.onTouchEvent(event);

        if (!isEnabled())
            return false;

        int action = event.getAction();
        boolean callback = false;
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_MOVE:
                boolean handled = false;
                if (progressTouched && touchActive) {
                    float touchX = event.getX();
                    lastTouchX = touchX;
                    if (touchX - horizontalPadding - (float) bubbleWidth / 2 < selectedRect.left) {
                        playPosition = selectedRect.left;
                    } else if (touchX - horizontalPadding - (float) bubbleWidth / 2 > selectedRect.right - horizontalPadding * 2) {
                        playPosition = selectedRect.right - horizontalPadding * 2;
                    } else {
                        playPosition = touchX - horizontalPadding - (float) bubbleWidth / 2;
                    }
                    handled = true;
                } else if (leftHandleTouched && touchActive) {
                    float touchX = event.getX();
                    lastTouchX = touchX;
                    isDraggingHandle = true;
                    // The left handle centres on the finger (touchX minus horizontalPadding/2) and
                    // stops at 0. It also stops two handle widths plus handleWidth before right,
                    // so the handles don't cross. With padding 40, right 600 and handleWidth 0,
                    // touchX 550 gives 550 + 20 + 40 = 610 > 600, so left becomes 520.
                    if (touchX + horizontalPadding / 2 + horizontalPadding > (selectedRect.right - handleWidth)) {
                        selectedRect.left = selectedRect.right - horizontalPadding * 2 - handleWidth;
                    } else {
                        if (touchX - (float) horizontalPadding / 2 < 0) {
                            selectedRect.left = 0;
                        } else {
                            selectedRect.left = (int) touchX - horizontalPadding / 2;
                        }
                    }
                    // During a left drag the play position follows the range start.
                    playPosition = selectedRect.left;
                    handled = true;
                } else if (rightHandleTouched && touchActive) {
                    float touchX = event.getX();
                    lastTouchX = touchX;
                    isDraggingHandle = true;
                    // Mirror of the left case: right follows touchX plus horizontalPadding/2 and
                    // is capped at viewWidth. It never comes closer to left than two handle widths
                    // plus handleWidth.
                    if (touchX - (float) horizontalPadding / 2 - horizontalPadding < (selectedRect.left + handleWidth)) {
                        selectedRect.right = selectedRect.left + horizontalPadding * 2 + handleWidth;
                    } else {
                        if (touchX + (float) horizontalPadding / 2 > viewWidth) {
                            selectedRect.right = viewWidth;
                        } else {
                            selectedRect.right = (int) touchX + horizontalPadding / 2;
                        }

                    }
                    // During a right drag the play position shows the range end.
                    playPosition = selectedRect.right - horizontalPadding * 2;
                    handled = true;
                }
                callback = handled;
                break;

            case MotionEvent.ACTION_DOWN: {
                float touchX = event.getX();
                lastTouchX = touchX;
                touchActive = true;
                leftHandleTouched = rightHandleTouched = false;

                // Each hit zone is one handle wide inside its end of selectedRect, and the left
                // zone wins where they overlap. A touch outside both selects nothing, so later
                // moves change nothing.
                if (touchX >= selectedRect.left && touchX < selectedRect.left + horizontalPadding) {
                    leftHandleTouched = true;
                } else if (touchX <= selectedRect.right && touchX > selectedRect.right - horizontalPadding) {
                    rightHandleTouched = true;
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                if (leftHandleTouched || rightHandleTouched || progressTouched) {
                    if (!progressTouched) {
                        // Releasing a handle snaps the play position back to the range start and
                        // reports once more with ACTION_UP.
                        playPosition = selectedRect.left;
                        callback = true;
                    }
                    isDraggingHandle = false;
                }
                touchActive = false;
                leftHandleTouched = rightHandleTouched = false;
                break;
            }
        }


        // Redraw is requested only here, together with the callback, so with no listener set a
        // drag changes the range without invalidating the view.
        if (callback && listener != null) {
            listener.onRangeChanged(RangeSeekBarView.this, getTimeForKey("MIN"),
                    getTimeForKey("MAX"), getTimeForKey(""), action);
            invalidate();
        }

        // Consumes every enabled single-finger event so the rest of the gesture keeps arriving
        // here.
        return true;
    }


    public void setBitmapList(List<Bitmap> list) {
        if (list != null && list.size() > 0) {
            // The given list itself is kept, so setBitmapNum and addBitmap later change the
            // caller's list. Null or empty lists are ignored.
            this.frames = list;
            useDefaultFrames = false;
            // Slot width divides the track by the list size; if viewWidth is still 0,
            // onSizeChanged recomputes it later.
            frameWidth = (viewWidth - horizontalPadding * 2) * 1.0f / frames.size();
            invalidate();
        }

    }

    public void setBitmapNum(int bitmapNum) {
        Log.e("Bitmap", "setBitmapNum--->" + bitmapNum);
        if (bitmapNum > 0) {
            // Prepares for frames added one at a time through addBitmap. The slot width follows
            // the expected count, so early frames already have their final width.
            bitmapCount = bitmapNum;
            if (frames == null)
                frames = new ArrayList<>();
            else
                frames.clear();
            useDefaultFrames = false;
            frameWidth = (viewWidth - horizontalPadding * 2) * 1.0f / bitmapNum;
            invalidate();
        }

    }

    public void setMaxTime(long maxTime) {
        this.maxTime = maxTime;
        // Only handleWidth is recomputed; stored pixel positions stay, so times reported
        // afterwards scale with the new maxTime.
        handleWidth = (int) (startTime * 1.0f / maxTime * (viewWidth - horizontalPadding * 2));
    }

    public void addBitmap(Bitmap bitmap) {
        // Once the list holds bitmapCount frames, further bitmaps are dropped, including when
        // bitmapCount is still 0 and the list is empty. Bitmaps reporting zero row bytes are
        // skipped too.
        if (frames != null && frames.size() == bitmapCount) {
            return;
        }
        if (bitmap != null && bitmap.getRowBytes() > 0) {
            this.frames.add(bitmap);
            invalidate();
        }

    }


    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener listener) {
        this.listener = listener;
    }



    public void setPlayTime(long time) {
        // Converts milliseconds to track pixels without clamping to the range and without calling
        // the listener: 2500 ms with maxTime 10000 and a 1000-pixel track gives 250.
        playPosition = time * 1.0f / maxTime * (viewWidth - horizontalPadding * 2);
        invalidate();
    }
}
