/*
 * Keeps a crop box over a video that is centered inside an operation view, lets touch drags move
 * the box or resize it from its corners, and draws a dimming mask, corner dots and a
 * three-by-three grid. onTouchDown picks a touch mode from where the finger lands, and onTouchMove
 * then reshapes cropRect for that mode, clamping it to the video area and to minSize. With a
 * nonzero ratio, corner drags are projected onto the box diagonal so the proportions hold.
 * setRatio prepares a start box and an end box, and the next draw call starts an animation that
 * steps cropRect between them. getCropRect and getCropRectF report the box relative to the video's
 * top-left corner.
 */
package com.norletor.pretouch.crop;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;
import android.view.View;

import androidx.annotation.IntDef;

import com.norletor.pretouch.BaseApp;
import com.norletor.pretouch.utils.AnimUtils;
import com.norletor.pretouch.utils.DisplayUtils;
import com.norletor.pretouch.w.CropOperationView;
import com.norletor.pretouch.w.RatioVideoView;
import com.norletor.pretouch.edit.crop.anim.AnimRect;
import com.norletor.pretouch.edit.crop.anim.CropEvaluator;

/**
 * 剪裁控制
 */
public class CropController implements ShapeOperation {
    /**
     * touchMode only ever takes these six values. They start at 1000, and the field's default of 0
     * matches none of them, so onTouchMove does nothing until the first onTouchDown.
     */
    @IntDef({CropMode.NONE, CropMode.TOP_LEFT, CropMode.TOP_RIGHT, CropMode.BOTTOM_LEFT, CropMode.BOTTOM_RIGHT, CropMode.MOVE})
    public  @interface CropMode {
        int NONE = 1000;
        int TOP_LEFT = NONE + 1;
        int TOP_RIGHT = NONE + 2;
        int BOTTOM_LEFT = NONE + 3;
        int BOTTOM_RIGHT = NONE + 4;
        int MOVE = NONE + 5;
    }
    /**
     * Width divided by height of the box. 0 means free resizing, and corner drags take the
     * fixed-ratio path for any other value.
     */
    private float ratio;//裁剪的比例
    private boolean animPending;//动画标识
    /**
     * Smallest side length in pixels that a corner drag may leave. With a fixed ratio it bounds
     * the shorter side.
     */
    private float minSize = 100;//最小的宽高 ，用来限制移动

    private float handleSize = 50;//角点的大小
    /**
     * This is computed at field initialization from the starting handleSize of 50, so the hit
     * radius is 100 px (10000 squared). It is not recomputed when the constructor changes
     * handleSize.
     */
    private double touchRadiusSq = Math.pow(handleSize * 2, 2);//touch事件的区域

    /**
     * Position of the video's top-left corner inside operationView. cropRect is kept in
     * operationView coordinates, and these offsets bound it.
     */
    private float offsetX,offsetY;//视频在操作视图中的偏移量

    private @CropMode int touchMode;//触摸模式

    private Paint cornerPaint;//角点画笔

    private Paint gridPaint;//表格画笔

    private Paint maskPaint;//遮罩画笔

    private Paint clearPaint;//矩形清理画笔
    private PorterDuffXfermode clearMode;//清除模式
    /**
     * Set only for MOVE. left and top are positive distances from the touch to those edges, while
     * right and bottom are negative, so toX - dragOffset.right gives the new right edge.
     */
    private RectF dragOffset;//拖动时触摸点相对剪裁框各边的偏移
    private RectF cropRect;//剪裁的矩形

    private RatioVideoView videoView;
    private CropOperationView operationView;//剪裁框的操作视图
    private View animView;//动画视图

    /**
     * Scratch points reused on every move event, so no points are allocated while dragging.
     */
    private PointF anchorA, anchorB, touchPoint, projectedPoint;//用于计算点到线之间的投影
    /**
     * setRatio fills startRect and endRect, and animRect holds the latest value from the animator.
     */
    private AnimRect startRect,endRect,animRect;//动画开始、结束及当前位置的矩形

    public CropController(RatioVideoView videoView, CropOperationView operationView,View animView) {
        this.videoView = videoView;
        this.operationView = operationView;
        this.animView = animView;
        // Corner dots are drawn with this width as a round-capped stroke, so each one appears as a
        // round dot 20 dp across.
        handleSize = DisplayUtils.dp2px(BaseApp.getAppContext(),20f);

        cornerPaint = new Paint();
        cornerPaint.setColor(0xFFFF0000);
        cornerPaint.setStrokeJoin(Paint.Join.ROUND);
        cornerPaint.setStrokeCap(Paint.Cap.ROUND);
        cornerPaint.setStrokeWidth(handleSize);

        gridPaint = new Paint();
        gridPaint.setColor(0xFFFF0000);
        gridPaint.setStrokeWidth(3);

        maskPaint = new Paint();
        // Semi-transparent black laid over the whole video area; the crop box is then cut out of
        // it.
        maskPaint.setColor(0xC8000000);

        clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        clearPaint.setColor(0x00000000);
        // CLEAR mode zeroes the pixels it covers, so drawing cropRect with clearPaint removes the
        // mask inside the box.
        clearMode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        clearPaint.setXfermode(clearMode);

        dragOffset = new RectF();
        anchorA = new PointF();
        anchorB = new PointF();
        touchPoint = new PointF();
        projectedPoint = new PointF();

        // The box depends on the sizes both views report at this moment.
        initCropRect();
    }


    /**
     * 用于计算点到线之间的投影
     */
    public static void projectOntoLine(PointF point, double slope, PointF p1, PointF result) {
        // result is where the line through point with the given slope meets the perpendicular
        // through p1, that is, the foot of p1 on that line. With slope 0 the line is horizontal,
        // so the foot keeps p1's x and takes point's y. Example: point (0,0), slope 0.5, p1
        // (100,100) gives x = (200 + 0 + 100 - 0) / 2.5 = 120 and y = 100 - 2 * (120 - 100) = 60,
        // which lies on y = 0.5x.
        if (slope == 0) {
            result.x = p1.x;
            result.y = point.y;
        } else {
            float x = (float) ((p1.x / slope + point.x * slope + p1.y - point.y) / (slope + 1 / slope));
            result.x = x;
            result.y = (float) (p1.y + (-1 / slope) * (result.x - p1.x));
        }
    }


    /**
     * 用于计算点到线之间的投影
     */
    public static void projectOntoLineThrough(PointF p0, PointF p1, PointF point, PointF result) {
        // The line runs through p0 and p1, and the touch point is dropped onto it: p0 is passed as
        // the point on the line and point as the one to project. When p0 and p1 share an x, the
        // catch leaves slope at 0, so the projection is onto the horizontal line through p0.
        double slope = 0;
        try {
            slope = computeSlope(p0.x, p0.y, p1.x, p1.y);
        } catch (Exception e) {
            // 斜率不存在时按0处理
        }
        projectOntoLine(p0, slope, point, result);
    }

    public static double computeSlope(double x1, double y1, double x2, double y2)
            throws Exception {
        // Vertical lines have no finite slope. This is signalled by a checked exception that the
        // caller catches.
        if (x1 == x2) {
            throw new Exception("Slope is not existence,and div by zero!");
        }
        return (y2 - y1) / (x2 - x1);
    }


    /**
     * 按下时，判断触摸的角点或区域，并记录偏移量
     */
    @Override
    public void onTouchDown(float x, float y) {
        Log.e("touchDown-->", "x: " + x + "  ,  y: " + y);

        // Corners are tested in the order top-left, bottom-left, top-right, bottom-right, and the
        // first one within the hit radius wins, so on a small box with overlapping circles the
        // earlier corner takes the touch. A touch inside the box but outside every circle moves
        // the box; anything else sets NONE and later moves are ignored.
        if (Math.pow(x - cropRect.left, 2) + Math.pow(y - cropRect.top, 2) <= touchRadiusSq) {
            Log.e("touchDown-->", "topLeft  " + touchMode);
            touchMode = CropMode.TOP_LEFT;
        } else if (Math.pow(x - cropRect.left, 2) + Math.pow(y - cropRect.bottom, 2) <= touchRadiusSq) {
            Log.e("touchDown-->", "bottomLeft  " + touchMode);
            touchMode = CropMode.BOTTOM_LEFT;
        } else if (Math.pow(x - cropRect.right, 2) + Math.pow(y - cropRect.top, 2) <= touchRadiusSq) {
            Log.e("touchDown-->", "topRight  " + touchMode);
            touchMode = CropMode.TOP_RIGHT;
        } else if (Math.pow(x - cropRect.right, 2) + Math.pow(y - cropRect.bottom, 2) <= touchRadiusSq) {
            Log.e("touchDown-->", "bottomRight  " + touchMode);
            touchMode = CropMode.BOTTOM_RIGHT;
        } else if (cropRect.contains(x, y)) {
            touchMode = CropMode.MOVE;
            dragOffset.left = x - cropRect.left;
            dragOffset.top = y - cropRect.top;
            dragOffset.right = x - cropRect.right;
            dragOffset.bottom = y - cropRect.bottom;
        } else {
            touchMode = CropMode.NONE;
        }
    }

    /**
     * 移动时，根据触摸模式调整剪裁框
     */

    @Override
    public void onTouchMove(float toX, float toY) {

        // Each corner case changes only the two edges that meet at that corner, so the opposite
        // corner stays fixed.
        switch (touchMode) {
            case CropMode.TOP_LEFT: {
                AnimUtils.setFadeInEnter(animView,300,null);
                // check ratio
                if (ratio == 0) {
                    // free ratio
                    // check bounds
                    if (toX < offsetX + 0) {
                        // In free mode each edge is clamped on its own, between the video border
                        // and minSize from the opposite edge. Example: right at 500 and minSize
                        // 100 turn toX 450 into left 400.
                        cropRect.left = offsetX + 0;

                    } else if (toX > cropRect.right - minSize) {
                        cropRect.left = cropRect.right - minSize;
                    } else {
                        cropRect.left = toX;
                    }

                    if (toY < offsetY + 0) {
                        cropRect.top = offsetY + 0;
                    } else if (toY > cropRect.bottom - minSize) {
                        cropRect.top = cropRect.bottom - minSize;
                    } else {
                        cropRect.top = toY;
                    }
                    return;
                }
                // fixed ratio
                // create straight line using top-left and bottom-right corner
                anchorA.x = cropRect.left;
                anchorA.y = cropRect.top;
                anchorB.x = cropRect.right;
                anchorB.y = cropRect.bottom;

                // create line to next border (top or left) with the same slope
                touchPoint.x = toX;
                touchPoint.y = toY;
                // The new corner is the touch projected onto the diagonal through the fixed
                // bottom-right corner, so the box keeps its current width-to-height proportion.
                projectOntoLineThrough(anchorA, anchorB, touchPoint, projectedPoint);//触摸点在对角线上的投影

                // check bounds
                boolean topBorder = cropRect.bottom - (cropRect.right - offsetX - 0) / ratio > offsetY + 0;
                if (topBorder ? projectedPoint.x < offsetX + 0 : projectedPoint.y < offsetY + 0) {
                    if (topBorder) {
                        projectedPoint.x = offsetX + 0;
                        projectedPoint.y = cropRect.bottom - (cropRect.right - projectedPoint.x) / ratio;
                    } else {
                        projectedPoint.y = offsetY + 0;
                        projectedPoint.x = cropRect.right - (cropRect.bottom - projectedPoint.y) * ratio;
                    }
                } else if (ratio < 1 ? projectedPoint.x > cropRect.right - minSize :
                        projectedPoint.y > cropRect.bottom - minSize) {
                    // When ratio is below 1 the width is the shorter side, so minSize limits the
                    // width; otherwise it limits the height. The other coordinate is then
                    // recomputed from the ratio.
                    if (ratio < 1) {
                        projectedPoint.x = cropRect.right - minSize;
                        projectedPoint.y = cropRect.bottom - (cropRect.right - projectedPoint.x) / ratio;
                    } else {
                        projectedPoint.y = cropRect.bottom - minSize;
                        projectedPoint.x = cropRect.right - (cropRect.bottom - projectedPoint.y) * ratio;
                    }
                }
                // Only the two moving edges are written; right and bottom keep their values.
                cropRect.left = projectedPoint.x;
                cropRect.top = projectedPoint.y;
                break;
            }
            case CropMode.TOP_RIGHT: {
                AnimUtils.setFadeInEnter(animView,300,null);
                if (ratio == 0) {
                    // free ratio
                    // check bounds
                    if (toX < cropRect.left + minSize) {
                        cropRect.right = cropRect.left + minSize;
                    } else if (toX > videoView.getWidth() + offsetX) {
                        cropRect.right = videoView.getWidth() + offsetX;
                    } else {
                        cropRect.right = toX;
                    }

                    if (toY < offsetY + 0) {
                        cropRect.top = offsetY + 0;
                    } else if (toY > cropRect.bottom - minSize) {
                        cropRect.top = cropRect.bottom - minSize;
                    } else {
                        cropRect.top = toY;
                    }
                    return;
                }
                // fixed ratio
                // create straight line using bottom-left and top-right corner
                anchorA.x = cropRect.left;
                anchorA.y = cropRect.bottom;
                anchorB.x = cropRect.right;
                anchorB.y = cropRect.top;

                // create line to next border (top or right) with the same slope
                touchPoint.x = toX;
                touchPoint.y = toY;
                projectOntoLineThrough(anchorA, anchorB, touchPoint, projectedPoint);

                // check bounds
                boolean topBorder = cropRect.bottom - (videoView.getWidth() - cropRect.left + offsetX) / ratio > offsetY + 0;
                if (ratio < 1 ? projectedPoint.x < cropRect.left + minSize : projectedPoint.y > cropRect.bottom - minSize) {
                    if (ratio < 1) {
                        projectedPoint.x = cropRect.left + minSize;
                        projectedPoint.y = cropRect.bottom - (projectedPoint.x - cropRect.left) / ratio;
                    } else {
                        projectedPoint.y = cropRect.bottom - minSize;
                        projectedPoint.x = cropRect.left + (cropRect.bottom - projectedPoint.y) * ratio;
                    }
                } else if (topBorder ? projectedPoint.x > videoView.getWidth() + offsetX :
                        projectedPoint.y < offsetY + 0) {
                    if (topBorder) {
                        projectedPoint.x = videoView.getWidth() + offsetX;
                        projectedPoint.y = cropRect.bottom - (projectedPoint.x - cropRect.left) / ratio;
                    } else {
                        projectedPoint.y = offsetY + 0;
                        projectedPoint.x = cropRect.left + (cropRect.bottom - projectedPoint.y) * ratio;
                    }
                }
                cropRect.right = projectedPoint.x;
                cropRect.top = projectedPoint.y;
                break;
            }
            case CropMode.BOTTOM_LEFT: {
                AnimUtils.setFadeInEnter(animView,300,null);
                // check ratio
                if (ratio == 0) {
                    // free ratio
                    // check bounds
                    if (toX < offsetX + 0) {
                        cropRect.left = offsetX + 0;
                    } else if (toX > cropRect.right - minSize) {
                        cropRect.left = cropRect.right - minSize;
                    } else {
                        cropRect.left = toX;
                    }

                    if (toY < cropRect.top + minSize) {
                        cropRect.bottom = cropRect.top + minSize;
                    } else if (toY > videoView.getHeight() + offsetY) {
                        cropRect.bottom = videoView.getHeight() + offsetY;
                    } else {
                        cropRect.bottom = toY;
                    }
                    return;
                }
                // fixed ratio
                // create straight line using bottom-left and top-right corner
                anchorA.x = cropRect.left;
                anchorA.y = cropRect.bottom;
                anchorB.x = cropRect.right;
                anchorB.y = cropRect.top;

                // create line to next border (bottom or left) with the same slope
                touchPoint.x = toX;
                touchPoint.y = toY;
                projectOntoLineThrough(anchorA, anchorB, touchPoint, projectedPoint);

                // check bounds
                boolean bottomBorder = cropRect.top + (cropRect.right - offsetX - 0) / ratio < videoView.getHeight() + offsetY;
                if (bottomBorder ? projectedPoint.x < offsetX + 0 :
                        projectedPoint.y > videoView.getHeight() + offsetY) {
                    if (bottomBorder) {
                        projectedPoint.x = offsetX + 0;
                        projectedPoint.y = cropRect.top + (cropRect.right - projectedPoint.x) / ratio;
                    } else {
                        projectedPoint.y = videoView.getHeight() + offsetY;
                        projectedPoint.x = cropRect.right - (projectedPoint.y - cropRect.top) * ratio;
                    }
                } else if (ratio < 1 ? projectedPoint.x > cropRect.right - minSize :
                        projectedPoint.y < cropRect.top + minSize) {
                    if (ratio < 1) {
                        projectedPoint.x = cropRect.right - minSize;
                        projectedPoint.y = cropRect.top + (cropRect.right - projectedPoint.x) / ratio;
                    } else {
                        projectedPoint.y = cropRect.top + minSize;
                        projectedPoint.x = cropRect.right - (projectedPoint.y - cropRect.top) * ratio;
                    }
                }
                cropRect.left = projectedPoint.x;
                cropRect.bottom = projectedPoint.y;
                break;
            }
            case CropMode.BOTTOM_RIGHT: {
                AnimUtils.setFadeInEnter(animView,300,null);
                // check ratio
                if (ratio == 0) {
                    // free ratio
                    // check bounds
                    if (toX < cropRect.left + minSize) {
                        cropRect.right = cropRect.left + minSize;
                    } else if (toX > videoView.getWidth() + offsetX) {
                        cropRect.right = videoView.getWidth() + offsetX;
                    } else {
                        cropRect.right = toX;
                    }

                    if (toY < cropRect.top + minSize) {
                        cropRect.bottom = cropRect.top + minSize;
                    } else if (toY > videoView.getHeight() + offsetY) {
                        cropRect.bottom = videoView.getHeight() + offsetY;
                    } else {
                        cropRect.bottom = toY;
                    }
                    return;
                }
                // fixed ratio
                // create straight line using top-left and bottom-right corner
                anchorA.x = cropRect.left;
                anchorA.y = cropRect.top;
                anchorB.x = cropRect.right;
                anchorB.y = cropRect.bottom;

                // create line to next border (bottom or right) with the same slope
                touchPoint.x = toX;
                touchPoint.y = toY;
                projectOntoLineThrough(anchorA, anchorB, touchPoint, projectedPoint);

                // check bounds
                boolean bottomBorder = cropRect.top + (videoView.getWidth() - cropRect.left + offsetX) / ratio < videoView.getHeight() + offsetY;
                if ((ratio < 1) ? projectedPoint.x < cropRect.left + minSize :
                        projectedPoint.y < cropRect.top + minSize) {
                    if (ratio < 1) {
                        projectedPoint.x = cropRect.left + minSize;
                        projectedPoint.y = cropRect.top + (projectedPoint.x - cropRect.left) / ratio;
                    } else {
                        projectedPoint.y = cropRect.top + minSize;
                        projectedPoint.x = cropRect.left + (projectedPoint.y - cropRect.top) * ratio;
                    }
                } else if (bottomBorder ? projectedPoint.x > videoView.getWidth() + offsetX :
                        projectedPoint.y > videoView.getHeight() + offsetY) {
                    if (bottomBorder) {
                        projectedPoint.x = videoView.getWidth() + offsetX;
                        projectedPoint.y = cropRect.top + (projectedPoint.x - cropRect.left) / ratio;
                    } else {
                        projectedPoint.y = videoView.getHeight() + offsetY;
                        projectedPoint.x = cropRect.left + (projectedPoint.y - cropRect.top) * ratio;
                    }
                }
                cropRect.right = projectedPoint.x;
                cropRect.bottom = projectedPoint.y;
                break;
            }
            case CropMode.MOVE: {
                AnimUtils.setFadeInEnter(animView,300,null);
                // Width and height are saved so that clamping one edge to the video border shifts
                // the other edge by the same amount, and a move never changes the size.
                final float oldWidth = cropRect.right - cropRect.left;
                final float oldHeight = cropRect.bottom - cropRect.top;
                // check bounds
                if (toX - dragOffset.left < offsetX) {
                    cropRect.left = offsetX + 0;
                    cropRect.right = cropRect.left + oldWidth;
                } else if (toX - dragOffset.right > videoView.getWidth() + offsetX) {
                    cropRect.right = videoView.getWidth() + offsetX;
                    cropRect.left = cropRect.right - oldWidth;
                } else {
                    cropRect.left = toX - dragOffset.left;
                    cropRect.right = toX - dragOffset.right;
                }

                if (toY - dragOffset.top < offsetY + 0) {
                    cropRect.top = offsetY + 0;
                    cropRect.bottom = cropRect.top + oldHeight;
                } else if (toY - dragOffset.bottom > videoView.getHeight() + offsetY) {
                    cropRect.bottom = videoView.getHeight() + offsetY;
                    cropRect.top = cropRect.bottom - oldHeight;
                } else {
                    cropRect.top = toY - dragOffset.top;
                    cropRect.bottom = toY - dragOffset.bottom;
                }
                break;
            }
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // These are the right and bottom edges of the video area, not sizes.
        float viewWidth = offsetX + videoView.getVideoWidth();
        float viewHeight = offsetY + videoView.getVideoHeight();

        // draw mask
        canvas.drawRect(offsetX, offsetY, viewWidth, viewHeight, maskPaint);
        // The mask must be drawn before the clear; reversing the order would leave the box dimmed.
        canvas.drawRect(cropRect, clearPaint);

        // draw corners and grid
        canvas.drawPoint(cropRect.left, cropRect.top, cornerPaint);
        canvas.drawPoint(cropRect.left, cropRect.bottom, cornerPaint);
        canvas.drawPoint(cropRect.right, cropRect.top, cornerPaint);
        canvas.drawPoint(cropRect.right, cropRect.bottom, cornerPaint);

        // i runs from 0 to 3 with a spacing of a third of the box, so four lines in each direction
        // cover both borders and two inner divisions. Example: height 300 gives y offsets 0, 100,
        // 200 and 300.
        float horizontalSpacing = (cropRect.bottom - cropRect.top) * 1.0f / 3;
        float verticalSpacing = (cropRect.right - cropRect.left) * 1.0f / 3;
        for (int i = 0; i < 4; i++) {
            canvas.drawLine(cropRect.left, cropRect.top + horizontalSpacing * i,
                    cropRect.right, cropRect.top + horizontalSpacing * i, gridPaint);
            canvas.drawLine(cropRect.left + verticalSpacing * i, cropRect.top,
                    cropRect.left + verticalSpacing * i, cropRect.bottom, gridPaint);
        }
        // setRatio only sets the flag. The animation starts here on the next draw after
        // invalidate, and clearing the flag makes it start once.
        if (animPending) {
            startAnimation();
            animPending = false;
        }
    }

    /**
     * 开始动画
     */
    private void startAnimation() {
        ValueAnimator cropAnimator = ValueAnimator.ofObject(new CropEvaluator(),startRect, endRect);
        cropAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame builds a new cropRect from the evaluated AnimRect and redraws the
                // operation view.
                animRect = (AnimRect) animation.getAnimatedValue();
                Log.e("startAnimation-->",""+animRect.describe());
                cropRect = animRect.toRectF();
                operationView.invalidate();
            }
        });
        cropAnimator.setDuration(300);
        cropAnimator.start();
    }


    @Override
    public void onFling(float velocityX, float velocityY) {

    }

    @Override
    public Rect getClipBounds() {
        return null;
    }

    @Override
    public void onTouchUp() {

    }

    @Override
    public void onRelease() {

    }

    @Override
    public void reset() {

    }

    @Override
    public void refresh() {

    }

    @Override
    public void invalidateCrop() {

    }

    @Override
    public RectF getDisplayRect() {
        return null;
    }

    @Override
    public Bitmap getSnapshot() {
        return null;
    }

    @Override
    public void setSnapshot(Bitmap snapshot) {

    }

    @Override
    public Bitmap getPreviewBitmap() {
        return null;
    }

    @Override
    public boolean isActive() {
        return false;
    }

    /**
     * 初始化剪裁框
     */
    public void initCropRect(){
        // Centers the video in operationView: width 1080 and video width 720 give offsetX 180. The
        // starting box covers the whole video.
        offsetX = (operationView.getWidth()-videoView.getVideoWidth())/2;
        offsetY = (operationView.getHeight()-videoView.getVideoHeight())/2;
        cropRect = new RectF(offsetX, offsetY,
                videoView.getVideoWidth()+offsetX, videoView.getVideoHeight()+offsetY);
        Log.e("onPrepared()",videoView.getVideoWidth()+"  "+videoView.getVideoHeight());
        operationView.invalidate();
    }

    /**
     * getter ratio
     */
    public float getRatio() {
        return ratio;
    }

    /**
     * 获取剪裁框的相对位置的Rect
     */
    public Rect getCropRect() {
        // Subtracts the offsets to express the box in video coordinates and rounds each edge.
        // Example: left 230 with offsetX 180 gives 50.
        return new Rect(
                Math.round(cropRect.left - offsetX),
                Math.round(cropRect.top - offsetY),
                Math.round(cropRect.right - offsetX),
                Math.round(cropRect.bottom - offsetY));
    }

    /**
     * 返回剪裁框的相对位置的RectF
     */

    public RectF getCropRectF() {
        // Same conversion as getCropRect, but without rounding.
        return new RectF(cropRect.left - offsetX,cropRect.top - offsetY,
                cropRect.right - offsetX,cropRect.bottom - offsetY);
    }

    /**
     * 设置剪裁的比例
     */
    public void setRatio(float ratio) {
        this.ratio = ratio;
        // For a positive ratio the target is the largest centered box of that ratio, and for 0 it
        // is the full video. For a negative value only the field changes before the redraw.
        if(ratio>0){
            // startRect captures the current box before cropRect is overwritten with the target.
            startRect = new AnimRect(cropRect.left,cropRect.top,cropRect.right,cropRect.bottom);
//按照固定比例改变剪裁框的位置居中
            if (videoView.getWidth()< videoView.getHeight() *ratio) {
                //两边不裁
                //全宽不变
                cropRect.left = 0+offsetX;
                // This branch runs when the view width is less than height * ratio, so the box
                // spans the full width, gets a height of width / ratio, and is centered vertically
                // in operationView. Example: width 600, height 400 and ratio 2 give 600 < 800, so
                // the height is 300 and the top is (opHeight - 300) / 2.
                cropRect.right = videoView.getWidth()+offsetX;
                cropRect.top = (operationView.getHeight()  - videoView.getWidth() / ratio) / 2.f;
                cropRect.bottom = operationView.getHeight() - cropRect.top;
            } else {
                //上下不裁
                cropRect.top = 0+offsetY;
                cropRect.bottom = videoView.getHeight()+offsetY;
                // Otherwise the box spans the full height, with width height * ratio centered
                // horizontally. Example: ratio 1 with height 400 gives width 400.
                cropRect.left = (operationView.getWidth() - videoView.getHeight() * ratio) / 2.f;
                cropRect.right = operationView.getWidth() - cropRect.left;
            }
            endRect = new AnimRect(cropRect.left,cropRect.top,cropRect.right,cropRect.bottom);
            animPending = true;
            // cropRect is put back to the starting box, so the animation, not this call, moves it
            // to endRect.
            cropRect = startRect.toRectF();
        }else if(ratio==0){
            //自由比例
            startRect = new AnimRect(cropRect.left,cropRect.top,cropRect.right,cropRect.bottom);
            // Free ratio animates back to the full video area, and cropRect stays unchanged until
            // the animation runs.
            endRect = new AnimRect(0+offsetX,0+offsetY,videoView.getVideoWidth()+offsetX ,videoView.getVideoHeight()+offsetY);
            animPending = true;
        }
        // This triggers the draw that starts any pending animation.
        operationView.invalidate();
    }

}
